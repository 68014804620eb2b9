package group.taczexpands.dist;

import net.minecraft.client.renderer.RenderStateShard;

public interface TextureAccessor {
    RenderStateShard.EmptyTextureStateShard taczexpands$getTexture();
}
