/*
 * Shakes the client player's camera for a fixed time by adding three offsets to its rotation on
 * each update call. The first is a smoothed drift toward a random target that is re-picked every
 * lerpDelay ms. The second is a sine/cosine wobble, and the third is unsmoothed per-call noise.
 * Start and end times come from System.currentTimeMillis at construction, so callers should pass
 * timestamps from the same clock. They should call update every frame and drop the shake once it
 * returns false.
 */
package group.taczexpands.dist

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.client.Minecraft

class CameraShake(
    var intensityX: Float,
    var intensityY: Float,
    var minIntensityX: Float,
    var minIntensityY: Float,
    duration: Long,
    var lerpDelay: Long = 500L,
    var smoothing: Float = 0.1f,
    var sineFrequencyHz: Float = 2.0f,
    var sineAmplitude: Float = 0.2f,
    var randomness: Float = 0.1f
) {
    private val startTime: Long = System.currentTimeMillis()
    private val endTime: Long = startTime + duration
    private var lastTargetTime: Long = startTime
    private var lastFrameUpdateTimeMillis: Long = startTime
    private var targetX: Float = 0f; private var targetY: Float = 0f
    private var currentOffsetX: Float = 0f; private var currentOffsetY: Float = 0f

    // Returns false once the shake has run past its end time.
    fun update(currentTimeMillis: Long): Boolean {
        if (currentTimeMillis > endTime) return false
        // With no player, this returns true without moving lastFrameUpdateTimeMillis, so the next
        // frame's delta spans the gap.
        val player = Minecraft.m_91087_().f_91074_ ?: return true

        val elapsedSeconds = (currentTimeMillis - startTime) / 1000f
        val deltaMillisSinceLastFrame = currentTimeMillis - lastFrameUpdateTimeMillis

        // The startTime check forces a target to be picked on the first call.
        if (currentTimeMillis - lastTargetTime >= lerpDelay || lastTargetTime == startTime) {
            lastTargetTime = currentTimeMillis
            // randomFactor yields a value in [min,1), so the target lies in [(2min−1)·intensity,
            // intensity). For example, min 0.5 and intensity 4 give [0,4). Negative targets occur
            // only when min is below 0.5.
            targetX = 2f * (randomFactor(minIntensityX) - 0.5f) * intensityX
            targetY = 2f * (randomFactor(minIntensityY) - 0.5f) * intensityY
        }

        var lerpFactor = 0f
        if (smoothing > MIN_SMOOTHING_THRESHOLD) {
            // smoothing·lerpFactor here equals 1, so the offset snaps to the target.
            if (lerpDelay <= 0L) lerpFactor = 1f / smoothing
            else if (deltaMillisSinceLastFrame > 0L) {
                val factorPerFrame = deltaMillisSinceLastFrame.toFloat() / lerpDelay.toFloat()
                // smoothing cancels out, leaving a step of t. For example, 50 ms frames with
                // lerpDelay 500 give t≈0.369, and ten such frames cover 99% of the distance,
                // whatever the frame rate.
                val t = if (factorPerFrame >= 1f) 0.99f else 1f - 0.01f.pow(factorPerFrame)
                lerpFactor = t / smoothing
            }
        }
        if (lerpFactor.isNaN() || lerpFactor.isInfinite()) lerpFactor = 0f

        currentOffsetX += (targetX - currentOffsetX) * smoothing * lerpFactor
        currentOffsetY += (targetY - currentOffsetY) * smoothing * lerpFactor

        // X uses sin and Y uses cos, so with equal intensities the wobble traces a circle of
        // radius intensity·sineAmplitude.
        val sineX = 2 * PI * elapsedSeconds * sineFrequencyHz
        val offsetSineX = sin(sineX).toFloat() * intensityX * sineAmplitude
        val offsetSineY = cos(sineX).toFloat() * intensityY * sineAmplitude

        val offsetRandomX = 2f * (Random.nextFloat() - 0.5f) * intensityX * randomness
        val offsetRandomY = 2f * (Random.nextFloat() - 0.5f) * intensityY * randomness

        val shakeOffsetX = currentOffsetX + offsetSineX + offsetRandomX
        val shakeOffsetY = currentOffsetY + offsetSineY + offsetRandomY

        // The offset is added to the current rotation each call and is not subtracted here. Only
        // the pitch-like value is clamped to [-90,90].
        val newXRot = player.m_146909_() + shakeOffsetX
        val newYRot = player.m_146908_() + shakeOffsetY
        player.m_146926_(newXRot.coerceIn(-90.0f, 90.0f))
        player.m_146922_(newYRot)

        lastFrameUpdateTimeMillis = currentTimeMillis
        return true
    }

    /**
     * A factor of 1 or more returns exactly 1, because Random.nextDouble throws when its lower
     * bound is not below its upper bound.
     */
    fun randomFactor(factor: Float): Float {
        val clampedFactor = when {
            factor < 0f -> 0f
            factor >= 1.0 -> return 1f
            else -> factor
        }
        return Random.nextDouble(clampedFactor.toDouble(), 1.0).toFloat()
    }

    companion object {
        private const val MIN_SMOOTHING_THRESHOLD = 0.00001f
        private const val TARGET_REACH_THRESHOLD_REMAINING = 0.01f
    }
}
