/*
 * Read-only config answer. It holds the P2P config string, a main host and a backup host, a
 * package name, and the hide_share and cloud_share strings. Each field stays null when the answer
 * lacks it.
 */
package com.http.apibean;

public class SysConf {
    private String p2p_config_str;
    private String host_main;
    private String host_main_backup;
    private String package_name;
    private String hide_share;
    private String cloud_share;

    public String getP2p_config_str() {
        return p2p_config_str;
    }

    public String getHost_main() {
        return host_main;
    }

    public String getHost_main_backup() {
        return host_main_backup;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getHide_share() {
        return hide_share;
    }

    public String getCloud_share() {
        return cloud_share;
    }
}
