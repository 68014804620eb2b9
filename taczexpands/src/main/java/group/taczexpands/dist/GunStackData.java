package group.taczexpands.dist;

import com.google.gson.annotations.SerializedName;

import net.minecraft.resources.ResourceLocation;

/** The under-barrel gun an attachment carries (AttachmentConfig.underBarrel). */
public class GunStackData {
    @SerializedName(value = "gun_id")
    public ResourceLocation gunId = null;

    public GunStackData(){}
}
