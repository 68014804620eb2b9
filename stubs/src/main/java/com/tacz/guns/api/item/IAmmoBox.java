// Stands in for the gun mod's IAmmoBox: an item holding many rounds of one ammo id, or endless ones.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAmmoBox {
    ResourceLocation getAmmoId(ItemStack stack);
    int getAmmoCount(ItemStack stack);
    boolean isCreative(ItemStack stack);
    boolean isAllTypeCreative(ItemStack stack);
}
