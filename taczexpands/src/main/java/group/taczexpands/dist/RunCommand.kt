/*
 * Runs one or more server commands for a triggered action, either at once or after a delay queued
 * on the player. Targets come from the optional selector, or default to the triggering player, and
 * each command runs once per target. Before parsing and running it on the player's server, each
 * command string is resolved through ExpressionEvaluator with the args and the current target.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.entity.LivingEntity

/**
 * The single command runs before the list, and a null command with an empty list does nothing.
 */
@Serializable
@SerialName("RunCommand")
data class RunCommand(
    val command: String? = null,
    val commands: List<String> = emptyList(),
    val selector: Selector? = null,
    val args: List<String>? = null,
    val delay: Int? = null
) : CommandAction {
    /**
     * A negative delay fails construction with IllegalArgumentException, while null and zero both
     * mean no delay.
     */
    init {
        require(delay == null || delay >= 0) { strings[8] }
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // Targets are picked when the trigger fires, so a delayed run still acts on those same
        // entities.
        val targets = selector?.selectEntities(context) ?: listOf(context.player)

        // Without a delay the commands run right away, otherwise they are scheduled for the player.
        if (delay == null || delay == 0) {
            // Commands form the outer loop and targets the inner one. For example, two commands
            // and three targets give six runs, and each command reaches all three targets before
            // the next command starts.
            command?.let { cmd ->
                targets.forEach { target ->
                    executeCommand(context, cmd, target)
                }
            }
            commands.forEach { cmd ->
                targets.forEach { target ->
                    executeCommand(context, cmd, target)
                }
            }
        } else {
            // The scheduled block repeats the immediate path, using the context and targets
            // captured here.
            enqueueForPlayer(handler, context.player, delay) { _ ->
                command?.let { cmd ->
                    targets.forEach { target ->
                        executeCommand(context, cmd, target)
                    }
                }
                commands.forEach { cmd ->
                    targets.forEach { target ->
                        executeCommand(context, cmd, target)
                    }
                }
            }
        }
    }

    // Runs the resolved command as the given entity with permission level 4.
    fun executeCommand(context: PlayerContext, command: String, subject: LivingEntity) {
        // Placeholders are filled separately for each target, so the same string can resolve
        // differently for each subject.
        val resolvedCommand = ExpressionEvaluator.evaluate(command, args, context, subject)!!
        val server = context.player.f_8924_
        val commandSource = server.m_129892_().m_82094_().parse(resolvedCommand, server.m_129893_().m_81329_(subject).m_81324_().m_81325_(4))
        server.m_129892_().m_242674_(commandSource, resolvedCommand)
    }


    companion object {
        /**
         * The array is built once when the companion loads, and entry 8 is the message for a
         * rejected delay.
         */
        private val strings: Array<String> = initStrings()

        private fun initStrings(): Array<String> = arrayOf(
            StringDecryptor.decrypt(
                "",
                longArrayOf(2847060121461584418L, 8940399678794155637L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-526545376153806294L, -3411495734466507464L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(5859191230941131503L, 6707611015970519591L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-971125072272686027L, 172527288766807860L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-4491658852525879408L, 2734312861944252367L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-7974862598083251435L, 8699331504799959369L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-36865922212612033L, -5685062407883766024L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-2904371979326474536L, 4369320364931419153L)
            ),
            StringDecryptor.decrypt(
                "",
                longArrayOf(-1839460183352065752L, -8577087527502158754L)
            ),
        )
    }

}
