/*
 * Exposes the draw time modifier that UnderBarrelNbt.readDrawTimeModifier reads from the held gun
 * stack as a Float variable named by strings[0]. The result is -1 for any item other than the
 * modern kinetic gun and for a gun stack without the modifier.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import net.minecraft.world.entity.LivingEntity

class DrawTimeModifier : BuiltinVariables.Variable(strings[0]) {
  override fun evaluate(context: PlayerContext, entity: LivingEntity?) : Float {
    val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    val item = entity!!.m_21205_()
    if (item.m_41720_() != modernKineticGunItem) return -1f
    return UnderBarrelNbt.readDrawTimeModifier(item) ?: -1f
  }
  companion object {
    private val strings = initStrings()

    private fun initStrings(): Array<String> {
      return arrayOf(
        StringCipher.Decoder.decrypt("", longArrayOf(6520246393664304200L, -3190058954288257177L)),
        StringCipher.Decoder.decrypt("", longArrayOf(8474496726229872051L, 6529526536745969656L)),
        StringCipher.Decoder.decrypt("", longArrayOf(3010307030244332954L, -781877517788180428L)),
      )
    }
  }
}
