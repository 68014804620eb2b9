// Stand-in for Minecraft's Level: entities, blocks, weather, time and biome of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements BlockGetter {
    public final boolean f_46443_;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final BlockState air;
    private final Holder<Biome> biome;
    private boolean raining, thundering;
    private long dayTime;

    public Level(boolean isClientSide, Block air, Biome biome) {
        this.f_46443_ = isClientSide;
        this.air = air.defaultBlockState();
        this.biome = new Holder<>(biome);
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, air); }
    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    /**
     * There is one biome everywhere, and the position is ignored.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }
    public void setWeather(boolean raining, boolean thundering) { this.raining = raining; this.thundering = thundering; }
    public long m_46468_() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /**
     * This always succeeds, even for an entity already present, whereas Minecraft refuses an
     * entity whose UUID is already in the level.
     */
    public boolean m_7967_(Entity entity) { entity.setLevel(this); entities.add(entity); return true; }
    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }
    public void removeEntity(Entity entity) { if (entities.remove(entity)) entity.onRemovedFromWorld(); }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public List<Player> players() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && e.m_20191_().intersects(box)).toList();
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && e.m_20191_().intersects(box)).map(type::cast).toList();
    }

    /** Walks the segment in small steps; the first solid block it enters is the hit. */
    public BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        double length = from.m_82554_(to);
        int steps = (int) Math.ceil(length * 8);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(to.m_82546_(from).m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            // The face is always UP and the point is the sample inside the block, found by
            // stepping an eighth of a block, so corners can be missed; Minecraft's clip traces
            // exact shapes and reports the face crossed.
            if (m_8055_(pos).m_60734_().isSolid()) return new BlockHitResult(p, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    /** Ticks every entity once; removed ones leave the level. */
    public void tick() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.m_8119_();
    }
}
