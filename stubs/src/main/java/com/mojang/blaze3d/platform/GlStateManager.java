// Stand-in for Blaze3D's GlStateManager: the GL state calls are accepted and do nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _colorMask(boolean red, boolean green, boolean blue, boolean alpha) {}
    public static void _depthMask(boolean flag) {}
    public static void _viewport(int x, int y, int width, int height) {}
    public static void _disableBlend() {}
}
