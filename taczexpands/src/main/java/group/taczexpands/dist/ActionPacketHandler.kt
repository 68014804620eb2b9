/*
 * Dispatches gun action messages sent by a player to gun event triggers, and toggles the held gun
 * between firing itself and firing the under-barrel weapon on its grip. handle queues the work on
 * the network context and marks the packet handled, then applyAction resolves the sending player
 * and branches on the action. A switch flips an NBT flag, posts an attachment change event, tells
 * the client to refresh its cache and then draw, and fires the old mode's exit event before the
 * new mode's enter event. createHandler wraps handle as a BiConsumer.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import kotlin.jvm.optionals.getOrNull
import net.minecraftforge.network.NetworkEvent
import java.util.function.BiConsumer
import java.util.function.Supplier

object ActionPacketHandler {

    @JvmStatic
    fun handle(message: GunActionMessage, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // The action runs later through the context's work queue, while packetHandled is set right
        // after queuing, so the packet counts as handled before applyAction runs.
        context.enqueueWork {
            applyAction(context, message)
        }
        context.packetHandled = true
    }

    private fun applyAction(context: NetworkEvent.Context, message: GunActionMessage) {
        // Without a sending player there is no one to act for, so the message is dropped.
        val serverPlayer = context.sender ?: return
        when (message.action) {
            GunActionMessage.Action.Action1 -> GunEventBus.trigger(
                GunEventType.ON_ACTION_1,
                PlayerContext(serverPlayer)
            )

            GunActionMessage.Action.Action2 -> GunEventBus.trigger(
                GunEventType.ON_ACTION_2,
                PlayerContext(serverPlayer)
            )

            GunActionMessage.Action.Action3 -> GunEventBus.trigger(
                GunEventType.ON_ACTION_3,
                PlayerContext(serverPlayer)
            )

            GunActionMessage.Action.Action4 -> GunEventBus.trigger(
                GunEventType.ON_ACTION_4,
                PlayerContext(serverPlayer)
            )

            GunActionMessage.Action.SwitchUnderBarrel -> {
                // No switch happens while the player is reloading.
                if (IGunOperator.fromLivingEntity(serverPlayer).synReloadState.stateType.isReloading) {
                    return
                }
                val itemStack = serverPlayer.m_21205_()
                // Only the modern kinetic gun item can switch, so other held items are ignored.
                if (itemStack.m_41720_() != ModItems.MODERN_KINETIC_GUN.get()) {
                    return
                }
                // Toggles between the gun itself and the under-barrel weapon mounted on its grip
                if (UnderBarrelNbt.isUsingUnderBarrel(itemStack)) {
                    UnderBarrelNbt.setUsingUnderBarrel(itemStack, false)
                    AttachmentPropertyManager.postChangeEvent(serverPlayer, itemStack)
                    serverPlayer.f_36095_.m_38946_()
                    NetworkSender.sendToPlayer(
                        GunActionPacket(GunActionPacket.Action.RefreshCache),
                        serverPlayer
                    )
                    // The Draw packet carries 2 when returning to the gun, and 1 in the branch
                    // that switches to the under-barrel weapon.
                    NetworkSender.sendToPlayer(
                        GunActionPacket(GunActionPacket.Action.Draw, 2),
                        serverPlayer
                    )
                    // The exit event for the mode being left fires before the enter event for the
                    // new mode.
                    GunEventBus.triggerExit(
                        GunEventType.ON_SWITCH_TO_UNDER_BARREL,
                        PlayerContext(serverPlayer)
                    )
                    GunEventBus.trigger(
                        GunEventType.ON_SWITCH_TO_GUN,
                        PlayerContext(serverPlayer)
                    )
                } else {
                    // A missing grip attachment or a grip without an under-barrel weapon leaves
                    // the flag unchanged.
                    val attachmentCacheProperty = AttachmentDataReader.readAttachment(itemStack, AttachmentType.GRIP) ?: return
                    if (attachmentCacheProperty.underBarrel == null) return
                    val commonGunIndex = TimelessAPI.getCommonGunIndex(attachmentCacheProperty.underBarrel.gunId)
                    // The under-barrel gunId must resolve to a common gun index, or the switch is
                    // abandoned.
                    if (commonGunIndex.getOrNull() == null) {
                        return
                    }
                    // The flag is set only after every check has passed, so a failed lookup leaves
                    // the stack untouched.
                    UnderBarrelNbt.setUsingUnderBarrel(itemStack, true)
                    AttachmentPropertyManager.postChangeEvent(serverPlayer, itemStack)
                    serverPlayer.f_36095_.m_38946_()
                    NetworkSender.sendToPlayer(
                        GunActionPacket(GunActionPacket.Action.RefreshCache),
                        serverPlayer
                    )
                    NetworkSender.sendToPlayer(
                        GunActionPacket(GunActionPacket.Action.Draw, 1),
                        serverPlayer
                    )
                    GunEventBus.triggerExit(
                        GunEventType.ON_SWITCH_TO_GUN,
                        PlayerContext(serverPlayer)
                    )
                    GunEventBus.trigger(
                        GunEventType.ON_SWITCH_TO_UNDER_BARREL,
                        PlayerContext(serverPlayer)
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Wraps handle for code that expects a BiConsumer taking the message and a context supplier.
     */
    @JvmStatic
    fun createHandler(): BiConsumer<GunActionMessage, Supplier<NetworkEvent.Context>> {
        return BiConsumer { message, contextSupplier -> handle(message, contextSupplier) }
    }
}
