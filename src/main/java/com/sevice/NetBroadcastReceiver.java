/*
 * On every broadcast it receives, it asks NetworkUtils2 whether a VPN is active and shows a short
 * toast if so. The intent's contents are never read.
 */
package com.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

import core.helper.NetworkUtils2;

/**
 * On a connectivity or proxy change, warns when a VPN is on.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils2.isVpnEnabled(context)) {
            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
        }
    }
}
