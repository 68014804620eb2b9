/*
 * Handles an ammo-switch request on the server. handleReload queues reloadGun, which checks the
 * held gun, its reload state, its feed rules and the ammo in the inventory. It then unloads the
 * gun, stores the chosen ammo id in UnderBarrelNbt and sends refresh and reload actions to the
 * client. countAmmoInInventory does the inventory check by summing loose rounds and ammo boxes of
 * one id.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IAmmoBox
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import com.tacz.guns.resource.pojo.data.gun.Bolt
import com.tacz.guns.util.AttachmentDataUtils
import java.util.function.BiConsumer
import java.util.function.Supplier
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import net.minecraftforge.items.ItemHandlerHelper
import net.minecraftforge.network.NetworkEvent

object ReloadPacketHandler {
    /**
     * Scans every inventory slot, adding the size of each IAmmo stack with the given id and the
     * contents of each matching IAmmoBox; e.g. stacks of 30 and 12 rounds plus a box holding 50
     * give 92.
     */
    fun countAmmoInInventory(location: ResourceLocation, player: Player): Int {
        var count = 0
        val inventory = player.m_150109_()
        val size = inventory.m_6643_()
        for (i in 0 until size) {
            val stack = inventory.m_8020_(i)
            val item = stack.m_41720_()
            if (item is IAmmo) {
                if (item.getAmmoId(stack) == location) {
                    count += stack.m_41613_()
                }
            }
            val ammoBox = stack.m_41720_()
            if (ammoBox is IAmmoBox) {
                if (ammoBox.getAmmoId(stack) != location) continue
                // A matching creative or all-type-creative box ends the scan at once with 9999,
                // whatever was counted before it.
                if (ammoBox.isAllTypeCreative(stack) || ammoBox.isCreative(stack)) {
                    // 创造弹药盒 视为弹药充足
                    return 9999
                } else {
                    count += ammoBox.getAmmoCount(stack)
                }
            }
        }
        return count
    }

    private fun reloadGun(context: NetworkEvent.Context, packet: AmmoType) {
        val player = context.sender ?: return
        val stack = player.m_21205_()
        val item = ModItems.MODERN_KINETIC_GUN.get()
        // The request is dropped unless the stack from m_21205_ is the MODERN_KINETIC_GUN item.
        if (stack.m_41720_() != item) return
        val gunId = item.getGunId(stack)
        val operator = IGunOperator.fromLivingEntity(player)
        // A switch is refused while a reload is in progress, so the two flows never overlap.
        if (operator.getSynReloadState().getStateType().isReloading()) {
            return
        }
        val gunIndex = TimelessAPI.getCommonGunIndex(gunId)
        gunIndex.ifPresent { index ->
            val gunData = index.getGunData()
            val currentAmmo = AmmoIdResolver.getCurrentAmmoId(gunData, stack)
            // Nothing happens if the requested id is already the current ammo or the gun data does
            // not support it.
            if (packet.ammoType == currentAmmo || !AmmoIdResolver.isAmmoSupported(gunData, packet.ammoType)) return@ifPresent
            val original = item.getCurrentAmmoCount(stack)
            val reloadMode = AmmoIdResolver.getFeedState(gunData)
            // Feed state NONE skips both checks. NOT_FULL allows a switch only while the magazine
            // holds fewer rounds than the capacity adjusted for attachments. EMPTY allows it only
            // when the gun is empty.
            if (reloadMode != AmmoFeedState.NONE) {
                if (reloadMode == AmmoFeedState.NOT_FULL) {
                    val maxCount = AttachmentDataUtils.getAmmoCountWithAttachment(stack, gunData)
                    if (original >= maxCount) return@ifPresent
                } else if (reloadMode == AmmoFeedState.EMPTY) {
                    // A chambered round counts as ammo except on open-bolt guns; e.g. 0 in the
                    // magazine with a round in a closed-bolt barrel is not empty, so the switch
                    // aborts.
                    val empty = original <= 0 && !(item.hasBulletInBarrel(stack) && gunData.getBolt() != Bolt.OPEN_BOLT)
                    if (!empty) return@ifPresent
                }
            }
            // Unless m_7500_ is true for the player, at least one round of the requested id must
            // be found; otherwise the count is written back unchanged and the switch stops.
            if (!player.m_7500_() && countAmmoInInventory(packet.ammoType, player) <= 0) {
                item.setCurrentAmmoCount(stack, original)
                return@ifPresent
            }
            item.dropAllAmmo(player, stack)
            if (item.hasBulletInBarrel(stack)) {
                item.setBulletInBarrel(stack, false)
                // The chambered round is always cleared, but a round of the old ammo id is handed
                // back only on non-open-bolt guns when m_7500_ is false.
                if (gunData.getBolt() != Bolt.OPEN_BOLT && !player.m_7500_()) {
                    val ammoStack = AmmoItemBuilder.create().setId(currentAmmo).setCount(1).build()
                    ItemHandlerHelper.giveItemToPlayer(player, ammoStack)
                }
            }
            // Switching back to the gun's own ammo id stores null; any other id stores the
            // packet's id.
            if (packet.ammoType == gunData.getAmmoId()) {
                UnderBarrelNbt.setExtraAmmo(stack, null)
            } else {
                UnderBarrelNbt.setExtraAmmo(stack, packet.ammoType)
            }
            // When m_7500_ is true, the ammo count is forced to 0 after unloading.
            if (player.m_7500_()) {
                item.setCurrentAmmoCount(stack, 0)
            }
            // This runs only after the ammo and NBT changes, and before any packet is sent.
            AttachmentPropertyManager.postChangeEvent(player, stack)
            player.f_36095_.m_38946_()
            // 切换弹药前 刷新一遍缓存
            NetworkSender.sendToPlayer(
                GunActionPacket(GunActionPacket.Action.RefreshCache),
                player)
            // 切换弹药 经过换弹的流程
            NetworkSender.sendToPlayer(
                GunActionPacket(GunActionPacket.Action.Reload),
                player
            )
            // 触发切换弹药事件
            GunEventBus.fireEvent(
                GunEventType.ON_SWITCH_AMMO,
                PlayerContext(player));
        }
    }

    @JvmStatic
    fun createPacketHandler(): BiConsumer<AmmoType, Supplier<NetworkEvent.Context>> {
        return BiConsumer { packet: AmmoType, supplier: Supplier<NetworkEvent.Context> ->
            handleReload(packet, supplier)
        }
    }

    @JvmStatic
    fun handleReload(
        packet: AmmoType,
        supplier: Supplier<NetworkEvent.Context>
    ) {
        val context = supplier.get()
        // reloadGun runs later through enqueueWork, while the packet is marked handled at once.
        context.enqueueWork { reloadGun(context, packet) }
        context.setPacketHandled(true)
    }
}
