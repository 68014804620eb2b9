/*
 * Returns the context bullet's position and two rotation angles as a five-element Double array,
 * and throws with strings[2] when the context holds no bullet.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

class BulletPose : BuiltinVariables.Variable(strings[0]) {
  /**
   * Unlike the other variables this one returns Array<Double>. The two angles are widened from
   * Float so that all five elements share one type, and the entity argument is ignored.
   */
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Array<Double> {
    val bullet = context.bulletOrNull ?: throw Exception(strings[2])
    val pos = bullet.m_20182_()

    // x, y, z, yaw, pitch
    return arrayOf(
      pos.f_82479_,
      pos.f_82480_,
      pos.f_82481_,
      bullet.m_146908_().toDouble(),
      bullet.m_146909_().toDouble(),
    )
  }
  
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(-3141103112661793706L, -5670122616335178808L)),
        StringCipher.Decoder.decrypt("", longArrayOf(7403241112168139260L, -4156487682460765388L)),
        StringCipher.Decoder.decrypt("", longArrayOf(6113854223892573695L, -2313232062079263690L)),
      )
    }
  }
}
