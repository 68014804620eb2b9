/*
 * Reports the Boolean from an entity's m_6047_(). The superclass receives the first entry of
 * strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 潜行状态变量
 *
 * 返回实体是否正在潜行
 */
class SneakingVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("pmp9nDT9bzHFX0AHFcuw/w==", longArrayOf(-6949221957491189193L, -2749850592569078461L)),
            decrypt("9/CFkUHBPV/VbzS4YYG50g==", longArrayOf(9050517133714563253L, 7579262987544520959L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // A null entity throws NullPointerException at the !!.
        return entity!!.m_6047_()
    }
}
