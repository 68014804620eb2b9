// Stand-in for the gun mod's animation state machine: its context, its controller and the inputs triggered.
package com.tacz.guns.client.animation.statemachine;

import com.tacz.guns.client.animation.AnimationController;
import java.util.ArrayList;
import java.util.List;

public class AnimationStateMachine {
    private final AnimationController animationController;
    private final AnimationStateContext context;
    private final List<String> triggered = new ArrayList<>();

    public AnimationStateMachine(AnimationController animationController, AnimationStateContext context) {
        this.animationController = animationController;
        this.context = context;
    }

    public AnimationController getAnimationController() { return animationController; }
    public AnimationStateContext getContext() { return context; }
    /**
     * Only recorded here; the gun mod's machine feeds each input to its current states'
     * transitions.
     */
    public void trigger(String input) { triggered.add(input); }
    public List<String> getTriggered() { return triggered; }
}
