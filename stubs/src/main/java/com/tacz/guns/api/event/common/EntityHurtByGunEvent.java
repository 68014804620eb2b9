// Stands in for the gun mod's EntityHurtByGunEvent: a bullet hurting an entity, before (Pre, whose damage
// listeners may change) and after (Post) the damage is dealt.
package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;
import org.apache.commons.lang3.tuple.Pair;

public class EntityHurtByGunEvent extends Event {
    private final Entity bullet;
    private final Entity hurtEntity;
    private final LivingEntity attacker;
    private final ResourceLocation gunId;
    private final ResourceLocation gunDisplayId;
    protected float baseAmount;
    private final Pair<Entity, Entity> sources;
    private final boolean isHeadShot;
    private final float headshotMultiplier;
    private final LogicalSide logicalSide;

    /** sources: the direct cause (the bullet) and the indirect one (its owner). */
    protected EntityHurtByGunEvent(Entity bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId,
                                   ResourceLocation gunDisplayId, float baseAmount, Pair<Entity, Entity> sources,
                                   boolean isHeadShot, float headshotMultiplier, LogicalSide logicalSide) {
        this.bullet = bullet;
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.gunId = gunId;
        this.gunDisplayId = gunDisplayId;
        this.baseAmount = baseAmount;
        this.sources = sources;
        this.isHeadShot = isHeadShot;
        this.headshotMultiplier = headshotMultiplier;
        this.logicalSide = logicalSide;
    }

    public Entity getBullet() { return bullet; }
    public Entity getHurtEntity() { return hurtEntity; }
    public LivingEntity getAttacker() { return attacker; }
    public ResourceLocation getGunId() { return gunId; }
    public ResourceLocation getGunDisplayId() { return gunDisplayId; }
    public float getBaseAmount() { return baseAmount; }
    public Pair<Entity, Entity> getSources() { return sources; }
    public boolean isHeadShot() { return isHeadShot; }
    public float getHeadshotMultiplier() { return headshotMultiplier; }
    public LogicalSide getLogicalSide() { return logicalSide; }

    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId,
                   ResourceLocation gunDisplayId, float baseAmount, Pair<Entity, Entity> sources,
                   boolean isHeadShot, float headshotMultiplier, LogicalSide logicalSide) {
            super(bullet, hurtEntity, attacker, gunId, gunDisplayId, baseAmount, sources, isHeadShot, headshotMultiplier, logicalSide);
        }

        public void setBaseAmount(float baseAmount) { this.baseAmount = baseAmount; }
    }

    /** baseAmount is the damage that was dealt. */
    public static class Post extends EntityHurtByGunEvent {
        public Post(Entity bullet, Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId,
                    ResourceLocation gunDisplayId, float baseAmount, Pair<Entity, Entity> sources,
                    boolean isHeadShot, float headshotMultiplier, LogicalSide logicalSide) {
            super(bullet, hurtEntity, attacker, gunId, gunDisplayId, baseAmount, sources, isHeadShot, headshotMultiplier, logicalSide);
        }
    }
}
