/*
 * Carries one string across the network: encoder and decoder wrap write and read, which put the
 * string into a FriendlyByteBuf and take it back out in the same layout.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

/**
 * The packet to share variables.
 */
class VariableMessage(val variable: String) {
    companion object {
        /**
         * encoder
         */
        @JvmStatic
        fun encoder(): BiConsumer<VariableMessage, FriendlyByteBuf> {
            return BiConsumer { message, buf ->
                write(message, buf)
            }
        }

        /**
         * Write into buf
         */
        @JvmStatic
        fun write(message: VariableMessage, buf: FriendlyByteBuf) {
            buf.m_130070_(message.variable)
        }

        /**
         * decoder
         */
        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, VariableMessage> {
            return Function { buf ->
                read(buf)
            }
        }

        /**
         * Read from buf
         */
        @JvmStatic
        fun read(buf: FriendlyByteBuf): VariableMessage {
            // The !! turns a null result from m_130277_ into a NullPointerException rather than a
            // message holding null.
            return VariableMessage(buf.m_130277_()!!)
        }
    }
}
