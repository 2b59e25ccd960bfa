/*
 * isRequestSuccess is true only for code 200. For example, 201 or a missing code, which reads as
 * 0, both count as failure.
 */
package com.http.model;

/**
 * The server's answer: a code (200 is success), a message and the result.
 */
public class HttpData<T> {
    private int code;
    private String msg;
    private T result;

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public boolean isRequestSuccess() {
        return code == 200;
    }
}
