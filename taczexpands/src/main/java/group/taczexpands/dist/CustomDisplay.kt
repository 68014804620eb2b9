/*
 * Defines a serializable command action that spawns a display entity with model, texture and
 * animation identifiers at each selected target. If no selector is set, it spawns at the
 * triggering player instead. execute either spawns at once or hands the spawn to enqueueForPlayer
 * when delay is non-zero. For each target, the spawn builds a DelegatingRenderEntity at the
 * target's position and rotation. It passes that entity to ExpressionTrajectory and then adds it
 * to the target's level.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerLevel

/**
 * Serialized under the name "CustomDisplay"; every field has a default, so any of them may be left
 * out of the input.
 */
@Serializable
@SerialName("CustomDisplay")
data class CustomDisplay(
    val modelID: String = StringCipher.decrypt("", longArrayOf(4346972337034157724L, 8649956966326674889L)),
    val textureID: String = StringCipher.decrypt("", longArrayOf(-7905826434143348429L, 7803051066259345794L)),
    val life: Int = 40,
    val animationID: String? = StringCipher.decrypt("", longArrayOf(9043719338174167147L, -3139016793994386877L)),
    val animationName: String? = StringCipher.decrypt("", longArrayOf(-294941944263795587L, -3225998954454821949L)),
    val animationDelay: Int = 0,
    val x: String? = null,
    val y: String? = null,
    val z: String? = null,
    val yaw: String? = null,
    val pitch: String? = null,
    val selector: Selector? = null,
    val delay: Int? = null
) : CommandAction {
    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A non-zero delay defers the spawn through the handler's queue
        if (this.delay != null && this.delay != 0) {
            // The lambda captures this action and the same context, so the deferred spawn uses the
            // selector and player as they were when queued.
            enqueueForPlayer(handler, context.player, this.delay) { spawnForTargets(this, context) }
            return
        }
        spawnForTargets(this, context)
    }

    companion object {
        private fun spawnForTargets(display: CustomDisplay, context: PlayerContext) {
            // The player fallback applies only when selector is null; a selector that matches no
            // entities spawns nothing.
            val targets = display.selector?.selectEntities(context) ?: listOf(context.player)
            for (target in targets) {
                val level = target.m_9236_() as ServerLevel
                val renderEntity = DelegatingRenderEntity(
                    level,
                    target.m_20182_(),
                    target.f_20885_,
                    target.m_146909_(),
                    display.modelID,
                    display.textureID,
                    display.animationID ?: StringCipher.decrypt("", longArrayOf(-8377015285720073012L, 1832764985021964587L)),
                    display.animationName ?: StringCipher.decrypt("", longArrayOf(7430312116299628842L, -2840909679330623739L)),
                    display.animationDelay
                )
                // The x, y, z, yaw and pitch strings go through unchanged, nulls included, and
                // life goes here rather than to the render entity.
                ExpressionTrajectory(
                    renderEntity,
                    target,
                    context,
                    display.x,
                    display.y,
                    display.z,
                    display.yaw,
                    display.pitch,
                    display.life
                )
                // Each target gets its own render entity, added to its level only after the
                // trajectory is built.
                level.m_7967_(renderEntity)
            }
        }
    }
}
