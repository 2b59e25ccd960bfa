/*
 * Read-only answer part with the user's token and numeric user_id.
 */
package com.http.apibean;

public class UserInfo {
    private String token;
    private int user_id;

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }
}
