// Stand-in for the gun mod's GunDisplayInstance: a gun's client display and its animation state machine.
package com.tacz.guns.client.resource;

import com.tacz.guns.client.animation.AnimationController;
import com.tacz.guns.client.animation.statemachine.AnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import java.util.List;

public class GunDisplayInstance {
    private final AnimationStateMachine animationStateMachine;

    /** A display whose animations have these names. */
    public GunDisplayInstance(String... animationNames) {
        AnimationController controller = new AnimationController(List.of(animationNames));
        this.animationStateMachine = new AnimationStateMachine(controller, new GunAnimationStateContext(controller));
    }

    public AnimationStateMachine getAnimationStateMachine() { return animationStateMachine; }
}
