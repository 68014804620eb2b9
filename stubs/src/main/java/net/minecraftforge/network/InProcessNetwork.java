// Stand-in only, no host class of this name: the hook by which the stand-in game tells the channel stand-in
// who the one local player is. The game sets localPlayer when that player joins (null when it leaves);
// SimpleChannel.sendToServer hands it to the server-side handler as NetworkEvent.Context.getSender().
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class InProcessNetwork {
    public static ServerPlayer localPlayer;

    private InProcessNetwork() {
    }
}
