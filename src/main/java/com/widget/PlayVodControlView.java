package com.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.*;
import app.tianyi.medicine.xy.R;
import xyz.doikki.videoplayer.controller.*;
import xyz.doikki.videoplayer.player.VideoView;

public class PlayVodControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {
    private ControlWrapper wrapper;
    private View bar;
    private ImageView play;
    private SeekBar progress;

    public PlayVodControlView(Context c) {
        super(c);
        inflate(c, R.layout.widget_play_vod_control, this);
        bar = findViewById(R.id.llBar);
        play = findViewById(R.id.ivPlay);
        progress = findViewById(R.id.sbSeek);
        play.setOnClickListener(v -> wrapper.togglePlay());
        progress.setOnSeekBarChangeListener(this);
    }

    public void setSeekEnabled(boolean b) {
        progress.setEnabled(b);
    }

    public void attach(ControlWrapper w) {
        wrapper = w;
    }

    public void onVisibilityChanged(boolean v, Animation a) {
        bar.setVisibility(v ? VISIBLE : GONE);
    }

    public void onPlayStateChanged(int s) {
        boolean b = s == VideoView.STATE_PLAYING;
        play.setImageResource(b ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (b) {
            wrapper.startProgress();
        }
    }

    public void setProgress(int d, int p) {
        progress.setMax(d);
        progress.setProgress(p);
    }

    public void onProgressChanged(SeekBar s, int p, boolean u) {
        if (u) {
            wrapper.seekTo(p);
        }
    }

    public View getView() { return this; }
    public void onPlayerStateChanged(int s) {}
    public void onLockStateChanged(boolean l) {}
    public void onStartTrackingTouch(SeekBar s) {}
    public void onStopTrackingTouch(SeekBar s) {}
}
