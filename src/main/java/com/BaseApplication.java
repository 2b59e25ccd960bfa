/*
 * onCreate stores the singleton that getInstance returns, sets up the utility and request
 * libraries, and registers itself as the request library's server, which picks the host. A
 * lifecycle callback tracks the activity list and counts started activities. When the count falls
 * to zero the app is marked as in the background. The next start from zero then opens
 * StartActivity again if ad position "1" is enabled, unless the activity starting is StartActivity
 * itself.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.StartActivity;

import app.tianyi.medicine.xy.R;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestServer;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;

import core.helper.AppConfig;
import core.support.common.util.AppActivityManager;

import java.util.List;

/**
 * The application: the request host, the system and ad config of this run, and the foreground state that starts the hot
 * launch.
 */
public class BaseApplication extends Application implements IRequestServer {
    private static BaseApplication instance;
    /**
     * Port of the local service used by AppUtils when it builds urls; it is 0 until something
     * assigns it.
     */
    public static int port;
    public boolean adInitSuccess = false;
    public boolean isBackground = false;
    private int startedActivities = 0;
    private SysConf sysConf;
    private AdResp adResp;
    private String mainHost;
    private String cloudHost;
    private List<String> domainUrls;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until this line, so getInstance cannot be relied on before onCreate
        // runs.
        instance = this;
        Utils.init(this);
        EasyConfig.getInstance().setServer(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppActivityManager.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count, so only a start that moves the count from
                // 0 to 1 can qualify. isBackground becomes true only after a stop brings the count
                // to 0. The cold start also goes from 0 to 1, but it does not show StartActivity.
                if (startedActivities++ == 0 && isBackground) {
                    isBackground = false;
                    if (!(activity instanceof StartActivity) && AppConfig.instance.isAdEnabled("1")) {
                        StartActivity.invoke(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppActivityManager.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: the count reaches 0 when the last started activity stops.
                if (--startedActivities == 0) {
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppActivityManager.remove(activity);
            }
        });
    }

    @Override
    public String getHost() {
        // Precedence is cloud host, then main host, then the built-in api_host string. For
        // example, if only setMainHost was called, requests go to the main host.
        if (cloudHost != null) return cloudHost;
        return mainHost != null ? mainHost : getString(R.string.api_host);
    }

    public String getChannelName() {
        return getString(R.string.channel);
    }

    public SysConf getSysConf() {
        return sysConf;
    }

    public void setSysConf(SysConf sysConf) {
        this.sysConf = sysConf;
    }

    public AdResp getAdResp() {
        return adResp;
    }

    public void setAdResp(AdResp adResp) {
        this.adResp = adResp;
    }

    public void setMainHost(String mainHost) {
        this.mainHost = mainHost;
    }

    public void setCloudHost(String cloudHost) {
        this.cloudHost = cloudHost;
    }

    public void setDomainUrls(List<String> domainUrls) {
        this.domainUrls = domainUrls;
    }
}
