/*
 * Sends one cache update from server to client: encode writes the type's ordinal as an int, then
 * name and value as strings, and decode reads them in that order. handle runs the update on the
 * game thread through enqueueWork: VARIABLE stores the value in VariableCache, and the two
 * invalidation types start a refetch of one name or of every name.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkEvent

/**
 * A variable's value, or an invalidation, sent to the client's VariableCache.
 */
class ClientVariable(val type: Type, val name: String, val value: String) {
    /**
     * Sent by ordinal, so both ends need these constants in the same order.
     */
    enum class Type {
        VARIABLE,
        INVALIDATE_VARIABLE,
        INVALIDATE_ALL_VARIABLE
    }

    companion object {
        @JvmStatic
        fun encode(packet: ClientVariable, buf: FriendlyByteBuf) {
            buf.writeInt(packet.type.ordinal)
            buf.m_130070_(packet.name)
            buf.m_130070_(packet.value)
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): ClientVariable =
            ClientVariable(Type.values()[buf.readInt()], buf.m_130277_()!!, buf.m_130277_()!!)

        @JvmStatic
        fun encoder(): BiConsumer<ClientVariable, FriendlyByteBuf> = BiConsumer(::encode)

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, ClientVariable> = Function(::decode)

        @JvmStatic
        fun handler(): BiConsumer<ClientVariable, Supplier<NetworkEvent.Context>> = BiConsumer(::handle)

        @JvmStatic
        fun handle(packet: ClientVariable, supplier: Supplier<NetworkEvent.Context>) {
            val context = supplier.get()
            context.enqueueWork {
                // An invalidation refetches the cached value; the stale one is shown until the reply.
                when (packet.type) {
                    Type.VARIABLE -> VariableCache.put(packet.name, packet.value)
                    Type.INVALIDATE_VARIABLE -> VariableCache.prefetch(packet.name)
                    Type.INVALIDATE_ALL_VARIABLE -> VariableCache.prefetchAll()
                }
            }
            // The packet is marked handled at once, before the queued work has run; that work
            // still runs later on the game thread.
            context.packetHandled = true
        }
    }
}
