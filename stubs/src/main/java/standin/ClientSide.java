// Part of the stand-in game: the client side (the local player, client events and render frames).
package standin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.IEventBus;

final class ClientSide {
    private ClientSide() {}

    static void setup(IEventBus modBus) {}

    static void join(ServerPlayer player) {}

    static void tick() {}

    static void logout() {}
}
