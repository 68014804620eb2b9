/*
 * Cancels a named skill for the given duration, either at once or, for a non-zero delay, later
 * through enqueueForPlayer on the trigger handler.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer

@Serializable
@SerialName(value = "CancelSkill")
data class CancelSkill(
    val skillName: String,
    val duration: Int = 0,
    val selector: Selector? = null,
    val delay: Int? = null
) : CommandAction {
    private fun applyCancel(context: PlayerContext) {
        // Without a selector, the context's own player is the only target.
        val targets = selector?.selectEntities(context) ?: listOf(context.player)
        // Entities that are not ServerPlayer are skipped.
        for (target in targets) { if (target is ServerPlayer) GunEventBus.cancelSkill(target, skillName, duration) }
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A non-zero delay defers the cancellation through the handler
        if (delay == null || delay == 0) { applyCancel(context) } else enqueueForPlayer(handler, context.player, delay) { applyCancel(context) }
    }
}
