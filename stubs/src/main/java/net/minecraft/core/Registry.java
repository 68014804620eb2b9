// Stand-in for Minecraft's Registry: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // A repeated id overwrites the earlier value; Minecraft's registry refuses duplicate ids.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    public boolean containsKey(ResourceLocation id) { return m_7804_(id); }
    public T m_7745_(ResourceLocation id) { return byId.get(id); }
    public T get(ResourceLocation id) { return m_7745_(id); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
}
