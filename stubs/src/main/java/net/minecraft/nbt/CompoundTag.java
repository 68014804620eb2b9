// Stand-in for Minecraft's CompoundTag: a map of named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag get(String key) { return tags.get(key); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128359_(String key, String v) { tags.put(key, new ValueTag(v)); }
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag(v)); }
    public void putDouble(String key, double v) { tags.put(key, new ValueTag(v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag((byte) (v ? 1 : 0))); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) { return m_128425_(key, type); }
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || (type == TAG_ANY_NUMERIC && t instanceof ValueTag v && v.value instanceof Number);
    }
    private Number number(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n : 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : ""; }
    public CompoundTag getCompound(String key) { return m_128469_(key); }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int type) { return m_128437_(key, type); }
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }
    /** Copies every tag of the other compound into this one, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else tags.put(k, v.copy());
        });
        return this;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        // Keys come out in insertion order with each tag's own text; Minecraft's text sorts the
        // keys and writes SNBT with type suffixes.
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
