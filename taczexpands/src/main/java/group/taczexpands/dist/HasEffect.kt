/*
 * A serializable item filter, named HasEffect, that matches only when every listed effect matches;
 * an empty list always matches.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HasEffect")
data class HasEffect(
    val effects: List<EffectData>
) : ItemFilter {
    override fun matches(context: PlayerContext): Boolean {
        for (effect in this.effects) if (!effect.matches(context)) return false
        return true
    }
}
