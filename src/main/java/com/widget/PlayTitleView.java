package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.tianyi.medicine.xy.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/** Player title bar, shown with the controls. */
public class PlayTitleView extends FrameLayout implements IControlComponent {
    public PlayTitleView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_play_title, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
    }

    @Override
    public void onVisibilityChanged(boolean visible, Animation anim) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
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
