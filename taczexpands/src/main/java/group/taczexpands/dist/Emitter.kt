package group.taczexpands.dist

import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * A particle cloud a ParticleEmitter action places: after startDelay ticks it lasts for duration
 * ticks, filling a sphere or a cube of the given radius around pos. One that blocks sight hides
 * what lies behind it from mobs (MixinLivingEntity).
 */
class Emitter(
    val type: String,
    val extraData: String,
    val level: Level,
    val pos: Vec3,
    val mode: Mode,
    val radius: Float,
    val maxNum: Int,
    val duration: Int,
    val startDelay: Int,
    val blockSight: Boolean
) {
    enum class Mode { SPHERE, CUBE }

    private val createdTick = ServerLifecycleHooks.getCurrentServer().m_129921_()

    private fun age() = ServerLifecycleHooks.getCurrentServer().m_129921_() - createdTick

    fun isActive() = age() >= startDelay && !isFinished()

    fun isFinished() = age() >= startDelay + duration

    /** Whether the segment from one point to the other passes through a cloud that blocks sight. */
    fun intersects(from: Vec3, to: Vec3): Boolean {
        if (!blockSight) return false
        return when (mode) {
            Mode.CUBE -> AABB(pos, pos).m_82400_(radius.toDouble()).clip(from, to).isPresent
            Mode.SPHERE -> {
                val segment = to.m_82546_(from)
                val lengthSqr = segment.m_82526_(segment)
                val t = if (lengthSqr == 0.0) 0.0 else (pos.m_82546_(from).m_82526_(segment) / lengthSqr).coerceIn(0.0, 1.0)
                from.add(segment.m_82490_(t)).m_82557_(pos) <= radius * radius
            }
        }
    }
}
