// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer getPlayerByName(String name) {
        // Names must match exactly here, whereas Minecraft's lookup ignores case.
        return players.stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null);
    }
}
