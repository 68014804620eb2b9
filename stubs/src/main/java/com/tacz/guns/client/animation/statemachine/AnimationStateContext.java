// Stand-in for the gun mod's animation state context: what a state machine's states act on.
package com.tacz.guns.client.animation.statemachine;

public class AnimationStateContext {
}
