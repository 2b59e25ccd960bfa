/*
 * The registration id and device key are set through the chained setParams. The nested Bean reads
 * the answer's sys_conf and user_info fields into SysConf and UserInfo.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;

/**
 * App init: the system config and the user.
 */
public class AppInitApi implements IRequestApi {
    private String regId;
    private String deviceKey;

    @Override
    public String getApi() {
        return "api/app/init";
    }

    /**
     * Returns this, so the call can follow construction; without it both fields are sent as null.
     */
    public AppInitApi setParams(String regId, String deviceKey) {
        this.regId = regId;
        this.deviceKey = deviceKey;
        return this;
    }

    public static class Bean {
        private SysConf sys_conf;
        private UserInfo user_info;

        public SysConf getSys_conf() {
            return sys_conf;
        }

        public UserInfo getUser_info() {
            return user_info;
        }
    }
}
