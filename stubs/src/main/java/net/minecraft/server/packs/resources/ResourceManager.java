// Stand-in for Minecraft's ResourceManager: the files of several packs, later packs on top.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/**
 * A class bound to one pack type here, where Minecraft's ResourceManager is an interface with
 * several implementations behind it.
 */
public class ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public ResourceManager(PackType type, List<PackResources> packs) { this.type = type; this.packs = packs; }

    public Set<String> m_7187_() {
        Set<String> all = new TreeSet<>();
        packs.forEach(p -> all.addAll(p.m_5698_(type)));
        return all;
    }

    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            var s = packs.get(i).m_214146_(type, location);
            if (s != null) return Optional.of(new Resource(s));
        }
        return Optional.empty();
    }

    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (PackResources p : packs) {
            for (String ns : p.m_5698_(type)) {
                p.m_8031_(type, ns, path, (id, s) -> { if (filter.test(id)) found.put(id, new Resource(s)); });
            }
        }
        return found;
    }
}
