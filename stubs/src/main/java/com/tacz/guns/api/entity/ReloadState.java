// Stands in for the gun mod's ReloadState: whether an entity is reloading, and for how many more ticks.
package com.tacz.guns.api.entity;

public class ReloadState {
    public enum StateType {
        NOT_RELOADING, RELOADING;

        public boolean isReloading() { return this != NOT_RELOADING; }
    }

    private final StateType stateType;
    private final int countDown;

    public ReloadState(StateType stateType, int countDown) {
        this.stateType = stateType;
        this.countDown = countDown;
    }

    public StateType getStateType() { return stateType; }
    public int getCountDown() { return countDown; }
}
