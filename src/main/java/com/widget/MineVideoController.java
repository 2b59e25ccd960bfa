/*
 * Turns a long press on the player into fast play and ends it when the finger lifts. onLongPress
 * raises speeding and calls onSpeed, and onTouch then watches for the up or cancel that follows
 * and calls onCancelSpeed once. A listener must be set before the press, or no fast play starts.
 */
package com.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import xyz.doikki.videocontroller.StandardVideoController;

/** Controller that turns a long press into fast play. */
public class MineVideoController extends StandardVideoController {
    /** Fast play start and end. */
    public interface SpeedListener {
        void onSpeed();

        void onCancelSpeed();
    }

    private SpeedListener listener;
    private boolean speeding;

    public MineVideoController(Context context) {
        super(context);
    }

    public void setOnSpeedListener(SpeedListener speedListener) {
        listener = speedListener;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (listener != null) {
            speeding = true;
            listener.onSpeed();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (speeding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            speeding = false;
            listener.onCancelSpeed();
        }
        // Every event is passed on, so the base controller's own gestures keep working during fast
        // play.
        return super.onTouch(view, event);
    }
}
