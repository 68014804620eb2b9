// Stand-in for Minecraft's SharedConstants: the game version and its pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public class SharedConstants {
    public interface WorldVersion {
        int m_264084_(PackType type);
    }

    private static final WorldVersion CURRENT = type -> 15;

    public static WorldVersion m_183709_() { return CURRENT; }
}
