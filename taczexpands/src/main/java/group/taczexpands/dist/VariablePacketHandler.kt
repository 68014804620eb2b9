/*
 * Answers a client's request for a variable. The name in a VariableMessage is evaluated on the
 * server for the sending player, and the result is sent back as a ClientVariable under the same
 * name. A reply goes out whenever a sender exists, using fixed fallback strings when the name is
 * rejected or evaluation throws.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Supplier

import net.minecraftforge.network.NetworkEvent

object VariablePacketHandler {
    private val strings = arrayOf(
        StringDecryptor.decrypt("", longArrayOf(5902441262653063957L, -6749390158066019484L)),
        StringDecryptor.decrypt("", longArrayOf(8595373340618035738L, -6415620277323837715L)),
        StringDecryptor.decrypt("", longArrayOf(-2535309969448255348L, 1247848597850515928L)),
        StringDecryptor.decrypt("", longArrayOf(877713301011202067L, 140467718454392266L)),
        StringDecryptor.decrypt("", longArrayOf(-622297777036169535L, 938821333148459441L)),
        StringDecryptor.decrypt("", longArrayOf(-2066109269165579622L, 1735124485315892815L)),
        StringDecryptor.decrypt("", longArrayOf(-1528150089288203002L, 6088919405483616943L)),
        StringDecryptor.decrypt("", longArrayOf(3181333684237489185L, 2113950366708146801L)),
        StringDecryptor.decrypt("", longArrayOf(-3722249319230673528L, 574574291241749862L))
    )

    @JvmStatic
    fun handler(): BiConsumer<VariableMessage, Supplier<NetworkEvent.Context>> = BiConsumer(::handle)

    @JvmStatic
    fun handle(message: VariableMessage, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // enqueueWork runs the evaluation on the main game thread; the packet is marked handled
        // right away rather than after that work finishes.
        context.enqueueWork { handlePacket(context, message) }
        context.packetHandled = true
    }

    private fun handlePacket(context: NetworkEvent.Context, message: VariableMessage) {
        // With no sender, there is no player to evaluate for or reply to.
        val player = context.sender ?: return

        val expr = message.variable
        // only plain variable names (letters, digits, '_') are evaluated
        val isVariableName = expr.all { c -> c.isLetterOrDigit() || c == '_' }

        val value = if (isVariableName) {
            try {
                ExpressionEvaluator
                    .createExpression("str($expr)", PlayerContext(player), player)
                    .evaluate()
                    .stringValue
            } catch (e: Exception) {
                strings[7]
            }
        } else strings[8]

        NetworkSender.sendToPlayer(
            ClientVariable(ClientVariable.Type.VARIABLE, message.variable, value),
            player
        )
    }
}
