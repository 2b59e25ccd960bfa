/*
 * The episode is identified by vod_id, vod_map_id and collection, which are final and set in the
 * constructor. xz is the only mutable parameter: it stays 0 unless the chained setXz is called.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * An episode's url and ck; xz 1 asks for a download.
 */
public class VodUrlApi implements IRequestApi {
    private final int vod_id;
    private final int vod_map_id;
    private final int collection;
    private int xz;

    public VodUrlApi(int vodId, int vodMapId, int collection) {
        this.vod_id = vodId;
        this.vod_map_id = vodMapId;
        this.collection = collection;
    }

    @Override
    public String getApi() {
        return "api/vod/url";
    }

    public VodUrlApi setXz(int xz) {
        this.xz = xz;
        return this;
    }
}
