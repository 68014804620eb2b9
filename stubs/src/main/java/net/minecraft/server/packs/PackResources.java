// Stand-in for Minecraft's PackResources: one pack's files.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Has no metadata-section lookup, unlike Minecraft's PackResources, so a pack's pack.mcmeta
 * sections cannot be read through it.
 */
public interface PackResources extends AutoCloseable {
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}

    IoSupplier<InputStream> m_8017_(String... path);
    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);
    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);
    Set<String> m_5698_(PackType type);
    String packId();
    @Override void close();
}
