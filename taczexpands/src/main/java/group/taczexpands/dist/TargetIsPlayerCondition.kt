package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.world.entity.player.Player

@Serializable
@SerialName("TargetIsPlayer")
data class TargetIsPlayerCondition(val isPlayer: Boolean = true) : ItemFilter {
    // The target is the context's other entity; contexts without one have no player target.
    override fun matches(context: PlayerContext): Boolean = (context.livingEntityOrNull is Player) == isPlayer
}
