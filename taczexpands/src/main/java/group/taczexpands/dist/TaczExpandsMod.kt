/*
 * Forge's entry class. Its companion holds the mod id, the logger, the deferred entity registry
 * with the custom_display type, and a view of ModCore's task list. Construction wires these up in
 * a fixed order.
 */
package group.taczexpands.dist

import com.mojang.logging.LogUtils
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLLoader
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject
import org.slf4j.Logger
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

/**
 * The mod class Forge constructs. It loads the native library, then starts ModCore and DataLoader,
 * and ClientRenderMod on the client.
 */
@Mod(TaczExpandsMod.MOD_ID)
class TaczExpandsMod {
    companion object {
        const val MOD_ID = "taczexpands"

        val logger: Logger = LogUtils.getLogger()

        /**
         * Entries registered here take effect only once the register call in init attaches this
         * registry to the mod event bus.
         */
        private val ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID)

        val customDisplayEntityType: RegistryObject<EntityType<DelegatingRenderEntity>> =
            ENTITY_TYPES.register("custom_display") {
                EntityType.Builder.of(::DelegatingRenderEntity, MobCategory.MISC).sized(0.5f, 0.5f).build("custom_display")
            }

        /** The tasks ModCore's server tick drains. */
        val scheduledTasks: MutableList<PendingCallback> get() = ModCore.SCHEDULED_TASKS
    }

    init {
        // Throws UnsatisfiedLinkError if no library with this name is on the library path, which
        // aborts construction before any step below runs.
        System.loadLibrary(MOD_ID)
        // The deferred registry has to be attached during construction so that the custom_display
        // entity type is created when Forge fires its registry events.
        ENTITY_TYPES.register(KotlinModLoadingContext.get().getKEventBus().bus)
        ModCore()
        DataLoader()
        // ClientRenderMod is constructed only on a physical client, so a dedicated server never
        // builds it.
        if (FMLLoader.getDist().isClient()) {
            ClientRenderMod()
        }
    }
}
