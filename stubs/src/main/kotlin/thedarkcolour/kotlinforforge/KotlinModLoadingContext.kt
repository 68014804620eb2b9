// Stand-in for KotlinForForge's KotlinModLoadingContext: the mod's event bus, with listeners
// added by event type.
package thedarkcolour.kotlinforforge

import net.minecraftforge.eventbus.api.Event
import net.minecraftforge.eventbus.api.IEventBus
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext

class KotlinModLoadingContext private constructor() {
    private val kEventBus = KotlinEventBus(FMLJavaModLoadingContext.get().modEventBus)

    fun getKEventBus(): KotlinEventBus = kEventBus

    companion object {
        /**
         * One shared instance bound to the first mod bus seen; KotlinForForge keeps one per mod.
         */
        private val INSTANCE = KotlinModLoadingContext()

        @JvmStatic
        fun get(): KotlinModLoadingContext = INSTANCE
    }
}

class KotlinEventBus(val bus: IEventBus) {
    inline fun <reified T : Event> addListener(noinline consumer: (T) -> Unit) {
        bus.addListener(T::class.java) { consumer(it) }
    }
}
