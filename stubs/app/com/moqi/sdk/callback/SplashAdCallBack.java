// Stand-in for the moqi ad SDK: splash callbacks.
package com.moqi.sdk.callback;

public interface SplashAdCallBack {
    void onAdShow();
    void onAdFail(int code, String msg);
    void onAdSkipped();
    void onAdClose();
    void onAdClick();
    void onAdCached();
    void onAdColseType(int type);
    void onAdComplete();
}
