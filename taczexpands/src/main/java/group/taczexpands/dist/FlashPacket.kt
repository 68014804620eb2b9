/*
 * Carries a screen flash from server to client. encode and decode write and read the three times
 * as longs and the strength as an int, in the same order. handle passes the values to
 * HudOverlayRenderer.flash on the client. NetworkChannel registers the encoder, decoder and
 * handler.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkEvent

/**
 * A screen flash for the client's HUD; times in milliseconds.
 */
class FlashPacket(val durationMs: Long, val fadeInMs: Long, val fadeOutMs: Long, val strength: Int) {
    companion object {
        @JvmStatic
        fun encode(packet: FlashPacket, buf: FriendlyByteBuf) {
            buf.writeLong(packet.durationMs)
            buf.writeLong(packet.fadeInMs)
            buf.writeLong(packet.fadeOutMs)
            buf.writeInt(packet.strength)
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): FlashPacket =
            FlashPacket(buf.readLong(), buf.readLong(), buf.readLong(), buf.readInt())

        @JvmStatic
        fun encoder(): BiConsumer<FlashPacket, FriendlyByteBuf> = BiConsumer(::encode)

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, FlashPacket> = Function(::decode)

        @JvmStatic
        fun handler(): BiConsumer<FlashPacket, Supplier<NetworkEvent.Context>> = BiConsumer(::handle)

        @JvmStatic
        fun handle(packet: FlashPacket, supplier: Supplier<NetworkEvent.Context>) {
            val context = supplier.get()
            // enqueueWork runs the call on the game's main thread, the same thread on which the
            // renderer reads HudOverlayRenderer's fields.
            context.enqueueWork {
                HudOverlayRenderer.flash(packet.durationMs, packet.fadeInMs, packet.fadeOutMs, packet.strength)
            }
            context.packetHandled = true
        }
    }
}
