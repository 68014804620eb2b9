package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraftforge.server.ServerLifecycleHooks

/** ApplyEffects is the task EffectTrigger schedules. */
typealias EffectEvent = PendingCallback

@Serializable
@SerialName("EffectTrigger")
data class EffectTrigger(
    val mode: String,
    @SerialName("effect") val effectId: String? = null,
    val duration: Int = 0,
    val amplifier: Int = 0,
    val ambient: Boolean = false,
    val visible: Boolean = true,
    val showIcon: Boolean = true,
    val selector: Selector? = null,
    val delay: Int? = null
) : CommandAction {
    // Resolved when built, so an unknown effect fails the skill when it is loaded
    @Transient
    val effect: MobEffect? = effectId?.let {
        val location = ResourceLocation(it)
        val registry = ServerLifecycleHooks.getCurrentServer().m_206579_().m_175515_(Registries.f_256929_)
        if (!registry.m_7804_(location)) throw Exception("Unknown effect type $it.")
        registry.m_7745_(location)!!
    }

    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        // Targets are fixed now; the effects are applied when the task runs, at the end of this tick without a delay.
        val task = ApplyEffects(selector?.selectEntities(context) ?: listOf(context.player), this)
        enqueueForPlayer(handler, context.player, delay ?: 0) { task.applyEffects(it) }
    }
}
