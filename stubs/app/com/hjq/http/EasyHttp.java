// Stand-in for the EasyHttp library (not served): posts request objects over OkHttp, see request.PostRequest.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

public final class EasyHttp {
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}
