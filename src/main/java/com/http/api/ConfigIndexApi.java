/*
 * Parameterless request; nothing but the path is sent.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * The system config.
 */
public class ConfigIndexApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/conf/index";
    }
}
