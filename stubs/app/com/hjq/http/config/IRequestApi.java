// Stand-in for the EasyHttp library (not served): a request object; its fields are the JSON body.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
