/*
 * Exposes the f_19797_ counter of the current context's bullet as an Int variable.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

class TickAge : BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Int {
        val bullet = context.bulletOrNull
        // Unlike the other bullet variables here, a missing bullet does not throw; it yields -1.
        if (bullet != null) {
            return bullet.f_19797_
        }
        return -1
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(-6330454139212930407L, 5278632514228560149L)),
            StringCipher.Decoder.decode("", longArrayOf(-5741946755231170916L, -592347057204624921L))
        )
    }
}
