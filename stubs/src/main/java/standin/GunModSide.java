// Part of the stand-in game: acts for the player as the gun mod would (guns, ammo, shooting, reloading).
package standin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

final class GunModSide {
    private GunModSide() {}

    static void bootstrap() {}

    static void tick(ServerPlayer player) {}

    static ItemStack gun(String gunId) { throw new UnsupportedOperationException("guns are not set up yet"); }

    static ItemStack ammo(String ammoId, int count) { throw new UnsupportedOperationException("ammo is not set up yet"); }

    static String shoot(ServerPlayer player) { return "cannot shoot yet"; }

    static String reload(ServerPlayer player) { return "cannot reload yet"; }

    static String aim(ServerPlayer player, boolean on) { return "cannot aim yet"; }

    static String fireSelect(ServerPlayer player) { return "cannot switch fire mode yet"; }

    static String melee(ServerPlayer player, LivingEntity target) { return "cannot melee yet"; }

    static String status(ServerPlayer player) { return ""; }
}
