// Stand-in for the gun mod's client model: a loaded model; drawing it does nothing.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

public class DisplayModel {
    private final ResourceLocation id;

    public DisplayModel(ResourceLocation id) { this.id = id; }

    public void render(PoseStack poseStack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {}

    @Override public String toString() { return id.toString(); }
}
