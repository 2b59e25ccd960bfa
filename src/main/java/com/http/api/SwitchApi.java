/*
 * Parameterless request. Each Bean pairs a switch id, as listed in OpenStatus, with its int
 * status.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * The feature switches.
 */
public class SwitchApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/switch";
    }

    public static class Bean {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
