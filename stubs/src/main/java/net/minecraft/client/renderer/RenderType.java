// Stand-in for Minecraft's RenderType: a named vertex format and mode with its state shards.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final CompositeState state;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        super(name, () -> {}, () -> {});
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, state);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        // Builds a new type on every call, with no shader, transparency or cull state; Minecraft
        // caches one per texture and sets translucent blending and its entity shader.
        CompositeState state = CompositeState.m_110628_()
            .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
            .m_110671_(new RenderStateShard.LightmapStateShard(true))
            .m_110677_(new RenderStateShard.OverlayStateShard(true))
            .m_110691_(true);
        return new RenderType("entity_translucent", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, state);
    }

    public static final class CompositeState {
        private final ShaderStateShard shader;
        private final EmptyTextureStateShard texture;
        private final TransparencyStateShard transparency;
        private final LightmapStateShard lightmap;
        private final OverlayStateShard overlay;
        private final boolean outline;

        private CompositeState(CompositeStateBuilder b, boolean outline) {
            this.shader = b.shader;
            this.texture = b.texture;
            this.transparency = b.transparency;
            this.lightmap = b.lightmap;
            this.overlay = b.overlay;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private ShaderStateShard shader;
            private EmptyTextureStateShard texture;
            private TransparencyStateShard transparency;
            private LightmapStateShard lightmap;
            private OverlayStateShard overlay;

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { this.shader = shader; return this; }
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) { this.texture = texture; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { this.transparency = transparency; return this; }
            public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) { this.lightmap = lightmap; return this; }
            public CompositeStateBuilder m_110677_(OverlayStateShard overlay) { this.overlay = overlay; return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
