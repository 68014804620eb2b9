/*
 * Tests the rules that decide whether a fired trigger runs a skill's actions: cooldowns, gun,
 * attachment and pack bindings, condition combining, probability, repeats, reverse actions,
 * skipping undecodable files, and expiry on the server tick. Each test writes skills through
 * TestGame.skills and drives the player with commands, ticks or packets. It then counts the pigs
 * each action summons at its own x mark. The AfterEach reset clears skills, player state and pigs,
 * so every count starts at zero.
 */
package group.taczexpands.dist

import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import group.taczexpands.dist.SkillProbe.action1
import group.taczexpands.dist.SkillProbe.skill
import group.taczexpands.dist.SkillProbe.summon
import group.taczexpands.dist.SkillProbe.summoned
import java.util.Optional
import java.util.concurrent.CompletableFuture
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.Resource
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.player.PlayerEvent
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SkillRulesTest {
    /**
     * The expectations below treat yes as holding and no as failing for this player.
     */
    private val yes = "- !<TargetIsPlayer>\n  isPlayer: false\n"
    private val no = "- !<TargetIsPlayer>\n  isPlayer: true\n"

    /**
     * With a null expression no flags block is written, and the default rule applies: every
     * condition must hold, as skills 221 and 222 show.
     */
    private fun conditions(expression: String?, vararg conditions: String) =
        (expression?.let { "flags:\n  conditionExpression: \"$it\"\n" } ?: "") + "conditions:\n" + conditions.joinToString("")

    @AfterEach
    fun reset() = SkillProbe.reset()

    @Test
    fun `a skill does not fire again within its cooldown, also when the server started less than a cooldown ago`() {
        // Skill 201 has cooldown 3. Skill 202's cooldown is longer than the server has run, yet
        // its first press still fires.
        TestGame.skills(skill("ON_ACTION_1", 201, extra = "flags:\n  cooldown: 3"), skill("ON_ACTION_1", 202, extra = "flags:\n  cooldown: 1000000000"))
        TestGame.run("hold gun tacz:rifle")
        action1()
        // This second press in the same tick is blocked for both skills.
        action1()
        TestGame.ticks(3)
        action1()
        // Three ticks after the first press, 201 is still blocked.
        assertEquals(listOf(1, 1), listOf(summoned(201), summoned(202)))
        TestGame.ticks(1)
        action1()
        // One more tick and 201 fires again, while 202 stays at one.
        assertEquals(listOf(2, 1), listOf(summoned(201), summoned(202)))
    }

    @Test
    fun `a skill fires only for the gun ids, attachments and pack entries it is bound to`() {
        // Mark 211 is bound to the rifle, 212 to the scope attachment, and 213 to the pack entry
        // "packed".
        TestGame.skills(skill("ON_ACTION_1", 211), skill("ON_ACTION_1", 212, bind = "attachmentList: [\"tacz:scope\"]"),
            skill("ON_ACTION_1", 213, bind = "nameText: packed"))
        // This maps tacz:pistol to "packed", so the pistol matches skill 213.
        loadSkillData("{\"tacz:pistol\": [\"packed\"]}")
        try {
            TestGame.run("hold minecraft:stone")
            action1()
            TestGame.run("hold gun tacz:pistol")
            action1()
            // Stone matches nothing, and the plain pistol matches only 213.
            assertEquals(listOf(0, 0, 1), (211..213).map(::summoned))
            ModItems.MODERN_KINETIC_GUN.get().setAttachmentId(TestGame.player.mainHandItem, AttachmentType.SCOPE, ResourceLocation("tacz:scope"))
            action1()
            TestGame.run("hold gun tacz:rifle")
            action1()
            // The scoped pistol adds 212 and 213 again. The rifle, which has no scope and is not
            // in the pack, adds only 211.
            assertEquals(listOf(1, 1, 2), (211..213).map(::summoned))
        } finally {
            // Reloading with no namespaces drops the pistol's entry so it does not leak into later
            // tests.
            loadSkillData(null)
        }
    }

    /** Runs SkillDataLoader as a reload over a pack whose every file (in namespace tacz) holds that JSON. */
    private fun loadSkillData(json: String?) {
        val manager = object : ResourceManager(PackType.SERVER_DATA, listOf()) {
            // Only when the namespace is listed does the lookup run, so json!! is never reached
            // with null.
            override fun m_7187_() = if (json == null) setOf() else setOf("tacz")
            override fun m_213713_(location: ResourceLocation) = Optional.of(Resource { json!!.byteInputStream() })
        }
        // The barrier completes at once, so the reload moves from preparing to applying without
        // waiting on other listeners.
        val barrier = object : PreparableReloadListener.PreparationBarrier {
            override fun <T> m_6769_(value: T) = CompletableFuture.completedFuture(value)
        }
        // Both executors run tasks inline and join() waits, so the data is applied when this
        // returns.
        SkillDataLoader.m_5540_(barrier, manager, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join()
    }

    @Test
    fun `conditions must all hold, none hold, or make the expression over C1, C2 true`() {
        // The "none" keyword, by the same hidden call TriggerHandler compares with
        val none = StringCipher.Decoder.decode("", longArrayOf(-7149455390405254011L, 2626271581964703204L))
        // C1 and C2 name the conditions by position. 221 fires because all hold, and 222 does not
        // because one fails. 223 fires with both failing, while 224 does not because one holds.
        // 225 fires because true && !false is true, and 226 does not because false || !true is
        // false.
        TestGame.skills(
            skill("ON_ACTION_1", 221, extra = conditions(null, yes, yes)), skill("ON_ACTION_1", 222, extra = conditions(null, yes, no)),
            skill("ON_ACTION_1", 223, extra = conditions(none, no, no)), skill("ON_ACTION_1", 224, extra = conditions(none, no, yes)),
            skill("ON_ACTION_1", 225, extra = conditions("C1 && !C2", yes, no)), skill("ON_ACTION_1", 226, extra = conditions("C2 || !C1", yes, no))
        )
        TestGame.run("hold gun tacz:rifle")
        action1()
        assertEquals(listOf(1, 0, 1, 0, 1, 0), (221..226).map(::summoned))
    }

    @Test
    fun `a probability of 0 or less never fires, 100 or more always fires, and 1 fires now and then`() {
        // Probabilities 0, -5, 100, 150 and 1 map to marks 231 to 235.
        TestGame.skills(*listOf(0, -5, 100, 150, 1).mapIndexed { i, p -> skill("ON_ACTION_1", 231 + i, extra = "flags:\n  probability: $p") }.toTypedArray())
        TestGame.run("hold gun tacz:rifle")
        // No cooldown is set, so each of the 2000 presses gets its own draw.
        repeat(2000) { action1() }
        assertEquals(listOf(0, 0, 2000, 2000), (231..234).map(::summoned))
        // The draw is random, so any count from 1 to 100 passes.
        assertTrue(summoned(235) in 1..100, "probability 1 fired ${summoned(235)} times in 2000")
    }

    @Test
    fun `repeats run the actions again at once, or one interval apart`() {
        // 241 repeats twice with no interval, so it summons three times at once. 242 repeats with
        // a 3-tick interval.
        TestGame.skills(skill("ON_ACTION_1", 241, extra = "flags:\n  repeatTimes: 2"),
            skill("ON_ACTION_1", 242, extra = "flags:\n  repeatTimes: 2\n  repeatInterval: 3"))
        TestGame.run("hold gun tacz:rifle")
        action1()
        assertEquals(listOf(3, 1), listOf(summoned(241), summoned(242)))
        TestGame.ticks(2)
        assertEquals(1, summoned(242))
        TestGame.ticks(1)
        // The first repeat lands on the third tick.
        assertEquals(2, summoned(242))
        TestGame.ticks(3)
        assertEquals(3, summoned(242))
        TestGame.ticks(10)
        // After the third tick, nothing more is summoned beyond its two repeats.
        assertEquals(3, summoned(242))
    }

    @Test
    fun `reverse actions run when the trigger ends and on logout, only for skills that fired`() {
        // Skill 253 needs an apple that is never given, so it never fires, and its reverse action
        // 254 never runs.
        TestGame.skills(skill("ON_CROUCH", 251, extra = "reverseActionList:\n" + summon(252)),
            skill("ON_CROUCH", 253, extra = SkillProbe.HAS_APPLE + "\nreverseActionList:\n" + summon(254)))
        TestGame.run("hold gun tacz:rifle", "crouch on")
        TestGame.ticks(1)
        // The reverse action waits while the player is still crouching.
        assertEquals(listOf(1, 0), listOf(summoned(251), summoned(252)))
        TestGame.run("crouch off")
        TestGame.ticks(1)
        TestGame.run("crouch on")
        TestGame.ticks(1)
        // Crouching off ran reverse 252 once, and crouching again fired 251 a second time.
        assertEquals(listOf(2, 1), listOf(summoned(251), summoned(252)))
        // Logout runs the reverse action of the still-active crouch skill, and logging in does not
        // fire the crouch again.
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedOutEvent(TestGame.player))
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(TestGame.player))
        assertEquals(listOf(2, 2, 0, 0), (251..254).map(::summoned))
    }

    @Test
    fun `a skill file that does not decode is skipped and the others still load`() {
        // This is a file with an unknown condition type, a valid file, and a file with an unknown
        // trigger. Only the valid one may register.
        TestGame.skills("trigger: ON_ACTION_1\nguns: [\"tacz:rifle\"]\nconditions:\n- !<NoSuchCondition>\n  x: 1\n", skill("ON_ACTION_1", 261),
            skill("ON_NO_SUCH_TRIGGER", 262))
        TestGame.run("hold gun tacz:rifle")
        action1()
        assertEquals(1, GunEventBus.handlersByType().values.sumOf { it.size })
        assertEquals(1, summoned(261))
    }

    @Test
    fun `the server tick ends cancelled actions, cancelled skills and signals`() {
        // The action-1 skill summons nothing. It cancels Reload and the skill named held, each for
        // 2 ticks.
        TestGame.skills(skill("ON_ACTION_1") + "- !<CancelAction>\n  action: Reload\n  duration: 2\n" +
            "- !<CancelSkill>\n  skillName: held\n  duration: 2\n", skill("ON_ACTION_2", 271, extra = "nameText: held"))
        TestGame.run("hold gun tacz:rifle")
        action1()
        SignalRegistry.addSignal("tick-test", 2)
        PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.Action2))
        assertTrue(CancelActionManager.isActionCancelled(TestGame.player, ActionSet.Action.Reload))
        // The press inside the cancel window leaves skill held unrun.
        assertEquals(0, summoned(271))
        TestGame.ticks(4)
        PacketSender.sendPacket(GunActionMessage(GunActionMessage.Action.Action2))
        assertEquals(false, CancelActionManager.isActionCancelled(TestGame.player, ActionSet.Action.Reload))
        assertEquals(1, summoned(271))
        // After 4 ticks all 2-tick durations have passed, and -1 shows the signal is gone.
        assertEquals(-1, SignalRegistry.remainingTicks("tick-test"))
    }
}
