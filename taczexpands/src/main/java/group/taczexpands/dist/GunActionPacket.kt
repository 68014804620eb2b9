/*
 * Tells the client to perform a gun action, written as the action's ordinal followed by value, as
 * two ints. Each of the three nested objects forwards to the top-level StringDecryptor.decrypt
 * with the same arguments.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

/**
 * A gun action the client performs on its local player; value qualifies it (see GunActionHandler).
 */
class GunActionPacket(val action: Action, val value: Int = 0) {
    /**
     * Ordinals are the wire format, so both sides must list these seven values in the same order.
     * An int outside 0..6 throws in decode.
     */
    enum class Action {
        Reload,
        Shoot,
        Inspect,
        Draw,
        StopShake,
        SaveDrawStack,
        RefreshCache
    }

    object StringDecryptor {
        @JvmStatic
        fun decrypt(data: String, salt: LongArray): String = group.taczexpands.dist.StringDecryptor.decrypt(data, salt)
    }

    object StringCipher {
        @JvmStatic
        fun decrypt(data: String, salt: LongArray): String = group.taczexpands.dist.StringDecryptor.decrypt(data, salt)
    }

    object StringDecoder {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = group.taczexpands.dist.StringDecryptor.decrypt(data, salt)
    }

    companion object {
        @JvmStatic
        fun encode(packet: GunActionPacket, buf: FriendlyByteBuf) {
            buf.writeInt(packet.action.ordinal)
            buf.writeInt(packet.value)
        }

        /**
         * Kotlin evaluates arguments left to right, so the first int read becomes the action and
         * the second becomes the value, matching encode.
         */
        @JvmStatic
        fun decode(buf: FriendlyByteBuf): GunActionPacket = GunActionPacket(Action.values()[buf.readInt()], buf.readInt())

        @JvmStatic
        fun encoder(): BiConsumer<GunActionPacket, FriendlyByteBuf> = BiConsumer(::encode)

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, GunActionPacket> = Function(::decode)
    }
}
