/*
 * Reports entity.distanceToHit(128.0) as a Float variable named by strings[0], or -1 when no
 * entity is given. Unlike the gun variables, it checks for null instead of using !!.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

class TargetDistance : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    return if (entity != null) entity.distanceToHit(128.0).toFloat() else -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(3454258007416253736L, 6558199445651017650L)),
        StringCipher.Decoder.decrypt("", longArrayOf(895582905757639139L, 1418189585524939721L)),
      )
    }
  }
}
