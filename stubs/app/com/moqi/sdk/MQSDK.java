// Stand-in for the moqi ad SDK: init keeps the app id.
package com.moqi.sdk;

public class MQSDK {
    static String appId;

    public static void init(android.content.Context c, String id) { appId = id; }
}
