/*
 * Holds an episode's id, title and collection, plus the playback fields vod_url, ck, expire_time,
 * sek, check_url and updateck. Every field is filled from the answer and is read-only, except
 * vod_url and ck, which setters can replace afterwards.
 */
package com.http.apibean;

/**
 * An episode and, from the vod url api, its playback url, ck and expiry.
 */
public class VideoBean {
    private int id;
    private String title;
    private int collection;
    private String vod_url;
    private String ck;
    private long expire_time;
    private String sek;
    private String check_url;
    private boolean updateck;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCollection() {
        return collection;
    }

    public String getVod_url() {
        return vod_url;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    /**
     * A second getter for vod_url, so setVod_url changes what both getters return.
     */
    public String getVideoUri() {
        return vod_url;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public String getSek() {
        return sek;
    }

    public String getCheck_url() {
        return check_url;
    }

    /**
     * Read-only flag from the answer; nothing in this class sets it.
     */
    public boolean isUpdateck() {
        return updateck;
    }
}
