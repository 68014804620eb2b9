/*
 * Sends a message of any type to one player's client over NetworkChannel.channel in the
 * PLAY_TO_CLIENT direction; init is declared external, so its body is supplied by native code.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.network.NetworkDirection

object NetworkSender {
    private val strings: Array<String> = arrayOf(
        StringDecryptor.decrypt("", longArrayOf(-1190937798805527923L, 3043182221604037142L))
    )

    external fun init(): Boolean

    fun <T> sendToPlayer(message: T, player: ServerPlayer) {
        NetworkChannel.channel.sendTo(
            message,
            player.f_8906_.f_9742_,
            NetworkDirection.PLAY_TO_CLIENT
        )
    }
}
