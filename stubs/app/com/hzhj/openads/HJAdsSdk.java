// Stand-in for the HJ ad SDK: placeholder ads; all fail until init in this application.
package com.hzhj.openads;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.hzhj.openads.domain.*;
import com.hzhj.openads.listener.HJAdListener;

public class HJAdsSdk {
    static final HJAdsSdk I = new HJAdsSdk();
    Context app;
    HJPrevDto prev;

    public static HJAdsSdk sharedAds() { return I; }

    public void init(Context c, String appId) { app = c.getApplicationContext(); }

    public void startAdPreviously(Activity a, HJPrevDto d) { prev = d; }

    public void showAd(ViewGroup p, String posId, boolean reward, HJAdListener l) {
        HJAdError e = check(posId, p.getContext());
        if (e != null) { l.onAdFail(e.code, e.msg); return; }
        box(p, reward ? null : "关闭", reward, l::onAdClick, () -> {
            if (reward) l.onAdComplete();
            l.onAdClose();
        });
        l.onAdShow();
    }

    HJAdError check(String id, Context c) {
        return app != c.getApplicationContext() ? new HJAdError(1, "SDK未初始化") : id == null || id.isEmpty() ? new HJAdError(2, "no posId") : null;
    }

    static void box(ViewGroup p, String btn, boolean timed, Runnable click, Runnable end) {
        Context c = p.getContext();
        FrameLayout f = new FrameLayout(c);
        TextView t = new TextView(c), s = new TextView(c);
        Runnable close = () -> {
            if (f.getParent() == null) return;
            p.removeView(f);
            end.run();
        };
        t.setText("广告");
        t.setGravity(Gravity.CENTER);
        s.setText(btn);
        s.setOnClickListener(v -> close.run());
        f.setBackgroundColor(0xFF3F51B5);
        f.setOnClickListener(v -> click.run());
        f.addView(t, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (btn != null) f.addView(s, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        p.addView(f, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (timed) new Handler(Looper.getMainLooper()).postDelayed(close, 3000);
    }
}
