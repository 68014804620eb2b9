/*
 * Applies a flash effect to a set of targets when this command action runs, either at once or
 * after a queued delay. Targets come from the selector, or default to the acting player. Players
 * are sent a FlashPacket, and mobs are changed directly through calls on the mob itself.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Mob
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
@SerialName("FlashEmitter")
data class FlashEmitter(
    val duration: Int = 100,
    val fadeIn: Int = 4,
    val fadeOut: Int = 20,
    val strength: Int = 100,
    val selector: Selector? = null,
    val delay: Int? = null
) : CommandAction {
    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A null or zero delay runs the flash at once. Otherwise the flash is queued for the
        // player, and the return keeps it from also running now.
        delay.takeIf { it != null && it != 0 }?.let { delayTicks ->
            enqueueForPlayer(handler, context.player, delayTicks) {
                applyFlash(context)
            }
            return
        }
        applyFlash(context)
    }
    private fun applyFlash(context: PlayerContext) {
        // Without a selector only the context player is hit. Targets that are neither players nor
        // mobs are skipped.
        val targets = selector?.selectEntities(context) ?: listOf(context.player)

        for (target in targets) {
            when (target) {
                is ServerPlayer -> {
                    // The factor of 50 turns ticks into milliseconds, so the default duration of
                    // 100 becomes 5000.
                    NetworkSender.sendToPlayer(FlashPacket(duration * 50L, fadeIn * 50L, fadeOut * 50L, strength), target)
                }

                is Mob -> {
                    target.m_6710_(null)
                    target.m_21574_().m_26789_()
                    (target as BlindAccessor).`taczexpands$setBlindTime`(ServerLifecycleHooks.getCurrentServer().m_129921_() + duration)
                }
            }
        }
    }
}
