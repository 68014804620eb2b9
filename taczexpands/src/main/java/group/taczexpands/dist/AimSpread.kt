/*
 * Reads the held gun's spread modifier for InaccuracyType.AIM and exposes it as a Float variable
 * named by strings[0], registered when BuiltinVariables constructs it. A stack that is not the
 * modern kinetic gun and a gun with no stored value both give -1, so callers cannot tell the two
 * apart.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

class AimSpread : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    // A null entity makes the !! throw here instead of giving -1.
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readSpreadModifier(item, InaccuracyType.AIM) ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(6762300730050637784L, 7713211482069582022L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-6381978795620432681L, 5083110590663122138L)),
        StringCipher.Decoder.decrypt("", longArrayOf(-5668295042849742057L, -4627660897197895050L)),
      )
    }
  }
}
