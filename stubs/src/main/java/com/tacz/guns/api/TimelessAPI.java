// Stands in for the gun mod's TimelessAPI: looks up loaded guns, attachments and gun displays by id. The stand-in
// game loads them with registerGun / registerAttachment (JSON read with CommonAssetsManager.GSON) and
// registerGunDisplay.
package com.tacz.guns.api;

import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();
    private static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new HashMap<>();
    private static final Map<ResourceLocation, GunDisplayInstance> GUN_DISPLAYS = new HashMap<>();

    private TimelessAPI() {}

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return gunId == null ? Optional.empty() : Optional.ofNullable(GUNS.get(gunId));
    }

    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation attachmentId) {
        return attachmentId == null ? Optional.empty() : Optional.ofNullable(ATTACHMENTS.get(attachmentId));
    }

    /** The display of the gun in the stack, if one was registered for its gun id. */
    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ModernKineticGunItem gun)) return Optional.empty();
        return Optional.ofNullable(GUN_DISPLAYS.get(gun.getGunId(stack)));
    }

    public static CommonGunIndex registerGun(ResourceLocation gunId, String json) {
        CommonGunIndex index = new CommonGunIndex(CommonAssetsManager.GSON.fromJson(json, GunData.class));
        GUNS.put(gunId, index);
        return index;
    }

    public static CommonAttachmentIndex registerAttachment(ResourceLocation attachmentId, String json) {
        CommonAttachmentIndex index = new CommonAttachmentIndex(CommonAssetsManager.GSON.fromJson(json, AttachmentData.class));
        ATTACHMENTS.put(attachmentId, index);
        return index;
    }

    public static void registerGunDisplay(ResourceLocation gunId, GunDisplayInstance display) {
        GUN_DISPLAYS.put(gunId, display);
    }
}
