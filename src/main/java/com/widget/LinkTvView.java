/*
 * Overlay listing cast devices from LinkTvHelper. It starts hidden, and showDevices rebuilds and
 * shows it. A tap on a device casts the DataActivity's videoUri and hides the overlay again.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.DataActivity;

import core.cast.cling.control.manager.LinkTvHelper;

import org.fourthline.cling.ControlPoint;

/** The cast device list; a tap outside hides it. */
public class LinkTvView extends PlayComponent {
    private final LinearLayout list;

    public LinkTvView(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        setBackgroundColor(0xCC000000);
        setOnClickListener(v -> setVisibility(GONE));
        setVisibility(GONE);
    }

    public void showDevices(Activity activity) {
        list.removeAllViews();
        for (ControlPoint.Renderer device : LinkTvHelper.manager.getDevices()) {
            item(device.name).setOnClickListener(v -> {
                // showDevices must be given a DataActivity, because the tap handler casts the
                // activity to that type.
                LinkTvHelper.manager.cast(device, ((DataActivity) activity).videoUri);
                setVisibility(GONE);
            });
        }
        // Runs only when no device rows were added, so an empty search shows one placeholder.
        if (list.getChildCount() == 0) item("无设备");
        // Raised above its sibling views so the overlay is not drawn under the player.
        bringToFront();
        setVisibility(VISIBLE);
    }

    private TextView item(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        list.addView(tv);
        return tv;
    }
}
