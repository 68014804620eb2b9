/*
 * Reads the held gun's spread modifier for InaccuracyType.LIE and exposes it as a Float variable
 * named by strings[0]. It matches AimSpread and SneakSpread except for the state passed to
 * UnderBarrelNbt.readSpreadModifier. Like them, it returns -1 for a non-gun stack or an absent
 * value, and it throws on a null entity.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

class LieSpread : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readSpreadModifier(item, InaccuracyType.LIE) ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(-4835782626400785651L, -7428231623165363629L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-5882792347181053001L, -4647836599217506649L)),
        StringCipher.Decoder.decrypt("", longArrayOf(6183005974660883678L, -7656759586678934167L)),
      )
    }
  }
}
