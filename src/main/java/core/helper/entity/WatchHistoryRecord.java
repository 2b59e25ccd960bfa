/*
 * Plain data holder for one watch history entry. HistoryDbHelper reflects over its public fields
 * to build the history table, fill its rows and read them back, so every public field is a column
 * and must stay an int, long or String to be read. The setters and getters only copy fields.
 */
package core.helper.entity;

/** One watch history row (one per vod); the public fields are the table's columns. */
public class WatchHistoryRecord {
    /**
     * vod_id carries the unique index in the history table, so two records with the same vod_id
     * overwrite each other when saved.
     */
    public int vod_id, type_pid, collection, total;
    public String title, pic, intro, vod_url;
    public long update_time, position, duration;

    public void setVodId(int vod_id) {
        this.vod_id = vod_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTypePid(int type_pid) {
        this.type_pid = type_pid;
    }

    public void setVodUrl(String vod_url) {
        this.vod_url = vod_url;
    }

    public void setUpdateTime(long update_time) {
        this.update_time = update_time;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getVodId() {
        return vod_id;
    }

    public int getCollection() {
        return collection;
    }

    public long getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
