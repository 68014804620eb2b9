/*
 * Serializable command action that applies each listed parameter's effect to a player context,
 * either immediately or later through enqueueForPlayer. Parameters run in list order, and a
 * failing one is logged by name and skipped while the rest still run.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 批量动作容器 */
@Serializable
@SerialName("Modify")
data class Modify(
    @SerialName("params")
    val parameters: List<Parameter>,
    val delay: Int? = null
) : CommandAction {

    /**
     * A negative delay makes construction throw IllegalArgumentException, while a null delay skips
     * the check.
     */
    init {
        delay?.let { require(it >= 0) { Strings.Decoder.decode("KAB4t2MkfZ84+SDbetymDAvUwZ754e2WUtouAQuAwUDkcd+2WLm9BLJVJoTefGyH", longArrayOf(5515982926148659917L, -428694046963180811L)) } }
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // Both null and 0 take the immediate branch, so a zero delay never queues anything.
        if (delay != null && delay != 0) {
            // The queued block keeps the context captured here and applies the effects when it
            // runs.
            enqueueForPlayer(handler, context.player, delay) {
                parameters.forEach { parameter ->
                    try {
                        parameter.applyEffect(context)
                    } catch (e: Exception) {
                        logger.error("Modify error ${parameter.getParameterName()}. Skipping. ", e)
                    }
                }
            }
        } else {
            parameters.forEach { parameter ->
                try {
                    parameter.applyEffect(context)
                } catch (e: Exception) {
                    logger.error("Modify error ${parameter.getParameterName()}. Skipping. ", e)
                }
            }
        }
    }
}
