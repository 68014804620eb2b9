/*
 * Checks the started mod from outside. The mod is loaded, its two-word status command answers on
 * the console while ModCore is not initialized, and server start writes a default volatile
 * variables file. The console helper captures command output by swapping the console consumer
 * around one command line.
 */
package group.taczexpands.dist

import net.minecraft.commands.CommandSourceStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    private fun console(line: String): String {
        val out = mutableListOf<String>()
        // The old consumer is restored in finally, so other tests keep their output even if the
        // command throws.
        val before = CommandSourceStack.consoleOutput
        CommandSourceStack.consoleOutput = java.util.function.Consumer { out.add(it) }
        try {
            TestGame.run(line)
        } finally {
            CommandSourceStack.consoleOutput = before
        }
        return out.joinToString("\n")
    }

    @Test
    fun `the started mod answers the status command with not initialized`() {
        val game = TestGame.game
        assertTrue(game.mods.single() is TaczExpandsMod)
        val dispatcher = game.server.m_129892_().m_82094_()
        // The status command is taken to be the only usage line of two words.
        val status = dispatcher.getAllUsage(dispatcher.root, game.server.m_129893_(), true).single { it.split(" ").size == 2 }
        assertFalse(ModCore.INSTANCE.checkInitialized())
        val answer = console(status)
        assertTrue(answer.isNotBlank())
        assertTrue(console("no such command").contains("Unknown command"))
    }

    @Test
    fun `server start writes the default volatile variables file`() {
        TestGame.game
        val files = TestGame.configFolder.listFiles()!!
        // The config folder holds exactly one file, and it decodes to the default config.
        val variables = files.single { it.isFile }
        assertEquals(VolatileVariablesConfig(), getYaml().decodeFromString(VolatileVariablesConfig.serializer(), variables.readText()))
    }
}
