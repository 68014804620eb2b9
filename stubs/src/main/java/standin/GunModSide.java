// Part of the stand-in game: acts for the player as the gun mod would (guns, ammo, shooting, reloading).
package standin;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

final class GunModSide {
    private GunModSide() {}

    /** The gun mod's items and two guns of the world's gun pack. */
    static void bootstrap() {
        ModItems.register();
        // The gun mod reads gun data from gun pack files, but here two guns are registered from
        // inline text.
        TimelessAPI.registerGun(new ResourceLocation("tacz:rifle"), """
            {"ammo": "tacz:rifle_ammo", "ammo_types": [{"ammoType": "tacz:rifle_ammo_ap"}], "switch_ammo_condition": "NONE",
             "ammo_amount": 30, "bolt": "CLOSED_BOLT", "fire_mode": ["SEMI", "AUTO"], "reload_ticks": 40,
             "bullet": {"damage": 6, "speed": 5, "gravity": 0.02, "friction": 0.01, "life": 60, "pierce": 2}}""");
        TimelessAPI.registerGun(new ResourceLocation("tacz:pistol"), """
            {"ammo": "tacz:pistol_ammo", "ammo_amount": 12, "bolt": "OPEN_BOLT", "fire_mode": ["SEMI"], "reload_ticks": 20,
             "bullet": {"damage": 4, "speed": 3, "life": 40}}""");
    }

    static void tick(ServerPlayer player) {
        IGunOperator.fromLivingEntity(player).tick();
    }

    static ItemStack gun(String gunId) { return ModItems.MODERN_KINETIC_GUN.get().createGunStack(new ResourceLocation(gunId)); }

    static ItemStack ammo(String ammoId, int count) { return AmmoItemBuilder.create().setId(new ResourceLocation(ammoId)).setCount(count).build(); }

    static String shoot(LivingEntity shooter) {
        EntityKineticBullet bullet = IGunOperator.fromLivingEntity(shooter).shoot();
        return bullet == null ? "cannot shoot" : "shoots";
    }

    /** The shooter takes a loaded gun of that id into its main hand, turns its eyes to the target's and fires once. */
    static String shootAt(LivingEntity shooter, LivingEntity target, String gunId) {
        if (TimelessAPI.getCommonGunIndex(new ResourceLocation(gunId)).isEmpty()) throw new IllegalArgumentException("unknown gun " + gunId);
        shooter.setMainHandItem(gun(gunId));
        Vec3 d = target.m_146892_().m_82546_(shooter.m_146892_());
        shooter.m_19915_((float) -Math.toDegrees(Math.atan2(d.f_82479_, d.f_82481_)),
            (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
        return shoot(shooter);
    }

    static String reload(ServerPlayer player) { return IGunOperator.fromLivingEntity(player).reload() ? "reloads" : "cannot reload"; }

    static String aim(ServerPlayer player, boolean on) {
        IGunOperator.fromLivingEntity(player).aim(on);
        return on ? "aims" : "stops aiming";
    }

    static String fireSelect(ServerPlayer player) {
        return IGunOperator.fromLivingEntity(player).fireSelect() ? "switches fire mode" : "cannot switch fire mode";
    }

    static String melee(ServerPlayer player) { return IGunOperator.fromLivingEntity(player).melee() ? "strikes with the gun" : "cannot strike"; }

    static String status(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof ModernKineticGunItem gun)) return "";
        IGunOperator op = IGunOperator.fromLivingEntity(player);
        return " gun " + gun.getGunId(stack) + " ammo " + gun.getCurrentAmmoCount(stack) + " fire mode " + gun.getFireMode(stack)
            + (op.getSynIsAiming() ? " aiming" : "") + (op.getSynReloadState().getStateType().isReloading() ? " reloading" : "");
    }
}
