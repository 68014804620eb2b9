/*
 * Serializable item filter that passes only when the player holds at least the required total of
 * each listed item. Entries are grouped by item type into one summed stack per type, and matches()
 * checks each of those stacks against the player's inventory. Equality and hashing use only the
 * entry list.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.world.item.ItemStack

@Serializable
@SerialName("HasItem")
data class HasItem(private val items: List<ResourceEntry>) : ItemFilter {

    /**
     * Built when the object is created and kept out of serialization. For example, entries A×2,
     * A×3 and B×1 become the stacks A×5 and B×1.
     */
    @Transient
    private val itemList = items.groupBy(ResourceEntry::itemType).map { (item, items) ->
        ItemStack(item, items.sumOf(ResourceEntry::countValue))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HasItem) {
            return false
        }
        if (this.items != other.items) {
            return false
        }
        return true
    }

    override fun matches(playerContext: PlayerContext): Boolean {
        val playerInventory = playerContext.player.m_150109_()
        itemStacks.forEach { stack ->
            // a max count of 0 only counts the matching items, including the crafting slots
            val matchCount = playerInventory.m_36022_({ matchesItem(stack, it) }, 0,
                playerContext.player.f_36095_.m_39730_())
            // This returns false at the first shortfall. If A×5 is needed and 4 are found, the
            // filter fails.
            if (stack.m_41613_() > matchCount) {
                return false
            }

        }
        return true
    }
    private fun matchesItem(stack: ItemStack, other: ItemStack) =
        other.m_150930_(stack.m_41720_())

    override fun toString(): String {
        return "HasItem(items=$items)"
    }

    val itemStacks get() = itemList


    fun getEntries(): List<ResourceEntry> {
        return this.items
    }

    /**
     * This uses the same field as equals, so equal filters get equal hashes.
     */
    override fun hashCode(): Int {
        return items.hashCode()
    }
 }
