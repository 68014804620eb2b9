// Stand-in for Minecraft's ServerLevel: the server's level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public ServerLevel(MinecraftServer server, Block air, Biome biome) { super(false, air, biome); this.server = server; }
    public MinecraftServer getServer() { return server; }
}
