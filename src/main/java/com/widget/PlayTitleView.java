/*
 * Title bar that follows the controller's show and hide signal; setTitle fills its text.
 */
package com.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.TextView;

import app.tianyi.medicine.xy.R;

/** Player title bar, shown with the controls. */
public class PlayTitleView extends PlayComponent {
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
        // The visibility tracks the controls and ignores anim, so the bar appears and disappears
        // without animation.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
