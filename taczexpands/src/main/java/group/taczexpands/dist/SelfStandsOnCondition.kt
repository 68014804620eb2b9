package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.Registry
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
@SerialName("SelfStandsOn")
data class SelfStandsOnCondition(
    val blocks: List<String>
) : ItemFilter {

    // Resolved against the running server's block registry
    @Transient
    val blockList: List<Block> = blocks.map {
        val location = ResourceLocation(it)
        val registry: Registry<Block> = ServerLifecycleHooks.getCurrentServer().m_206579_()
            .m_175515_(Registries.f_256747_)
        if (!registry.m_7804_(location)) throw Exception("Unknown self stands on block type $location. ")
        registry.m_7745_(location)!!
    }

    override fun matches(context: PlayerContext): Boolean {
        val block = context.player.m_9236_().m_8055_(context.player.m_20183_().m_7495_()).m_60734_()
        return block in blockList
    }

    override fun toString(): String = "SelfStandsOn(blocks=$blocks)"
}
