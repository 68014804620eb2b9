/*
 * Checks the signal, camera-shake and stop-shake commands from their usage lines and from the
 * calls their handlers make. A signal fires ON_SIGNAL skills and is read back through SignalState,
 * SIGNAL() and SignalRegistry. Shakes added through GunEventBus move the local view until they
 * expire or a StopShake packet clears them. reset empties the client's shake list and SkillProbe's
 * counts after each test.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.config.ExpressionConfiguration
import com.ezylang.evalex.functions.FunctionIfc
import group.taczexpands.dist.SkillProbe.skill
import group.taczexpands.dist.SkillProbe.summoned
import java.util.AbstractMap
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The signal, camera-shake and stop-shake commands. Their handlers read their arguments by other hidden names
 * than the tree gives them, so a typed line stops there; the tests run each from the call its handler makes.
 */
class CommandsTest {
    private val player get() = TestGame.player
    private val local get() = Minecraft.m_91087_().f_91074_!!
    private val view get() = listOf(local.m_146908_(), local.m_146909_())

    @AfterEach
    fun reset() {
        ClientRenderMod.getShakes().clear()
        SkillProbe.reset()
    }

    @Test
    fun `the tree takes the signal, shake and stop-shake lines as the game prints them`() {
        val server = TestGame.game.server
        val dispatcher = server.m_129892_().m_82094_()
        // Usage lines are split on spaces. The signal line is the 4-word one ending in an argument
        // placeholder, the shake line is the only 13-word one, and stop-shake is the 4-word one
        // ending in a literal.
        val usage = dispatcher.getAllUsage(dispatcher.root, server.m_129893_(), true).map { it.split(" ") }
        val signal = usage.single { it.size == 4 && it[3].startsWith("<") }
        val shake = usage.single { it.size == 13 }
        val stop = usage.single { it.size == 4 && !it[3].startsWith("<") }
        for (line in listOf("${signal[0]} ${signal[1]} probe 20", "${shake[0]} ${shake[1]} Tester 5 5 0.25 0.25 2000 100 0.5 2 0.2 0.1",
                "${stop[0]} ${stop[1]} Tester ${stop[3]}")) {
            val parse = dispatcher.parse(line, server.m_129893_())
            // A line counts as accepted when parsing consumes all of it and ends on a node that
            // has a command.
            assertFalse(parse.reader.canRead(), line)
            assertNotNull(parse.context.command, line)
        }
    }

    @Test
    fun `a signal fires ON_SIGNAL for each slot holding a bound gun, and its state and function read the ticks left`() {
        // SignalState's range "10" only holds while exactly 10 ticks are left, that is, right when
        // the signal is added.
        TestGame.skills(skill("ON_SIGNAL", 301, extra = "conditions:\n- !<SignalState>\n  signal: probe301\n  range: \"10\""))
        TestGame.run("hold gun tacz:rifle", "give 4 gun tacz:rifle", "give 5 gun tacz:pistol")
        SignalRegistry.addSignal("probe301", 10)
        // Two rifles and one pistol are held, and the skill fires twice, once per rifle slot.
        assertEquals(2, summoned(301))
        val config = ExpressionConfiguration.defaultConfiguration()
            .withAdditionalFunctions(AbstractMap.SimpleEntry<String, FunctionIfc>("SIGNAL", SignalFunction))
        // SIGNAL returns the ticks left: 10 minus 4 ticks = 6. A non-string argument or an unknown
        // name gives -1.
        fun signal(arg: String) = Expression("SIGNAL($arg)", config).evaluate().numberValue.toInt()
        TestGame.ticks(4)
        assertEquals(6, signal("\"probe301\""))
        assertEquals(-1, signal("6"))
        assertEquals(-1, signal("\"probe-unknown\""))
        // a negative duration keeps the earlier end tick; the event still fires, here with its condition false
        SignalRegistry.addSignal("probe301", -1)
        assertEquals(6, SignalRegistry.remainingTicks("probe301"))
        assertEquals(2, summoned(301))
    }

    @Test
    fun `a shake sent to the player moves the local view on render ticks until its time is up`() {
        TestGame.run("look 30 10")
        TestGame.ticks(1)
        assertEquals(listOf(30f, 10f), view)
        // The 300 duration is wall-clock milliseconds, which is why the test sleeps 350 ms before
        // the shake is expected to be gone and the view back at 30, 10.
        GunEventBus.applyShake(player, 4f, 4f, 0.25f, 0.25f, 300, 50, 0.5f, 2f, 0.2f, 0.1f)
        assertEquals(1, ClientRenderMod.getShakes().size)
        TestGame.ticks(1)
        assertNotEquals(listOf(30f, 10f), view)
        Thread.sleep(350)
        TestGame.ticks(2)
        assertTrue(ClientRenderMod.getShakes().isEmpty())
        assertEquals(listOf(30f, 10f), view)
    }

    @Test
    fun `stop shake clears the client's shakes and the view follows the server's again`() {
        TestGame.run("look 30 10")
        // Both shakes last a minute, so only the StopShake packet can end them. The list is empty
        // as soon as the packet is sent, and the view returns to 30, 10 on the next tick.
        GunEventBus.applyShake(player, 4f, 4f, 0.25f, 0.25f, 60_000, 50, 0.5f, 2f, 0.2f, 0.1f)
        GunEventBus.applyShake(player, 2f, 2f, 0f, 0f, 60_000, 0, 1f, 1f, 0.1f, 0f)
        TestGame.ticks(1)
        assertNotEquals(listOf(30f, 10f), view)
        NetworkSender.sendToPlayer(GunActionPacket(GunActionPacket.Action.StopShake), player)
        assertTrue(ClientRenderMod.getShakes().isEmpty())
        TestGame.ticks(1)
        assertEquals(listOf(30f, 10f), view)
    }
}
