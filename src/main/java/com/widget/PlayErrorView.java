package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.tianyi.medicine.xy.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/** Player layer shown on an error, with a replay button. */
public class PlayErrorView extends FrameLayout implements IControlComponent {
    private ControlWrapper wrapper;

    public PlayErrorView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_play_error, this);
        findViewById(R.id.btnReplay).setOnClickListener(v -> wrapper.replay(false));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        wrapper = controlWrapper;
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (state == VideoView.STATE_ERROR) {
            bringToFront();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean visible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int state) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean locked) {
    }
}
