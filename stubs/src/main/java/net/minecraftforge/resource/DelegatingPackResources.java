// Stand-in for Forge's DelegatingPackResources: one pack made of several, later ones first.
package net.minecraftforge.resource;

import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

public class DelegatingPackResources extends AbstractPackResources {
    private final List<? extends PackResources> delegates;

    /**
     * This stub drops the metadata argument, whereas Forge's class keeps it and answers pack
     * metadata requests with it.
     */
    public DelegatingPackResources(String id, boolean builtin, PackMetadataSection metadata, List<? extends PackResources> delegates) {
        super(id, builtin);
        this.delegates = delegates;
    }

    @Override public IoSupplier<InputStream> m_8017_(String... path) {
        for (int i = delegates.size() - 1; i >= 0; i--) { var r = delegates.get(i).m_8017_(path); if (r != null) return r; }
        return null;
    }
    @Override public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        for (int i = delegates.size() - 1; i >= 0; i--) { var r = delegates.get(i).m_214146_(type, location); if (r != null) return r; }
        return null;
    }
    @Override public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        for (PackResources p : delegates) p.m_8031_(type, namespace, path, output);
    }
    @Override public Set<String> m_5698_(PackType type) {
        Set<String> all = new TreeSet<>();
        for (PackResources p : delegates) all.addAll(p.m_5698_(type));
        return all;
    }
    @Override public void close() { delegates.forEach(PackResources::close); }
}
