// Stands in for the gun mod's AttachmentItemDataAccessor: reads an attachment's id from its tag.
package com.tacz.guns.api.item.nbt;

import com.tacz.guns.api.DefaultAssets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface AttachmentItemDataAccessor {
    String ATTACHMENT_ID_TAG = "AttachmentId";

    static ResourceLocation getAttachmentIdFromTag(CompoundTag tag) {
        if (tag == null || !tag.m_128441_(ATTACHMENT_ID_TAG)) return DefaultAssets.EMPTY_ATTACHMENT_ID;
        return new ResourceLocation(tag.m_128461_(ATTACHMENT_ID_TAG));
    }
}
