// Stand-in for the HJ ad SDK: reward/interstitial callbacks.
package com.hzhj.openads.listener;

public interface HJAdListener {
    void onAdShow();
    void onAdClick();
    void onAdComplete();
    void onAdClose();
    void onAdFail(int code, String msg);
}
