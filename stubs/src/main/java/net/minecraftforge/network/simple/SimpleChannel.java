// Stand-in for Forge's SimpleChannel: delivers each message in the same process to the handler registered
// for its class on the other side, through the registered encoder and decoder.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.InProcessNetwork;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                                   Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();
    private final Map<Integer, Class<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " already used on channel " + name);
        }
        byIndex.put(index, messageType);
        byClass.put(messageType, new Registration<>(index, encoder, decoder, messageConsumer, networkDirection));
    }

    /**
     * The connection argument is ignored and the handler runs in this process before the call
     * returns, whereas Forge writes a packet to that connection and the receiver handles it later.
     */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        deliver(message, direction, direction == NetworkDirection.PLAY_TO_SERVER ? InProcessNetwork.localPlayer : null);
    }

    /**
     * Also handled at once on the calling thread, not later on the server's network thread as in
     * Forge.
     */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, InProcessNetwork.localPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> registration = (Registration<M>) byClass.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        if (registration.direction().isPresent() && registration.direction().get() != direction) {
            // The receiving side drops a message that came the wrong way.
            System.err.println("Dropped message " + message.getClass().getName() + " sent " + direction + " on channel " + name);
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.encoder().accept(message, buf);
        M received = registration.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        registration.consumer().accept(received, () -> context);
    }
}
