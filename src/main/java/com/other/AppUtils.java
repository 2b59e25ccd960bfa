package com.other;

import com.BaseApplication;
import com.hjq.http.EasyConfig;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Local P2P service urls; busy state. */
public class AppUtils {
    public static String buildVideoUri(String url, String ck) { return build("/play", url, ck); }

    public static String buildDownloadUrl(String url, String ck) { return build("/download", url, ck); }

    private static String build(String path, String url, String ck) {
        return "http://127.0.0.1:" + BaseApplication.port + path + "?url="
                + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&ck=" + URLEncoder.encode(ck, StandardCharsets.UTF_8);
    }

    public static boolean isBusy() {
        return EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() > 0;
    }
}
