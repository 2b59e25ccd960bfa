package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.*;
import app.tianyi.medicine.xy.R;
import xyz.doikki.videoplayer.controller.*;

public class PlayTitleView extends FrameLayout implements IControlComponent {
    public PlayTitleView(Context c) {
        super(c);
        setVisibility(GONE);
        inflate(c, R.layout.widget_play_title, this);
    }

    public void setTitle(String t) {
        ((TextView) findViewById(R.id.tvTitle)).setText(t);
    }

    public void onVisibilityChanged(boolean v, Animation a) {
        setVisibility(v ? VISIBLE : GONE);
    }

    public View getView() { return this; }
    public void attach(ControlWrapper w) {}
    public void onPlayStateChanged(int s) {}
    public void onPlayerStateChanged(int s) {}
    public void setProgress(int d, int p) {}
    public void onLockStateChanged(boolean l) {}
}
