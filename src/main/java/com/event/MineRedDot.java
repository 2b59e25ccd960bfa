/*
 * Immutable event with one show flag, fixed at construction.
 */
package com.event;

public class MineRedDot {
    private final boolean show;

    public MineRedDot(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
