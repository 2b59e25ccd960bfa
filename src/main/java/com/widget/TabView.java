/*
 * Home tab with an icon, a label and a dot. setTabInfo stores the normal and selected icon ids,
 * and setonSelected applies a selection state by choosing between those ids and colouring the
 * label red or gray.
 */
package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tianyi.medicine.xy.R;

/** A home tab: icon, text and red dot. */
public class TabView extends LinearLayout {
    private ImageView icon;
    private TextView text;
    private View dot;
    private int iconRes, selRes;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_tab, this);
        icon = findViewById(R.id.ivIcon);
        text = findViewById(R.id.tvText);
        dot = findViewById(R.id.vDot);
    }

    public void setTabInfo(String title, int iconId, int selectedIconId) {
        iconRes = iconId;
        selRes = selectedIconId;
        text.setText(title);
        // Reapplies the current selected state so the new icons show at once; until this runs,
        // both icon ids are 0.
        setonSelected(isSelected());
    }

    public void setonSelected(boolean selected) {
        setSelected(selected);
        icon.setImageResource(selected ? selRes : iconRes);
        text.setTextColor(selected ? Color.RED : Color.GRAY);
    }

    public void setFlag(boolean visible) {
        // INVISIBLE rather than GONE keeps the dot's space, so the tab layout does not shift when
        // the dot toggles.
        dot.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
