/*
 * Builds loopback urls on the port held in BaseApplication.port, and reports busy while the
 * EasyConfig OkHttp client has any call running.
 */
package com.other;

import android.net.Uri;

import com.BaseApplication;
import com.hjq.http.EasyConfig;

/** Urls on the local P2P service, and whether requests are still in flight. */
public class AppUtils {
    public static String buildVideoUri(String url, String ck) {
        return build("/play", url, ck);
    }

    public static String buildDownloadUrl(String url, String ck) {
        return build("/download", url, ck);
    }

    private static String build(String path, String url, String ck) {
        // Uri.encode escapes & and =, so a url such as a?x=1&y=2 stays a single url value in the
        // query instead of splitting into extra parameters.
        return "http://127.0.0.1:" + BaseApplication.port + path + "?url=" + Uri.encode(url) + "&ck=" + Uri.encode(ck);
    }

    public static boolean isBusy() {
        return EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() > 0;
    }
}
