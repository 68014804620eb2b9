/*
 * Reports the Boolean from an entity's m_20096_(). The superclass receives the first entry of
 * strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 站在地面变量
 *
 * 返回实体是否站在地面上
 */
class OnGroundVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("5uO49ROzSKUcdYORJ9/MDQ==", longArrayOf(6289637592640166162L, -4587769537535272805L)),
            decrypt("uZcM/KabHKjAC9qstUh5Fg==", longArrayOf(1381093385233940054L, 1299938374345259375L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // A null entity throws NullPointerException at the !!.
        return entity!!.m_20096_()
    }
}
