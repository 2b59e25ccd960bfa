/*
 * Immutable event with an episode index; DetailFg posts it when an episode title is tapped.
 */
package com.event;

public class VideoSeekToPosition {
    private final int position;

    public VideoSeekToPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
