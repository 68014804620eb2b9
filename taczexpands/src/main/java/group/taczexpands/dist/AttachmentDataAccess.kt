package group.taczexpands.dist

import com.tacz.guns.resource.CommonAssetsManager

object AttachmentDataAccess {
    /** The mod's fields (AttachmentConfig) of a gun-mod attachment's data, read with the gun mod's Gson. */
    fun getExtendedData(data: Any): AttachmentConfig? =
        CommonAssetsManager.GSON.fromJson(CommonAssetsManager.GSON.toJsonTree(data), AttachmentConfig::class.java)
}
