// Stands in for the gun mod's IGunOperator: what an entity is doing with the gun in its main hand (aiming,
// reloading), one operator per entity. The stand-in game acts as the gun mod through aim, shoot, reload,
// fireSelect and melee, and calls tick() once per server tick.
package com.tacz.guns.api.entity;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunFireSelectEvent;
import com.tacz.guns.api.event.common.GunMeleeEvent;
import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;

public final class IGunOperator {
    private static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();
    private static final ReloadState NOT_RELOADING = new ReloadState(ReloadState.StateType.NOT_RELOADING, 0);
    /** Share of the way to fully aimed covered each tick. */
    private static final float AIM_STEP = 0.25f;
    private static final double MELEE_REACH = 3.0;
    private static final float MELEE_DAMAGE = 4.0f;

    private final WeakReference<LivingEntity> entity;
    private boolean aiming;
    private float aimingProgress;
    private ReloadState reloadState = NOT_RELOADING;
    private ItemStack reloadingStack = ItemStack.f_41583_;

    private IGunOperator(LivingEntity entity) { this.entity = new WeakReference<>(entity); }

    public static IGunOperator fromLivingEntity(LivingEntity entity) {
        return OPERATORS.computeIfAbsent(entity, IGunOperator::new);
    }

    public boolean getSynIsAiming() { return aiming; }

    /** 0 not aiming to 1 fully aimed. */
    public float getSynAimingProgress() { return aimingProgress; }

    public ReloadState getSynReloadState() { return reloadState; }

    public void aim(boolean aiming) { this.aiming = aiming; }

    /**
     * Fires the held gun: posts GunShootEvent and, unless it is cancelled, spends a round and spawns the bullet into
     * the shooter's level. Null when nothing was fired (no gun, unknown gun, reloading, empty or cancelled).
     */
    public EntityKineticBullet shoot() {
        LivingEntity shooter = entity.get();
        GunData data = heldGunData(shooter);
        if (data == null || reloadState.getStateType().isReloading()) return null;
        ItemStack stack = shooter.m_21205_();
        ModernKineticGunItem gun = (ModernKineticGunItem) stack.m_41720_();
        int ammo = gun.getCurrentAmmoCount(stack);
        if (ammo <= 0 || MinecraftForge.EVENT_BUS.post(new GunShootEvent(shooter))) return null;
        gun.setCurrentAmmoCount(stack, ammo - 1);
        EntityKineticBullet bullet = new EntityKineticBullet(shooter, gun.getGunId(stack), data);
        shooter.m_9236_().m_7967_(bullet);
        return bullet;
    }

    /**
     * Starts reloading the held gun: posts GunReloadEvent and, unless it is cancelled, reloads for the gun's reload
     * ticks. False when no reload started (no gun, already reloading, magazine full, no ammo or cancelled).
     */
    public boolean reload() {
        LivingEntity shooter = entity.get();
        GunData data = heldGunData(shooter);
        if (data == null || reloadState.getStateType().isReloading()) return false;
        ItemStack stack = shooter.m_21205_();
        ModernKineticGunItem gun = (ModernKineticGunItem) stack.m_41720_();
        if (gun.getCurrentAmmoCount(stack) >= AttachmentDataUtils.getAmmoCountWithAttachment(stack, data)) return false;
        if (takeAmmo(shooter, data.getAmmoId(), 1, false) <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new GunReloadEvent(shooter))) return false;
        reloadingStack = stack;
        reloadState = new ReloadState(ReloadState.StateType.RELOADING, Math.max(data.getReloadTicks(), 1));
        return true;
    }

    /** Posts GunFireSelectEvent and, unless it is cancelled, moves the held gun to its next fire mode. */
    public boolean fireSelect() {
        LivingEntity shooter = entity.get();
        GunData data = heldGunData(shooter);
        if (data == null || data.getFireModeSet().isEmpty()) return false;
        if (MinecraftForge.EVENT_BUS.post(new GunFireSelectEvent(shooter))) return false;
        ItemStack stack = shooter.m_21205_();
        ModernKineticGunItem gun = (ModernKineticGunItem) stack.m_41720_();
        List<FireMode> modes = data.getFireModeSet();
        gun.setFireMode(stack, modes.get((modes.indexOf(gun.getFireMode(stack)) + 1) % modes.size()));
        return true;
    }

    /**
     * Posts GunMeleeEvent for the held gun and, unless it is cancelled, strikes the living entity the holder looks
     * at within reach. False when there is no gun or the event is cancelled.
     */
    public boolean melee() {
        LivingEntity shooter = entity.get();
        if (heldGunData(shooter) == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new GunMeleeEvent(shooter))) return false;
        if (shooter.m_19907_(MELEE_REACH, 0f, false) instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity target) {
            target.hurt(MELEE_DAMAGE);
        }
        return true;
    }

    /** Moves the aim on and counts the reload down; a finished reload fills the magazine if that gun is still held. */
    public void tick() {
        aimingProgress = Math.max(0f, Math.min(1f, aimingProgress + (aiming ? AIM_STEP : -AIM_STEP)));
        if (!reloadState.getStateType().isReloading()) return;
        if (reloadState.getCountDown() > 1) {
            reloadState = new ReloadState(reloadState.getStateType(), reloadState.getCountDown() - 1);
            return;
        }
        reloadState = NOT_RELOADING;
        LivingEntity shooter = entity.get();
        GunData data = heldGunData(shooter);
        ItemStack stack = reloadingStack;
        reloadingStack = ItemStack.f_41583_;
        if (data == null || shooter.m_21205_() != stack) return;
        ModernKineticGunItem gun = (ModernKineticGunItem) stack.m_41720_();
        int current = gun.getCurrentAmmoCount(stack);
        int wanted = AttachmentDataUtils.getAmmoCountWithAttachment(stack, data) - current;
        if (wanted > 0) gun.setCurrentAmmoCount(stack, current + takeAmmo(shooter, data.getAmmoId(), wanted, true));
    }

    /** The data of the gun in the entity's main hand, or null if it holds no known gun. */
    private static GunData heldGunData(LivingEntity shooter) {
        if (shooter == null) return null;
        ItemStack stack = shooter.m_21205_();
        if (!(stack.m_41720_() instanceof ModernKineticGunItem gun)) return null;
        return TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).map(CommonGunIndex::getGunData).orElse(null);
    }

    /**
     * Up to wanted rounds of that ammo from the entity's inventory (rounds first, then ammo boxes), removed if
     * take is set. Creative players, creative boxes and entities without an inventory never run out.
     */
    private static int takeAmmo(LivingEntity shooter, ResourceLocation ammoId, int wanted, boolean take) {
        if (!(shooter instanceof Player player) || player.m_7500_()) return wanted;
        Inventory inventory = player.m_150109_();
        int found = inventory.m_36022_(s -> s.m_41720_() instanceof IAmmo ammo && ammoId.equals(ammo.getAmmoId(s)), take ? wanted : 0, null);
        for (int i = 0; i < inventory.m_6643_() && found < wanted; i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!(s.m_41720_() instanceof AmmoBoxItem box) || !ammoId.equals(box.getAmmoId(s))) continue;
            if (box.isCreative(s) || box.isAllTypeCreative(s)) return wanted;
            int moved = Math.min(wanted - found, box.getAmmoCount(s));
            if (take) box.setAmmoCount(s, box.getAmmoCount(s) - moved);
            found += moved;
        }
        return Math.min(found, wanted);
    }
}
