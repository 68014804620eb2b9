/*
 * Exposes the explosion radius of the current context's bullet as a float variable, without
 * reading the entity argument.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.LivingEntity

class ExplosionRadius : BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // A context with no bullet throws with strings[2]. A bullet not implementing the accessor
        // returns -1 as its radius.
        val bullet = context.bulletOrNull ?: throw Exception(strings[2])
        if (bullet is IAccessorEntityKineticBullet) {
            return bullet.explosionRadius
        }
        return -1f
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(7525919592563763747L, -1306499905949139507L)),
            StringCipher.Decoder.decode("", longArrayOf(6802553795417731168L, 1828561006630431151L)),
            StringCipher.Decoder.decode("", longArrayOf(-6419391243701918146L, -5232045535774890960L))
        )
    }
}
