package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("BracedFlag")
data class BracedFlag(val yes: Boolean = true) : ItemFilter {
    // Braced means the block in front of the player's feet has a sturdy top face to rest the gun on.
    override fun matches(context: PlayerContext): Boolean = context.player.isBlockedInFront() == yes
}
