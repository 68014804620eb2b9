package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Runs its actions only when every one of its conditions matches. */
@Serializable
@SerialName("FilterPanel")
data class FilterPanel(
    val conditions: List<ItemFilter> = emptyList(),
    val actions: List<CommandAction> = emptyList()
) : CommandAction {
    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        if (conditions.all { it.matches(context) }) actions.forEach { it.execute(handler, context) }
    }
}
