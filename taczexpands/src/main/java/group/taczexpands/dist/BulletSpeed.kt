/*
 * Reports the speed of the context's bullet as a Float variable named by strings[0]. It throws
 * with strings[2] when the context has no bullet, and returns -1 when the bullet cannot be read
 * through IAccessorEntityKineticBullet.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import net.minecraft.world.entity.LivingEntity

class BulletSpeed : BuiltinVariables.Variable(strings[0]) {
  /**
   * Only the context matters here; entity is not read.
   */
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val bullet = context.bulletOrNull ?: throw Exception(strings[2])
    val mixin = bullet as? IAccessorEntityKineticBullet
    return mixin?.speed ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(5274473973688362044L, -7938523710910952580L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-8763252168278311853L, -7549182795590673138L)),
        StringCipher.Decoder.decrypt("", longArrayOf(1345854364518420826L, -1035452279165759748L)),
      )
    }
  }
}
