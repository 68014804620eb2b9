// Stands in for the gun mod's AttachmentPropertyManager. The stand-in caches no attachment properties (every value
// is read from the stack when needed), so a change has nothing to refresh.
package com.tacz.guns.resource.modifier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class AttachmentPropertyManager {
    private AttachmentPropertyManager() {}

    public static void postChangeEvent(LivingEntity entity, ItemStack gunItem) {}
}
