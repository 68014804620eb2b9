// The host example: a stand-in single-player game (client side and integrated server in one process)
// that does Forge's part in loading the mod and no more. See the README for its console lines.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.InProcessNetwork;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class StandInGame {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final List<Object> mods = new ArrayList<>();
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    private final PlayerActions actions;
    public final AddPackFindersEvent packFinders;

    /** Starts the game as a player does: the mod loads, the world's packs load, one player joins. */
    public StandInGame(String playerName) throws Exception {
        World.bootstrap();
        mods.addAll(ModLoader.constructMods());
        post(modBus, new RegisterEvent());
        post(modBus, new FMLCommonSetupEvent());
        ClientSide.setup(modBus);
        post(modBus, new FMLClientSetupEvent());
        packFinders = post(modBus, new AddPackFindersEvent(PackType.SERVER_DATA));

        server = World.createServer();
        ServerLifecycleHooks.setCurrentServer(server);
        post(MinecraftForge.EVENT_BUS, new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        reloadData(packFinders);
        post(MinecraftForge.EVENT_BUS, new ServerStartedEvent(server));

        player = new ServerPlayer(server, server.overworld(), playerName);
        player.m_6034_(0.5, World.GROUND_Y, 0.5);
        player.f_8906_ = new ServerGamePacketListenerImpl(player, new Connection());
        join();
        actions = new PlayerActions(this);
    }

    /** The player enters the server's list and level, the client joins, then the login event. */
    private void join() {
        server.m_6846_().m_11314_().add(player);
        server.overworld().addFreshEntity(player);
        InProcessNetwork.localPlayer = player;
        ClientSide.join(player);
        post(MinecraftForge.EVENT_BUS, new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Posts the event. Where Forge would crash on a listener's exception, the stand-in prints it and
     * goes on, so one failing listener does not end the game.
     */
    static <E extends Event> E post(IEventBus bus, E event) {
        try {
            bus.post(event);
        } catch (RuntimeException e) {
            System.out.println("[game] a listener of " + event.getClass().getSimpleName() + " failed:");
            e.printStackTrace(System.out);
        }
        return event;
    }

    /** Runs the server's reload listeners over the world's data packs and the packs the sources offer. */
    private void reloadData(AddPackFindersEvent packFinders) throws IOException {
        List<PackResources> packs = new ArrayList<>();
        Path datapacks = FMLPaths.GAMEDIR.get().resolve("world").resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (var dirs = Files.list(datapacks)) {
                dirs.filter(Files::isDirectory).sorted().forEach(d -> packs.add(new PathPackResources(d.getFileName().toString(), d, false)));
            }
        }
        packFinders.getSources().forEach(source -> source.m_7686_(pack -> packs.add(pack.open())));
        ResourceManager manager = new ResourceManager(PackType.SERVER_DATA, packs);
        AddReloadListenerEvent event = post(MinecraftForge.EVENT_BUS, new AddReloadListenerEvent());
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); }
        };
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.m_5540_(barrier, manager, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
        }
    }

    /** Reloads the data packs as the reload command does: the same listeners over the packs as they are now. */
    public void reload() throws IOException {
        reloadData(packFinders);
    }

    /** One game tick: the server, the player, then the client's tick and a render frame. */
    public void tick() {
        post(MinecraftForge.EVENT_BUS, new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        post(MinecraftForge.EVENT_BUS, new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        server.tick();
        actions.tick();
        post(MinecraftForge.EVENT_BUS, new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        post(MinecraftForge.EVENT_BUS, new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        ClientSide.tick();
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Runs one console line: a player action if it names one, else a command as the console. */
    public void runLine(String line) {
        line = line.trim();
        if (line.isEmpty() || actions.run(line)) return;
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().m_82094_();
        String command = line.startsWith("/") ? line.substring(1) : line;
        server.m_129892_().m_242674_(dispatcher.parse(command, server.m_129893_()), command);
    }

    public void logout() {
        post(MinecraftForge.EVENT_BUS, new PlayerEvent.PlayerLoggedOutEvent(player));
        ClientSide.logout();
    }

    /** The player quits and joins again, keeping what it carries. */
    public void rejoin() {
        logout();
        server.m_6846_().m_11314_().remove(player);
        server.overworld().removeEntity(player);
        join();
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(args.length > 0 ? args[0] : "Player");
        System.out.println("Commands:");
        CommandDispatcher<CommandSourceStack> dispatcher = game.server.m_129892_().m_82094_();
        for (String usage : dispatcher.getAllUsage(dispatcher.getRoot(), game.server.m_129893_(), true)) System.out.println("  /" + usage);
        System.out.println("Player actions: " + PlayerActions.HELP);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (IOException | InterruptedException ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            String line = lines.poll();
            if (line != null) {
                if (line.trim().equals("quit")) break;
                System.out.println("> " + line);
                game.runLine(line);
            }
            game.tick();
            long sleep = 50_000_000L - (System.nanoTime() - start);
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L);
        }
        game.logout();
        System.out.println("Game closed.");
        System.exit(0);
    }
}
