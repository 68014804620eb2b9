// Stands in for the gun mod's ammo box item: a box of rounds of one ammo id; a creative box never runs out.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoBoxItem extends Item implements IAmmoBox {
    private static final String AMMO_ID_TAG = "AmmoId";
    private static final String AMMO_COUNT_TAG = "AmmoCount";
    private static final String CREATIVE_TAG = "Creative";
    private static final String ALL_TYPE_CREATIVE_TAG = "AllTypeCreative";

    public AmmoBoxItem() { super(1); }

    /** The box's ammo id, or null if it has none. */
    @Override public ResourceLocation getAmmoId(ItemStack stack) {
        // A box with no id gives null here, unlike the gun mod, which gives its empty ammo id.
        return stack.m_41782_() && stack.m_41783_().m_128441_(AMMO_ID_TAG) ? new ResourceLocation(stack.m_41783_().m_128461_(AMMO_ID_TAG)) : null;
    }

    @Override public int getAmmoCount(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128451_(AMMO_COUNT_TAG) : 0; }
    @Override public boolean isCreative(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_(CREATIVE_TAG); }
    @Override public boolean isAllTypeCreative(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_(ALL_TYPE_CREATIVE_TAG); }

    public void setAmmoId(ItemStack stack, ResourceLocation ammoId) { stack.m_41784_().m_128359_(AMMO_ID_TAG, ammoId.toString()); }
    public void setAmmoCount(ItemStack stack, int count) { stack.m_41784_().m_128405_(AMMO_COUNT_TAG, count); }
    public void setCreative(ItemStack stack, boolean creative) { stack.m_41784_().m_128379_(CREATIVE_TAG, creative); }
    public void setAllTypeCreative(ItemStack stack, boolean allTypeCreative) { stack.m_41784_().m_128379_(ALL_TYPE_CREATIVE_TAG, allTypeCreative); }
}
