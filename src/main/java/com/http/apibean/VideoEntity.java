/*
 * Read-only detail answer. It holds ids, title, picture, intro, type_pid and total, the po_url and
 * po_jump strings, a server time, an optional upgrade_info bean, and map_list, the episodes that
 * DetailFg lists in order.
 */
package com.http.apibean;

import com.http.api.UpgrageApi;

import java.util.List;

/**
 * A video's detail: its episodes, or a poster.
 */
public class VideoEntity {
    private int vod_id;
    private String title;
    private String pic;
    private String intro;
    private int type_pid;
    private int total;
    private String po_url;
    private String po_jump;
    private long sys_time;
    private UpgrageApi.Bean upgrade_info;
    private List<VideoBean> map_list;

    public int getVod_id() {
        return vod_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getIntro() {
        return intro;
    }

    public int getType_pid() {
        return type_pid;
    }

    public int getTotal() {
        return total;
    }

    public String getPo_url() {
        return po_url;
    }

    public String getPo_jump() {
        return po_jump;
    }

    public long getSys_time() {
        return sys_time;
    }

    public UpgrageApi.Bean getUpgrade_info() {
        return upgrade_info;
    }

    /**
     * DetailFg.show reads this list's size directly, so the list must be non-null before the
     * entity is passed to loadData.
     */
    public List<VideoBean> getMap_list() {
        return map_list;
    }
}
