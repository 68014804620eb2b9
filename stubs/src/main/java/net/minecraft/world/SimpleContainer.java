// Stand-in for Minecraft's SimpleContainer: a fixed list of slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items;
    public SimpleContainer(int size) { items = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Unlike Minecraft, this neither caps the count nor marks the container changed.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
