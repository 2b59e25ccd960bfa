// Stand-in for the EasyHttp library (not served): the shared client, the server and the common headers.
package com.hjq.http;

import com.hjq.http.config.IRequestServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class EasyConfig {
    private static final EasyConfig INSTANCE = new EasyConfig();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private IRequestServer server;

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public IRequestServer getServer() {
        return server;
    }

    public EasyConfig addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
