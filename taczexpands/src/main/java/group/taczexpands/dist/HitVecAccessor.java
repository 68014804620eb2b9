package group.taczexpands.dist;

import net.minecraft.world.phys.Vec3;

/**
 * Added to the gun mod's EntityHurtByGunEvent.Pre by MixinEntityHurtByGunEventPre: where the
 * bullet hit, or null when no hit position is known.
 */
public interface HitVecAccessor {
    Vec3 taczexpands$getHitVec();

    void taczexpands$setHitVec(Vec3 hitVec);
}
