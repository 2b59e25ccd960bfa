package com.widget;

import android.content.Context;
import android.view.*;
import xyz.doikki.videocontroller.StandardVideoController;

public class MineVideoController extends StandardVideoController {
    public interface SpeedListener {
        void onSpeed();
        void onCancelSpeed();
    }

    private SpeedListener listener;
    private boolean speeding;

    public MineVideoController(Context c) {
        super(c);
    }

    public void setOnSpeedListener(SpeedListener l) {
        listener = l;
    }

    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            speeding = true;
            listener.onSpeed();
        }
    }

    public boolean onTouch(View v, MotionEvent e) {
        int a = e.getActionMasked();
        if (speeding && (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)) {
            speeding = false;
            listener.onCancelSpeed();
        }
        return super.onTouch(v, e);
    }
}
