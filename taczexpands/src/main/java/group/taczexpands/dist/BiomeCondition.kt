/*
 * Defines a serializable item filter, tagged "Biome", that matches when the biome looked up at a
 * position derived from the player's location is in a configured list. The string ids are resolved
 * to biome objects once, when the instance is built.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.biome.Biome
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
@SerialName("Biome")
class BiomeCondition(val biomes: List<String>) : ItemFilter {
    /**
     * Not serialized; built from biomes whenever an instance is created, including on
     * deserialization. A server must therefore be running, and any unknown id makes construction
     * throw.
     */
    @Transient
    val biomeList: List<Biome> = biomes.map { id ->
        val location = ResourceLocation(id)
        val biomeRegistry =
            ServerLifecycleHooks.getCurrentServer().m_206579_().m_175515_(Registries.f_256952_)

        if (!biomeRegistry.m_7804_(location)) {
            throw Exception("Unknown biome type $location.")
        }

        biomeRegistry.m_7745_(location)!!
    }

    override fun matches(context: PlayerContext): Boolean {
        val level = context.player.m_9236_()
        return biomeList.contains(level.m_204166_(context.player.m_20183_().m_7495_()).m_203334_())
    }

    /**
     * Returns a new instance, so the ids are resolved again against the current server.
     */
    fun withBiomes(list: List<String> = biomes): BiomeCondition {
        return BiomeCondition(list)
    }

    fun getBiomeNames(): List<String> {
        return biomes
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiomeCondition) return false

        // Equality and hashCode compare only the id strings, never the resolved biomeList.
        if (this.biomes != other.biomes) return false

        return true
    }

    override fun hashCode(): Int {
        return biomes.hashCode()
    }

    override fun toString(): String {
        return "Biome(biomes=$biomes)"
    }
}
