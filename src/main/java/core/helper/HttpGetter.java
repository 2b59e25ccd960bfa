/*
 * Runs one asynchronous GET on a single shared OkHttp client and passes the outcome to an
 * HttpCallback. A transport failure goes to onFailure; any response that arrives goes to
 * onSuccess, whatever its status code.
 */
package core.helper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET; the callbacks come off the main thread.
 */
public final class HttpGetter {
    /**
     * One client serves every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface HttpCallback {
        void onFailure(IOException e);

        void onSuccess(Response response);
    }

    public static void get(String url, HttpCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed as soon as onSuccess returns, so the callback must read
                // the body before it returns; a Response kept for later will already be closed.
                try (Response r = response) {
                    callback.onSuccess(r);
                }
            }
        });
    }
}
