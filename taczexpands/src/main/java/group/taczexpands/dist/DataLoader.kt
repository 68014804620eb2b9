package group.taczexpands.dist

import net.minecraftforge.event.AddPackFindersEvent
import net.minecraftforge.event.AddReloadListenerEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import org.slf4j.Logger
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

class DataLoader {
    companion object {
        lateinit var LOGGER: Logger

        lateinit var INSTANCE: DataLoader
    }

    init {
        INSTANCE = this
        LOGGER = TaczExpandsMod.logger

        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(this)
        KotlinModLoadingContext.get().getKEventBus().addListener(::onCommonSetup)
        KotlinModLoadingContext.get().getKEventBus().addListener(::onPackFinders)
        ModCore.initDelegate = {
            DataFileLoader.flushData()
            init()
        }
    }

    external fun init(): Boolean

    fun onCommonSetup(event: FMLCommonSetupEvent) {
        try {
            NativeBridge.init()
        } catch (e: UnsatisfiedLinkError) {
            // Native library unavailable; ignored
        }
    }

    @SubscribeEvent
    fun onReloadListeners(event: AddReloadListenerEvent) {
        event.addListener(DataFileLoader)
    }

    @SubscribeEvent
    fun onPackFinders(event: AddPackFindersEvent) {
        event.addRepositorySource(GameDirPackSource)
    }

    external fun eC(data: ByteArray): ByteArray?

    external fun rF(data: ByteArray): Boolean
}
