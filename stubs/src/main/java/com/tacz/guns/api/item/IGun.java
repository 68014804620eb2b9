// Stands in for the gun mod's IGun: an item that is a gun.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IGun {
    /** The stack's item as a gun, or null if it isn't one. */
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null;
    }
}
