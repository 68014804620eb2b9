/*
 * Reports the Boolean from an entity's m_20142_(). The superclass receives the first entry of
 * strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 是否处于疾跑状态变量
 *
 * 返回实体是否正在疾跑
 */
class SprintingVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("tEgUtowmONtL7Pyc1xvp6w==", longArrayOf(2195311263065123126L, -6200926719412763868L)),
            decrypt("6aR7s7DL2lRp9poUZYSUxw==", longArrayOf(-7987182879948921154L, -7187707144740417383L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // A null entity throws NullPointerException at the !!.
        return entity!!.m_20142_()
    }
}
