// Stand-in for Forge's ClientPlayerNetworkEvent: the local player's connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted when the local player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
