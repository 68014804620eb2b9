/*
 * Carries one animation command (action, track, name, blending flag, play mode and transition
 * time) and converts it to and from a FriendlyByteBuf. encode writes the six fields in a fixed
 * order and decode reads them back in that same order, so the two must change together. decoder
 * and encoder wrap those methods as java.util.function objects for callers that need those types.
 * All fields are var, so a decoded instance can be changed in place.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Function

import net.minecraft.network.FriendlyByteBuf

class AnimationState(
    var action: String,
    var track: Int,
    var name: String,
    var blending: Boolean,
    var playMode: Int,
    var transitionTime: Float,
) {

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(3432422369367969308L, 6042662072860141629L)),
            StringDecryptor.decrypt("", longArrayOf(7120586689094825168L, 2848397696501490766L)),
            StringDecryptor.decrypt("", longArrayOf(5148975103123936345L, 4395206238766357769L)),
            StringDecryptor.decrypt("", longArrayOf(-3830788812293617420L, 956624988884231495L))
        )

        private val codecStrings: Array<String> = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(-4777413003776990416L, -666320417123277587L)),
            StringDecryptor.decrypt("", longArrayOf(4812970839484573108L, 1346961154751625208L)),
            StringDecryptor.decrypt("", longArrayOf(-1914168384312817879L, 7555610892242413181L))
        )

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): AnimationState {
            // The reads mirror the writes in encode one for one, so reading any field out of order
            // would shift every value after it.
            val action = buf.m_130277_()
            val track = buf.readInt()
            val name = buf.m_130277_()
            val blending = buf.readBoolean()
            val playMode = buf.readInt()
            val transitionTime = buf.readFloat()
            return AnimationState(action, track, name, blending, playMode, transitionTime)
        }

        @JvmStatic
        fun encode(state: AnimationState, buf: FriendlyByteBuf) {
            // action and name go through m_130070_ while the other fields use fixed-size writes,
            // matching the reads in decode.
            buf.m_130070_(state.action)
            buf.writeInt(state.track)
            buf.m_130070_(state.name)
            buf.writeBoolean(state.blending)
            buf.writeInt(state.playMode)
            buf.writeFloat(state.transitionTime)
        }

        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, AnimationState> = Function(::decode)

        @JvmStatic
        fun encoder(): BiConsumer<AnimationState, FriendlyByteBuf> = BiConsumer(::encode)
    }
}

/**
 * Top-level accessors that return the properties unchanged, giving callers getter-style functions.
 */
fun AnimationState.getAction(): String = action
fun AnimationState.getTrack(): Int = track
fun AnimationState.getName(): String = name
fun AnimationState.isBlending(): Boolean = blending
fun AnimationState.getPlayMode(): Int = playMode
fun AnimationState.getTransitionTime(): Float = transitionTime
