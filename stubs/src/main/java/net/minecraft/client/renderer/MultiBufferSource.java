// Stand-in for Minecraft's MultiBufferSource: where renderers get their vertex buffers.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
