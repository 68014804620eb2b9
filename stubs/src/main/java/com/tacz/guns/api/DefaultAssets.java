// Stands in for the gun mod's DefaultAssets: the ids that mean "no gun", "no attachment" and the default display.
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public final class DefaultAssets {
    public static final ResourceLocation EMPTY_GUN_ID = new ResourceLocation("tacz", "empty");
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = new ResourceLocation("tacz", "empty");
    public static final ResourceLocation DEFAULT_GUN_DISPLAY_ID = new ResourceLocation("tacz", "default");

    private DefaultAssets() {}
}
