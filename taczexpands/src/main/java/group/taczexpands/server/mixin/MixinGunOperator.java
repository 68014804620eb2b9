/*
 * Swaps the target's hurt call inside the gun operator's melee for a hook. The hook first posts a
 * DamageEvent on the Forge bus, then hurts the target by whatever damage the event holds once its
 * listeners have run.
 */
package group.taczexpands.server.mixin;

import com.tacz.guns.api.entity.IGunOperator;
import group.taczexpands.dist.DamageEvent;
import java.lang.ref.WeakReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Posts DamageEvent when a gun's melee strikes an entity; listeners may change the damage dealt.
 */
@Mixin(value = IGunOperator.class, remap = false)
public abstract class MixinGunOperator {
    @Shadow
    @Final
    private WeakReference<LivingEntity> entity;

    @Redirect(method = "melee", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;hurt(F)Z"))
    private boolean hookMeleeHit(LivingEntity target, float damage) {
        // The attacker comes from a weak reference, so it is null if that entity has been
        // collected; the event is still posted with the target and the original damage.
        DamageEvent event = new DamageEvent(this.entity.get(), target, damage);
        MinecraftForge.EVENT_BUS.post(event);
        return target.hurt(event.getDamage());
    }
}
