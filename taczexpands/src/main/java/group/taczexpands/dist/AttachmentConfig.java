package group.taczexpands.dist;

import com.google.gson.annotations.SerializedName;

public class AttachmentConfig {
    @SerializedName(value = "thermal_imaging")
    public boolean thermalImaging = ((0x22cfcdff | 0x15f7accf | 0x33a7a79c) ^ 0x37ffefff) != 0;
    @SerializedName(value = "under_barrel")
    public GunStackData underBarrel = null;
    @SerializedName(value = "night_vision")
    public boolean nightVision = ((487507795 >> 3 ^ 0x1ebc88f) & 0x22601a ^ 0x20000) != 0;

    public AttachmentConfig(){}
}
