// Stand-in for Blaze3D's RenderSystem: one thread is the render thread, so queued render calls run at once.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;
import com.mojang.blaze3d.vertex.VertexSorting;
import org.joml.Matrix4f;

public class RenderSystem {
    public static void disableBlend() {}

    public static void recordRenderCall(RenderCall call) { call.execute(); }

    public static void assertOnRenderThread() {}

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {}
}
