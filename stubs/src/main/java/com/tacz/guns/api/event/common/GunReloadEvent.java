// Stands in for the gun mod's GunReloadEvent: an entity starts reloading its gun (cancel to stop the reload).
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class GunReloadEvent extends Event {
    private final LivingEntity entity;

    public GunReloadEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }
}
