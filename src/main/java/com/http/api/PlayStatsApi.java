/*
 * Filled once by the constructor with the video's type_pid, vod_id and title, the episode as a
 * string, and duration, watch_time and position as longs.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Counts a play: durations and positions in seconds.
 */
public class PlayStatsApi implements IRequestApi {
    private final int type_pid;
    private final int vod_id;
    private final String title;
    private final String collection;
    private final long duration;
    private final long watch_time;
    private final long position;

    /**
     * Arguments map one to one, in this order, onto the snake_case fields that name the sent
     * parameters.
     */
    public PlayStatsApi(int typePid, int vodId, String title, String collection, long duration, long watchTime, long position) {
        this.type_pid = typePid;
        this.vod_id = vodId;
        this.title = title;
        this.collection = collection;
        this.duration = duration;
        this.watch_time = watchTime;
        this.position = position;
    }

    @Override
    public String getApi() {
        return "api/stats/play";
    }
}
