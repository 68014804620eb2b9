// Stands in for the gun mod's EntityKillByGunEvent: a bullet killed an entity.
package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class EntityKillByGunEvent extends Event {
    private final Entity bullet;
    private final LivingEntity killedEntity;
    private final LivingEntity attacker;
    private final ResourceLocation gunId;
    private final ResourceLocation gunDisplayId;
    private final float baseDamage;
    private final boolean isHeadShot;
    private final float headshotMultiplier;
    private final LogicalSide logicalSide;

    public EntityKillByGunEvent(Entity bullet, LivingEntity killedEntity, LivingEntity attacker, ResourceLocation gunId,
                                ResourceLocation gunDisplayId, float baseDamage, boolean isHeadShot,
                                float headshotMultiplier, LogicalSide logicalSide) {
        this.bullet = bullet;
        this.killedEntity = killedEntity;
        this.attacker = attacker;
        this.gunId = gunId;
        this.gunDisplayId = gunDisplayId;
        this.baseDamage = baseDamage;
        this.isHeadShot = isHeadShot;
        this.headshotMultiplier = headshotMultiplier;
        this.logicalSide = logicalSide;
    }

    public Entity getBullet() { return bullet; }
    public LivingEntity getKilledEntity() { return killedEntity; }
    public LivingEntity getAttacker() { return attacker; }
    public ResourceLocation getGunId() { return gunId; }
    public ResourceLocation getGunDisplayId() { return gunDisplayId; }
    public float getBaseDamage() { return baseDamage; }
    public boolean isHeadShot() { return isHeadShot; }
    public float getHeadshotMultiplier() { return headshotMultiplier; }
    public LogicalSide getLogicalSide() { return logicalSide; }
}
