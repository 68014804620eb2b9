/*
 * Reports an entity's maximum health as the Float from m_21233_(). The superclass receives the
 * first entry of strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 最大血量变量
 *
 * 返回实体的最大血量
 */
class MaxHealthVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("AfBxwHPPb8b+IjcbbJbrdA==", longArrayOf(-6038275221991614646L, -1059023561920293814L)),
            decrypt("HmbSSv9bBdWVYcunyRjvXw==", longArrayOf(-3194290249636753214L, -5529161015839119443L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // A null entity throws NullPointerException at the !!.
        return entity!!.m_21233_()
    }
}
