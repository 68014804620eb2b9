/*
 * Checks that a player's inventory holds every required item and, only if so, removes those items.
 * The item entries are merged per item into itemList once, and matches checks all counts before
 * removing anything, so a shortfall leaves the inventory untouched.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack

@SerialName("ConsumeItem")
@Serializable
data class ConsumeItem(val items: List<ResourceEntry>) : ItemFilter {
  private fun isSameItem(stack: ItemStack, other: ItemStack): Boolean = other.m_150930_(stack.m_41720_())

  private fun isSameItemType(stack: ItemStack, other: ItemStack): Boolean = other.m_150930_(stack.m_41720_())

  override fun matches(context: PlayerContext): Boolean {
    val inventory = context.player.m_150109_()
    for (stack in this.itemList) {
      // a max count of 0 only counts the matching items without removing any
      val matchCount: Int =
          inventory.m_36022_({ other -> this.isSameItem(stack, other) }, 0, context.player.f_36095_.m_39730_())
      // Any single shortfall aborts the check before the removal pass runs.
      if (stack.m_41613_() > matchCount) {
        return false
      }
    }
    for (stack in this.itemList) {
      inventory.m_36022_(
          { other -> this.isSameItemType(stack, other) }, stack.m_41613_(), context.player.f_36095_.m_39730_())
    }
    // Both menu calls come after all removals.
    context.player.f_36096_.m_38946_()
    context.player.f_36095_.m_6199_(inventory)
    return true
  }

  /**
   * Transient, so it is rebuilt from items rather than serialized. Entries apple 2, bread 1, apple
   * 3 give [apple x5, bread x1], in first-seen order through the LinkedHashMap.
   */
  @Transient
  val itemList: List<ItemStack> =
      run {
        val groups = LinkedHashMap<Item, MutableList<ResourceEntry>>()
        for (entry in items) {
          val existing = groups[entry.itemType]
          val group: MutableList<ResourceEntry>
          if (existing == null) {
            group = ArrayList<ResourceEntry>()
            groups.put(entry.itemType, group)
          } else {
            group = existing
          }
          group.add(entry)
        }
        val collection = ArrayList<ItemStack>(groups.size)
        for ((item, sameItemEntries) in groups) {
          var count = 0
          for (resourceEntry in sameItemEntries) {
            count += resourceEntry.countValue
          }
          collection.add(ItemStack(item, count))
        }
        collection
      }
}
