/*
 * Built whole by the constructor and immutable afterwards; vod_id, title, collection and type are
 * the parameter names sent.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Counts a download.
 */
public class DownloadStatsApi implements IRequestApi {
    private final int vod_id;
    private final String title;
    private final int collection;
    private final int type;

    public DownloadStatsApi(int vodId, String title, int collection, int type) {
        this.vod_id = vodId;
        this.title = title;
        this.collection = collection;
        this.type = type;
    }

    @Override
    public String getApi() {
        return "api/stats/download";
    }
}
