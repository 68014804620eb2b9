// Stands in for the gun mod's AttachmentDataUtils: gun values as the gun's attachments change them.
package com.tacz.guns.util;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AttachmentDataUtils {
    private AttachmentDataUtils() {}

    /** The magazine size: the gun's, plus what its extended magazine (installed, else built in) adds. */
    public static int getAmmoCountWithAttachment(ItemStack gunItem, GunData gunData) {
        int amount = gunData.getAmmoAmount();
        if (!(gunItem.m_41720_() instanceof ModernKineticGunItem gun)) return amount;
        ResourceLocation mag = gun.getAttachmentId(gunItem, AttachmentType.EXTENDED_MAG);
        if (mag.equals(DefaultAssets.EMPTY_ATTACHMENT_ID)) mag = gun.getBuiltInAttachmentId(gunItem, AttachmentType.EXTENDED_MAG);
        return amount + TimelessAPI.getCommonAttachmentIndex(mag).map(i -> i.getData().getExtraAmmoAmount()).orElse(0);
    }
}
