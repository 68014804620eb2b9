// Stand-in for Minecraft's Holder: wraps a registry value.
package net.minecraft.core;

public record Holder<T>(T m_203334_) {
    public T value() { return m_203334_; }
}
