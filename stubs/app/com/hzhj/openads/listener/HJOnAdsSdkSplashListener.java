// Stand-in for the HJ ad SDK: splash callbacks.
package com.hzhj.openads.listener;

import com.hzhj.openads.domain.HJAdError;

public interface HJOnAdsSdkSplashListener {
    void onSplashAdSuccessLoad(String id);
    void onSplashAdSuccessPresent();
    void onSplashAdFailToLoad(HJAdError e, String id);
    void onSplashClosed();
    void onSplashAdClicked();
}
