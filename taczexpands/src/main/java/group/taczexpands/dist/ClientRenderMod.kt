/*
 * Sets up the mod's client-side rendering and keeps its process-wide render state in the companion
 * object. Constructing the class registers the client config, Forge and mod-bus event handlers,
 * key mappings, a resource reload listener and, later, the entity renderer. Four shaders are built
 * lazily by the getOrCreate methods and rebuilt on the render thread by the reload listener, which
 * closes and nulls the old ones first. Thermal imaging and night vision each need the config
 * switch, the patchMainTargetDraw flag and a scope on the held gun. Camera shakes are queued by
 * addShake and pruned at the start of each render tick.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.pipeline.MainTarget
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.VertexFormat
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Function
import net.minecraft.Util
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.RenderStateShard
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.client.renderer.entity.EntityRenderers
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent
import net.minecraftforge.client.event.RegisterKeyMappingsEvent
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import org.slf4j.Logger
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

class ClientRenderMod {
    companion object {
        // Encoded names: cursor render type (0-1), lazily created shaders (2-9), reloaded shaders (10-17)
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(7840778098149520655L, -8010991433726796412L)),
            StringCipher.Decoder.decode("", longArrayOf(-360816168895428944L, -7518772520514169173L)),
            StringCipher.Decoder.decode("", longArrayOf(-3140413489062931037L, 3467781786996491264L)),
            StringCipher.Decoder.decode("", longArrayOf(-8740680386190012919L, -1575499266782878029L)),
            StringCipher.Decoder.decode("", longArrayOf(4915105882511889662L, -6474191502429716818L)),
            StringCipher.Decoder.decode("", longArrayOf(-1623802033962097953L, 4483436248582261317L)),
            StringCipher.Decoder.decode("", longArrayOf(-1844106964989172832L, 87097597117301420L)),
            StringCipher.Decoder.decode("", longArrayOf(-6609238036734020241L, 7726068905162779224L)),
            StringCipher.Decoder.decode("", longArrayOf(-382795039221530049L, 5186216416378361065L)),
            StringCipher.Decoder.decode("", longArrayOf(8282854507235771944L, 8046543788746139031L)),
            StringCipher.Decoder.decode("", longArrayOf(2135182996296482972L, 8744559990593924942L)),
            StringCipher.Decoder.decode("", longArrayOf(-723921324258865693L, -8215555739329890699L)),
            StringCipher.Decoder.decode("", longArrayOf(-5823176549710732331L, -2792087719961611442L)),
            StringCipher.Decoder.decode("", longArrayOf(-7673203345525620604L, -4486282148647097466L)),
            StringCipher.Decoder.decode("", longArrayOf(8723124328255192263L, 6430882567083629259L)),
            StringCipher.Decoder.decode("", longArrayOf(8196789716160302408L, -8262888860409520915L)),
            StringCipher.Decoder.decode("", longArrayOf(7117754337899525451L, -6498312314312510182L)),
            StringCipher.Decoder.decode("", longArrayOf(353988071974830074L, 6652381531200963320L))
        )

        /**
         * Both are set only in the init block; reading either before a ClientRenderMod is
         * constructed throws UninitializedPropertyAccessException.
         */
        private lateinit var INSTANCE: ClientRenderMod
        private lateinit var LOGGER: Logger

        /**
         * Each shader stays null until its getOrCreate method or a reload fills it; reloadShaders
         * closes and replaces all four.
         */
        private var _cursorShader: ShaderInstance? = null
        private var _blitScreenScopeShader: ShaderInstance? = null
        private var _thermalImagingShaderArmor: ShaderInstance? = null
        private var _thermalImagingShaderEntity: ShaderInstance? = null

        /**
         * Both flags change only through their setters; patchMainTargetDraw gates
         * isThermalImagingActive and isNightVisionActive, while nextSwitchDraw is only stored and
         * returned here.
         */
        private var nextSwitchDraw = false
        private var patchMainTargetDraw = false

        private var _configPath: File? = null
        private var mainTarget: MainTarget? = null

        /**
         * getShakes hands out this live list, so callers share the state that addShake appends to
         * and onRenderTick prunes.
         */
        private val shakes = mutableListOf<CameraShake>()

        /**
         * Maps a texture location to a cursor RenderType by passing createCursorRenderType through
         * Util.m_143827_; getCursor exposes this function.
         */
        private val CURSOR: Function<ResourceLocation, RenderType> = Util.m_143827_(::createCursorRenderType)

        /**
         * The shader shard takes a reference to getOrCreateCursorShader, so the cursor shader is
         * looked up or built when the shard is applied, not when the render type is built. The
         * transparency shard disables blending on setup and does nothing on clear; lightmap and
         * overlay shards are both enabled.
         */
        private fun createCursorRenderType(location: ResourceLocation): RenderType {
            val state = RenderType.CompositeState.m_110628_()
                .m_173292_(RenderStateShard.ShaderStateShard(::getOrCreateCursorShader))
                .m_173290_(RenderStateShard.TextureStateShard(location, false, false))
                .m_110685_(RenderStateShard.TransparencyStateShard(strings[0], { RenderSystem.disableBlend() }, { }))
                .m_110671_(RenderStateShard.LightmapStateShard(true))
                .m_110677_(RenderStateShard.OverlayStateShard(true))
                .m_110691_(true)

            return RenderType.m_173215_(
                strings[1],
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                false,
                state
            )
        }

        /**
         * Binds AnimatedEntityRenderer to the custom display entity type; onClientSetup runs this
         * through enqueueWork.
         */
        private fun registerEntityRenderers() {
            EntityRenderers.m_174036_(
                TaczExpandsMod.customDisplayEntityType.get(),
                ::AnimatedEntityRenderer
            )
        }

        /**
         * Called from init, so the most recently constructed instance is the one getInstance
         * returns.
         */
        fun setInstance(instance: ClientRenderMod) { INSTANCE = instance }
        fun getInstance(): ClientRenderMod = INSTANCE
        
        /**
         * Returns the cached shader if present; otherwise builds one from the game's resource
         * manager with namespace strings[2] and path strings[3], caches it and returns it. Unlike
         * the other three, this shader uses the f_166850_ vertex format.
         */
        fun getOrCreateBlitScreenScopeShader() = getBlitScreenScopeShader() ?: run {
            val shader = ShaderInstance(
                Minecraft.m_91087_().m_91098_(),
                ResourceLocation(strings[2], strings[3]),
                DefaultVertexFormat.f_166850_
            )
            setBlitScreenScopeShader(shader)
            shader
        }
        
        /**
         * Same lookup-or-build pattern, using strings[4] and strings[5] and vertex format
         * f_85812_.
         */
        fun getOrCreateThermalArmorShader() = getThermalImagingShaderArmor() ?: run {
            val shader = ShaderInstance(
                Minecraft.m_91087_().m_91098_(),
                ResourceLocation(strings[4], strings[5]),
                DefaultVertexFormat.f_85812_
            )
            setThermalImagingShaderArmor(shader)
            shader
        }
        
        /**
         * Same lookup-or-build pattern, using strings[6] and strings[7].
         */
        fun getOrCreateThermalEntityShader() = getThermalImagingShaderEntity() ?: run {
            val shader = ShaderInstance(
                Minecraft.m_91087_().m_91098_(),
                ResourceLocation(strings[6], strings[7]),
                DefaultVertexFormat.f_85812_
            )
            setThermalImagingShaderEntity(shader)
            shader
        }
        
        /**
         * Same lookup-or-build pattern, using strings[8] and strings[9]; createCursorRenderType
         * reaches this through its shader shard.
         */
        fun getOrCreateCursorShader() = getCursorShader() ?: run {
            val shader = ShaderInstance(
                Minecraft.m_91087_().m_91098_(),
                ResourceLocation(strings[8], strings[9]),
                DefaultVertexFormat.f_85812_
            )
            setCursorShader(shader)
            shader
        }
        
        fun getLogger(): Logger = LOGGER
        fun setLogger(logger: Logger) { LOGGER = logger }
        
        fun getConfigPath() = _configPath
        /**
         * Throws NullPointerException if no path was set or it was set to null.
         */
        fun getConfigPathOrThrow() = getConfigPath()!!
        fun setConfigPath(file: File?) { _configPath = file }
        
        fun getShakes() = shakes
        fun setMainTarget(target: MainTarget?) { mainTarget = target }
        fun getMainTarget() = mainTarget
        
        fun isNextSwitchDraw() = nextSwitchDraw
        fun setNextSwitchDraw(nextDraw: Boolean) { nextSwitchDraw = nextDraw }
        
        fun getCursorShader() = _cursorShader
        fun setCursorShader(shader: ShaderInstance?) { _cursorShader = shader }
        
        fun setPatchMainTargetDraw(patch: Boolean) { patchMainTargetDraw = patch }
        fun isPatchMainTargetDraw() = patchMainTargetDraw
        
        fun getBlitScreenScopeShader() = _blitScreenScopeShader
        fun setBlitScreenScopeShader(shader: ShaderInstance?) { _blitScreenScopeShader = shader }
        
        fun getThermalImagingShaderArmor() = _thermalImagingShaderArmor
        fun setThermalImagingShaderArmor(shader: ShaderInstance?) { _thermalImagingShaderArmor = shader }
        
        fun getThermalImagingShaderEntity() = _thermalImagingShaderEntity
        fun setThermalImagingShaderEntity(shader: ShaderInstance?) { _thermalImagingShaderEntity = shader }
        
        /**
         * Returns true only when every check passes: the render config switch is on,
         * patchMainTargetDraw is set, a local player exists, the main-hand item is
         * MODERN_KINETIC_GUN and its scope data reports thermalImaging. For example, with the
         * switch on but the patch flag off, the result is false even while holding a thermal
         * scope.
         */
        fun isThermalImagingActive(): Boolean {
            if (!ClientConfig.enableRenderFunc.get()) {
                return false
            }
            
            return if (isPatchMainTargetDraw()) {
                // A missing local player ends the check with false rather than throwing.
                val player = Minecraft.m_91087_().f_91074_ ?: return false
                val item = ModItems.MODERN_KINETIC_GUN.get()
                val gun = player.m_21205_()
                if (gun.m_41720_() != item) {
                    false
                } else {
                    // When the gun carries no scope data, the elvis operator turns null into
                    // false.
                    AttachmentDataReader.getAttachmentData(gun, AttachmentType.SCOPE)?.thermalImaging ?: false
                }
            } else {
                false
            }
        }
        
        /**
         * Runs the same checks as isThermalImagingActive but reads the nightVision field of the
         * scope data.
         */
        fun isNightVisionActive(): Boolean {
            if (!ClientConfig.enableRenderFunc.get()) {
                return false
            }
            
            return if (isPatchMainTargetDraw()) {
                val player = Minecraft.m_91087_().f_91074_ ?: return false
                val item = ModItems.MODERN_KINETIC_GUN.get()
                val gun = player.m_21205_()
                if (gun.m_41720_() != item) {
                    false
                } else {
                    AttachmentDataReader.getAttachmentData(gun, AttachmentType.SCOPE)?.nightVision ?: false
                }
            } else {
                false
            }
        }
        
        /**
         * Appends a CameraShake built from the arguments unchanged; nothing is validated here. The
         * shake is updated once per frame with the current time in milliseconds and dropped when
         * its update returns false.
         */
        fun addShake(
            intensityX: Float,
            intensityY: Float,
            minIntensityX: Float,
            minIntensityY: Float,
            duration: Long,
            lerpDelay: Long,
            smoothing: Float,
            sineFrequencyHz: Float,
            sineAmplitude: Float,
            randomness: Float
        ) {
            getShakes().add(
                CameraShake(
                    intensityX, intensityY, minIntensityX, minIntensityY,
                    duration, lerpDelay, smoothing, sineFrequencyHz,
                    sineAmplitude, randomness
                )
            )
        }
        
        fun getCursor() = CURSOR
    }
    
    // Constructor
    init {
        // Instance and logger are set first so later handlers can rely on them;
        // TaczExpandsMod.logger must already be initialised at this point.
        setInstance(this)
        setLogger(TaczExpandsMod.logger)
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.CLIENT_CONFIG)
        // Registering this object on the Forge bus wires up its @SubscribeEvent methods:
        // onRenderGui, onLoggingOut and onRenderTick.
        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(this)
        
        // The four lifecycle handlers have no @SubscribeEvent annotation, so they are added one by
        // one to the mod event bus from KotlinModLoadingContext.
        KotlinModLoadingContext.get().getKEventBus().addListener(this::onCommonSetup)
        KotlinModLoadingContext.get().getKEventBus().addListener(this::onRegisterKeyMappings)
        KotlinModLoadingContext.get().getKEventBus().addListener(this::onRegisterReloadListeners)
        KotlinModLoadingContext.get().getKEventBus().addListener(this::onClientSetup)
        
        // KeyMappingHandler receives Forge events directly; its key mappings are registered
        // separately through onRegisterKeyMappings.
        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(KeyMappingHandler)
        
        // Routes the tick and removal callbacks of DelegatingRenderEntity to InstanceRegistry.
        DelegatingRenderEntity.clientTickDelegate = InstanceRegistry::refreshInstance
        DelegatingRenderEntity.clientRemoveDelegate = InstanceRegistry::removeInstance
    }
    
    // ===== FORGE EVENT HANDLERS =====
    
    @SubscribeEvent
    fun onRenderGui(event: RenderGuiEvent) {
        // Draws the HUD overlay on every RenderGuiEvent with that event's GuiGraphics.
        HudOverlayRenderer.render(event.guiGraphics)
    }
    
    @SubscribeEvent
    fun onLoggingOut(out: ClientPlayerNetworkEvent.LoggingOut) {
        // Clears per-session caches and flags on logout so the next world starts without stale
        // state.
        VariableCache.clear()
        HudOverlayRenderer.reset()
        RenderFlagRegistry.clearAll()
    }
    
    @SubscribeEvent
    fun onRenderTick(event: TickEvent.RenderTickEvent) {
        // Render ticks fire for both phases; returning on END prunes shakes only once per frame.
        if (event.phase != TickEvent.Phase.START) return
        
        val currentTime = System.currentTimeMillis()
        // Every shake is updated with the same timestamp; any whose update returns false is
        // removed in the same pass.
        shakes.removeIf { !it.update(currentTime) }
    }
    
    fun onCommonSetup(event: FMLCommonSetupEvent) {
        // Only UnsatisfiedLinkError is caught; any other failure from PacketSender.init propagates
        // to the setup event.
        try {
            PacketSender.init()
        } catch (e: UnsatisfiedLinkError) {
            // the native part is optional; a missing library is ignored
        }
    }
    
    fun onRegisterKeyMappings(event: RegisterKeyMappingsEvent) {
        KeyMappingHandler.registerKeyMappings(event)
    }
    
    fun onRegisterReloadListeners(event: RegisterClientReloadListenersEvent) {
        event.registerReloadListener(
            object : PreparableReloadListener {
                // Queues the shader reload on the game executor and then waits on the barrier. No
                // preparation work is done, and the profilers and background executor go unused.
                override fun m_5540_(
                    barrier: PreparableReloadListener.PreparationBarrier,
                    manager: ResourceManager,
                    preparationProfiler: ProfilerFiller,
                    reloadProfiler: ProfilerFiller,
                    backgroundExecutor: Executor,
                    gameExecutor: Executor,
                ): CompletableFuture<Void> {
                    return CompletableFuture.runAsync(
                        { scheduleShaderReload() },
                        gameExecutor
                    ).thenCompose { barrier.m_6769_(it) }
                }
                
                private fun scheduleShaderReload() {
                    // The actual rebuild is deferred to the render thread, where ShaderInstance
                    // objects must be created and closed.
                    RenderSystem.recordRenderCall { reloadShaders() }
                }
                
                // Each existing shader is closed before its field is nulled, so its resources are
                // released before being replaced.
                private fun reloadShaders() {
                    if (getBlitScreenScopeShader() != null) {
                        getBlitScreenScopeShader()!!.close()
                        setBlitScreenScopeShader(null)
                    }
                    if (getThermalImagingShaderArmor() != null) {
                        getThermalImagingShaderArmor()!!.close()
                        setThermalImagingShaderArmor(null)
                    }
                    if (getThermalImagingShaderEntity() != null) {
                        getThermalImagingShaderEntity()!!.close()
                        setThermalImagingShaderEntity(null)
                    }
                    if (getCursorShader() != null) {
                        getCursorShader()!!.close()
                        setCursorShader(null)
                    }
                    
                    // A single try covers all four builds: if one throws IOException, the shaders
                    // before it stay rebuilt and the rest stay null until their getOrCreate method
                    // builds them from strings 2 to 9. Exceptions other than IOException are not
                    // caught.
                    try {
                        setBlitScreenScopeShader(ShaderInstance(
                            Minecraft.m_91087_().m_91098_(),
                            ResourceLocation(strings[10], strings[11]),
                            DefaultVertexFormat.f_166850_
                        ))
                        
                        setThermalImagingShaderArmor(ShaderInstance(
                            Minecraft.m_91087_().m_91098_(),
                            ResourceLocation(strings[12], strings[13]),
                            DefaultVertexFormat.f_85812_
                        ))
                        
                        setThermalImagingShaderEntity(ShaderInstance(
                            Minecraft.m_91087_().m_91098_(),
                            ResourceLocation(strings[14], strings[15]),
                            DefaultVertexFormat.f_85812_
                        ))
                        
                        setCursorShader(ShaderInstance(
                            Minecraft.m_91087_().m_91098_(),
                            ResourceLocation(strings[16], strings[17]),
                            DefaultVertexFormat.f_85812_
                        ))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }
    
    fun onClientSetup(event: FMLClientSetupEvent) {
        // Renderer registration is queued with enqueueWork, so it runs on the main thread after
        // parallel setup finishes instead of on the setup worker.
        event.enqueueWork(Runnable {
            registerEntityRenderers()
        })
    }
}
