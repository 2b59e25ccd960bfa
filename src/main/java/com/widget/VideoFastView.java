package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import app.tianyi.medicine.xy.R;
import xyz.doikki.videoplayer.controller.*;

public class VideoFastView extends FrameLayout implements IControlComponent {
    public VideoFastView(Context c) {
        super(c);
        setVisibility(GONE);
        inflate(c, R.layout.widget_video_fast, this);
    }

    public void showSpeed() {
        setVisibility(VISIBLE);
    }

    public void hideSpeed() {
        setVisibility(GONE);
    }

    public View getView() { return this; }
    public void attach(ControlWrapper w) {}
    public void onVisibilityChanged(boolean v, Animation a) {}
    public void onPlayStateChanged(int s) {}
    public void onPlayerStateChanged(int s) {}
    public void setProgress(int d, int p) {}
    public void onLockStateChanged(boolean l) {}
}
