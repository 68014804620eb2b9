// Stand-in for Minecraft's MinecraftServer: level, players, scoreboard, commands and tick count.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final ServerLevel level;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Block air, Biome biome) { this.level = new ServerLevel(this, air, biome); }

    public ServerLevel overworld() { return level; }
    public PlayerList m_6846_() { return playerList; }
    public Scoreboard m_129896_() { return scoreboard; }
    public Commands m_129892_() { return commands; }
    public RegistryAccess m_206579_() { return RegistryAccess.BUILTIN; }
    public RegistryAccess registryAccess() { return m_206579_(); }
    public int m_129921_() { return tickCount; }
    public int getTickCount() { return m_129921_(); }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4, false); }

    /** One server tick: the level's entities tick and the count goes up. */
    public void tick() {
        // Only the level ticks here, whereas Minecraft's server tick also handles connections and
        // the player list.
        tickCount++;
        level.tick();
    }
}
