// Stands in for the gun mod's ModItems: its items. The stand-in game calls register() to put them, and the
// bullet's entity type, into the game's registries.
package com.tacz.guns.init;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    private static final ModernKineticGunItem GUN = new ModernKineticGunItem();
    private static final AmmoItem AMMO_ITEM = new AmmoItem();
    private static final AmmoBoxItem AMMO_BOX_ITEM = new AmmoBoxItem();

    /**
     * These are plain suppliers of items built when the class loads, unlike the gun mod, whose
     * items are registry objects filled in by Forge's deferred register.
     */
    public static final Supplier<ModernKineticGunItem> MODERN_KINETIC_GUN = () -> GUN;
    public static final Supplier<AmmoItem> AMMO = () -> AMMO_ITEM;
    public static final Supplier<AmmoBoxItem> AMMO_BOX = () -> AMMO_BOX_ITEM;

    private ModItems() {}

    public static void register() {
        Registry<Item> items = RegistryAccess.BUILTIN.m_175515_(Registries.f_256913_);
        Registry.register(items, new ResourceLocation("tacz", "modern_kinetic_gun"), GUN);
        Registry.register(items, new ResourceLocation("tacz", "ammo"), AMMO_ITEM);
        Registry.register(items, new ResourceLocation("tacz", "ammo_box"), AMMO_BOX_ITEM);
        Registry.register(RegistryAccess.BUILTIN.m_175515_(Registries.f_256939_), new ResourceLocation("tacz", "bullet"), EntityKineticBullet.TYPE);
    }
}
