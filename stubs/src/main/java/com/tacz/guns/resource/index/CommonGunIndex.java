// Stands in for the gun mod's CommonGunIndex: a loaded gun, as both sides know it.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

public class CommonGunIndex {
    private final GunData gunData;

    public CommonGunIndex(GunData gunData) { this.gunData = gunData; }

    public GunData getGunData() { return gunData; }
}
