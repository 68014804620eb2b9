// Stands in for the gun mod's AttachmentData: one attachment's data, read from JSON with CommonAssetsManager.GSON.
package com.tacz.guns.resource.pojo.data.attachment;

import com.google.gson.annotations.SerializedName;

public class AttachmentData {
    /** Rounds an extended magazine adds to the gun's magazine. */
    @SerializedName("extra_ammo_amount")
    private int extraAmmoAmount = 0;

    public int getExtraAmmoAmount() { return extraAmmoAmount; }
}
