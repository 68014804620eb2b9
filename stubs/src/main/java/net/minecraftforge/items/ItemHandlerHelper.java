// Stand-in for Forge's ItemHandlerHelper.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Puts the stack into the player's inventory; what doesn't fit is lost (no item entities here). */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        player.m_150109_().add(stack.m_41777_());
    }
}
