/*
 * Reports the gravity of the context's bullet as a Float variable named by strings[0]. A context
 * without a bullet throws with strings[2], while a bullet that does not implement
 * IAccessorEntityKineticBullet yields -1.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import net.minecraft.world.entity.LivingEntity

class BulletGravity : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val bullet = context.bulletOrNull ?: throw Exception(strings[2])
    // as? gives null instead of throwing, and the elvis below turns that into -1.
    val mixin = bullet as? IAccessorEntityKineticBullet
    return mixin?.gravity ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(-9091706686056450873L, 1807776807929940172L)),
        StringCipher.Decoder.decrypt("", longArrayOf(4237289400343964347L, 7728692506603150786L)),
        StringCipher.Decoder.decrypt("", longArrayOf(6847727929645642967L, -8792274679235546878L)),
      )
    }
  }
}
