// Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    public static final ItemStack EMPTY = f_41583_;
    private static final Item AIR = new Item();
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item m_41720_() { return isEmpty() ? AIR : item; }
    public Item getItem() { return m_41720_(); }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean is(Item other) { return m_150930_(other); }
    public int m_41613_() { return isEmpty() ? 0 : count; }
    public int getCount() { return m_41613_(); }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { this.count -= amount; }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }
    public boolean m_41782_() { return tag != null; }
    public boolean hasTag() { return m_41782_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag getTag() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /**
     * Copies only item, count and tag; Minecraft's copy also keeps the pop time.
     */
    public ItemStack m_41777_() {
        if (isEmpty()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag); }
    /**
     * Appends the tag, which Minecraft's toString leaves out.
     */
    @Override public String toString() { return m_41613_() + " " + (item == null ? "air" : item) + (tag == null ? "" : tag); }
}
