/*
 * Process-wide settings object. Switches and upgrade info live in CacheStore, while the ad list,
 * play progress and last episode live in PrefStore groups, and launch and app state are plain
 * fields for this run only. Ad config comes from the stored adsconf JSON, falling back to the
 * application's in-memory AdResp only when nothing is stored, and every ad lookup walks that list,
 * so a position resolves to its first matching entry. jumpTo turns an ad or banner target into
 * navigation.
 */
package core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.DataActivity;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.google.gson.reflect.TypeToken;
import com.http.api.SwitchApi;
import com.http.api.UpgrageApi;
import com.http.apibean.AdResp;
import com.http.apibean.OpenStatus;
import com.pp.hls;

import common.AdConfig;
import common.AppKeys;
import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings at run time: switches, ad config, launch state, play progress and upgrade info.
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();
    /** This run's start time in seconds; the server asks for a restart when it is too old. */
    public int restartId = (int) (System.currentTimeMillis() / 1000);
    public boolean hideShare = false;
    public int launchCount = 1;
    /** 1 once the user has put the upgrade off. */
    public int upgradeFlag = 0;
    public int appState;
    public int launchState;

    public void initP2p() {
        // Starts the hls engine with the stored P2P config and the cache directory, then publishes
        // the returned port in BaseApplication.port for this run and in the prefs for later runs.
        int port = new hls().exec("start", PrefStore.getInstance().getString(AppKeys.P2P_CONFIG),
                BaseApplication.getInstance().getCacheDir().getPath());
        BaseApplication.port = port;
        PrefStore.getInstance().putInt(AppKeys.portKey, port);
    }

    /** Starts the P2P engine if needed; a running engine keeps its port. */
    public void refreshPort() {
        initP2p();
    }

    public void setAppState(int state) {
        appState = state;
    }

    public void setLaunchState(int state) {
        launchState = state;
    }

    public boolean isFeatureOpen(String id) {
        // Switches come from the last saveSwitches call; when none are saved, every feature reads
        // as closed.
        List<SwitchApi.Bean> switches = CacheStore.loadList(BaseApplication.getInstance(), SwitchApi.Bean.class);
        if (switches == null) return false;
        for (SwitchApi.Bean bean : switches) {
            // The first bean whose id matches decides, and only status 1 counts as open; e.g. id 3
            // with status 0 is closed.
            if (String.valueOf(bean.getId()).equals(id)) return bean.getStatus() == 1;
        }
        return false;
    }

    public boolean isStatusOpen(OpenStatus status) {
        return isFeatureOpen(status.id);
    }

    /** Asked before any switches are saved; then switch 3, from the switches saved by an earlier launch. */
    public boolean needsPrivacyDialog() {
        return CacheStore.loadList(BaseApplication.getInstance(), SwitchApi.Bean.class) == null || isFeatureOpen("3");
    }

    public void saveSwitches(List<SwitchApi.Bean> switches) {
        CacheStore.saveList(BaseApplication.getInstance(), switches);
    }

    private List<AdResp.AdBean> ads() {
        String json = PrefStore.of(AppKeys.AD_STORE).getString("adsconf");
        // Stored JSON wins even when it holds an empty list, since only an empty string falls
        // through to the in-memory response.
        if (!json.isEmpty()) return JsonUtils.fromJson(json, new TypeToken<List<AdResp.AdBean>>() {
        }.getType());
        AdResp resp = BaseApplication.getInstance().getAdResp();
        // A null response or a null list gives an empty list, so callers can loop without null
        // checks.
        return resp == null || resp.getAdsconf() == null ? Collections.emptyList() : resp.getAdsconf();
    }

    public AdResp.AdBean getAdBean(String pos) {
        for (AdResp.AdBean bean : ads()) {
            // pos must not be null, and the first entry with that position wins.
            if (pos.equals(bean.getPosition())) return bean;
        }
        return null;
    }

    public boolean isAdEnabled(String pos) {
        return getAdBean(pos) != null;
    }

    public String getPosId(String pos, String sdkId) {
        AdResp.AdBean bean = getAdBean(pos);
        // Empty unless the position's entry uses the requested SDK; e.g. an entry at position 1
        // with sdk_id 3 gives its pos id for sdkId 3 and an empty string for sdkId 2.
        return bean != null && String.valueOf(bean.getSdk_id()).equals(sdkId) ? bean.getPos_id() : "";
    }

    public String getAdCode(String pos, Map<String, String> codes) {
        // A missing position gives an empty string rather than null.
        return codes.containsKey(pos) ? codes.get(pos) : "";
    }

    public void saveAdConf(List<AdResp.AdBean> list) {
        // A null list leaves the stored config untouched.
        if (list == null) return;
        PrefStore.of(AppKeys.AD_STORE).putString("adsconf", JsonUtils.toJson(list));
        for (AdResp.AdBean bean : list) {
            // Only HJ entries are copied into adCodes, keyed by position; because entries are only
            // ever put, codes from earlier saves stay in the map.
            if (String.valueOf(bean.getSdk_id()).equals(AdConfig.instance.hjSdkId)) {
                AdConfig.instance.adCodes.put(bean.getPosition(), bean.getPos_id());
            }
        }
    }

    /** The fresh config wins for each position it names; the cached positions it does not name stay. */
    public void mergeAdConf(List<AdResp.AdBean> cached, List<AdResp.AdBean> fresh) {
        // LinkedHashMap keeps first-seen order, so cached positions keep their slots and a fresh
        // entry replaces the cached one in place; e.g. cached positions [1,2] and fresh [2,3] give
        // [1, fresh 2, 3].
        Map<String, AdResp.AdBean> merged = new LinkedHashMap<>();
        for (List<AdResp.AdBean> list : new List[]{cached, fresh}) {
            // Either list may be null.
            if (list == null) continue;
            for (AdResp.AdBean bean : list) merged.put(bean.getPosition(), bean);
        }
        saveAdConf(new ArrayList<>(merged.values()));
    }

    public String getCloudUrl() {
        return BaseApplication.getInstance().getString(R.string.cloud_url);
    }

    /** Type 1 opens video id, type 2 selects home tab id, any other type opens the url. */
    public void jumpTo(Context context, int type, int id, String url) {
        if (type == 1) {
            DataActivity.invoke(context, id);
        } else if (type == 2) {
            EventBus.getDefault().post(new HomeTabEvent(id));
        } else if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Episodes play through the local P2P service with a ck once it runs. */
    public boolean needVodCk(int vodId) {
        return BaseApplication.port > 0;
    }

    public void saveProgress(int vodId, int collection, long ms) {
        PrefStore.of("progress").putInt(vodId + "_" + collection, (int) ms);
    }

    public long getProgress(int vodId, int collection) {
        // -1 means no progress is stored for that episode; the key is vodId_collection, e.g. 12_3.
        return PrefStore.of("progress").getInt(vodId + "_" + collection, -1);
    }

    public int getIndex(int vodId) {
        // -1 means no episode index is stored for this video.
        return PrefStore.of("last_index").getInt(String.valueOf(vodId), -1);
    }

    public void saveLastIndex(int vodId, int index) {
        PrefStore.of("last_index").putInt(String.valueOf(vodId), index);
    }

    public void saveUpgradeInfo(UpgrageApi.Bean info) {
        // Null info changes nothing and posts no event.
        if (info == null) return;
        CacheStore.save(BaseApplication.getInstance(), info);
        // The red dot on the mine tab is asked to show exactly when the new info carries a url.
        EventBus.getDefault().post(new MineRedDot(!TextUtils.isEmpty(info.getUrl())));
    }

    public UpgrageApi.Bean getUpgradeInfo() {
        return CacheStore.load(BaseApplication.getInstance(), UpgrageApi.Bean.class);
    }

    public String getUpgradeUrl() {
        UpgrageApi.Bean info = getUpgradeInfo();
        // Empty when no info is stored; stored info returns its url as is.
        return info == null ? "" : info.getUrl();
    }
}
