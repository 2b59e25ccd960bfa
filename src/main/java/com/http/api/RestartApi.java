/*
 * Sends restart_id, port and type, all fixed at construction. The nested Bean reads a single
 * is_restart int from the answer.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Asks whether this run must restart.
 */
public class RestartApi implements IRequestApi {
    private final int restart_id;
    private final int port;
    private final int type;

    public RestartApi(int restartId, int port, int type) {
        this.restart_id = restartId;
        this.port = port;
        this.type = type;
    }

    @Override
    public String getApi() {
        return "api/restart";
    }

    public static class Bean {
        private int is_restart;

        public int getIs_restart() {
            return is_restart;
        }
    }
}
