/*
 * Serializable command action that sends a gun action packet with its signal value to server
 * players. It targets the selector's entities, or the triggering player if there is no selector,
 * either at once or later through the handler's per-player queue.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.server.level.ServerPlayer

@Serializable
@SerialName("SudoAction")
data class SudoAction(
    val action: String,
    val signal: Int = 0,
    val selector: Selector? = null,
    val delay: Int? = null,
) : CommandAction {
    /**
     * Parsed once at construction and not serialized; a name matching no GunActionPacket.Action
     * constant makes construction throw.
     */
    @Transient
    val actionType: GunActionPacket.Action = try {
        GunActionPacket.Action.valueOf(action)
    } catch (e: Exception) {
        throw Exception("Invalid SudoAction $action")
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A null or zero delay runs immediately; any other value, negative included, is queued.
        val runNow = delay == null || delay == 0
        if (!runNow) {
            enqueueForPlayer(handler, context.player, delay!!) { applyToPlayers(this, context) }
        } else {
            applyToPlayers(this, context)
        }
    }

    companion object {
        private fun applyToPlayers(sudo: SudoAction, context: PlayerContext) {
            // Selected entities that are not server players get no packet.
            val selectedEntities = sudo.selector?.selectEntities(context) ?: listOf(context.player)
            selectedEntities.forEach { entity ->
                if (entity is ServerPlayer) {
                    NetworkSender.sendToPlayer(GunActionPacket(sudo.actionType, sudo.signal), entity)
                }
            }
        }
    }
}
