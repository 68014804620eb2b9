// Stand-in for Minecraft's StringTag factory.
package net.minecraft.nbt;

public final class StringTag {
    private StringTag() {}
    public static Tag valueOf(String value) { return new ValueTag(value); }
}
