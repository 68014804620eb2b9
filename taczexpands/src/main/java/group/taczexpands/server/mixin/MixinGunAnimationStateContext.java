/*
 * Adds a list of track numbers to every gun animation context and hands it out through
 * ExtraTracksAccessor.
 */
package group.taczexpands.server.mixin;

import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import group.taczexpands.dist.ExtraTracksAccessor;
import java.util.ArrayList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives the gun's animation context the extra tracks that GunAnimationPacketHandler allocates.
 */
@Mixin(value = GunAnimationStateContext.class, remap = false)
public abstract class MixinGunAnimationStateContext implements ExtraTracksAccessor {
    @Unique
    private final ArrayList<Integer> taczexpands$extraTracks = new ArrayList<>();

    @Override
    public ArrayList<Integer> taczexpands$getExtraTracks() {
        // The live list is returned, not a copy, so callers change it in place; it starts empty
        // and the final field is never replaced.
        return this.taczexpands$extraTracks;
    }
}
