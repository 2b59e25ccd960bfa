package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import app.tianyi.medicine.xy.R;
import xyz.doikki.videoplayer.controller.*;
import xyz.doikki.videoplayer.player.VideoView;

public class PlayErrorView extends FrameLayout implements IControlComponent {
    private ControlWrapper wrapper;

    public PlayErrorView(Context c) {
        super(c);
        setVisibility(GONE);
        inflate(c, R.layout.widget_play_error, this);
        findViewById(R.id.btnReplay).setOnClickListener(v -> wrapper.replay(false));
    }

    public void attach(ControlWrapper w) {
        wrapper = w;
    }

    public void onPlayStateChanged(int s) {
        if (s == VideoView.STATE_ERROR) {
            bringToFront();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public View getView() { return this; }
    public void onVisibilityChanged(boolean v, Animation a) {}
    public void onPlayerStateChanged(int s) {}
    public void setProgress(int d, int p) {}
    public void onLockStateChanged(boolean l) {}
}
