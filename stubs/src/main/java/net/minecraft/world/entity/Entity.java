// Stand-in for Minecraft's Entity: position, rotation, level, tags, synced data and tick count.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public float f_19859_;
    public float f_19860_;
    public int f_19797_;
    public boolean f_19794_;
    private boolean removed;
    private boolean onGround = true;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private float yHeadRot;
    private final Set<String> tags = new HashSet<>();
    private final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new SynchedEntityData(this);
        m_8097_();
    }

    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}

    public void m_8119_() {
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public SynchedEntityData m_20088_() { return entityData; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Component m_7755_() { return Component.m_237113_(type == null ? "entity" : type.toString()); }
    public String m_6302_() { return uuid.toString(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float getEyeHeight() { return type == null ? 1.62f : type.eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    /**
     * The partial tick is ignored, so this always gives the current eye position, where Minecraft
     * interpolates from the previous tick's position.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public AABB m_20191_() {
        float w = type == null ? 0.6f : type.width / 2, h = type == null ? 1.8f : type.height;
        return new AABB(x - w, y, z - w, x + w, y + h, z + w);
    }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void moveTo(double x, double y, double z) { m_6034_(x, y, z); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float getYRotO() { return f_19859_; }
    public float getXRotO() { return f_19860_; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_19915_(float yRot, float xRot) { this.yRot = yRot % 360f; this.xRot = xRot % 360f; }
    public void m_5616_(float yHeadRot) { this.yHeadRot = yHeadRot; }
    public float getYHeadRot() { return yHeadRot; }
    /** The look vector for the current rotation. */
    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }
    public Direction m_6350_() { return Direction.fromYRot(yRot); }

    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6047_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * There is no limit on the number of tags here, whereas Minecraft refuses new tags once an
     * entity has 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> getTags() { return tags; }

    /** Looks along the view up to the distance: the nearest block or entity hit, or a miss. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        // Minecraft's pick clips blocks only and honours the fluid flag; this stub ignores the
        // flag and also lets the nearest entity box along the ray win.
        Vec3 from = m_146892_(), to = from.add(getLookAngle().m_82490_(distance));
        BlockHitResult block = level.clipBlocks(from, to);
        double best = block.m_6662_() == HitResult.Type.MISS ? distance * distance : from.m_82557_(block.m_82450_());
        HitResult result = block;
        for (Entity e : level.m_45933_(this, new AABB(from, to).m_82400_(1.0))) {
            var hit = e.m_20191_().clip(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < best) {
                best = from.m_82557_(hit.get());
                result = new EntityHitResult(e, hit.get());
            }
        }
        return result;
    }

    public boolean isRemoved() { return removed; }
    public void m_146870_() { if (!removed) { removed = true; level.removeEntity(this); } }
    public void discard() { m_146870_(); }
    /** Forge's hook, called once the entity has left its level. */
    public void onRemovedFromWorld() {}

    /**
     * Minecraft returns the filled tag and saves position as a Pos list along with motion,
     * rotation, UUID and more; this stub returns true and writes only X, Y, Z, the tags and
     * subclass data.
     */
    public boolean saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        ListTag list = new ListTag();
        tags.forEach(t -> list.add(StringTag.valueOf(t)));
        tag.m_128365_("Tags", list);
        m_7380_(tag);
        return true;
    }
    public void load(CompoundTag tag) {
        if (tag.m_128441_("X")) m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        ListTag list = tag.m_128437_("Tags", 8);
        for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        m_7378_(tag);
    }

    @Override public String toString() { return m_7755_().getString() + "[" + x + ", " + y + ", " + z + "]"; }
}
