/*
 * Base for the player's control layers. attach stores the ControlWrapper so subclasses can drive
 * playback from click handlers, and getView hands the layer itself to the controller. Every event
 * callback is an empty default, so a subclass overrides only the ones it reacts to. wrapper is
 * null until attach runs, so it must only be read after that.
 */
package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/** A view in the player's controller; it keeps the controller and ignores the player's events it does not override. */
public abstract class PlayComponent extends FrameLayout implements IControlComponent {
    protected ControlWrapper wrapper;

    public PlayComponent(Context context) {
        super(context);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        wrapper = controlWrapper;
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
