/*
 * Turns a serialized action into particle emitters, one per target entity, each placed at
 * coordinates evaluated for that entity and registered with EmitterRegistry. With a nonzero delay
 * the work is deferred through enqueueForPlayer. Targets are chosen when execute runs, but
 * coordinates are evaluated only when the queued block runs.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3

@Serializable
@SerialName("ParticleEmitter")
data class ParticleEmitter(
    val type: String,
    val extraData: String = strings[1],
    val mode: String,
    val selector: Selector? = null,
    val x: String,
    val y: String,
    val z: String,
    val radius: Float,
    val maxNum: Int,
    val duration: Int,
    val startDelay: Int,
    val blockSight: Boolean,
    val args: List<String>? = null,
    val delay: Int? = null
) : CommandAction {
    /**
     * Rejects only negative delays at construction. Null or zero means run at once, so a bad value
     * fails on load rather than when triggered.
     */
    init {
        if (delay != null && delay < 0) {
            throw IllegalArgumentException(strings[0])
        }
    }

    // Resolved once from the serialized mode name; not part of the serialized form.
    @Transient
    val modeEnum: Emitter.Mode = try {
        // valueOf is case-sensitive and must match an Emitter.Mode constant exactly. Any mismatch
        // fails construction with an "Unknown mode" exception.
        Emitter.Mode.valueOf(mode)
    } catch (_: Exception) {
        throw Exception("Unknown mode $mode")
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // Without a selector, the only target is the triggering player.
        val targets = selector?.selectEntities(context) ?: listOf(context.player)

        // Both null and 0 skip queuing. For example, delay 20 queues the block, while delay 0
        // falls through to the immediate loop below.
        if (delay != null && delay != 0) {
            enqueueForPlayer(handler, context.player, delay) { _ ->
                targets.forEach { entity ->
                    val level = entity.m_9236_() as? ServerLevel ?: return@forEach
                    // A null or non-numeric result becomes 0.0. For example, "abc" yields 0.0, so
                    // the emitter sits at that axis origin.
                    val px = ExpressionEvaluator.evaluate(x, args, context, entity)?.toDoubleOrNull() ?: 0.0
                    val py = ExpressionEvaluator.evaluate(y, args, context, entity)?.toDoubleOrNull() ?: 0.0
                    val pz = ExpressionEvaluator.evaluate(z, args, context, entity)?.toDoubleOrNull() ?: 0.0
                    EmitterRegistry.register(
                        Emitter(
                            type, extraData, level, Vec3(px, py, pz),
                            modeEnum, radius, maxNum, duration, startDelay, blockSight
                        )
                    )
                }
            }
            // Prevents the immediate loop from also running, which would register every emitter
            // twice.
            return
        }

        targets.forEach { entity ->
            val level = entity.m_9236_() as? ServerLevel ?: return@forEach
            val px = ExpressionEvaluator.evaluate(x, args, context, entity)?.toDoubleOrNull() ?: 0.0
            val py = ExpressionEvaluator.evaluate(y, args, context, entity)?.toDoubleOrNull() ?: 0.0
            val pz = ExpressionEvaluator.evaluate(z, args, context, entity)?.toDoubleOrNull() ?: 0.0
            EmitterRegistry.register(
                Emitter(
                    type, extraData, level, Vec3(px, py, pz),
                    modeEnum, radius, maxNum, duration, startDelay, blockSight
                )
            )
        }
    }

    companion object {
        private val strings = arrayOf(
            StringCodec.Cipher.decode("QXcSl9z1AmS7Fa8EJhTFgWv+ZR4kvVDtSvz/jgC9ttKQUuUqDwTpbRm6u21zpL78", longArrayOf(-1868537960571796477L, -4930606424133375891L)),
            StringCodec.Cipher.decode("aRhxLHxr1VDOQZnKjwIC8g==", longArrayOf(5842389756433733391L, 1420141654569435922L))
        )
    }

}
