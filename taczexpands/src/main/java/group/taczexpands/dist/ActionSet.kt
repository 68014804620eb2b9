/*
 * Serializes an ActionSet as two ints, the action's ordinal and then value, and decode reads them
 * back in that order; encoder and decoder hand these out as java.util.function values.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

/**
 * An action the server cancels on the client for value ticks (see ClientActionHandler).
 */
class ActionSet(val action: Action, val value: Int) {
    enum class Action {
        Aim,
        Walk,
        Jump,
        Fire,
        Reload,
        Sprint
    }

    companion object {
        @JvmStatic
        fun encode(packet: ActionSet, buf: FriendlyByteBuf) {
            buf.writeInt(packet.action.ordinal)
            buf.writeInt(packet.value)
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): ActionSet = ActionSet(Action.values()[buf.readInt()], buf.readInt())

        @JvmStatic
        fun encoder(): BiConsumer<ActionSet, FriendlyByteBuf> = BiConsumer(::encode)

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, ActionSet> = Function(::decode)
    }
}
