// Stand-in for Minecraft's Item: one kind of item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    public Item() { this(64); }
    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }
    public int getMaxStackSize() { return maxStackSize; }
    @Override public Item asItem() { return this; }
    /**
     * Prints the full registry id, where Minecraft's prints only its path.
     */
    @Override public String toString() {
        var id = net.minecraft.core.RegistryAccess.BUILTIN.m_175515_(net.minecraft.core.registries.Registries.f_256913_).getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
