// Stand-in for the EasyHttp library (not served): POSTs the api object's fields as JSON to the server's host + getApi(),
// parses the body with Gson into the listener's generic type and delivers on the main thread while the owner lives.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class PostRequest {
    private static final Gson GSON = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LifecycleOwner owner;
    private IRequestApi api;

    public PostRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    public PostRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Request.Builder builder = new Request.Builder().url(config.getServer().getHost() + api.getApi())
                .post(RequestBody.create(GSON.toJson(api), MediaType.get("application/json; charset=utf-8")));
        config.getHeaders().forEach(builder::header);
        Call call = config.getClient().newCall(builder.build());
        Type type = resultType(listener.getClass());
        l.onHttpStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(() -> l.onHttpFail(e), call, l);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    Object result = GSON.fromJson(r.body().string(), type);
                    deliver(() -> l.onHttpSuccess(result), call, l);
                } catch (Exception e) {
                    deliver(() -> l.onHttpFail(e), call, l);
                }
            }
        });
    }

    private void deliver(Runnable callback, Call call, OnHttpListener<Object> l) {
        main.post(() -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
            callback.run();
            l.onHttpEnd(call);
        });
    }

    private static Type resultType(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
