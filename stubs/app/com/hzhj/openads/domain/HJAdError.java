// Stand-in for the HJ ad SDK: an ad error.
package com.hzhj.openads.domain;

public class HJAdError {
    public int code;
    public String msg;

    public HJAdError(int c, String m) { code = c; msg = m; }
}
