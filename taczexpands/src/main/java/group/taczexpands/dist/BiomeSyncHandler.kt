/*
 * Handles incoming screen-shake packets. createHandler wraps handlePacket as a BiConsumer, and
 * each packet's parameters are passed unchanged to ClientRenderMod.Companion.addShake on the main
 * thread.
 */
package group.taczexpands.dist

import java.util.function.BiConsumer
import java.util.function.Supplier
import net.minecraftforge.network.NetworkEvent
import kotlin.jvm.JvmStatic

object BiomeSyncHandler {
    private fun processPacket(params: ScreenShakeParams) {
        ClientRenderMod.Companion.addShake(params.intensityX, params.intensityY, params.minIntensityX, params.minIntensityY, params.durationMillis, params.lerpDelay, params.smoothing, params.sineFrequency, params.sineAmplitude, params.randomness)
    }

    @JvmStatic
    fun createHandler(): BiConsumer<ScreenShakeParams, Supplier<NetworkEvent.Context>> {
        return BiConsumer(::handlePacket)
    }

    @JvmStatic
    fun handlePacket(params: ScreenShakeParams, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // Apply the shake on the main thread
        context.enqueueWork { processPacket(params) }
        // The packet is marked handled at once; the shake itself runs later, when the enqueued
        // work executes.
        context.setPacketHandled(true)
    }
}
