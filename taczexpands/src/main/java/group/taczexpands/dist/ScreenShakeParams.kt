/*
 * Holds ten screen shake settings and copies them to and from a FriendlyByteBuf in one fixed field
 * order. write puts eight floats and two longs into the buffer in declaration order, and read
 * takes them out in the same order, so the two must change together or every later field shifts.
 * encoder and decoder wrap write and read as a BiConsumer and a Function.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.network.FriendlyByteBuf

/**
 * Parameters of a screen shake, written to and read from a [FriendlyByteBuf].
 * */
class ScreenShakeParams(
    val intensityX: Float,
    val intensityY: Float,
    val minIntensityX: Float,
    val minIntensityY: Float,
    val durationMillis: Long,
    val lerpDelay: Long,
    val smoothing: Float,
    val sineFrequency: Float,
    val sineAmplitude: Float,
    val randomness: Float
) {
    companion object {
        @JvmStatic
        public fun write(params: ScreenShakeParams, buf: FriendlyByteBuf) {
            buf.writeFloat(params.intensityX)
            buf.writeFloat(params.intensityY)
            buf.writeFloat(params.minIntensityX)
            buf.writeFloat(params.minIntensityY)
            // Each float takes 4 bytes and each long takes 8, so one set of params is 8×4 + 2×8 =
            // 48 bytes.
            buf.writeLong(params.durationMillis)
            buf.writeLong(params.lerpDelay)
            buf.writeFloat(params.smoothing)
            buf.writeFloat(params.sineFrequency)
            buf.writeFloat(params.sineAmplitude)
            buf.writeFloat(params.randomness)
        }
        @JvmStatic
        public fun read(buf: FriendlyByteBuf) : ScreenShakeParams {
            // The arguments are positional and match the constructor order, so each read value
            // lands in the field that write took it from.
            return ScreenShakeParams(
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readLong(),
                buf.readLong(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
            )
        }
        @JvmStatic
        fun encoder() : BiConsumer<ScreenShakeParams, FriendlyByteBuf> = BiConsumer { params, buf -> write(params, buf) }
        @JvmStatic
        fun decoder() : Function<FriendlyByteBuf, ScreenShakeParams> = Function { buf -> read(buf) }
    }
}
