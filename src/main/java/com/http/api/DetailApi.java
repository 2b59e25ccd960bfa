/*
 * The video is identified by vod_id, set through the chained setParams; if setParams is never
 * called, vod_id is sent as 0.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * A video's detail.
 */
public class DetailApi implements IRequestApi {
    private int vod_id;

    @Override
    public String getApi() {
        return "api/vod/detail";
    }

    public DetailApi setParams(int vodId) {
        this.vod_id = vodId;
        return this;
    }
}
