/*
 * Acts as the mod's central server-side hub: it sets up shared state, registers listeners, runs
 * scheduled work and builds the command tree. Its text comes from a table that is filled once,
 * when the companion loads, and is read by fixed index everywhere else. On construction it
 * registers itself and PlayerStateHelper on the Forge bus and hooks common setup on the mod bus.
 * When the server starts it creates the config and actions folders with default files, records the
 * folder in _configPath and runs checkInitialized. Each server tick it drains finished tasks and
 * then advances the gun, cancel, signal and emitter registries in a fixed order.
 */
package group.taczexpands.dist

import com.mojang.brigadier.arguments.FloatArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext

import java.io.File

import kotlinx.serialization.encodeToString

import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.EntityArgument
import net.minecraft.network.chat.Component
import net.minecraftforge.event.AddReloadListenerEvent
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.server.ServerStartedEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import net.minecraftforge.fml.loading.FMLPaths

import org.slf4j.Logger

import thedarkcolour.kotlinforforge.KotlinModLoadingContext

/**
 * Has one instance, stored in INSTANCE by the init block, so companion members can reach it
 * without being handed a reference.
 */
class ModCore {
    companion object {
        // ==================== 动态字符串表 ====================
        private val stringTable: Array<String> = initStringTable()

        /**
         * Fills the table once, when the companion object is first loaded. Each entry is what
         * StringDecryptor.decrypt returns for its pair of longs. Code elsewhere reads entries only
         * by position, so reordering, inserting or removing an entry shifts every later index and
         * changes which text each command name, argument name, file name or message gets.
         */
        private fun initStringTable(): Array<String> {
            return arrayOf(
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-2108741424009832403L, 5948049141296717997L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(199231881971212340L, -5703913036856321262L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(8823482886828713357L, 1182309758531315705L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6422104987667367745L, 61286981945736093L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(9034034220875928265L, 6139053545462703179L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-1146199827454987792L, -4672430115216229786L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-790828135528295195L, 99227793609363419L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(4827467842479242054L, 18415172211959162L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-157057930856200972L, -2273574858774415116L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(5203751469771417303L, -9223030852456455337L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-8734077775816693217L, 3122874973937465754L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(3716825754512851134L, -2012298876533083336L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-3150497906487760094L, 7063758971463623197L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(2077981104169824195L, -5522760607758187640L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-4796018091672375051L, -527368801882228002L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6939750825658629398L, 4676972698417549936L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(4071451494778051044L, -7317365873862897158L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-7042632371134398006L, 1131344368407146542L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-4524792463739168185L, -3303972139426523553L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-507918102869561966L, -7434477266137130869L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6790939048713945821L, -8350808503900060185L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-7385802188015704694L, 6794812133774260865L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-3334533216698080869L, 5541252013942321308L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(8666693298977510132L, -9078673389263164522L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-7325793542908947125L, 7092102175789627943L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(6627498595597809676L, -138656689537349715L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(3900183860955030832L, 9021130367354341793L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6400384020803272279L, 1868914617526406538L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(6439234281804576121L, 6177370460756661491L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(5250767951724435699L, -1566855792865220019L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(6811539429919658261L, -4565984843171518191L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-2672493413569722272L, 3130296260635148830L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-9096737651913272667L, 492782163531020671L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-1332203651429970984L, -2700765964773875666L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-9175241562287093630L, -9149157519619144965L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(5468486059400493995L, 5086307879398834583L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(5535631123145048362L, -3011170100793203152L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6152158233288213302L, -82111539728004295L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-7245898178223237720L, -952986595935283559L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-1569745387171960484L, 5805615206055400159L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-6066483873227463423L, 8664000838361192501L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(1539623288527322346L, 8895331845955337394L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(5257115603772611899L, -3852111862535773055L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-446347893540281704L, 5800077238727234227L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-507629122184226205L, -4552785027348614359L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6006973698425287719L, -2125232079935738935L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(3848996369230436265L, -1342255256683656077L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-3700769102929190667L, -3795800387817339916L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(3891780890868289088L, 873315231098223210L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(7501371190496504578L, -8728622583334752293L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-7980031833089649438L, -8882333924809423158L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(4008508386810802605L, -8543670119628942959L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-7818714704046450053L, -7796531376571375918L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-1133420791600141709L, 4416546009638245352L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(8762521206990323715L, -7405792325757824404L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-7458124326084450177L, 3123182070264452996L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(4065066124828274887L, -5210655485518414864L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(274739589847552688L, 3865059717064499500L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-9086916800791957720L, 2627113211039746157L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(7270365981305208056L, -6906358099391156304L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(2898187882555709742L, 5080107059797005824L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-8795506626488431040L, 7666431295765160483L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-8264798184019554564L, 8427874748370415928L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-406458060671506080L, -6010867172606206696L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-4879561437994365323L, 5178309665384978652L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-384862489234877749L, -1665019492551360853L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(4056727989724131165L, -4434331614735496652L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(5928750786149376715L, 6650917853871569319L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-3740941666036578389L, 6768066389211306L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-3836817786070422654L, 388715550038391221L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-3952692935391958359L, -5373104036409852313L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-3486242194432569114L, 7545861419479630481L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-4057388650637262919L, 3439281861937833578L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-8873605558540335261L, 7297119723087373664L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(7425720175863281657L, 1638486686832624747L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-6307464282138046921L, -7370440296423052094L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-8842978563423613443L, -3433762548977247897L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-674347210233980487L, 557693037471132781L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-4582512089768391153L, -3242228460561924953L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-5746556217709666533L, -1011673375478501785L)),
                GunActionPacket.StringDecryptor.decrypt("",
                    longArrayOf(-8782593231655079486L, 2628326855730366333L)),
                GunActionPacket.StringDecryptor.decrypt("", longArrayOf(-2567281019433077354L, 6042870157997389726L))
            )
        }

        /**
         * Holds pending callbacks that onServerTick checks at the end of each tick. A task stays
         * listed until its isDone returns true or throws, and it is then removed.
         */
        val SCHEDULED_TASKS = mutableListOf<PendingCallback>()

        /**
         * Stays null until onServerStarted has finished preparing the config folder, so it also
         * tells other code whether that step has happened.
         */
        var _configPath: File? = null

        /**
         * The non-null assertion makes this throw NullPointerException if it is read before
         * onServerStarted sets _configPath; actionsDir is the form to use when that case must be
         * handled.
         */
        val configDir: File
            get() = _configPath!!

        /**
         * Returns null before the server has started. Afterwards it points at the subfolder named
         * by entry 27, the same entry onServerStarted uses when it creates that folder.
         */
        val actionsDir: File? get() = _configPath?.let { File(it, stringTable[27]) }

        /**
         * Assigned in the init block, so reading it before the constructor has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: ModCore

        /**
         * Assigned in the init block from TaczExpandsMod.logger; the same lateinit rule as
         * INSTANCE applies to it.
         */
        lateinit var LOGGER: Logger

        /**
         * Optional second initializer. checkInitialized calls it after init and ORs its result
         * into its own, so a true from either one makes the whole check report success.
         */
        var initDelegate: (() -> Boolean)? = null

        /**
         * Used as the requires predicate on the root literal, so it gates every subcommand under
         * it. It passes the level 2 to m_6761_ and returns that result.
         */
        @JvmStatic
        private fun checkPermission(stack: CommandSourceStack): Boolean {
            // A source for which this returns false never sees the root command or any subcommand.
            return stack.m_6761_(2)
        }

        /**
         * Takes the core instance explicitly because the companion has no access to instance
         * members of its own. It always returns 1, whichever message is sent.
         */
        @JvmStatic
        private fun runStatusCommand(core: ModCore, ctx: CommandContext<CommandSourceStack>): Int {
            // This call re-runs the whole initialization and is not a read-only query: it resets
            // VolatileVariablesConfig to defaults, calls GunEventBus.prepare and invokes init and
            // initDelegate again.
            val isAvailable = core.checkInitialized()
            if (isAvailable) {
                ctx.source.m_243053_(Component.m_237113_(stringTable[64]))
            } else {
                ctx.source.m_243053_(Component.m_237113_(stringTable[65]))
            }
            return 1
        }

        @JvmStatic
        private fun runSignalCommand(ctx: CommandContext<CommandSourceStack>): Int {
            // Brigadier looks arguments up by the names they were registered with, so these
            // entries must hold the same text as the argument names in the signal branch of
            // onRegisterCommands.
            val signal = StringArgumentType.getString(ctx, stringTable[60])
            val ticks = IntegerArgumentType.getInteger(ctx, stringTable[61])

            // The signal is kept for the given number of ticks; onServerTick calls
            // SignalRegistry.removeExpired once per tick to drop signals whose time has run out.
            SignalRegistry.addSignal(signal, ticks)
            ctx.source.m_243053_(Component.m_237113_(stringTable[62]))
            return 1
        }

        /**

         * 执行直接镜头移动指令。
         * @param ctx 命令上下文
         * @return 执行成功返回1
         */
        @JvmStatic
        private fun runApplyShakeCommand(ctx: CommandContext<CommandSourceStack>): Int {
            // The eleven reads follow the registration order of the shake branch: target, four
            // floats, two integers, then four floats. The names and types read here must match
            // those registered, or the lookup fails when the command runs.
            val target = EntityArgument.m_91474_(ctx, stringTable[66])
            val intensityX = FloatArgumentType.getFloat(ctx, stringTable[67])
            val intensityY = FloatArgumentType.getFloat(ctx, stringTable[68])
            val minIntensityX = FloatArgumentType.getFloat(ctx, stringTable[69])
            val minIntensityY = FloatArgumentType.getFloat(ctx, stringTable[70])
            val durationMillis = IntegerArgumentType.getInteger(ctx, stringTable[71])
            val lerpDelay = IntegerArgumentType.getInteger(ctx, stringTable[72])
            val smoothing = FloatArgumentType.getFloat(ctx, stringTable[73])
            val sineFrequency = FloatArgumentType.getFloat(ctx, stringTable[74])
            val sineAmplitude = FloatArgumentType.getFloat(ctx, stringTable[75])
            val randomness = FloatArgumentType.getFloat(ctx, stringTable[76])

            // Only in this case does the command return 0, after sending the message in entry 77,
            // and no shake is started.
            if (target == null) {
                ctx.source.m_243053_(Component.m_237113_(stringTable[77]))
                return 0
            }

            // The arguments are passed on unchanged, so any range limits on them are left to
            // GunEventBus.applyShake.
            GunEventBus.applyShake(
                target, intensityX, intensityY, minIntensityX, minIntensityY,
                durationMillis, lerpDelay, smoothing, sineFrequency, sineAmplitude, randomness
            )
            ctx.source.m_243053_(Component.m_237113_(stringTable[78]))
            return 1
        }

        /**

         * 执行停止镜头移动指令。
         * @param ctx 命令上下文
         * @return 执行成功返回1
         */
        @JvmStatic
        private fun runStopShakeCommand(ctx: CommandContext<CommandSourceStack>): Int {
            // The name read here must match the target argument registered under entry 22 in the
            // stop branch.
            val target = EntityArgument.m_91474_(ctx, stringTable[79])

            if (target == null) {
                ctx.source.m_243053_(Component.m_237113_(stringTable[80]))
                return 0
            }

            // The StopShake action goes only to the named player.
            NetworkSender.sendToPlayer(GunActionPacket(GunActionPacket.Action.StopShake), target)
            ctx.source.m_243053_(Component.m_237113_(stringTable[81]))
            return 1
        }
    }

    /**
     * INSTANCE and LOGGER are set first, so code run from the registrations that follow can
     * already use them.
     */
    init {
        INSTANCE = this
        LOGGER = TaczExpandsMod.logger
        // Registering this instance on the Forge bus is what delivers its @SubscribeEvent methods:
        // tick, commands, reload listeners and server start.
        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(PlayerStateHelper)
        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(this)

        // Common setup is a mod-bus lifecycle event, so it is added on the Kotlin mod event bus
        // and not on the Forge bus used above.
        KotlinModLoadingContext.get().getKEventBus().addListener(this::onCommonSetup)

        // Lets DelegatingRenderEntity forward its server tick and removal callbacks to
        // InstanceTracker without holding a direct reference to it.
        DelegatingRenderEntity.serverTickDelegate = InstanceTracker::refresh
        DelegatingRenderEntity.serverRemoveDelegate = InstanceTracker::removeInstance
    }

    /**
     * Starts the network sender during common setup, which comes before any server event that
     * sends packets.
     */
    fun onCommonSetup(event: FMLCommonSetupEvent) {
        try {
            // An UnsatisfiedLinkError thrown here is caught and dropped, so setup goes on without
            // the sender being initialized.
            NetworkSender.init()
        } catch (e: UnsatisfiedLinkError) {
        }
    }

    /**
     * Runs after scheduled tasks have been drained, then the four registries are advanced in a
     * fixed order each tick.
     */
    @SubscribeEvent
    fun onServerTick(event: TickEvent.ServerTickEvent) {
        // Tick events fire at both START and END; this check makes the body run once per server
        // tick.
        if (event.phase != TickEvent.Phase.END) return

        // Walks from the last index down so removeAt(i) shifts only elements that have already
        // been checked. For example, with three tasks where index 1 finishes, the walk visits 2,
        // then removes 1 (moving the old index 2 down to 1), then visits 0; no task is skipped or
        // visited twice.
        var i = SCHEDULED_TASKS.size - 1
        while (i >= 0) {
            val task = SCHEDULED_TASKS[i]
            // A task that throws is dropped as if it had finished
            val done = try {
                // isDone is called once per tick for each task still listed, until it returns
                // true.
                task.isDone()
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
            if (done) {
                SCHEDULED_TASKS.removeAt(i)
            }
            i--
        }

        // GunEventBus.tick runs before the cancel actions are ticked and before expired signals
        // and finished emitters are removed, so it still sees signals that expire on this tick.
        GunEventBus.tick()
        CancelActionManager.tickCancelActions()
        SignalRegistry.removeExpired()
        EmitterRegistry.removeFinished()
    }

    @SubscribeEvent
    fun onRegisterCommands(event: RegisterCommandsEvent) {
        val dispatcher = event.dispatcher
        dispatcher.register(
            Commands.m_82127_(stringTable[4]).requires(Companion::checkPermission)
                .then(
                    Commands.m_82127_(stringTable[5])
                        .then(
                            Commands.m_82129_(stringTable[6], StringArgumentType.string())
                                .then(
                                    Commands.m_82129_(stringTable[7], IntegerArgumentType.integer())
                                        .executes(Companion::runSignalCommand)
                                )
                        )
                )
                .then(Commands.m_82127_(stringTable[8]).executes { ctx: CommandContext<CommandSourceStack> ->
                    runStatusCommand(
                        this,
                        ctx
                    )
                })
                .then(
                    Commands.m_82127_(stringTable[9])
                        .then(
                            Commands.m_82129_(stringTable[10], EntityArgument.m_91466_())
                                .then(
                                    Commands.m_82129_(stringTable[11], FloatArgumentType.floatArg())
                                        .then(
                                            Commands.m_82129_(
                                                stringTable[12],
                                                FloatArgumentType.floatArg()
                                            )
                                                .then(
                                                    Commands.m_82129_(
                                                        stringTable[13],
                                                        FloatArgumentType.floatArg()
                                                    )
                                                        .then(
                                                            Commands.m_82129_(
                                                                stringTable[14],
                                                                FloatArgumentType.floatArg()
                                                            )
                                                                .then(
                                                                    Commands.m_82129_(
                                                                        stringTable[15],
                                                                        IntegerArgumentType.integer()
                                                                    )
                                                                        .then(
                                                                            Commands.m_82129_(
                                                                                stringTable[16],
                                                                                IntegerArgumentType.integer()
                                                                            )
                                                                                .then(
                                                                                    Commands.m_82129_(
                                                                                        stringTable[17],
                                                                                        FloatArgumentType.floatArg()
                                                                                    )
                                                                                        .then(
                                                                                            Commands.m_82129_(
                                                                                                stringTable[18],
                                                                                                FloatArgumentType.floatArg()
                                                                                            )
                                                                                                .then(
                                                                                                    Commands.m_82129_(
                                                                                                        stringTable[19],
                                                                                                        FloatArgumentType.floatArg()
                                                                                                    )
                                                                                                        .then(
                                                                                                            Commands.m_82129_(
                                                                                                                stringTable[20],
                                                                                                                FloatArgumentType.floatArg()
                                                                                                            )
                                                                                                                .executes(
                                                                                                                    Companion::runApplyShakeCommand
                                                                                                                )
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                )
                .then(
                    Commands.m_82127_(stringTable[21])
                        .then(
                            Commands.m_82129_(stringTable[22], EntityArgument.m_91466_())
                                .then(
                                    Commands.m_82127_(stringTable[23]).executes(Companion::runStopShakeCommand)
                                )
                        )
                )
        )
    }

    /**
     * Adds SkillDataLoader to the reload cycle, so it is run again each time data is reloaded.
     */
    @SubscribeEvent
    fun onAddReloadListeners(event: AddReloadListenerEvent) {
        event.addListener(SkillDataLoader)
    }

    @SubscribeEvent
    fun onServerStarted(event: ServerStartedEvent) {
        // The folder sits under the Forge config directory and is named by entry 25.
        val configFolder: File = File(FMLPaths.CONFIGDIR.get().toFile(), stringTable[25])
        // The default config file is written only when the folder itself is missing. If the folder
        // exists but the file was deleted, the file is not recreated here.
        if (!configFolder.exists()) {
            configFolder.mkdirs()
            val configFile: File = File(configFolder, stringTable[26])
            val initConfig: VolatileVariablesConfig = VolatileVariablesConfig()
            // Writes a default-constructed VolatileVariablesConfig as YAML in UTF-8, using the
            // same getYaml encoder that is used for the example skill.
            configFile.writeText(getYaml().encodeToString(initConfig), charset = Charsets.UTF_8)
        }

        // Checked apart from the parent folder, so deleting only the actions folder brings back
        // the example skill on the next server start.
        val actionsFolder: File = File(configFolder, stringTable[27])
        if (!actionsFolder.exists()) {
            actionsFolder.mkdirs()
            val exampleSkillFile: File = File(actionsFolder, stringTable[28])
            // Builds a sample skill that holds one instance of many of the condition and action
            // types. Most of its text fields come from table entries 29 to 58.
            val exampleSkill = SkillConfig(
                nameText = stringTable[29],
                lore = stringTable[30],
                guns = listOf(stringTable[31]),
                attachmentList = listOf(stringTable[32]),
                trigger = stringTable[33],
                flags = TriggerFlags(),
                conditions = listOf(
                    TargetIsPlayerCondition(isPlayer = false),
                    TargetIsEntities(entities = listOf(stringTable[34], stringTable[35])),
                    CustomFilter(script = listOf(stringTable[36])),
                    WeatherCondition(weathers = listOf(stringTable[37], stringTable[38], stringTable[39])),
                    BiomeCondition(biomes = listOf(stringTable[40])),
                    ElapsedTimeFilter(range = stringTable[41]),
                    HasItem(items = listOf(ResourceEntry(item = stringTable[42], count = 1))),
                    ConsumeItem(items = listOf(ResourceEntry(item = stringTable[43], count = 1))),
                    FlyingTimeFilter(range = stringTable[44]),
                    VariableGroup(
                        variables = listOf(
                            Variable(name = stringTable[45], range = stringTable[46], expression = null),
                            Variable(name = null, range = null, expression = stringTable[47])
                        )
                    ),
                    AmmoTypeFilter(types = listOf(stringTable[48])),
                    BracedFlag(yes = true),
                    SignalState(signal = stringTable[49], range = stringTable[50]),

                    ),
                actions = listOf(
                    RunCommand(
                        command = stringTable[51],
                        args = listOf(stringTable[52])
                    ),
                    Modify(
                        parameters = listOf(
                            Parameter(
                                name = stringTable[53],
                                selector = Selector(name = stringTable[54]),
                                expressionStr = stringTable[55],
                                entities = listOf(stringTable[56])
                            )
                        )
                    ),
                    FlashEmitter(),
                    SudoAction(
                        action = GunActionPacket.Action.Reload.toString(),
                        ),
                    CancelAction(
                        action = ActionSet.Action.Reload.toString()
                    ),
                    CancelSkill(
                        skillName = stringTable[57]
                    ),
                    CustomAction(
                        method = stringTable[58],
                        `val` = false
                    )
                )
            )
            // The file is written once, when the actions folder is created, and is not overwritten
            // on later starts.
            exampleSkillFile.writeText(getYaml().encodeToString(exampleSkill), charset = Charsets.UTF_8)
        }

        // Set only after both folders and their default files exist, so configDir and actionsDir
        // never point at a folder that has not yet been created.
        _configPath = configFolder
        // The result is ignored here; the same check can be run again at any time through the
        // status command.
        checkInitialized()
    }

    /**
     * Resets the volatile variables and prepares GunEventBus, then tries the native init and the
     * optional delegate one after the other. It returns true if either one succeeds, and false if
     * both fail or if the reset or the prepare step throws.
     */
    fun checkInitialized(): Boolean {
        try {
            // Runs on every call, so each status command also puts the volatile variables back to
            // their defaults.
            VolatileVariablesConfig.setToDefault()
            GunEventBus.prepare()
            var initialized = false
            try {
                // An Exception thrown by init counts as false. An UnsatisfiedLinkError is an Error
                // rather than an Exception, so neither the catch here nor the outer one handles
                // it, and it reaches the caller.
                initialized = init()
            } catch (e: Exception) {
            }
            var delegateInitialized = false
            // The delegate is tried even when init has already succeeded. Both an
            // UnsatisfiedLinkError and any Exception it throws count as false.
            try {
                if (initDelegate != null) {
                    delegateInitialized = initDelegate!!.invoke()
                }
            } catch (e: UnsatisfiedLinkError) {
            } catch (e: Exception) {
            }
            return initialized || delegateInitialized
        } catch (e: Exception) {
            // Reached only if setToDefault or prepare throws; the stack trace is printed and false
            // is returned.
            e.printStackTrace()
            return false
        }
    }

    /**
     * Declared external, so its body comes from a native library through JNI. Calling it before a
     * library providing it has been loaded throws UnsatisfiedLinkError.
     */
    external fun init(): Boolean
}
