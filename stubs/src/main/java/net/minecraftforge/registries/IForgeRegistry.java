// Stand-in for Forge's IForgeRegistry: a view of one registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * This is a class wrapping one vanilla registry, whereas Forge's IForgeRegistry is an interface.
 */
public class IForgeRegistry<T> {
    private final Registry<T> registry;
    public IForgeRegistry(Registry<T> registry) { this.registry = registry; }
    public boolean containsKey(ResourceLocation id) { return registry.m_7804_(id); }
    public T getValue(ResourceLocation id) { return registry.m_7745_(id); }
    public void register(ResourceLocation id, T value) { Registry.register(registry, id, value); }
}
