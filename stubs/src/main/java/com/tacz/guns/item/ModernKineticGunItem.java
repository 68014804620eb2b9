// Stands in for the gun mod's ModernKineticGunItem: the one gun item; each stack's tag holds which gun it is, its
// magazine, fire mode, chambered round and attachments.
package com.tacz.guns.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class ModernKineticGunItem extends Item implements IGun {
    private static final String GUN_ID_TAG = "GunId";
    private static final String AMMO_COUNT_TAG = "GunCurrentAmmoCount";
    private static final String FIRE_MODE_TAG = "GunFireMode";
    private static final String BULLET_IN_BARREL_TAG = "HasBulletInBarrel";
    private static final String ATTACHMENT_TAG_PREFIX = "Attachment";

    public ModernKineticGunItem() { super(1); }

    /** A stack of the gun with that id, its magazine full and in its first fire mode. */
    public ItemStack createGunStack(ResourceLocation gunId) {
        ItemStack stack = new ItemStack(this);
        setGunId(stack, gunId);
        TimelessAPI.getCommonGunIndex(gunId).map(CommonGunIndex::getGunData).ifPresent(data -> {
            setCurrentAmmoCount(stack, AttachmentDataUtils.getAmmoCountWithAttachment(stack, data));
            setFireMode(stack, getFireMode(stack));
        });
        return stack;
    }

    public ResourceLocation getGunId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(GUN_ID_TAG) ? new ResourceLocation(tag.m_128461_(GUN_ID_TAG)) : DefaultAssets.EMPTY_GUN_ID;
    }

    public void setGunId(ItemStack stack, ResourceLocation gunId) { stack.m_41784_().m_128359_(GUN_ID_TAG, gunId.toString()); }

    public int getCurrentAmmoCount(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128451_(AMMO_COUNT_TAG) : 0; }

    public void setCurrentAmmoCount(ItemStack stack, int count) { stack.m_41784_().m_128405_(AMMO_COUNT_TAG, Math.max(count, 0)); }

    public boolean hasBulletInBarrel(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_(BULLET_IN_BARREL_TAG); }

    public void setBulletInBarrel(ItemStack stack, boolean bulletInBarrel) { stack.m_41784_().m_128379_(BULLET_IN_BARREL_TAG, bulletInBarrel); }

    /** The stored fire mode, else the gun's first one, else SEMI. */
    public FireMode getFireMode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(FIRE_MODE_TAG)) return FireMode.valueOf(tag.m_128461_(FIRE_MODE_TAG));
        List<FireMode> modes = TimelessAPI.getCommonGunIndex(getGunId(stack)).map(i -> i.getGunData().getFireModeSet()).orElse(List.of());
        return modes.isEmpty() ? FireMode.SEMI : modes.get(0);
    }

    public void setFireMode(ItemStack stack, FireMode fireMode) { stack.m_41784_().m_128359_(FIRE_MODE_TAG, fireMode.name()); }

    /** The attachment installed in that slot, or the empty attachment id. */
    public ResourceLocation getAttachmentId(ItemStack stack, AttachmentType type) {
        CompoundTag tag = stack.m_41783_();
        String key = ATTACHMENT_TAG_PREFIX + type.name();
        return tag != null && tag.m_128441_(key) ? AttachmentItemDataAccessor.getAttachmentIdFromTag(tag.m_128469_(key)) : DefaultAssets.EMPTY_ATTACHMENT_ID;
    }

    /** Installs the attachment in that slot; null or the empty id removes it. */
    public void setAttachmentId(ItemStack stack, AttachmentType type, ResourceLocation attachmentId) {
        String key = ATTACHMENT_TAG_PREFIX + type.name();
        if (attachmentId == null || attachmentId.equals(DefaultAssets.EMPTY_ATTACHMENT_ID)) {
            stack.m_41784_().m_128473_(key);
            return;
        }
        CompoundTag attachment = new CompoundTag();
        attachment.m_128359_(AttachmentItemDataAccessor.ATTACHMENT_ID_TAG, attachmentId.toString());
        stack.m_41784_().m_128365_(key, attachment);
    }

    /** The attachment the gun's data builds into that slot, or the empty attachment id. */
    public ResourceLocation getBuiltInAttachmentId(ItemStack stack, AttachmentType type) {
        return TimelessAPI.getCommonGunIndex(getGunId(stack))
                .map(i -> i.getGunData().getBuiltInAttachments().get(type))
                .orElse(DefaultAssets.EMPTY_ATTACHMENT_ID);
    }

    /** Unloads the magazine into the player's inventory as rounds of the gun's ammo; creative players keep it. */
    public void dropAllAmmo(Player player, ItemStack stack) {
        if (player.m_7500_()) return;
        int count = getCurrentAmmoCount(stack);
        GunData data = TimelessAPI.getCommonGunIndex(getGunId(stack)).map(CommonGunIndex::getGunData).orElse(null);
        if (count > 0 && data != null) {
            ItemHandlerHelper.giveItemToPlayer(player, AmmoItemBuilder.create().setId(data.getAmmoId()).setCount(count).build());
        }
        setCurrentAmmoCount(stack, 0);
    }
}
