package com.http.api;

/** Ad report: type 1 shown, 2 click, 3 fail, 4 complete. */
public class AdReportApi implements com.hjq.http.config.IRequestApi {
    String position, msg;
    int sdk_id, type;

    public AdReportApi(String position, int sdkId, int type, String msg) {
        this.position = position;
        sdk_id = sdkId;
        this.type = type;
        this.msg = msg;
    }

    public String getApi() {
        return "api/ad/report";
    }
}
