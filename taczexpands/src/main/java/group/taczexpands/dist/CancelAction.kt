/*
 * Registers a timed cancellation of a named ActionSet action on server players, either immediately
 * or after a delay through the handler's queue. Targets come from the optional selector, or
 * default to the triggering player.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

@Serializable
@SerialName("CancelAction")
data class CancelAction(
    val action: String,
    val duration: Int = 0,
    val selector: Selector? = null,
    val delay: Int? = null
) : CommandAction {

    @Transient
    val actionType = try {
        ActionSet.Action.valueOf(action)
    } catch (e: Exception) {
        throw Exception("Invalid CancelAction $action")
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A non-zero delay schedules the cancellation instead of applying it right away
        if (delay != null && delay != 0) {
            enqueueForPlayer(handler, context.player, delay) {
                applyToEntities(context)
            }
        } else {
            applyToEntities(context)
        }
    }

    private fun applyToEntities(context: PlayerContext) {
        val entities: List<LivingEntity> = selector?.selectEntities(context) ?: listOf(context.player)
        for (entity in entities) {
            // Non-player living entities are skipped.
            if (entity is ServerPlayer) {
                CancelActionManager.addCancelAction(entity, actionType, duration)
            }
        }
    }
}
