/*
 * Applies ActionSet packets on the client: handlePacket queues handleAction and marks the packet
 * handled, and handleAction forwards the value to KeyMappingHandler, with Aim, Reload and Sprint
 * first acting on the local player.
 */
package group.taczexpands.dist

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.client.gameplay.LocalPlayerReload
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraft.client.Minecraft
import net.minecraftforge.network.NetworkEvent

object ClientActionHandler {
    @JvmStatic
    fun createHandler(): BiConsumer<ActionSet, Supplier<NetworkEvent.Context>> {
        return BiConsumer(ClientActionHandler::handlePacket)
    }

    @JvmStatic
    fun handlePacket(packet: ActionSet, supplier: Supplier<NetworkEvent.Context>) {
        val ctx = supplier.get()
        // enqueueWork defers handleAction to the game's main thread rather than running it on the
        // network thread.
        ctx.enqueueWork {
            handleAction(packet)
        }
        // Set at once, before the queued work runs.
        ctx.packetHandled = true
    }

    private fun handleAction(packet: ActionSet) {
        when (packet.action) {
            ActionSet.Action.Aim -> {
                // With no local player the packet is dropped before the key handler sees it.
                val player = Minecraft.m_91087_().f_91074_ ?: return
                IClientPlayerGunOperator.fromLocalPlayer(player).aim(false)
                KeyMappingHandler.aim(packet.value)
            }
            ActionSet.Action.Walk -> KeyMappingHandler.walk(packet.value)
            ActionSet.Action.Jump -> KeyMappingHandler.jump(packet.value)
            ActionSet.Action.Fire -> KeyMappingHandler.fire(packet.value)
            ActionSet.Action.Reload -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                try {
                    // The field name comes from Pf.Bj.N; any failure, such as a missing field or a
                    // value of the wrong type, is swallowed and the value is still forwarded
                    // below.
                    val field = player.javaClass.getDeclaredField(Pf.Bj.N("tVgjx1NTiqWXDK4vyZvvUw==", longArrayOf(-6953600228450793195L, 8966606868946542738L)))
                    field.isAccessible = true
                    val reload = field.get(player)
                    (reload as LocalPlayerReload).cancelReload()
                } catch (e: Exception) {
                    //ignore
                }
                KeyMappingHandler.reload(packet.value)
            }
            ActionSet.Action.Sprint -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                // packet.value is ignored for Sprint.
                player.m_6858_(false)
            }
            else -> {}
        }
    }
}
