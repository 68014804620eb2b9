// Stand-in for the gun mod's GunAnimationStateContext: the held gun and the tracks its animations play on.
package com.tacz.guns.client.animation.statemachine;

import com.tacz.guns.client.animation.AnimationController;
import net.minecraft.world.item.ItemStack;

public class GunAnimationStateContext extends AnimationStateContext {
    private final AnimationController controller;
    private ItemStack currentGunItem = ItemStack.f_41583_;
    private int tracks;

    public GunAnimationStateContext(AnimationController controller) { this.controller = controller; }

    public void setCurrentGunItem(ItemStack item) { currentGunItem = item; }

    /** A new track after the existing ones; the argument is the track group, which the stand-in ignores. */
    public int assignNewTrack(int group) { return tracks++; }

    public void runAnimation(String name, int track, boolean blending, int playMode, float transitionTime) {
        controller.runAnimation(track, name, blending, playMode, transitionTime);
    }

    public void stopAnimation(int track) { controller.stopAnimation(track); }
}
