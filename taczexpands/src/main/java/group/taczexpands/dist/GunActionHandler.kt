/*
 * Turns gun action packets into client-side gun operations on the local player.
 * handleNetworkPacket marks each packet handled and queues handleAction as deferred work;
 * packetHandler wraps it as a BiConsumer for registration. lastDrawStack is shared between
 * actions: SaveDrawStack stores a copy of the player's stack, a Draw with value 0 replays it, and
 * every Draw that finds a player resets it.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import net.minecraft.client.Minecraft
import net.minecraft.world.item.ItemStack
import net.minecraftforge.network.NetworkEvent

object GunActionHandler {
    /**
     * Keeps its starting value until a SaveDrawStack succeeds.
     */
    var lastDrawStack: ItemStack = ItemStack.f_41583_
    @JvmStatic
    fun handleNetworkPacket(packet: GunActionPacket, supplier: Supplier<NetworkEvent.Context>){
        val ctx = supplier.get()
        // Player lookups happen when the queued work runs, not when the packet arrives.
        ctx.enqueueWork {
            handleAction(packet)
        }
        ctx.setPacketHandled(true)
    }

    @JvmStatic
    fun packetHandler(): BiConsumer<GunActionPacket, Supplier<NetworkEvent.Context>>{
        return BiConsumer (::handleNetworkPacket)
    }

    private fun handleAction(packet: GunActionPacket) {

        when (packet.action) {
            GunActionPacket.Action.Reload -> {
                // With no local player, Reload, Shoot and Inspect do nothing.
                Minecraft.m_91087_().f_91074_?.let {IClientPlayerGunOperator.fromLocalPlayer(it).reload()}
            }
            GunActionPacket.Action.Shoot -> {
                Minecraft.m_91087_().f_91074_?.let { IClientPlayerGunOperator.fromLocalPlayer(it).shoot() }
            }
            GunActionPacket.Action.Inspect -> {
                Minecraft.m_91087_().f_91074_?.let { IClientPlayerGunOperator.fromLocalPlayer(it).inspect() }
            }
            GunActionPacket.Action.Draw -> {
                // The early return also skips the reset below, so a saved stack survives a Draw
                // that finds no player.
                val player = Minecraft.m_91087_().f_91074_ ?: return
                ClientRenderMod.setNextSwitchDraw(true)
               // 0 replays the draw with the saved stack, otherwise the held gun's animation is triggered
               if (packet.value == 0) {
                   IClientPlayerGunOperator.fromLocalPlayer(player).draw(lastDrawStack)
               } else {
                   val stack = player.m_21205_()
                   TimelessAPI.getGunDisplay(stack).ifPresent(DrawAnimationTrigger(stack))
               }
                // Runs after either branch, against whatever stack the player holds now.
                AttachmentPropertyManager.postChangeEvent(player, player.m_21205_())
                lastDrawStack = ItemStack.f_41583_
            }
            GunActionPacket.Action.StopShake -> {
                ClientRenderMod.getShakes().clear()
            }
            GunActionPacket.Action.SaveDrawStack -> {
                // The elvis return leaves the previous saved stack in place when the player or
                // stack is null.
                lastDrawStack = Minecraft.m_91087_().f_91074_?.m_21205_()?.m_41777_() ?: return
            }
            else -> {}
        }
    }

}
