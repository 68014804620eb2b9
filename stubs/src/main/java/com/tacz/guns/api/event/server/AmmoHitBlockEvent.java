// Stands in for the gun mod's AmmoHitBlockEvent: a bullet hit a block.
package com.tacz.guns.api.event.server;

import com.tacz.guns.entity.EntityKineticBullet;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Event;

public class AmmoHitBlockEvent extends Event {
    private final EntityKineticBullet ammo;
    private final BlockHitResult hitResult;

    public AmmoHitBlockEvent(EntityKineticBullet ammo, BlockHitResult hitResult) {
        this.ammo = ammo;
        this.hitResult = hitResult;
    }

    public EntityKineticBullet getAmmo() { return ammo; }
    public BlockHitResult getHitResult() { return hitResult; }
}
