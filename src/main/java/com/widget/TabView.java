package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;
import app.tianyi.medicine.xy.R;

public class TabView extends LinearLayout {
    private ImageView icon;
    private TextView text;
    private View dot;
    private int iconRes, selRes;

    public TabView(Context c, AttributeSet attrs) {
        super(c, attrs);
        setOrientation(VERTICAL);
        inflate(c, R.layout.widget_tab, this);
        icon = findViewById(R.id.ivIcon);
        text = findViewById(R.id.tvText);
        dot = findViewById(R.id.vDot);
    }

    public void setTabInfo(String t, int i, int s) {
        iconRes = i;
        selRes = s;
        text.setText(t);
        setonSelected(isSelected());
    }

    public void setonSelected(boolean b) {
        setSelected(b);
        icon.setImageResource(b ? selRes : iconRes);
        text.setTextColor(b ? Color.RED : Color.GRAY);
    }

    public void setFlag(boolean b) {
        dot.setVisibility(b ? VISIBLE : INVISIBLE);
    }
}
