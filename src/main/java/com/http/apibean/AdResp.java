/*
 * Answer body holding the adsconf list. Each AdBean describes one ad: a position code, its sdk_id
 * and sdk_type, the sdk's pos_id, an image url, and a jump id with a jump url.
 */
package com.http.apibean;

import java.util.List;

/**
 * The ad config: one AdBean for each ad position.
 */
public class AdResp {
    /**
     * Stays null if the answer has no adsconf field, so callers must check before iterating.
     */
    private List<AdBean> adsconf;

    public List<AdBean> getAdsconf() {
        return adsconf;
    }

    public static class AdBean {
        private String position;
        private int sdk_id;
        private int sdk_type;
        private String pos_id;
        private String img_url;
        private int jump_id;
        private String jump_url;

        public String getPosition() {
            return position;
        }

        public int getSdk_id() {
            return sdk_id;
        }

        public int getSdk_type() {
            return sdk_type;
        }

        public String getPos_id() {
            return pos_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
