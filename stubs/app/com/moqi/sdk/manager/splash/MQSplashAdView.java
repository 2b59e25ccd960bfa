// Stand-in for the moqi ad SDK: a placeholder splash.
package com.moqi.sdk.manager.splash;

import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.moqi.sdk.callback.SplashAdCallBack;

public class MQSplashAdView extends FrameLayout {
    final String id;
    SplashAdCallBack cb;
    boolean over;

    public MQSplashAdView(Context c, String posId, ViewGroup container) { super(c); id = posId; }

    public void setSplashAdCallBack(SplashAdCallBack c) { cb = c; }

    public void loadAd() {
        Handler main = new Handler(Looper.getMainLooper());
        if (id == null || id.isEmpty()) { main.post(() -> cb.onAdFail(4001, "no posId")); return; }
        TextView t = new TextView(getContext()), s = new TextView(getContext());
        t.setText("广告");
        t.setGravity(Gravity.CENTER);
        s.setText("跳过");
        s.setOnClickListener(v -> end(true));
        setBackgroundColor(0xFF009688);
        setOnClickListener(v -> cb.onAdClick());
        addView(t, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(s, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        cb.onAdShow();
        main.postDelayed(() -> end(false), 3000);
    }

    private void end(boolean skip) {
        if (over) return;
        over = true;
        if (skip) cb.onAdSkipped();
        else cb.onAdComplete();
    }
}
