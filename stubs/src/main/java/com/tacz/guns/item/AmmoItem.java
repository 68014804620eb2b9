// Stands in for the gun mod's ammo item: each stack is rounds of the ammo id in its tag.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoItem extends Item implements IAmmo {
    private static final String AMMO_ID_TAG = "AmmoId";

    /** The stack's ammo id, or null if it has none. */
    @Override public ResourceLocation getAmmoId(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(AMMO_ID_TAG) ? new ResourceLocation(stack.m_41783_().m_128461_(AMMO_ID_TAG)) : null;
    }

    public void setAmmoId(ItemStack stack, ResourceLocation ammoId) {
        if (ammoId == null) stack.m_41784_().m_128473_(AMMO_ID_TAG);
        else stack.m_41784_().m_128359_(AMMO_ID_TAG, ammoId.toString());
    }
}
