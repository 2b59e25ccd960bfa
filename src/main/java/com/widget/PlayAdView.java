package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import app.tianyi.medicine.xy.R;
import xyz.doikki.videoplayer.controller.*;

public class PlayAdView extends FrameLayout implements IControlComponent {
    public PlayAdView(Context c) {
        super(c);
        setVisibility(GONE);
        inflate(c, R.layout.widget_play_ad, this);
    }

    public void attach(ControlWrapper w) {}
    public View getView() { return this; }
    public void onVisibilityChanged(boolean v, Animation a) {}
    public void onPlayStateChanged(int s) {}
    public void onPlayerStateChanged(int s) {}
    public void setProgress(int d, int p) {}
    public void onLockStateChanged(boolean l) {}
}
