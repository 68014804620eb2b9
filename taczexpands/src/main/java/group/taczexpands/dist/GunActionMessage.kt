/*
 * Sent from client to server when a bound action key is pressed; the action travels as its enum
 * ordinal in a single int.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

/**
 * A key action the client asks the server to run for its player (see ActionPacketHandler).
 */
class GunActionMessage(val action: Action) {
    /**
     * The ordinal order is the wire format, so reordering or inserting values changes what the
     * other side decodes. A received int outside 0..4 makes the values() lookup in decode throw.
     */
    enum class Action {
        Action1,
        Action2,
        Action3,
        Action4,
        SwitchUnderBarrel
    }

    companion object {
        @JvmStatic
        fun encode(message: GunActionMessage, buf: FriendlyByteBuf) {
            buf.writeInt(message.action.ordinal)
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): GunActionMessage = GunActionMessage(Action.values()[buf.readInt()])

        @JvmStatic
        fun encoder(): BiConsumer<GunActionMessage, FriendlyByteBuf> = BiConsumer(::encode)

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, GunActionMessage> = Function(::decode)
    }
}
