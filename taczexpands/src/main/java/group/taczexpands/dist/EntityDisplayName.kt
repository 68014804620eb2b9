/*
 * Exposes the given entity's m_7755_ result as a plain string variable; the player context is not
 * read.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

class EntityDisplayName: BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): String {
        // The entity must be non-null: evaluating this variable without one throws at the !!.
        return entity!!.m_7755_().string
    }
    companion object{
        @JvmStatic
        private val strings= arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(5049547898296020618L, 2764940578111955775L)),
            StringCipher.Decoder.decode("", longArrayOf(3147192400407523935L, -3622763387590025892L)),
            StringCipher.Decoder.decode("", longArrayOf(-4415529951283222478L, -2071293103834729364L))
        )
    }
}
