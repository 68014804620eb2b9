// Stand-in for Blaze3D's RenderTarget: a framebuffer's ids and sizes; nothing is allocated.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public int f_83920_;
    private final int colorTextureId;

    protected RenderTarget(int width, int height) {
        f_83915_ = f_83917_ = width;
        f_83916_ = f_83918_ = height;
        f_83920_ = nextId++;
        colorTextureId = nextId++;
    }

    public int m_83975_() { return colorTextureId; }
}
