package group.taczexpands.dist;

import net.minecraft.world.item.ItemStack;

public interface CurrentItemAccessor {
    ItemStack taczexpands$getCurrentItem();
}
