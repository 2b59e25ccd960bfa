/*
 * Bottom bar with a play/pause button and a seek bar. Each play state change picks the icon, and
 * on playing asks the wrapper to start progress updates, which then arrive through setProgress and
 * fill the seek bar.
 */
package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.tianyi.medicine.xy.R;

import xyz.doikki.videoplayer.player.VideoView;

/** Player bottom bar: play/pause and a seek bar. */
public class PlayVodControlView extends PlayComponent {
    private View bar;
    private ImageView play;
    private SeekBar progress;

    public PlayVodControlView(Context context) {
        super(context);
        inflate(context, R.layout.widget_play_vod_control, this);
        bar = findViewById(R.id.llBar);
        play = findViewById(R.id.ivPlay);
        progress = findViewById(R.id.sbSeek);
        play.setOnClickListener(v -> wrapper.togglePlay());
    }

    public void setSeekEnabled(boolean enabled) {
        progress.setEnabled(enabled);
    }

    @Override
    public void onVisibilityChanged(boolean visible, Animation anim) {
        // Only the inner bar is hidden; the layer itself stays visible, unlike the other layers,
        // which start GONE.
        bar.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int state) {
        boolean playing = state == VideoView.STATE_PLAYING;
        play.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playing) {
            // Other states leave progress updates as they are, because this view never stops them.
            wrapper.startProgress();
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // The max is set before the progress so the position is measured against the new duration;
        // e.g. duration 90000 and position 30000 put the thumb a third of the way along.
        progress.setMax(duration);
        progress.setProgress(position);
    }
}
