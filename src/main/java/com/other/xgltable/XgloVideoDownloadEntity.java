package com.other.xgltable;

/** One download row (an episode handed to the local P2P service); the public fields are the table's columns. */
public class XgloVideoDownloadEntity {
    public int id, videoType, collection, video_position, complete, status, total;
    public long size;
    public String complete_name, coverUrl, name, lastName, url, down_url, streamid, orginal_url;

    public void setId(int v) { id = v; }
    public void setVideoType(int v) { videoType = v; }
    public void setCollection(int v) { collection = v; }
    public void setVideo_position(int v) { video_position = v; }
    public void setComplete(int v) { complete = v; }
    public void setStatus(int v) { status = v; }
    public void setTotal(int v) { total = v; }
    public void setSize(long v) { size = v; }
    public void setComplete_name(String v) { complete_name = v; }
    public void setCoverUrl(String v) { coverUrl = v; }
    public void setName(String v) { name = v; }
    public void setLastName(String v) { lastName = v; }
    public void setUrl(String v) { url = v; }
    public void setDown_url(String v) { down_url = v; }
    public void setStreamid(String v) { streamid = v; }
    public void setOrginal_url(String v) { orginal_url = v; }
}
