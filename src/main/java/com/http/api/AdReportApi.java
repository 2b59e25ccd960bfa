/*
 * Request object built whole by the constructor. The request library sends its fields by name, so
 * position, sdk_id, type and msg are the parameter names the server sees.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Ad report: type 1 shown, 2 click, 3 fail, 4 complete.
 */
public class AdReportApi implements IRequestApi {
    private final String position;
    private final int sdk_id;
    private final int type;
    private final String msg;

    public AdReportApi(String position, int sdkId, int type, String msg) {
        this.position = position;
        this.sdk_id = sdkId;
        this.type = type;
        this.msg = msg;
    }

    @Override
    public String getApi() {
        return "api/ad/report";
    }
}
