// Stands in for the gun mod's GunMeleeEvent: an entity strikes with its gun.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class GunMeleeEvent extends Event {
    private final LivingEntity shooter;

    public GunMeleeEvent(LivingEntity shooter) { this.shooter = shooter; }

    public LivingEntity getShooter() { return shooter; }
}
