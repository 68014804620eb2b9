/*
 * Describes a required mob effect and its duration window, built from two serialized strings.
 * Construction parses the range and resolves the effect right away, so bad input fails when the
 * object is created. matches then tests a player's active effect against both.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.commands.arguments.RangeArgument
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
class EffectData(
    private val effect: String,
    @SerialName("timeRange") private val range: String) {
    @Transient
    val timeRange = RangeArgument.Ints().parse(StringReader(range))
    @Transient
    val effectType: MobEffect = run {
        val location = ResourceLocation(effect)
        // Needs a running server. An id that is not registered throws instead of falling back to a
        // default.
        val registry = ServerLifecycleHooks.getCurrentServer().m_206579_().m_175515_(Registries.f_256929_)
        if (!registry.m_7804_(location))
            throw Exception("Unknown effect type $effect.")
        registry.m_7745_(location)!!
    }

    fun getRangeValue() = range
    fun getEffectId() = effect

    operator fun component1() = effect
    operator fun component2() = range

    fun matches(context: PlayerContext): Boolean {
        if(!context.player.m_21023_(effectType)) return false
        // The !! holds because the check above already returned false when the player lacks the
        // effect.
        return timeRange.m_55390_(context.player.m_21124_(effectType)!!.m_19557_())
    }

    fun copy(effect: String = this.effect, range: String = this.range): EffectData {
        return EffectData(effect, range)
    }

    override fun toString(): String {
        return "EffectData(effect=$effect, range=$range)"
    }

    override fun hashCode(): Int {
        return 31 * effect.hashCode() + range.hashCode()
    }

    /**
     * Compares only the two source strings, as hashCode does, so the derived fields never affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if(this===other)return true
        if (other !is EffectData) return false
        return when {
            effect == other.effect -> when {
                range == other.range -> true
                else -> false
            }
            else -> false
        }
    }
}
