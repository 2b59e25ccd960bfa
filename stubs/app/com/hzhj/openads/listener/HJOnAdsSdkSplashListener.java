// Stand-in for the HJ ad SDK: splash callbacks.
package com.hzhj.openads.listener;

import com.hzhj.openads.domain.HJAdError;

public interface HJOnAdsSdkSplashListener {
    void onSplashAdSuccessLoad(String posId);
    void onSplashAdSuccessPresent();
    void onSplashAdFailToLoad(HJAdError e, String posId);
    void onSplashClosed();
    void onSplashAdClicked();
}
