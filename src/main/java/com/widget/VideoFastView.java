/*
 * Fast-play hint that starts GONE and changes only through direct calls to showSpeed and
 * hideSpeed, never through player events.
 */
package com.widget;

import android.content.Context;

import app.tianyi.medicine.xy.R;

/** Player hint shown during fast play. */
public class VideoFastView extends PlayComponent {
    public VideoFastView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_video_fast, this);
    }

    public void showSpeed() {
        setVisibility(VISIBLE);
    }

    public void hideSpeed() {
        setVisibility(GONE);
    }
}
