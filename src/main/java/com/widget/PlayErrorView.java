/*
 * Error layer that shows only while the player is in STATE_ERROR and offers a replay button.
 */
package com.widget;

import android.content.Context;

import app.tianyi.medicine.xy.R;

import xyz.doikki.videoplayer.player.VideoView;

/** Player layer shown on an error, with a replay button. */
public class PlayErrorView extends PlayComponent {

    public PlayErrorView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_play_error, this);
        // wrapper is still null while this constructor runs, because attach comes later, so the
        // lambda reads it only at click time.
        findViewById(R.id.btnReplay).setOnClickListener(v -> wrapper.replay(false));
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (state == VideoView.STATE_ERROR) {
            // Raised above the sibling layers so the replay button is not covered.
            bringToFront();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
