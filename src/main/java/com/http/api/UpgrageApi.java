/*
 * Parameterless request. The same Bean type, with url, version and content, also arrives inside
 * VideoEntity as upgrade_info.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * The newest version and where to get it.
 */
public class UpgrageApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/upgrade";
    }

    public static class Bean {
        private String url;
        private String version;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }
    }
}
