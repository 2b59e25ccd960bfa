/*
 * Hosts the app's bottom-tab screen. onCreate registers a connectivity and proxy receiver, binds
 * the views, builds the tab fragments, and schedules the last-watched banner, a P2P start, an
 * upgrade check and ad loads. initFragment picks one of three layouts: three tabs when the audit
 * status is open, otherwise four or five tabs depending on the system config's hide_share value.
 * It fills the fragments list and tabMap in matching tab order. onClick maps a clicked TabView to
 * a fragment index and keeps currentTab as the one highlighted tab, and onTabEvent reuses that
 * path through performClick. EventBus subscriptions last from onStart to onStop, and the receiver
 * lasts from onCreate to onDestroy.
 */
package androidx.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.quarevex.FilmlibFg;
import com.quarevex.HomeFg;
import com.quarevex.HomePushFg;
import com.quarevex.MineFg;
import com.quarevex.RankFg;
import com.quarevex.TikTokFg;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.UpgrageApi;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.hzhj.openads.HJAdsSdk;
import com.hzhj.openads.domain.HJPrevDto;
import com.sevice.NetBroadcastReceiver;
import com.widget.TabView;

import common.AdConfig;
import core.support.common.util.AppActivityManager;
import core.support.common.util.DeviceUtils;
import core.support.common.util.FragmentHelper;
import core.support.common.util.JsonUtils;
import common.tools.core.util.StatusBarUtils;
import core.dialog.TextUtils2;
import core.helper.AdHelper;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.helper.DialogHelper;
import core.helper.HttpGetter;
import core.helper.Logger;
import core.helper.NetworkUtils2;
import common.helper.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Which of these tabs show, and what they are labelled, depends on the layout chosen in
     * initFragment; xglotab4 and xglotab5 are hidden in the three-tab layout.
     */
    public TabView xglotab1, xglotab2, xglotab3, xglotab4, xglotab5;
    /**
     * Set to xglotab1 in initFragment before any click can arrive, so onClick always has a
     * previous tab to deselect.
     */
    private TabView currentTab;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private NetBroadcastReceiver networkChangeReceiver = new NetBroadcastReceiver();

    /**
     * Assigned only in the audit layout on channels other than "huijing" and null otherwise, which
     * is why onClick checks it before resuming or pausing playback.
     */
    public TikTokFg tikTokFg;
    public FrameLayout flFragment;
    public FrameLayout flAdContainer;
    public RelativeLayout rlLastWatch;
    /**
     * Fragments in tab order; onClick passes the tab's position to FragmentHelper.switchFragment,
     * so this list and the tab order must line up.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Maps HomeTabEvent tab constants to the tab view for that page; it is filled only in the
     * four- and five-tab layouts.
     */
    private SparseArray<TabView> tabMap = new SparseArray<>();
    private ImageView btnFree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        //透明状态栏
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        setContentView(R.layout.activity_main);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Proxy.PROXY_CHANGE_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
        // Only warns the user with a toast; startup continues either way.
        if (NetworkUtils2.isVpnEnabled(this)) {
            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
        }
        // findView must run before initData, since initFragment and the banner code use the views
        // it binds.
        findView();
        initData();
        AppConfig.instance.setAppState(1);
        //预加载广告
        preloadAd();
    }

    private void findView() {
        xglotab1 = findViewById(R.id.xglotab1);
        xglotab2 = findViewById(R.id.xglotab2);
        xglotab3 = findViewById(R.id.xglotab3);
        xglotab4 = findViewById(R.id.xglotab4);
        xglotab5 = findViewById(R.id.xglotab5);
        rlLastWatch = findViewById(R.id.rlLastWatch);
        flFragment = findViewById(R.id.flFragment);
        flAdContainer = findViewById(R.id.flAdContainer);
        btnFree = findViewById(R.id.btnFree);
        // The free button is shown and given the click listener only when feature "14" is open, so
        // a hidden button never reaches onClick.
        if (AppConfig.instance.isFeatureOpen("14")) {
            btnFree.setVisibility(View.VISIBLE);
            btnFree.setOnClickListener(this);
        } else {
            btnFree.setVisibility(View.GONE);
        }
    }

    public void initData() {
        initFragment();
        // When a last-watched record is cached, the banner shows its name and watch time,
        // tvContinue opens DataActivity with its vod id, and the banner hides itself after 6000
        // ms.
        LastWatchVideo vod = CacheStore.load(BaseApplication.getInstance(), LastWatchVideo.class);
        if (vod != null) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText("上次观看 " + vod.getName() + "  " + TimeUtils.format(vod.getWatchTime()));
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlLastWatch.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.tvContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataActivity.invoke(HomeActivity.this, vod.getVodId());
                }
            });
            rlLastWatch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLastWatch.setVisibility(View.GONE);
                }
            }, 6000);
        } else {
            rlLastWatch.setVisibility(View.GONE);
        }
        // A failure while starting P2P is only logged, so the delayed upgrade check and ad load
        // below still get scheduled.
        try {
            loadP2pSdk();
        } catch (Exception e) {
            Logger.log("==========>>> " + e.getMessage());
        }

        // Runs 1000 ms after setup on the UI thread; it starts the upgrade request and loads ad
        // code "10" into flAdContainer.
        flAdContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //检查是否需要升级
                apiUpgrage();
                AdHelper.manager.loadAd(HomeActivity.this, flAdContainer, "10");
            }
        }, 1 * 1000);
    }

    private void initFragment() {
        AppConfig appConfig = AppConfig.instance;
        // Audit layout with three tabs and fragments at indices 0 to 2; tabMap stays empty here,
        // so onTabEvent ignores every event in this layout.
        if (appConfig.isStatusOpen(OpenStatus.AUDIT)) {
            xglotab1.setTabInfo("快看", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTabInfo("推广", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab3.setTabInfo("我的", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);
            if (BaseApplication.getInstance().getChannelName().equals("huijing")) {
                fragments.add(new HomeFg());
            } else {
                tikTokFg = new TikTokFg();
                fragments.add(tikTokFg);
            }
            fragments.add(new HomePushFg());
            fragments.add(new MineFg());
            currentTab = xglotab1;
            currentTab.setonSelected(true);
            // Shows fragment index 0 to match currentTab being xglotab1.
            FragmentHelper.setupFragments(getSupportFragmentManager(), fragments, flFragment.getId(), 0);
            xglotab4.setVisibility(View.GONE);
            xglotab5.setVisibility(View.GONE);
            xglotab1.setOnClickListener(this);
            xglotab2.setOnClickListener(this);
            xglotab3.setOnClickListener(this);
            // Returning early skips the shared setup at the end, so xglotab4 and xglotab5 get no
            // click listener in this layout.
            return;
        }

        // A hide_share value of "1" drops the share tab, giving four tabs with xglotab5 hidden.
        // Any other value, or no sysConf at all, gives five tabs with share at index 3. hideShare
        // is also read by onRedDotEvent to find the mine tab.
        if (BaseApplication.getInstance().getSysConf() != null && (BaseApplication.getInstance().getSysConf().getHide_share()).equals("1")) {
            appConfig.hideShare = true;
            xglotab1.setTabInfo("首页", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTabInfo("排行", R.mipmap.icon_tab_rank, R.mipmap.icon_tab_rank_selector);
            xglotab3.setTabInfo("分类", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab4.setTabInfo("我的", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);
            tabMap.put(HomeTabEvent.TAB_HOME, xglotab1);
            tabMap.put(HomeTabEvent.TAB_RANK, xglotab2);
            tabMap.put(HomeTabEvent.TAB_CATE, xglotab3);
            tabMap.put(HomeTabEvent.TAB_MINE, xglotab4);
            xglotab5.setVisibility(View.GONE);
            fragments.add(new HomeFg());
            fragments.add(new RankFg());
            fragments.add(new FilmlibFg());
            fragments.add(new MineFg());
        } else {
            appConfig.hideShare = false;
            xglotab1.setTabInfo("首页", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTabInfo("排行", R.mipmap.icon_tab_rank, R.mipmap.icon_tab_rank_selector);
            xglotab3.setTabInfo("分类", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab4.setTabInfo("分享", R.mipmap.icon_tab_share, R.mipmap.icon_tab_share_selector);
            xglotab5.setTabInfo("我的", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);
            tabMap.put(HomeTabEvent.TAB_HOME, xglotab1);
            tabMap.put(HomeTabEvent.TAB_RANK, xglotab2);
            tabMap.put(HomeTabEvent.TAB_CATE, xglotab3);
            tabMap.put(HomeTabEvent.TAB_SHARE, xglotab4);
            tabMap.put(HomeTabEvent.TAB_MINE, xglotab5);

            fragments.add(new HomeFg());
            fragments.add(new RankFg());
            fragments.add(new FilmlibFg());
            fragments.add(new HomePushFg());
            fragments.add(new MineFg());
        }
        // Shared by both non-audit layouts: xglotab1 starts selected and fragment 0 is shown.
        currentTab = xglotab1;
        currentTab.setonSelected(true);
        FragmentHelper.setupFragments(getSupportFragmentManager(), fragments, flFragment.getId(), 0);
        xglotab1.setOnClickListener(this);
        xglotab2.setOnClickListener(this);
        xglotab3.setOnClickListener(this);
        xglotab4.setOnClickListener(this);
        xglotab5.setOnClickListener(this);
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Two back presses within 2000 ms close every activity. For example, presses at 10000
            // and 11500 exit, while a second press at 12500 shows the hint again and starts a new
            // window. Returning true consumes the key, so the default back handling never finishes
            // the activity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppActivityManager.finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view == btnFree) {
            AllFreeActivity.invoke(this);
            return;
        }
        // Only the tabs and btnFree get this listener, so any view other than btnFree here is a
        // TabView.
        TabView newTab = (TabView) view;
        // 点击的按钮是已经选中的按钮，不予处理
        if (currentTab == newTab) return;
        // 取消上个按钮的”点亮“
        currentTab.setonSelected(false);
        currentTab = newTab;
        // The matching branch's index is the position in fragments built by initFragment; in the
        // audit layout tabs 1 to 3 map to the first fragment, HomePushFg and MineFg.
        int id = currentTab.getId();
        if (id == xglotab1.getId()) {
            FragmentHelper.switchFragment(0, fragments);
            // TikTok playback resumes only when returning to the first tab and pauses on tabs 2
            // and 3; tabs 4 and 5 are clickable only in layouts where tikTokFg is null.
            if (tikTokFg != null) tikTokFg.vodResume();
        } else if (id == xglotab2.getId()) {
            FragmentHelper.switchFragment(1, fragments);
            if (tikTokFg != null) tikTokFg.vodpause();
        } else if (id == xglotab3.getId()) {
            FragmentHelper.switchFragment(2, fragments);
            if (tikTokFg != null) tikTokFg.vodpause();
        } else if (id == xglotab4.getId()) {
            FragmentHelper.switchFragment(3, fragments);
        } else if (id == xglotab5.getId()) {
            FragmentHelper.switchFragment(4, fragments);
        }
        currentTab.setonSelected(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(MineRedDot event) {
        // In the five-tab layout xglotab5 is the "我的" tab; with hide_share it is xglotab4.
        (AppConfig.instance.hideShare ? xglotab4 : xglotab5).setFlag(event.isShow());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so red-dot and tab events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A port at or below 0 means P2P has not been started. apiDeviceSign checks the port again
     * after initP2p, so the verify request goes out only if the port is positive by then.
     */
    private void loadP2pSdk() {
        //P2P端口尚未获取时，初始化P2P并校验设备
        if (BaseApplication.port <= 0) {
            AppConfig.instance.initP2p();
            apiDeviceSign();
        }
    }

    private void apiDeviceSign() {
        if (BaseApplication.port > 0) {
            // Sends a verify call to the local P2P service with the device id and the current time
            // in milliseconds; the outcome is only logged.
            HttpGetter.get("http://127.0.0.1:" + BaseApplication.port + "/control?msg=verify&device_id=" + DeviceUtils.getDeviceId() + "&ts=" + System.currentTimeMillis(), new HttpGetter.HttpCallback() {
                @Override
                public void onFailure(IOException e) {
                    Logger.log("=========>>> getSign failed " + e.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    // Errors while reading the body are dropped, since nothing else uses this
                    // response.
                    try {
                        String body = response.body().string();
                        Logger.log("=========>>> getSign success " + body);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void preloadAd() {
        AppConfig appConfig = AppConfig.instance;
        //预加载广告
        if (appConfig.isFeatureOpen("2")) {
            // Preloads reward and interstitial ads with ad codes "2" and "9" from AdConfig; this
            // runs only when feature "2" is open.
            HJPrevDto.Builder builder = new HJPrevDto.Builder()
                    .userId("12345")
                    .rewardId(appConfig.getAdCode("2", AdConfig.instance.adCodes))
                    .interstitialId(appConfig.getAdCode("9", AdConfig.instance.adCodes))
                    .rewardOptions(null);

            HJAdsSdk.sharedAds().startAdPreviously(this, builder.build());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return from the stopped state loads ad code "8" into the same container used at
        // startup.
        AdHelper.manager.loadAd(this, flAdContainer, "8");
    }

    private void apiUpgrage() {
        EasyHttp.post(this)
                .api(new UpgrageApi())
                .request(new HttpCallbackProxy<HttpData<UpgrageApi.Bean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<UpgrageApi.Bean> result) {
                        Logger.log("==========>>>> apiUpgrage " + JsonUtils.toJson(result.getResult()));
                        // The info is saved before checkUpgrade, which reads the upgrade URL back
                        // from AppConfig.
                        AppConfig.instance.saveUpgradeInfo(result.getResult());
                        checkUpgrade();
                    }
                });
    }

    private void checkUpgrade() {
        AppConfig appConfig = AppConfig.instance;
        //判断版本升级
        if (!TextUtils2.isEmpty(false, appConfig.getUpgradeUrl()) && appConfig.upgradeFlag != 1) {
            DialogHelper.factory.showUpgradeDialog(this);
        }
    }

    /**
     * Lets other screens switch tabs by posting a HomeTabEvent carrying a tab constant; it is
     * delivered on the main thread, and only while the activity is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(HomeTabEvent event) {
        TabView tab = tabMap.get(event.getTab());
        // performClick goes through onClick, so selection state and the fragment switch are
        // handled in one place. A tab that this layout lacks is ignored.
        if (tab != null) tab.performClick();
    }
}
