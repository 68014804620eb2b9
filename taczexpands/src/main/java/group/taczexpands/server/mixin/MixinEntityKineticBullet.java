/*
 * Extends the kinetic bullet entity so that each bullet carries a GunHitTracker and reports its
 * life on the Forge event bus. A KineticBulletEvent is posted when a shooter-built bullet finishes
 * construction, and a BulletDiscardEvent carrying the tracker is posted when the bullet is removed
 * from its level. Inside onHitEntity, the Pre event gets a fallback hit vector just before the
 * first bus post, and is recorded in the tracker once that post returns. The tracker is the state
 * shared between the hit hooks and the discard event.
 */
package group.taczexpands.server.mixin;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.TacHitResult;

import group.taczexpands.dist.BulletDiscardEvent;
import group.taczexpands.dist.BulletExtraAccessor;
import group.taczexpands.dist.GunHitTracker;
import group.taczexpands.dist.HitVecAccessor;
import group.taczexpands.dist.KineticBulletEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(value = EntityKineticBullet.class, remap = false)
public abstract class MixinEntityKineticBullet extends Projectile implements IEntityAdditionalSpawnData, BulletExtraAccessor {
    /**
     * One tracker per bullet, created with the entity and never replaced here, so discard
     * listeners see every hit recorded during the bullet's life.
     */
    @Unique
    private GunHitTracker taczexpands$bulletExtraData = new GunHitTracker();

    protected MixinEntityKineticBullet(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Runs just before the first bus post in onHitEntity. The captured parameters must match the
     * target's local order; with CAPTURE_FAILSOFT a mismatch skips this hook instead of failing.
     */
    @Inject(method = "onHitEntity", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/eventbus/api/IEventBus;post(Lnet/minecraftforge/eventbus/api/Event;)Z", ordinal = 0), locals = LocalCapture.CAPTURE_FAILSOFT)
    public void hookPreEvent(TacHitResult result, Vec3 startVec, Vec3 endVec, CallbackInfo ci, Entity entity, Entity owner, 
                                        LivingEntity attacker, Pair sources, boolean headshot, float damage, float headShotMultiplier, EntityHurtByGunEvent.Pre preEvent){
        HitVecAccessor acc = (HitVecAccessor) preEvent;
        // Only an empty hit vector is filled, so a value set earlier is kept; the fallback is
        // m_82450_ of the hit result.
        if (acc.taczexpands$getHitVec() == null) acc.taczexpands$setHitVec(result.m_82450_());
    }

    /**
     * INVOKE_ASSIGN places this after post returns, so listeners have already handled the event
     * before it is stored.
     */
    @Inject(method = "onHitEntity", at = @At(value = "INVOKE_ASSIGN", target = "Lnet/minecraftforge/eventbus/api/IEventBus;post(Lnet/minecraftforge/eventbus/api/Event;)Z", ordinal = 0), locals = LocalCapture.CAPTURE_FAILSOFT)
    public void hookPostEvent(TacHitResult result, Vec3 startVec, Vec3 endVec, CallbackInfo ci, Entity entity, Entity owner, 
                                        LivingEntity attacker, Pair sources, boolean headshot, float damage, float headShotMultiplier, EntityHurtByGunEvent.Pre preEvent){
        // Stores the same Pre event object with false; the flag's meaning is decided inside
        // GunHitTracker.
        this.taczexpands$bulletExtraData.putHitEntity(preEvent, false);
    }

    /**
     * A bullet fired by a shooter is announced to listeners as soon as it is made.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/resources/ResourceLocation;Lcom/tacz/guns/resource/pojo/data/gun/GunData;)V", at = @At("RETURN"))
    public void hookSpawn(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not statically an
        // EntityKineticBullet.
        MinecraftForge.EVENT_BUS.post(new KineticBulletEvent((EntityKineticBullet)(Object) this));
    }

    /**
     * Forge's hook when the bullet leaves its level: that is when it is discarded.
     */
    @Override
    public void onRemovedFromWorld() {
        // Calling super first lets removal finish before discard listeners are notified.
        super.onRemovedFromWorld();
        this.taczexpands$onDiscard();
    }

    @Override
    public void taczexpands$onDiscard() {
        // Each call posts a new event holding the same tracker instance, so listeners read the
        // accumulated hits rather than a copy made here.
        MinecraftForge.EVENT_BUS.post(new BulletDiscardEvent((EntityKineticBullet)(Object) this, this.taczexpands$bulletExtraData));
    }

    @Override
    public GunHitTracker taczexpands$getBulletExtraData(){
        return this.taczexpands$bulletExtraData;
    }
}
