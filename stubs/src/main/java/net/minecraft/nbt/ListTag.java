// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Tags of any type can be mixed in this list, unlike Minecraft's ListTag, which refuses a tag
 * whose type differs from the list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }
    @Override public ListTag copy() { ListTag copy = new ListTag(); forEach(t -> copy.add(t.copy())); return copy; }
    public byte getElementType() { return isEmpty() ? 0 : get(0).getId(); }
    public String getString(int i) { return m_128778_(i); }
    public String m_128778_(int i) { return i < size() && get(i) instanceof ValueTag v && v.value instanceof String s ? s : ""; }
}
