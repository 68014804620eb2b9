package group.taczexpands.dist

import kotlinx.serialization.Serializable

/**
 * One skill file. A skill fires only for an item it is bound to: a gun id in guns, an attachment
 * in attachmentList, nameText listed for the gun by SkillDataLoader, or lore text on the item.
 */
@Serializable
data class SkillConfig(
    val trigger: String,
    val nameText: String = "",
    val guns: List<String>? = null,
    val attachmentList: List<String>? = null,
    val lore: String? = null,
    val flags: TriggerFlags = TriggerFlags(),
    val conditions: List<ItemFilter> = emptyList(),
    val actions: List<CommandAction> = emptyList(),
    val reverseActionList: List<CommandAction>? = null,
    val hasReverseActions: Boolean = reverseActionList != null
)
