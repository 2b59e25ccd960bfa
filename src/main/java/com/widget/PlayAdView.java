/*
 * Empty ad layer inflated from widget_play_ad and kept GONE; none of the player events it inherits
 * make it visible.
 */
package com.widget;

import android.content.Context;

import app.tianyi.medicine.xy.R;

/** Player layer for an ad, hidden at first. */
public class PlayAdView extends PlayComponent {
    public PlayAdView(Context context) {
        super(context);
        setVisibility(GONE);
        inflate(context, R.layout.widget_play_ad, this);
    }
}
