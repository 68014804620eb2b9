package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.client.gameplay.LocalPlayerReload
import com.tacz.guns.item.ModernKineticGunItem
import java.util.EnumMap
import kotlin.jvm.optionals.getOrNull
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.client.event.RegisterKeyMappingsEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

object KeyMappingHandler {
    // One key per action the client asks the server to run; unbound until the player binds it.
    private val actionKeys = GunActionMessage.Action.values().associateWith {
        KeyMapping("key.expands.${it.name.lowercase()}", -1, "key.categories.expands")
    }

    // Asks the server to switch the held gun to its next ammo (AmmoType); unbound until the player binds it.
    private val switchAmmoKey = KeyMapping("key.expands.switchammo", -1, "key.categories.expands")

    // Client ticks left for each action the server blocked (ActionSet).
    private val blocked = EnumMap<ActionSet.Action, Int>(ActionSet.Action::class.java)

    fun registerKeyMappings(event: RegisterKeyMappingsEvent) {
        actionKeys.values.forEach(event::register)
        event.register(switchAmmoKey)
    }

    fun aim(ticks: Int) = block(ActionSet.Action.Aim, ticks)
    fun walk(ticks: Int) = block(ActionSet.Action.Walk, ticks)
    fun jump(ticks: Int) = block(ActionSet.Action.Jump, ticks)
    fun fire(ticks: Int) = block(ActionSet.Action.Fire, ticks)
    fun reload(ticks: Int) = block(ActionSet.Action.Reload, ticks)

    private fun block(action: ActionSet.Action, ticks: Int) {
        blocked[action] = ticks
    }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.START) return
        blocked.entries.removeIf { it.value <= 0 }
        blocked.entries.forEach { it.setValue(it.value - 1) }
        val player = Minecraft.m_91087_().f_91074_ ?: return
        blocked.keys.forEach { prevent(it, player) }
        actionKeys.forEach { (action, key) ->
            while (key.consumeClick()) PacketSender.sendPacket(GunActionMessage(action))
        }
        while (switchAmmoKey.consumeClick()) nextAmmo(player)?.let { PacketSender.sendPacket(AmmoType(it)) }
    }

    // The first ammo after the held gun's current one, in the order its data lists them, that the player carries.
    private fun nextAmmo(player: LocalPlayer): ResourceLocation? {
        val stack = player.m_21205_()
        val gun = stack.m_41720_() as? ModernKineticGunItem ?: return null
        val gunData = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).getOrNull()?.getGunData() ?: return null
        val current = AmmoIdResolver.getCurrentAmmoId(gunData, stack)
        val ammoIds = AmmoIdResolver.getSupportedAmmoIds(gunData)
        val start = ammoIds.indexOf(current)
        return (1..ammoIds.size).map { ammoIds[(start + it) % ammoIds.size] }
            .firstOrNull { it != current && ReloadPacketHandler.countAmmoInInventory(it, player) > 0 }
    }

    // Runs before the player reads its keys this tick, so a blocked action never starts.
    private fun prevent(action: ActionSet.Action, player: LocalPlayer) {
        val options = Minecraft.m_91087_().options
        when (action) {
            ActionSet.Action.Aim -> IClientPlayerGunOperator.fromLocalPlayer(player).aim(false)
            ActionSet.Action.Walk -> listOf(options.keyUp, options.keyDown, options.keyLeft, options.keyRight).forEach(::release)
            ActionSet.Action.Jump -> release(options.keyJump)
            ActionSet.Action.Fire -> release(options.keyAttack)
            ActionSet.Action.Reload -> try {
                val field = player.javaClass.getDeclaredField(Pf.Bj.N("tVgjx1NTiqWXDK4vyZvvUw==", longArrayOf(-6953600228450793195L, 8966606868946542738L)))
                field.isAccessible = true
                (field.get(player) as LocalPlayerReload).cancelReload()
            } catch (e: Exception) {
                //ignore
            }
            else -> {}
        }
    }

    private fun release(key: KeyMapping) {
        key.setDown(false)
        while (key.consumeClick()) {}
    }
}
