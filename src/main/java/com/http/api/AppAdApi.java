/*
 * Parameterless request; the path alone identifies it to the server.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * The ad config.
 */
public class AppAdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/ad/conf";
    }
}
