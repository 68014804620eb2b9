// Part of the stand-in game: the registries' contents and a flat world of stone under grass.
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Unlike the game, which registers hundreds of entries, bootstrap adds only a handful here, once
 * per run; createServer's ground covers only x and z from -32 to 31, with grass at y 63 over stone
 * at y 62.
 */
public final class World {
    public static final int GROUND_Y = 64;
    static Block air, stone, grass;
    static Biome plains;
    private static boolean done;

    private World() {}

    private static <T> T add(net.minecraft.resources.ResourceKey<Registry<T>> key, String id, T value) {
        return Registry.register(RegistryAccess.BUILTIN.m_175515_(key), new ResourceLocation(id), value);
    }

    static synchronized void bootstrap() {
        if (done) return;
        done = true;
        air = add(Registries.f_256747_, "minecraft:air", new Block(false));
        stone = add(Registries.f_256747_, "minecraft:stone", new Block(true));
        grass = add(Registries.f_256747_, "minecraft:grass_block", new Block(true));
        add(Registries.f_256913_, "minecraft:stone", new Item());
        add(Registries.f_256913_, "minecraft:apple", new Item());
        add(Registries.f_256913_, "minecraft:arrow", new Item());
        plains = add(Registries.f_256952_, "minecraft:plains", new Biome());
        add(Registries.f_256952_, "minecraft:desert", new Biome());
        for (String effect : new String[]{"speed", "slowness", "strength", "regeneration", "blindness", "night_vision", "glowing"}) {
            add(Registries.f_256929_, "minecraft:" + effect, new MobEffect());
        }
        add(Registries.f_256939_, "minecraft:player", Player.TYPE);
        add(Registries.f_256939_, "minecraft:zombie", new EntityType<Mob>(Mob::new, 0.6f, 1.95f));
        add(Registries.f_256939_, "minecraft:pig", new EntityType<Mob>(Mob::new, 0.9f, 0.9f));
        GunModSide.bootstrap();
    }

    static MinecraftServer createServer() {
        MinecraftServer server = new MinecraftServer(air, plains);
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                server.overworld().setBlock(new BlockPos(x, GROUND_Y - 1, z), grass.defaultBlockState());
                server.overworld().setBlock(new BlockPos(x, GROUND_Y - 2, z), stone.defaultBlockState());
            }
        }
        return server;
    }
}
