/*
 * Exposes the reload time modifier that UnderBarrelNbt.readReloadTimeModifier finds on the held
 * gun stack as a Float variable named by strings[0]. Non-gun items and gun stacks without the
 * value both give -1.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import net.minecraft.world.entity.LivingEntity

class ReloadTimeModifier : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    // The entity is required here, because a null entity makes the !! throw.
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readReloadTimeModifier(item) ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(2905427379862647881L, -8518055853068901215L)),
        StringCipher.Decoder.decrypt("", longArrayOf(8580217300471618110L, 8824938173732047906L)),
        StringCipher.Decoder.decrypt("", longArrayOf(7466908240392027019L, 7496888161091496253L)),
      )
    }
  }
}
