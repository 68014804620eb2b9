package group.taczexpands.server.mixin;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import group.taczexpands.dist.HitVecAccessor;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives the gun mod's hurt event the position its bullet hit, filled in by MixinEntityKineticBullet.
 */
@Mixin(value = EntityHurtByGunEvent.Pre.class, remap = false)
public abstract class MixinEntityHurtByGunEventPre implements HitVecAccessor {
    @Unique
    private Vec3 taczexpands$hitVec;

    @Override
    public Vec3 taczexpands$getHitVec() {
        return this.taczexpands$hitVec;
    }

    @Override
    public void taczexpands$setHitVec(Vec3 hitVec) {
        this.taczexpands$hitVec = hitVec;
    }
}
