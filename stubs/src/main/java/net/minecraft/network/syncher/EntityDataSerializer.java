// Stand-in for Minecraft's EntityDataSerializer: copies a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
