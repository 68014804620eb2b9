/*
 * Filters items by requiring every listed variable to match the player context and the first
 * entity the optional selector picks.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Variables")
data class VariableGroup(
    val variables: List<Variable>,
    val selector: Selector? = null,
) : ItemFilter {
    override fun matches(playerContext: PlayerContext): Boolean {
        // Without a selector, entity is null and is still passed to each variable.
        val entity = selector?.selectFirst(playerContext)
        for (variable in variables)
            if (!variable.matches(playerContext, entity))
                return false
        // Reached only if no variable failed, so an empty list matches.
        return true
    }
}
