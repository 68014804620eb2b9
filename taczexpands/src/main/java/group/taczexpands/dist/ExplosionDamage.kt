/*
 * Exposes the explosion damage carried by the current context's bullet as a float variable,
 * ignoring the entity argument.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.LivingEntity

class ExplosionDamage : BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // A missing bullet throws with strings[2]. A bullet outside the accessor interface returns
        // the fallback -1.
        val bullet = context.bulletOrNull ?: throw Exception(strings[2])
        if (bullet is IAccessorEntityKineticBullet) {
            return bullet.explosionDamage
        }
        return -1f
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(-2540228475532316963L, -1259660256356575874L)),
            StringCipher.Decoder.decode("", longArrayOf(2173173334439075355L, 3892034610360392860L)),
            StringCipher.Decoder.decode("", longArrayOf(-6735830091858738534L, 3895703739819515638L))
        )
    }
}
