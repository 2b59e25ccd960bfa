// Stand-in for the EasyHttp library (not served): where requests go.
package com.hjq.http.config;

public interface IRequestServer {
    String getHost();
}
