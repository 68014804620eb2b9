// Stands in for the gun mod's GunFireSelectEvent: an entity switches its gun's fire mode (cancel to keep it).
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class GunFireSelectEvent extends Event {
    private final LivingEntity shooter;

    public GunFireSelectEvent(LivingEntity shooter) { this.shooter = shooter; }

    public LivingEntity getShooter() { return shooter; }
}
