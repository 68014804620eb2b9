// Stands in for the gun mod's EntityKineticBullet: a bullet that flies each tick, hurts the entities its path
// crosses (posting the gun mod's hurt and kill events) and stops at a solid block or at the end of its life.
package com.tacz.guns.entity;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.TacHitResult;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.LogicalSide;
import org.apache.commons.lang3.tuple.Pair;

public class EntityKineticBullet extends Projectile implements IEntityAdditionalSpawnData {
    public static final EntityType<EntityKineticBullet> TYPE = new EntityType<>(EntityKineticBullet::new, 0.0625f, 0.0625f);
    /** A hit this far below the eyes or higher is a headshot. */
    private static final double HEAD_BELOW_EYES = 0.2;

    private float speed = 5f;
    private float gravity;
    private float friction = 0.01f;
    private boolean explosion;
    private float explosionRadius;
    private float explosionDamage;
    private int explosionDelayCount;
    private ResourceLocation gunId = DefaultAssets.EMPTY_GUN_ID;
    private ResourceLocation gunDisplayId = DefaultAssets.DEFAULT_GUN_DISPLAY_ID;
    private float damage = 5f;
    private float headShotMultiplier = 2f;
    private int life = 100;
    private int pierce = 1;
    private Vec3 direction = new Vec3(0, 0, 1);
    private double fallSpeed;
    private final Set<Entity> hitEntities = new HashSet<>();

    public EntityKineticBullet(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** A bullet of that gun leaving the shooter's eyes along its look. */
    public EntityKineticBullet(LivingEntity shooter, ResourceLocation gunId, GunData gunData) {
        this(TYPE, shooter.m_9236_());
        setOwner(shooter);
        this.gunId = gunId;
        GunData.BulletData bullet = gunData.getBullet();
        this.damage = bullet.damage;
        this.headShotMultiplier = bullet.headShotMultiplier;
        this.speed = bullet.speed;
        this.gravity = bullet.gravity;
        this.friction = bullet.friction;
        this.life = bullet.life;
        this.pierce = bullet.pierce;
        this.explosion = bullet.explosion;
        this.explosionRadius = bullet.explosionRadius;
        this.explosionDamage = bullet.explosionDamage;
        this.explosionDelayCount = bullet.explosionDelayCount;
        m_146884_(shooter.m_146892_());
        m_19915_(shooter.m_146908_(), shooter.m_146909_());
        this.direction = shooter.getLookAngle();
    }

    public ResourceLocation getGunId() { return gunId; }

    /** How many more entities the bullet hits before it stops. */
    public int getPierce() { return pierce; }

    public void setPierce(int pierce) { this.pierce = pierce; }

    /** Moves along its path: hurts the living entities it crosses, nearest first, and stops at a solid block. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = m_20182_();
        Vec3 end = start.add(direction.m_82490_(speed)).add(0, -fallSpeed, 0);
        BlockHitResult block = m_9236_().clipBlocks(start, end);
        boolean hitsBlock = block.m_6662_() != HitResult.Type.MISS;
        for (TacHitResult hit : entitiesOnPath(start, hitsBlock ? block.m_82450_() : end)) {
            hitEntities.add(hit.m_82443_());
            onHitEntity(hit, start, end);
            if (--pierce <= 0) {
                m_146870_();
                return;
            }
        }
        if (hitsBlock) {
            MinecraftForge.EVENT_BUS.post(new AmmoHitBlockEvent(this, block));
            m_146884_(block.m_82450_());
            m_146870_();
            return;
        }
        m_146884_(end);
        speed *= 1 - friction;
        fallSpeed += gravity;
        if (f_19797_ >= life) m_146870_();
    }

    private List<TacHitResult> entitiesOnPath(Vec3 start, Vec3 end) {
        List<TacHitResult> hits = new ArrayList<>();
        for (Entity e : m_9236_().m_45933_(this, new AABB(start, end).m_82400_(1.0))) {
            if (!(e instanceof LivingEntity living) || !living.isAlive() || e == m_19749_() || hitEntities.contains(e)) continue;
            e.m_20191_().clip(start, end).ifPresent(p -> hits.add(new TacHitResult(e, p, p.f_82480_ >= e.m_146892_().f_82480_ - HEAD_BELOW_EYES)));
        }
        hits.sort(Comparator.comparingDouble(h -> start.m_82557_(h.m_82450_())));
        return hits;
    }

    /**
     * Posts the Pre event first (listeners may change its baseAmount or cancel the hit), then hurts the entity by
     * that amount, times the multiplier on a headshot, and posts Post and, if it died, the kill event.
     */
    protected void onHitEntity(TacHitResult result, Vec3 startVec, Vec3 endVec) {
        Entity entity = result.m_82443_();
        Entity owner = m_19749_();
        LivingEntity attacker = owner instanceof LivingEntity ? (LivingEntity) owner : null;
        Pair<Entity, Entity> sources = Pair.of(this, owner);
        boolean headshot = result.isHeadshot();
        float damage = this.damage;
        float headShotMultiplier = this.headShotMultiplier;
        EntityHurtByGunEvent.Pre preEvent = new EntityHurtByGunEvent.Pre(this, entity, attacker, gunId, gunDisplayId,
                damage, sources, headshot, headShotMultiplier, logicalSide());
        if (MinecraftForge.EVENT_BUS.post(preEvent) || !(entity instanceof LivingEntity)) {
            return;
        }
        LivingEntity hurt = (LivingEntity) entity;
        float amount = headshot ? preEvent.getBaseAmount() * headShotMultiplier : preEvent.getBaseAmount();
        hurt.hurt(amount);
        MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Post(this, entity, attacker, gunId, gunDisplayId,
                amount, sources, headshot, headShotMultiplier, logicalSide()));
        if (!hurt.isAlive()) {
            MinecraftForge.EVENT_BUS.post(new EntityKillByGunEvent(this, hurt, attacker, gunId, gunDisplayId,
                    preEvent.getBaseAmount(), headshot, headShotMultiplier, logicalSide()));
        }
    }

    private LogicalSide logicalSide() {
        return m_9236_().f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }
}
