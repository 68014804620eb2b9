// Stand-in for Minecraft's player Inventory: 36 slots, the first nine the hot bar.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected;
    public Inventory() { super(36); }

    public ItemStack getSelected() { return m_8020_(selected); }

    /** Counts the matching items; with a positive limit also removes up to that many. */
    public int m_36022_(Predicate<ItemStack> match, int limit, Container craftSlots) {
        int found = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.isEmpty() || !match.test(s)) continue;
            if (limit <= 0) { found += s.m_41613_(); continue; }
            int take = Math.min(limit - found, s.m_41613_());
            s.shrink(take);
            found += take;
            if (s.isEmpty()) setItem(i, ItemStack.f_41583_);
            if (found >= limit) break;
        }
        return found;
    }

    /** Puts the stack in the first free or matching slot; false if it didn't fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < m_6643_() && !stack.isEmpty(); i++) {
            ItemStack s = m_8020_(i);
            if (s.isEmpty()) { setItem(i, stack.m_41777_()); stack.setCount(0); }
            else if (ItemStack.isSameItemSameTags(s, stack)) {
                int move = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                s.setCount(s.m_41613_() + move);
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }
}
