/*
 * Receives an animation packet and plays or stops an animation on an extra track of the gun
 * display for the item from the client player's m_21205_. createHandler wraps handlePacket as a
 * BiConsumer for a Forge channel, and handlePacket queues applyToHeldGun through enqueueWork.
 * applyToHeldGun chooses play or stop by comparing the packet's action with entries of
 * animationStrings, which the init block fills. Extra tracks live in a list owned by the gun's
 * state context and grow on demand, so later packets reuse the same track indices.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext
import net.minecraft.client.Minecraft
import net.minecraftforge.network.NetworkEvent
import java.util.function.BiConsumer
import java.util.function.Supplier

object GunAnimationPacketHandler{

    private lateinit var strings: Array<String>
    private lateinit var animationStrings: Array<String>

    /**
     * Both tables are filled when the object first initializes, before any packet can reach
     * applyToHeldGun, which indexes animationStrings.
     */
    init { this.initStrings(); this.initAnimationStrings() }

    @JvmStatic
    fun createHandler(): BiConsumer<AnimationState, Supplier<NetworkEvent.Context>> {
        // The method reference adapts handlePacket to the two-argument consumer shape the channel
        // expects.
        return BiConsumer(::handlePacket)
    }

    @JvmStatic
    fun handlePacket(animationState: AnimationState, context: Supplier<NetworkEvent.Context>) {
        val ctx = context.get()
        // The work runs later on the thread that the context dispatches to, but the packet is
        // marked handled right away, not after that work finishes.
        ctx.enqueueWork(Runnable {
            applyToHeldGun(animationState)
        })
        ctx.setPacketHandled(true)
    }

    private fun applyToHeldGun(animationState: AnimationState) {
        // A negative track index is dropped here, before any lookup or allocation.
        if (animationState.getTrack() < 0) return
        val player = Minecraft.m_91087_().f_91074_ ?: return
        val optional = TimelessAPI.getGunDisplay(player.m_21205_())
        optional.ifPresent { gunDisplay ->
            val animationStateMachine = gunDisplay.animationStateMachine
            // Without a GunAnimationStateContext the packet is ignored.
            val context = animationStateMachine.context as GunAnimationStateContext? ?: return@ifPresent
            val controller = animationStateMachine.animationController
            // The play path runs only when the action equals entry 2 and the controller knows the
            // animation name.
            if (animationState.getAction() == animationStrings.get(0x2)) {
                if (controller.containPrototype(animationState.getName())) {
                    val extraTracks = (context as ExtraTracksAccessor).`taczexpands$getExtraTracks`()
                    // Allocate extra tracks until the requested index exists
                    for (j in extraTracks.size until animationState.getTrack() + 1) {
                        // Example: with 1 existing track and track 3 requested, j runs 1 to 3,
                        // adding three tracks, so size becomes 4 and index 3 exists.
                        extraTracks.add(context.assignNewTrack(0))
                    }
                    val track = extraTracks.get(animationState.getTrack())
                    // Failures in runAnimation are printed and swallowed, so they do not leave the
                    // queued task.
                    try {
                        context.runAnimation(
                            animationState.getName(),
                            track!!,
                            animationState.isBlending(),
                            animationState.getPlayMode(),
                            animationState.getTransitionTime()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (animationState.getAction() == animationStrings.get(0x3)) {
                // The stop path, for entry 3, never allocates tracks.
                val extraTracks = (context as ExtraTracksAccessor).`taczexpands$getExtraTracks`()
                val size = extraTracks.size
                val index = animationState.getTrack()
                // Out-of-range indices are ignored rather than growing the list.
                if (index >= 0 && index < size) {
                    val track = extraTracks.get(animationState.getTrack())
                    try {
                        context.stopAnimation(track!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun initStrings() {
        this.strings = arrayOf<String>(
            StringCipher.decode("", longArrayOf(-9158489221494929862L, 6282877430702525228L)),
            StringCipher.decode("", longArrayOf(3508732323513979690L, -4523408221463649208L)),
            StringCipher.decode("", longArrayOf(5501943917493499551L, 2883999371448886154L)),
            StringCipher.decode("", longArrayOf(6419469156528793559L, 5026596734225485461L)),
            StringCipher.decode("", longArrayOf(-784004820853886143L, 1197405414205737424L)),
            StringCipher.decode("", longArrayOf(-3919545966647267652L, -649523006522751892L)),
            StringCipher.decode("", longArrayOf(5160483542400885231L, 6056572838578113487L))
        )
    }

    private fun initAnimationStrings() {
        // applyToHeldGun compares actions against indices 2 and 3 of this table.
        this.animationStrings = arrayOf<String>(
            StringCipher.decode("", longArrayOf(6493108535899301420L, 2276282662236322005L)),
            StringCipher.decode("", longArrayOf(4574427593072098502L, 6839691031944161465L)),
            StringCipher.decode("", longArrayOf(-7233122581738738497L, 9078352362880070459L)),
            StringCipher.decode("", longArrayOf(3027323089516662171L, 1144728171985383994L))
        )
    }
}
