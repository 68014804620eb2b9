// Stand-in for Blaze3D's VertexConsumer: takes a vertex's elements one after another.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);
    VertexConsumer m_7421_(float u, float v);
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);
    void m_5752_();
}
