// Part of the NBT stand-in: a number or string tag holding one plain Java value.
package net.minecraft.nbt;

public final class ValueTag implements Tag {
    final Object value;

    public ValueTag(Object value) { this.value = value; }

    @Override public byte getId() {
        if (value instanceof String) return TAG_STRING;
        if (value instanceof Byte) return TAG_BYTE;
        if (value instanceof Integer || value instanceof Short) return TAG_INT;
        if (value instanceof Long) return TAG_LONG;
        if (value instanceof Float) return TAG_FLOAT;
        return TAG_DOUBLE;
    }

    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof ValueTag v && v.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Numbers print bare here, whereas Minecraft's tags add a type suffix such as 1b or 2L.
     */
    @Override public String toString() { return value instanceof String ? "\"" + value + "\"" : String.valueOf(value); }
}
