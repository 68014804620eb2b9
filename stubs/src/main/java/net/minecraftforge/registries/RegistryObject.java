// Stand-in for Forge's RegistryObject: a value a DeferredRegister fills at registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;
    RegistryObject(ResourceLocation id) { this.id = id; }
    void set(T value) { this.value = value; }
    public ResourceLocation getId() { return id; }
    @Override public T get() {
        // This stub throws IllegalStateException when no value is set, whereas Forge's get throws
        // NullPointerException.
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
