/*
 * Read-only answer with a resource string and an int status; there are no setters.
 */
package com.http.apibean;

/**
 * The P2P service's answer to an added download.
 */
public class DownloadAddSuccessEntry {
    private String resource;
    private int status;

    public String getResource() {
        return resource;
    }

    public int getStatus() {
        return status;
    }
}
