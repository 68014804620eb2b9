/*
 * Holds an item id and count, serializable with kotlinx, and resolves the id to an Item from the
 * running server's registry when constructed.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
data class ResourceEntry(val item: String, val count: Int) {
    val countValue: Int get() = count

    // Resolved from the server's item registry; also runs when the entry is deserialized
    @Transient
    val itemType: Item = run {
        val rl = ResourceLocation(item)
        val reg = ServerLifecycleHooks.getCurrentServer().m_206579_().m_175515_(Registries.f_256913_)
        // An unknown id makes construction fail rather than leave itemType unset.
        if (!reg.m_7804_(rl)) {
            throw Exception("Unknown has item type " + rl + ".")
        }
        reg.m_7745_(rl)!!
    }

    /**
     * Labels the output ItemData and omits itemType.
     */
    override fun toString(): String = "ItemData(item=" + item + ", count=" + count + ")"
}
