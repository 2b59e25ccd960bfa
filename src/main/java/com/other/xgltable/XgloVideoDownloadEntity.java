/*
 * One download record whose public fields are read directly, for example by MineFg. There is one
 * setter per field; each only assigns and checks nothing.
 */
package com.other.xgltable;

/** One download row (an episode handed to the local P2P service); the public fields are the table's columns. */
public class XgloVideoDownloadEntity {
    /**
     * MineFg shows status 1 as downloading and prints any other value as a number.
     */
    public int id, videoType, collection, video_position, complete, status, total;
    /**
     * size is the only long field, so it holds values above Integer.MAX_VALUE.
     */
    public long size;
    /**
     * Strings default to null, and MineFg concatenates complete_name as it is, so an unset name
     * shows as "null".
     */
    public String complete_name, coverUrl, name, lastName, url, down_url, streamid, orginal_url;

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setVideo_position(int video_position) {
        this.video_position = video_position;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setComplete_name(String complete_name) {
        this.complete_name = complete_name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public void setOrginal_url(String orginal_url) {
        this.orginal_url = orginal_url;
    }
}
