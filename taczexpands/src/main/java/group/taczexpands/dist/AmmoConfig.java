package group.taczexpands.dist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmmoConfig {
    @SerializedName(value = "ammo_types")
    public List<AmmoType> ammoTypes = null;
    @SerializedName(value = "switch_ammo_condition")
    public AmmoFeedState switchAmmoCondition = AmmoFeedState.NONE;

    public AmmoConfig() {
    }
}
