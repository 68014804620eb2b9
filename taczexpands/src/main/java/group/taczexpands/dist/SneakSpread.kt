/*
 * Reads the held gun's spread modifier for InaccuracyType.SNEAK through UnderBarrelNbt and exposes
 * it as a Float variable named by strings[0]. The value -1 covers both a stack that is not the
 * modern kinetic gun and a gun with no stored value for that state.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

class SneakSpread : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readSpreadModifier(item, InaccuracyType.SNEAK) ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(5507182627374207605L, 1587494058060102771L)),
        StringCipher.Decoder.decrypt("", longArrayOf(1971743547414760524L, 305556431185549844L)),
        StringCipher.Decoder.decrypt("", longArrayOf(5840896045492925405L, 8738834458011132601L)),
      )
    }
  }
}
