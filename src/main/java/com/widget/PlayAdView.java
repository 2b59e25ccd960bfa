package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.tianyi.medicine.xy.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/** Player layer for an ad, hidden at first. */
public class PlayAdView extends FrameLayout implements IControlComponent {
    public PlayAdView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_play_ad, this);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean visible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int state) {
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
