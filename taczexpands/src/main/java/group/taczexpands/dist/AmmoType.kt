/*
 * Wraps an ammo ResourceLocation and provides static functions for sending it through a
 * FriendlyByteBuf. decoder and encoder wrap fromNetwork and encode as java.util.function objects,
 * so encode must write exactly what fromNetwork reads back.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import kotlin.jvm.JvmStatic
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation

class AmmoType(val ammoType: ResourceLocation) {
  companion object {
    @JvmStatic
    fun fromNetwork(buf: FriendlyByteBuf): AmmoType = AmmoType(buf.m_130281_()!!)

    @JvmStatic
    fun decoder(): Function<FriendlyByteBuf, AmmoType> = Function(::fromNetwork)

    @JvmStatic
    fun encode(v: AmmoType, buf: FriendlyByteBuf) {
      buf.m_130085_(v.ammoType)
    }

    @JvmStatic
    fun encoder(): BiConsumer<AmmoType, FriendlyByteBuf> = BiConsumer(::encode)
  }
}
