/*
 * The video id, episode collection and watch time are fixed by the constructor. The name is not
 * among the constructor's inputs, so it is set later through setName.
 */
package com.http.apibean;

/**
 * The last watched episode, for the home banner.
 */
public class LastWatchVideo {
    private final int vodId;
    private final int collection;
    private final long watchTime;
    private String name;

    public LastWatchVideo(int vodId, int collection, long watchTime) {
        this.vodId = vodId;
        this.collection = collection;
        this.watchTime = watchTime;
    }

    public int getVodId() {
        return vodId;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
