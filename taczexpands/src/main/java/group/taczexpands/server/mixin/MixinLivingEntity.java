/*
 * Adds blinding and emitter occlusion to the line-of-sight check of living entities, and exposes
 * the shadowed field f_20899_ through BlindAccessor. A deadline stored by taczexpands$setBlindTime
 * is compared with the current server's m_129921_ at the third return of hasLineOfSight. While
 * that deadline is ahead the result is forced false; otherwise a true result is overturned when
 * the segment between the two captured vectors meets any emitter in the entity's level.
 */
package group.taczexpands.server.mixin;

import group.taczexpands.dist.BlindAccessor;
import group.taczexpands.dist.EmitterRegistry;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(value = LivingEntity.class, remap = true)
public abstract class MixinLivingEntity extends Entity implements BlindAccessor{
    @Shadow(remap = false)
    protected boolean f_20899_;

    public MixinLivingEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts at -1, so no blinding applies while m_129921_ is zero or more; nothing resets it, the
     * comparison simply stops passing.
     */
    @Unique
    protected int taczexpands$blindUntil = -1;
    
    // Line-of-sight hook: a blinded entity sees nothing until the stored server tick; otherwise a visible result is checked against the emitters.
    @Inject(method="hasLineOfSight", at=@At(value="RETURN", ordinal=2), cancellable = true, locals = LocalCapture.CAPTURE_FAILHARD)
    public void hookHasLineOfSight(Entity entity, CallbackInfoReturnable<Boolean> cir, Vec3 left, Vec3 right){
        if(this.taczexpands$blindUntil > ServerLifecycleHooks.getCurrentServer().m_129921_()) cir.setReturnValue(false);
        else if(cir.getReturnValue() && EmitterRegistry.INSTANCE.intersectsAnyEmitter(this.m_9236_(), left, right)) cir.setReturnValue(false);
    }

    @Override
    public boolean taczexpands$isJumping(){
        return this.f_20899_;
    }

    @Override
    public void taczexpands$setBlindTime(int until){
        this.taczexpands$blindUntil = until;
    }
}
