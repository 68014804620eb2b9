// Stands in for the gun mod's TacHitResult: a bullet's hit on an entity, and whether it hit the head.
package com.tacz.guns.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class TacHitResult extends EntityHitResult {
    private final boolean headshot;

    public TacHitResult(Entity entity, Vec3 location, boolean headshot) {
        super(entity, location);
        this.headshot = headshot;
    }

    public boolean isHeadshot() { return headshot; }
}
