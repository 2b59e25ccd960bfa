/*
 * Immutable event with one reward flag; HomePushFg posts it as true after a share.
 */
package com.event;

public class AdPlayEvent {
    private final boolean reward;

    public AdPlayEvent(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
