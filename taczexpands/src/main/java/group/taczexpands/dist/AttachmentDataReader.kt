package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.attachment.AttachmentType
import kotlin.jvm.optionals.getOrNull
import net.minecraft.world.item.ItemStack

object AttachmentDataReader {
    /** The AttachmentConfig of the gun's attachment of that type; null when the slot is empty or unknown. */
    fun readAttachment(stack: ItemStack, type: AttachmentType): AttachmentConfig? {
        val attachmentId = UnderBarrelNbt.getAttachmentId(stack, type)
        if (attachmentId == DefaultAssets.EMPTY_ATTACHMENT_ID) return null
        val index = TimelessAPI.getCommonAttachmentIndex(attachmentId).getOrNull() ?: return null
        return AttachmentDataAccess.getExtendedData(index.data)
    }

    fun getAttachmentData(stack: ItemStack, type: AttachmentType): AttachmentConfig? = readAttachment(stack, type)
}
