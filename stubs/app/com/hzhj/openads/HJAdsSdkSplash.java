// Stand-in for the HJ ad SDK: a placeholder splash.
package com.hzhj.openads;

import android.app.Activity;
import android.view.ViewGroup;
import com.hzhj.openads.domain.HJAdError;
import com.hzhj.openads.listener.HJOnAdsSdkSplashListener;
import com.hzhj.openads.req.HJSplashAdRequest;

public class HJAdsSdkSplash {
    final String id;
    final HJOnAdsSdkSplashListener l;

    public HJAdsSdkSplash(Activity a, HJSplashAdRequest r, HJOnAdsSdkSplashListener l) { id = r.posId; this.l = l; }

    public void loadAndShow(ViewGroup p) {
        HJAdError e = HJAdsSdk.sharedAds().check(id, p.getContext());
        if (e != null) { p.post(() -> l.onSplashAdFailToLoad(e, id)); return; }
        HJAdsSdk.box(p, "跳过", true, l::onSplashAdClicked, l::onSplashClosed);
        l.onSplashAdSuccessLoad(id);
        l.onSplashAdSuccessPresent();
    }
}
