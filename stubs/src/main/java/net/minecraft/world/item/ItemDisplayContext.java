// Stand-in for Minecraft's ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GROUND, FIXED, GUI, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND }
