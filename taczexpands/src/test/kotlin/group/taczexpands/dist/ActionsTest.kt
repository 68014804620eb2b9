/*
 * Runs a skill's actions and checks what each one leaves behind: a score in a tacz_ objective for
 * Modify, the probe command's log for RunCommand and CustomAction, plus entities, emitters, render
 * flags, the HUD flash, the client's inspect count, the variable cache and cancelled actions. YAML
 * skills fire through shots, and some actions are also executed directly with a fixed ON_SHOOT
 * handler and a fresh player context. All of this state is shared across tests, so cleanUp resets
 * skills, the first five scores, other entities, the main hand and the player's cancelled actions
 * after each one.
 */
package group.taczexpands.dist

import com.mojang.brigadier.arguments.StringArgumentType
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import net.minecraft.client.Minecraft
import net.minecraft.commands.Commands
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.minecraftforge.server.ServerLifecycleHooks
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ActionsTest {
    /**
     * Read through getters so each use sees TestGame's current player and a fresh context built
     * from it.
     */
    private val player get() = TestGame.player
    private val ctx get() = PlayerContext(player)
    /**
     * Only used where an action is executed directly instead of through a shot.
     */
    private val handler = TriggerHandler(SkillConfig("ON_SHOOT"))
    private val params = StringTables.getParameters()
    private val scoreboard get() = ServerLifecycleHooks.getCurrentServer().m_129896_()

    /** Each listed parameter name reaches Modify's scoreboard branch on the stand-in (its branch names use other salts). */
    private fun score(i: Int) = scoreboard.m_83471_(player.m_6302_(), scoreboard.m_83469_("tacz_" + params[i]))

    companion object {
        /** Who ran the probe command, and with what. */
        val probed = mutableListOf<String>()
        // Registers the probe14 command once, on first access. Each run logs the running entity's
        // name and its string argument, and returns 1. The entity is asserted non-null, so running
        // the command from a source without an entity throws.
        private val probe by lazy {
            TestGame.game.server.m_129892_().m_82094_().register(Commands.m_82127_("probe14").then(
                Commands.m_82129_("v", StringArgumentType.string()).executes {
                    probed += it.source.entity!!.m_6302_() + " " + StringArgumentType.getString(it, "v"); 1
                }))
        }
    }

    /**
     * Called after every test. Cancelled actions are tracked per player and would otherwise
     * outlive the test.
     */
    @AfterEach
    fun cleanUp() {
        TestGame.skills()
        (0 until 5).forEach { score(it).m_83402_(0) }
        player.m_9236_().getAllEntities().filter { it !== player }.forEach(Entity::discard)
        player.setMainHandItem(ItemStack.f_41583_)
        player.m_21219_()
        CancelActionManager.clearPlayer(player)
    }

    @Test
    fun `a skill's actions act on the player, the level and the client as the player shoots`() {
        // Reading the lazy value forces registration before the skill's RunCommand and
        // CustomAction need the command.
        probe
        // The worked values checked below: Modify's 2.9 * 2 = 5.8 is stored as 5; RunCommand puts
        // 6 * 7 in for $1 to give "probe14 42"; Summon's x is $1 = 1 + 1 = 2. The FilterPanel's
        // Time range "..-1" never holds, so its Jump cancel must not apply.
        TestGame.skills("""
            trigger: ON_SHOOT
            guns: ["tacz:rifle"]
            actions:
              - !<Modify> {params: [{name: "${params[0]}", expression: "2.9 * 2"}]}
              - !<RunCommand> {command: "probe14 $1", args: ["6 * 7"]}
              - !<Summon> {type: "minecraft:pig", x: "$1", y: "64", z: "9", args: ["1 + 1"]}
              - !<ParticleEmitter> {type: smoke, mode: SPHERE, x: "0.5", y: "65", z: "6", radius: 1.0, maxNum: 5, duration: 3, startDelay: 0, blockSight: true}
              - !<CustomDisplay> {life: 3, x: "5"}
              - !<CustomAction> {method: "probe14", val: true}
              - !<FlashEmitter> {duration: 20, fadeIn: 0, fadeOut: 0, strength: 70}
              - !<SudoAction> {action: Inspect}
              - !<InvalidateCache> {name: "probe14"}
              - !<CancelAction> {action: Reload, duration: 5}
              - !<FilterPanel> {conditions: [!<Time> {range: "..-1"}], actions: [!<CancelAction> {action: Jump, duration: 5}]}
        """)
        // Inspects are counted on the local client operator, so SudoAction's Inspect is expected
        // to add exactly one.
        val client = IClientPlayerGunOperator.fromLocalPlayer(Minecraft.m_91087_().f_91074_!!) as IClientPlayerGunOperator.Operator
        val inspects = client.inspects()
        // A known stale value lets the check further down show that InvalidateCache replaced the
        // cached entry.
        VariableCache.put("probe14", "stale")
        probed.clear()
        val level = player.m_9236_()
        try {
            TestGame.run("hold gun tacz:rifle", "shoot")
            // Taken after the shot, so the flash times below are measured from slightly after the
            // flash started.
            val now = System.currentTimeMillis()
            assertEquals(5, score(0).m_83400_())
            assertEquals(listOf(player.m_6302_() + " 42"), probed)
            val pig = level.getAllEntities().single { "TACZOwner: " + player.uuid in it.getTags() }
            assertEquals(Vec3(2.0, 64.0, 9.0), pig.m_20182_())
            // The sphere has radius 1 around (0.5, 65, 6). A segment along z at x 0.5 passes
            // through its centre, while one at x 2.0 stays 1.5 away and misses it.
            assertTrue(EmitterRegistry.intersectsAnyEmitter(level, Vec3(0.5, 65.0, 3.0), Vec3(0.5, 65.0, 9.0)))
            assertFalse(EmitterRegistry.intersectsAnyEmitter(level, Vec3(2.0, 65.0, 3.0), Vec3(2.0, 65.0, 9.0)))
            assertTrue(RenderFlagRegistry.isRenderEnabled("probe14"))
            // The flash's duration of 20 is read as 50 ms ticks: it is still at full strength at
            // 500 ms and gone by 1050 ms.
            assertEquals(70f, HudOverlayRenderer.currentStrength(now + 500))
            assertEquals(0f, HudOverlayRenderer.currentStrength(now + 1050))
            assertEquals(inspects + 1, client.inspects())
            assertNotEquals("stale", VariableCache.cachedVariables["probe14"]!!.value)
            assertTrue(CancelActionManager.isActionCancelled(player, ActionSet.Action.Reload))
            assertFalse(CancelActionManager.isActionCancelled(player, ActionSet.Action.Jump))
            // The display entity is spawned a tick after the shot.
            TestGame.ticks(1)
            val display = level.getAllEntities().single { it is DelegatingRenderEntity }
            assertEquals(5.0, display.m_20185_())
            // After five ticks in all, both the display's life of 3 and the emitter's duration of
            // 3 are over.
            TestGame.ticks(4)
            assertTrue(display.isRemoved)
            assertFalse(EmitterRegistry.intersectsAnyEmitter(level, Vec3(0.5, 65.0, 3.0), Vec3(0.5, 65.0, 9.0)))
        } finally {
            // These registries are global and survive the test, so they are reset even when an
            // assertion fails.
            RenderFlagRegistry.setRenderEnabled("probe14", false)
            VariableCache.cachedVariables.remove("probe14")
            HudOverlayRenderer.reset()
        }
    }

    @Test
    fun `modify applies its parameters in order after its delay, skipping one that fails`() {
        // The first parameter fails on 1 / 0 and is skipped. The second, -2.9, is stored as -2.
        // With a delay of 3, nothing shows after two ticks and the value is set on the third.
        val modify = Modify(listOf(Parameter(params[1], expressionStr = "1 / 0"), Parameter(params[2], expressionStr = "-2.9")), delay = 3)
        modify.execute(handler, ctx)
        TestGame.ticks(2)
        assertEquals(0, score(2).m_83400_())
        TestGame.ticks(1)
        assertEquals(-2, score(2).m_83400_())
        // Each of these constructions is rejected as it is built, before anything executes;
        // negative delays throw IllegalArgumentException.
        assertThrows(Exception::class.java) { Parameter("speed", expressionStr = "1") }
        assertThrows(IllegalArgumentException::class.java) { Modify(emptyList(), delay = -1) }
        assertThrows(IllegalArgumentException::class.java) { RunCommand("probe14 x", delay = -1) }
        assertThrows(Exception::class.java) { SummonEntity("minecraft:cow", x = "0", y = "0", z = "0") }
        assertThrows(Exception::class.java) { CancelAction("Dance") }
        assertThrows(Exception::class.java) { SudoAction("Dance") }
        assertThrows(Exception::class.java) { EffectTrigger("any", "minecraft:luck") }
    }

    @Test
    fun `effect trigger adds its effect at the end of the tick and removes one or all`() {
        // ApplyEffects' own hidden mode names, reused
        val add = StringCipher.Decoder.decode("", longArrayOf(4311665498646943565L, 9208649309059300520L))
        val remove = StringCipher.Decoder.decode("", longArrayOf(-5607237996843656150L, 6506092970538756984L))
        val effects = RegistryAccess.BUILTIN.m_175515_(Registries.f_256929_)
        val speed = effects.m_7745_(ResourceLocation("minecraft:speed"))!!
        // Added effects only appear once the tick ends, so speed is absent straight after execute;
        // it arrives with amplifier 1.
        EffectTrigger(add, "minecraft:speed", 100, 1).execute(handler, ctx)
        EffectTrigger(add, "minecraft:glowing", 100).execute(handler, ctx)
        assertFalse(player.m_21023_(speed))
        TestGame.ticks(1)
        assertEquals(1, player.m_21124_(speed)!!.amplifier)
        // Removing with a named effect takes only that one, leaving glowing; removing with no
        // effect then clears every active effect.
        EffectTrigger(remove, "minecraft:speed").execute(handler, ctx)
        TestGame.ticks(1)
        assertEquals(listOf(effects.m_7745_(ResourceLocation("minecraft:glowing"))), player.activeEffects.map { it.effect })
        EffectTrigger(remove).execute(handler, ctx)
        TestGame.ticks(1)
        assertTrue(player.activeEffects.isEmpty())
    }

    @Test
    fun `a skill cancelled by its own action stays held back for the duration`() {
        TestGame.skills("""
            trigger: ON_SHOOT
            nameText: alpha
            guns: ["tacz:rifle"]
            actions: [!<Modify> {params: [{name: "${params[3]}", expression: "1"}]}, !<CancelSkill> {skillName: alpha, duration: 5}]
        """)
        TestGame.run("hold gun tacz:rifle", "shoot")
        assertEquals(1, score(3).m_83400_())
        score(3).m_83402_(0)
        TestGame.run("shoot")
        assertEquals(0, score(3).m_83400_())
        TestGame.ticks(7)
        TestGame.run("shoot")
        assertEquals(1, score(3).m_83400_())
    }
}
