// Stand-in for Blaze3D's BufferUploader: drawing a built buffer does nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void m_231209_(BufferBuilder.RenderedBuffer buffer) {}
}
