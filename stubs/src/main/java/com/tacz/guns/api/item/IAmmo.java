// Stands in for the gun mod's IAmmo: an item whose stacks are rounds of one ammo id.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAmmo {
    ResourceLocation getAmmoId(ItemStack stack);
}
