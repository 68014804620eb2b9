/*
 * Exposes the friction value of the bullet in the current context as a float variable; the entity
 * argument is not read.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.LivingEntity

class BulletFriction : BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // A context without a bullet throws with strings[2]. A bullet that does not implement the
        // accessor returns -1 rather than throwing.
        val bullet = context.bulletOrNull ?: throw Exception(strings[2])
        if (bullet is IAccessorEntityKineticBullet) {
            return bullet.friction
        }
        return -1f
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(6859230028366327940L, 4476364779252549003L)),
            StringCipher.Decoder.decode("", longArrayOf(1018041579775435994L, -6868382906857092868L)),
            StringCipher.Decoder.decode("", longArrayOf(5077635306480465853L, 6036059565764947911L))
        )
    }
}
