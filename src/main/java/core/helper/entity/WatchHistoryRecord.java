package core.helper.entity;

/** One watch history row (one per vod); the public fields are the table's columns. */
public class WatchHistoryRecord {
    public int vod_id, type_pid, collection, total;
    public String title, pic, intro, vod_url;
    public long update_time, position, duration;

    public void setVodId(int v) { vod_id = v; }
    public void setTitle(String v) { title = v; }
    public void setPic(String v) { pic = v; }
    public void setIntro(String v) { intro = v; }
    public void setTypePid(int v) { type_pid = v; }
    public void setVodUrl(String v) { vod_url = v; }
    public void setUpdateTime(long v) { update_time = v; }
    public void setCollection(int v) { collection = v; }
    public void setPosition(long v) { position = v; }
    public void setDuration(long v) { duration = v; }
    public void setTotal(int v) { total = v; }
    public int getVodId() { return vod_id; }
    public int getCollection() { return collection; }
    public long getPosition() { return position; }
    public String getTitle() { return title; }
}
