// Part of the stand-in game: the client side (the local player, client events and render frames).
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

final class ClientSide {
    private static ServerPlayer serverPlayer;
    /** The client's copy of each display entity of the server's level. */
    private static final Map<Entity, Entity> displays = new HashMap<>();

    private ClientSide() {}

    /** The client's registration events, then its resource reload (the stand-in has no client assets). */
    static void setup(IEventBus modBus) {
        Minecraft mc = Minecraft.m_91087_();
        StandInGame.post(modBus, new RegisterKeyMappingsEvent(mc.options));
        RegisterClientReloadListenersEvent reload = StandInGame.post(modBus, new RegisterClientReloadListenersEvent());
        ResourceManager assets = new ResourceManager(PackType.CLIENT_RESOURCES, List.of());
        mc.setResourceManager(assets);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); }
        };
        for (PreparableReloadListener listener : reload.getListeners()) {
            listener.m_5540_(barrier, assets, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
        }
    }

    /** The local player: the client's copy of the joined player, in the client's level. */
    static void join(ServerPlayer player) {
        serverPlayer = player;
        Level level = new Level(true, World.air, World.plains);
        LocalPlayer local = new LocalPlayer(level, player.m_6302_());
        level.addFreshEntity(local);
        Minecraft.m_91087_().f_91074_ = local;
        follow();
    }

    /** The client sees what the server says of its player: position, look, sneaking, held items. */
    private static void follow() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return;
        local.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        local.m_19915_(serverPlayer.m_146908_(), serverPlayer.m_146909_());
        local.setShiftKeyDown(serverPlayer.m_6047_());
        local.m_6858_(serverPlayer.m_20142_());
        for (int i = 0; i < serverPlayer.getInventory().m_6643_(); i++) local.getInventory().setItem(i, serverPlayer.getInventory().m_8020_(i));
        local.getInventory().selected = serverPlayer.getInventory().selected;
        local.setOffhandItem(serverPlayer.m_21206_());
        receiveDisplays(local.m_9236_());
    }

    /**
     * The mod's display entities reach the client's level as the server's level adds, moves and removes them
     * (the stand-in sends no other entities; their synced data stays the client's own).
     */
    private static void receiveDisplays(Level level) {
        EntityType<?> type = RegistryAccess.BUILTIN.m_175515_(Registries.f_256939_).m_7745_(new ResourceLocation("taczexpands", "custom_display"));
        for (Entity e : serverPlayer.m_9236_().getAllEntities()) {
            if (type != null && e.m_6095_() == type && !displays.containsKey(e)) {
                Entity copy = type.create(level);
                level.addFreshEntity(copy);
                displays.put(e, copy);
            }
        }
        displays.entrySet().removeIf(d -> {
            Entity e = d.getKey(), copy = d.getValue();
            if (e.isRemoved()) copy.m_146870_();
            copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            copy.m_146922_(e.m_146908_());
            copy.m_146926_(e.m_146909_());
            return e.isRemoved();
        });
    }

    /** A client tick and one render frame. */
    static void tick() {
        follow();
        StandInGame.post(MinecraftForge.EVENT_BUS, new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null) local.m_9236_().tick();
        StandInGame.post(MinecraftForge.EVENT_BUS, new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        StandInGame.post(MinecraftForge.EVENT_BUS, new TickEvent.RenderTickEvent(TickEvent.Phase.START, 1f));
        StandInGame.post(MinecraftForge.EVENT_BUS, new RenderGuiEvent(new GuiGraphics(Minecraft.m_91087_())));
        StandInGame.post(MinecraftForge.EVENT_BUS, new TickEvent.RenderTickEvent(TickEvent.Phase.END, 1f));
    }

    static void logout() {
        StandInGame.post(MinecraftForge.EVENT_BUS, new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.m_91087_().f_91074_ = null;
    }
}
