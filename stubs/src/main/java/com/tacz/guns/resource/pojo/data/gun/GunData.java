// Stands in for the gun mod's GunData: one gun's data, read from JSON with CommonAssetsManager.GSON.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class GunData {
    @SerializedName("ammo")
    private ResourceLocation ammoId = new ResourceLocation("tacz", "empty");
    @SerializedName("ammo_amount")
    private int ammoAmount = 30;
    @SerializedName("bolt")
    private Bolt bolt = Bolt.CLOSED_BOLT;
    @SerializedName("fire_mode")
    private List<FireMode> fireModeSet = List.of(FireMode.SEMI);
    @SerializedName("allow_attachments")
    private List<AttachmentType> allowAttachments = List.of(AttachmentType.values());
    @SerializedName("builtin_attachments")
    private Map<AttachmentType, ResourceLocation> builtInAttachments = Map.of();
    /** Ticks a reload takes. */
    @SerializedName("reload_ticks")
    private int reloadTicks = 20;
    @SerializedName("bullet")
    private BulletData bullet = new BulletData();

    public ResourceLocation getAmmoId() { return ammoId; }
    public int getAmmoAmount() { return ammoAmount; }
    public Bolt getBolt() { return bolt; }
    public List<FireMode> getFireModeSet() { return fireModeSet; }
    public List<AttachmentType> getAllowAttachments() { return allowAttachments; }
    public Map<AttachmentType, ResourceLocation> getBuiltInAttachments() { return builtInAttachments; }
    public int getReloadTicks() { return reloadTicks; }
    public BulletData getBullet() { return bullet; }

    /** The bullet the gun fires: speed in blocks per tick, gravity in blocks per tick per tick, friction as the
     * share of speed lost each tick, life in ticks, pierce as how many entities it hits before it stops. */
    public static class BulletData {
        public float damage = 5f;
        @SerializedName("headshot_multiplier")
        public float headShotMultiplier = 2f;
        public float speed = 5f;
        public float gravity = 0f;
        public float friction = 0.01f;
        public int life = 100;
        public int pierce = 1;
        public boolean explosion = false;
        @SerializedName("explosion_radius")
        public float explosionRadius = 0f;
        @SerializedName("explosion_damage")
        public float explosionDamage = 0f;
        @SerializedName("explosion_delay")
        public int explosionDelayCount = 0;
    }
}
