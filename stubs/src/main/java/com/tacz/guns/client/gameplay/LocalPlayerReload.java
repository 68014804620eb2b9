// Stand-in for the gun mod's LocalPlayerReload: the local player's running reload.
package com.tacz.guns.client.gameplay;

public class LocalPlayerReload {
    private boolean reloading;

    public void cancelReload() { reloading = false; }
}
