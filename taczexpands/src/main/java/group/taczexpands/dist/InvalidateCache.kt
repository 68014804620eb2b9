/*
 * Tells one player's client to drop either a single named client variable or all of them. When
 * executed, it builds a ClientVariable message and sends it through NetworkSender, either at once
 * or later through enqueueForPlayer. The message's extra text fields come from two string arrays
 * that the companion object builds once.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the type name given below, and every field may be left out, defaulting to null.
 */
@Serializable
@SerialName("InvalidateCache")
data class InvalidateCache(val name: String? = null, val selector: Selector? = null, val delay: Int? = null) : CommandAction {
    /**
     * The name decides the message type: a non-null name sends INVALIDATE_VARIABLE for that name,
     * and a null name sends INVALIDATE_ALL_VARIABLE.
     */
    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // A non-zero delay schedules the invalidation; otherwise it is sent right away
        if (delay != null && delay != 0) {
            // A delay of 20, for example, queues the send for context.player with that value,
            // while null or 0 takes the immediate branch.
            enqueueForPlayer(handler, context.player, delay) {
                NetworkSender.sendToPlayer(
                    if (name != null) ClientVariable(ClientVariable.Type.INVALIDATE_VARIABLE, name, delayedStrings[1])
                    else ClientVariable(ClientVariable.Type.INVALIDATE_ALL_VARIABLE, delayedStrings[2], delayedStrings[3]),
                    context.player
                )
            }
        } else {
            // The immediate path reads entries 2 to 4 of strings.
            NetworkSender.sendToPlayer(
                if (name != null) ClientVariable(ClientVariable.Type.INVALIDATE_VARIABLE, name, strings[2])
                else ClientVariable(ClientVariable.Type.INVALIDATE_ALL_VARIABLE, strings[3], strings[4]),
                context.player
            )
        }
    }

    /**
     * Both arrays are filled once, in declaration order, when the class is initialized.
     */
    companion object {
        @JvmStatic
        private val strings = initStrings()
        @JvmStatic
        private val delayedStrings: Array<String> = initDelayedStrings()

        /**
         * Each entry is decoded by StringDecryptor.decode from a pair of longs.
         */
        @JvmStatic
        private fun initStrings(): Array<String> =
            arrayOf(
                StringDecryptor.decode("", longArrayOf(-7979981050633023950L, -3830293820255762109L)),
                StringDecryptor.decode("", longArrayOf(-2591549788843583457L, -7332621843202556251L)),
                StringDecryptor.decode("", longArrayOf(5278471004105106139L, 881394166914113035L)),
                StringDecryptor.decode("", longArrayOf(-7752479026113550200L, -9008761769732600513L)),
                StringDecryptor.decode("", longArrayOf(8404851824974896371L, 5720291111939148006L))
            )

        /**
         * The delayed path reads entries 1 to 3 of this array.
         */
        @JvmStatic
        private fun initDelayedStrings(): Array<String> =
            arrayOf(
                StringDecryptor.decode("", longArrayOf(-2544352951413034914L, 6338344561712511402L)),
                StringDecryptor.decode("", longArrayOf(-4495179010917469088L, -170960720556524630L)),
                StringDecryptor.decode("", longArrayOf(5671096006221695606L, 5408362996502951376L)),
                StringDecryptor.decode("", longArrayOf(3382139968984702622L, -7722330023458716749L))
            )
    }
}
