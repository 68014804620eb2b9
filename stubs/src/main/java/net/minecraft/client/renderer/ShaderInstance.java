// Stand-in for Minecraft's ShaderInstance: a named shader with its samplers and uniforms; nothing is compiled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ShaderInstance implements AutoCloseable {
    private final ResourceLocation name;
    private final VertexFormat format;
    private final Map<String, Object> samplers = new HashMap<>();
    private final Map<String, Uniform> uniforms = new HashMap<>();
    public final Uniform f_173308_ = new Uniform();
    public final Uniform f_173309_ = new Uniform();
    private boolean closed;

    /**
     * Loads nothing and never throws; Minecraft reads and compiles the shader.
     */
    public ShaderInstance(ResourceManager resources, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        this.format = format;
    }

    public void m_173350_(String sampler, Object texture) { samplers.put(sampler, texture); }
    /**
     * Unknown names get a new uniform; Minecraft returns null.
     */
    public Uniform m_173348_(String uniform) { return uniforms.computeIfAbsent(uniform, u -> new Uniform()); }
    public void m_173363_() {}
    public void m_173362_() {}

    @Override public void close() { closed = true; }
}
