/*
 * Exposes whether the current context's bullet has its explosion flag set, as a Boolean variable;
 * the entity argument is unused.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.LivingEntity

class ExplosionFlag : BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // A missing bullet throws with strings[2]. A bullet that lacks the accessor reports false
        // instead of failing.
        val bullet = context.bulletOrNull ?: throw Exception(strings[2])
        if (bullet is IAccessorEntityKineticBullet) {
            return bullet.explosion
        }
        return false
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(2706937900882873961L, -7748385673834282237L)),
            StringCipher.Decoder.decode("", longArrayOf(-7448343784374239482L, 3432518489657715924L)),
            StringCipher.Decoder.decode("", longArrayOf(-7373211717011908011L, 9111212939674158558L))
        )
    }
}
