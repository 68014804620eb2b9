/*
 * Accepts a player context only when the stack from m_21205_ is the modern kinetic gun item and
 * the ammo id resolved for that gun appears in types. Serialization uses the name AmmoType.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AmmoType")
data class AmmoTypeFilter(val types: List<String>) : ItemFilter {
    override fun matches(context: PlayerContext): Boolean {
        val item: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val stack = context.player.m_21205_()
        if (stack.m_41720_() != item) return false
        val gunId = item.getGunId(stack)
        // A gun id with no common index makes the filter fail instead of throwing. Comparison is
        // exact on the id's string form, so an empty types list matches nothing.
        val index = TimelessAPI.getCommonGunIndex(gunId).orElse(null) ?: return false
        val ammoId = AmmoIdResolver.resolve(index.getGunData(), stack).toString()
        return types.contains(ammoId)
    }

    override fun toString(): String = "AmmoType(types=$types)"
}
