// Stand-in for Blaze3D's BufferBuilder: vertices are accepted and dropped.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public static class RenderedBuffer {}

    /**
     * No in-progress check; Blaze3D throws when already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}

    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    @Override public void m_5752_() {}

    public RenderedBuffer m_231175_() { return new RenderedBuffer(); }
}
