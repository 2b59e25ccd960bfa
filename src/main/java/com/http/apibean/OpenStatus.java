/*
 * Each constant carries its switch id as a string; for example, AUDIT's id is "1".
 */
package com.http.apibean;

/**
 * Switches that change the app's state, with their switch ids.
 */
public enum OpenStatus {
    AUDIT("1");

    public final String id;

    OpenStatus(String id) {
        this.id = id;
    }
}
