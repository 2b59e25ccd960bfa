// Stand-in for the HJ ad SDK: a splash request.
package com.hzhj.openads.req;

public class HJSplashAdRequest {
    public final String posId;

    public HJSplashAdRequest(String posId, java.util.Map<String, ?> options, Object extra) { this.posId = posId; }
}
