// Stand-in for Blaze3D's Uniform: setting a value does nothing.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class Uniform {
    public void m_5679_(Matrix4f matrix) {}
    public void m_142617_(int value) {}
}
