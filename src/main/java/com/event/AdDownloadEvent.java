/*
 * Immutable event with one reward flag, fixed at construction.
 */
package com.event;

public class AdDownloadEvent {
    private final boolean reward;

    public AdDownloadEvent(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
