// Stand-in for Minecraft's Resource: one file of a pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Keeps no source pack or metadata, unlike Minecraft's Resource, so neither can be asked for.
 */
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;
    public Resource(IoSupplier<InputStream> streamSupplier) { this.streamSupplier = streamSupplier; }
    public InputStream m_215507_() throws IOException { return streamSupplier.get(); }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8)); }
}
