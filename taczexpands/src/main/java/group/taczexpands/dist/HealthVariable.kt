/*
 * Reports an entity's current health as the Float from m_21223_(). The superclass receives the
 * first entry of strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 血量变量
 *
 * 返回实体的当前血量
 */
class HealthVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("G/7yDGTLqB1uJt+vSlGalw==", longArrayOf(8604339082072589410L, -5750558392599487146L)),
            decrypt("0Wu41JoBBMZ31iDvivKJbA==", longArrayOf(-4989753634692909956L, -108489783520608972L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // A null entity throws NullPointerException at the !!.
        return entity!!.m_21223_()
    }
}
