/*
 * Exposes the aim time modifier that UnderBarrelNbt.readAimTimeModifier finds on the held gun
 * stack as a Float variable named by strings[0]. Any other item, or a gun without the modifier,
 * yields -1.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import net.minecraft.world.entity.LivingEntity

class AimTimeModifier : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readAimTimeModifier(item) ?: -1f
  }
  companion object {
    /**
     * Filled when the companion loads, which finishes before the superclass constructor reads
     * strings[0], so the name is ready at registration.
     */
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(-4553309821456696325L, -4470709358515583841L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-967556292474027780L, 743144169911953547L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-3638672520593256705L, -8919702577774392263L)),
      )
    }
  }
}
