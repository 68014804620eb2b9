/*
 * A serializable item filter that matches a bullet hit on a block whose type is in a configured
 * list. Each id is resolved in the running server's block registry when the filter is built, so an
 * unknown id fails construction.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable @SerialName("HitBlockType") data class HitBlockType(val blocks: List<String>) : ItemFilter {

    @Transient val blockList: List<Block> = blocks.map { blockId ->
        val id = ResourceLocation(blockId)
        val registry = ServerLifecycleHooks.getCurrentServer().registryAccess().registryOrThrow(Registries.BLOCK)
        if (!registry.containsKey(id)) throw Exception("Unknown self stands on block type " + id + ". ")
        registry[id]!!
    }

    /**
     * Only a BulletBlockHit context can match; every other context gives false.
     */
    override fun matches(context: PlayerContext): Boolean = when (context) {
        is BulletBlockHit -> context.player.level().getBlockState(context.blockPos).block in blockList
        else -> false
    }

    companion object {}

}
