// Stand-in for the EasyHttp library (not served): passes the callbacks on to a wrapped listener.
package com.hjq.http.listener;

import okhttp3.Call;

public class HttpCallbackProxy<T> implements OnHttpListener<T> {
    private final OnHttpListener listener;

    public HttpCallbackProxy(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpStart(Call call) {
        if (listener != null) listener.onHttpStart(call);
    }

    @Override
    public void onHttpSuccess(T result) {
        if (listener != null) listener.onHttpSuccess(result);
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        if (listener != null) listener.onHttpFail(throwable);
    }

    @Override
    public void onHttpEnd(Call call) {
        if (listener != null) listener.onHttpEnd(call);
    }
}
