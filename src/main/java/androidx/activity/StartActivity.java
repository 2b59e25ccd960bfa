/*
 * Runs the launch screen: after privacy consent it shows a splash ad, then opens HomeActivity, or
 * on a hot launch only finishes. A cold launch posts a 10 s timeout, calls app-init, schedules a
 * cloud-domain init 3 s later in case the first init has not succeeded, and loads ad config from
 * cache and network. A successful init fetches switches, which may go home directly. The ad is
 * drawn by a plain ImageView, MQSplashAdView or HJAdsSdkSplash, chosen by the ad's sdk id, and the
 * SDK callbacks go through goMainFromAd. That method leaves only once canJumpImmediately or
 * isLoadAdFailed is set, and timeOutDelay mirrors the pending timeout so onResume can post it
 * again.
 */
package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.request.PostRequest;
import com.http.api.AppAdApi;
import com.http.api.AppInitApi;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;
import com.http.model.HttpData;
import com.hzhj.openads.HJAdsSdkSplash;
import com.hzhj.openads.domain.HJAdError;
import com.hzhj.openads.listener.HJOnAdsSdkSplashListener;
import com.hzhj.openads.req.HJSplashAdRequest;
import com.moqi.sdk.callback.SplashAdCallBack;
import com.moqi.sdk.manager.splash.MQSplashAdView;

import common.AdConfig;
import common.AppKeys;
import core.support.common.util.AppActivityManager;
import core.support.common.util.DeviceUtils;
import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;
import common.dialog.PrivacyDialog;
import core.helper.AdHelper;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.helper.HttpGetter;
import core.helper.ImageLoaders;
import core.helper.Logger;
import core.helper.UrlBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public final class StartActivity extends ParentActivity {



    public ImageView ivLaunchPic;
    public RelativeLayout rlParent;
    public FrameLayout flAdContainer;
    /**
     * Read from the intent extra in initViews. It is true only when started through invoke, and
     * then the screen finishes instead of opening HomeActivity.
     */
    public boolean hotLaunch = false;

    /**
     * Set only when app-init returns a sys_conf, and read by cloudrunnable so the cloud-domain
     * init runs only while the first init has not succeeded.
     */
    public boolean initSuccess = false;
    /**
     * Posted on ivLaunchPic 3000 ms after apiAppInit(false) and removed when an init succeeds.
     */
    public Runnable cloudrunnable = new Runnable() {
        @Override
        public void run() {
            if (!initSuccess) {
                apiCloudDomain();
            }
        }
    };
    //广告是否加载失败
    public boolean isLoadAdFailed = false;
    //计时中的超时延迟，未计时为0
    private long timeOutDelay = 0;


    /**
     * Safety net so the splash cannot hang. Like the ad paths, it opens HomeActivity, or on a hot
     * launch only finishes.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Unlike goMainFromAd, this checks neither canJumpImmediately nor isLoadAdFailed, so
            // it leaves whatever the ad is doing.
            goMainFromTimeOut();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        initViews();
        // Must run after initViews, because initData reads hotLaunch and posts on rlParent.
        checkProtocol(); //隐私协议
    }


    @Override
    public void onPause() {
        super.onPause();
        // While paused, jumps are deferred and the timeout is cancelled. onResume posts a pending
        // one again with its last delay.
        canJumpImmediately = false;
        rlParent.removeCallbacks(timeOutRunnable);
    }

    /**
     * Sets the hotLaunch extra, so the started screen shows only the cached splash ad, makes no
     * network calls and then finishes back to its caller.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("hotLaunch", true);
        context.startActivity(intent);
    }


    /**
     * 是否可以立即跳转
     */
    public boolean canJumpImmediately = false;

    @Override
    public void onResume() {
        super.onResume();
        // A positive delay means a timeout was pending when the screen paused. Removing it first
        // avoids two queued copies. The full delay restarts rather than the time left, so a pause
        // 8 s into the 10 s wait gives another 10 s.
        if (timeOutDelay > 0) {
            rlParent.removeCallbacks(timeOutRunnable);
            rlParent.postDelayed(timeOutRunnable, timeOutDelay);
        }
        // When the splash ad is enabled, each resume tries to leave. For example, after an
        // image-ad click has set isLoadAdFailed, returning here exits at once; otherwise the call
        // only sets canJumpImmediately for the next ad callback.
        if (AppConfig.instance.isAdEnabled("1")) {
            goMainFromAd();
            canJumpImmediately = true;
        }
    }

    private void checkProtocol() {
        // Each branch ends in initData except a declined dialog, which finishes all activities.
        // When no dialog is needed, consent is stored so later launches skip the check.
        boolean privacyAgreed = PrefStore.getInstance().getBoolean(AppKeys.PRIVACY_AGREED, false);
        if (!privacyAgreed) { //还未同意隐私协议
            if (AppConfig.instance.needsPrivacyDialog()) { //判断是否需要启动隐私政策弹框
                PrivacyDialog privacyDialog = new PrivacyDialog(this);
                privacyDialog.show();
                privacyDialog.setListener(new PrivacyDialog.Listener() {
                    @Override
                    public void agree(boolean isAgree) {
                        if (isAgree) {//同意协议
                            //初始化接口
                            initData();
                        } else {  //不同意协议，马上退出
                            AppActivityManager.finishAll();
                        }
                    }
                });
            } else {
                PrefStore.getInstance().putBoolean(AppKeys.PRIVACY_AGREED, true);
                initData();
            }
        } else {
            initData();
        }
    }

    private void initData() {
        // Added as a global header before any request this screen makes.
        EasyConfig.getInstance().addHeader("Device-Id", DeviceUtils.getDeviceId());
        // The 10 s safety timeout is stored in timeOutDelay so onResume can post it again after a
        // pause.
        timeOutDelay = 10 * 1000;
        rlParent.postDelayed(timeOutRunnable, timeOutDelay);
        // A hot launch uses only the ad config already held by AppConfig. Without a bean,
        // goMainFromAd with both flags false only sets canJumpImmediately, and the finish comes
        // from onResume when the ad is enabled, or else from the timeout.
        if (hotLaunch) {
            //热启动拉取广告
            AdResp.AdBean bean = AppConfig.instance.getAdBean("1");
            if (bean != null) {
                loadSplashAd(bean);
            } else {
                goMainFromAd();
            }
        } else {
            //隐私协议同意后 启动dialog
            showDialog();

            // The default is 1, so the first launch reads 1. Then AdHelper init waits for the ad
            // config in apiGetAd, and apiSwitch goes home directly.
            int launchCount = PrefStore.getInstance().getInt(AppKeys.LAUNCH_COUNT, 1);
            AppConfig.instance.launchCount = launchCount;
            if (launchCount != 1) {
                //初始化广告
                AdHelper.manager.init();
            }
            apiAppInit(false);
            // Fallback: if app-init has not succeeded within 3 s, the cloud domain is fetched and
            // init is retried against it.
            ivLaunchPic.postDelayed(cloudrunnable, 3000);
            // May show a cached splash ad at once, before the network response arrives.
            apiGetAd();
            // The pre-increment stores the next count, so a first launch that read 1 stores 2.
            PrefStore.getInstance().putInt(AppKeys.LAUNCH_COUNT, ++launchCount);
        }


    }

    private void initViews() {
        hotLaunch = getIntent().getBooleanExtra("hotLaunch", false);
        rlParent = findViewById(R.id.rlParent);
        flAdContainer = findViewById(R.id.flAdContainer);
        ivLaunchPic = findViewById(R.id.ivLaunchPic);
    }


    private void loadSplashAd(AdResp.AdBean adBean) {
        // Hides the dialog first so it does not cover the ad.
        hideDialog();
        //设置当前正在使用的广告,上报对应的信息
        AdHelper adManager = AdHelper.manager;
        // Records the ad in use before any report call for it.
        adManager.setAd(adBean);
        String sdkId = String.valueOf(adBean.getSdk_id());
        AdConfig adConfig = AdConfig.instance;
        // The sdk id is compared as a string against the ids in AdConfig; an id that matches none
        // falls to the last branch.
        if (sdkId.equals(adConfig.imageSdkId)) {
            flAdContainer.removeAllViews();
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reuses the container's layout params so the image fills the same area.
            imageView.setLayoutParams(flAdContainer.getLayoutParams());
            flAdContainer.addView(imageView);
            // Only sdk_type 0 loads an image and reports a show. Other types leave an empty
            // ImageView but still get the 3 s timeout below.
            if (adBean.getSdk_type() == 0) { //图片广告
                ImageLoaders.loader.load(imageView, adBean.getImg_url());
                //上报类型：1展示，2点击，3失败，4展示完成
                adManager.report(adBean, 1);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击上报
                        adManager.report(adBean, 2);
                        //跳转
                        AppConfig.instance.jumpTo(StartActivity.this, adBean.getJump_id(), 0, adBean.getJump_url());
                        // After the click jumps away, this flag makes the next goMainFromAd,
                        // called from onResume on return, leave at once.
                        isLoadAdFailed = true;
                    }
                });
            }
            rlParent.removeCallbacks(timeOutRunnable);
            // Replaces the pending timeout, so the image stays for 3 seconds and then
            // goMainFromTimeOut leaves.
            timeOutDelay = 3000;
            rlParent.postDelayed(timeOutRunnable, timeOutDelay);

        } else if (sdkId.equals(adConfig.moqiSdkId)) { //moqi
            // Looks up the position id for splash slot "1" under this SDK's id.
            String moqiPosId = AppConfig.instance.getPosId("1", adConfig.moqiSdkId);
            MQSplashAdView mqSplashAdView = new MQSplashAdView(this, moqiPosId, flAdContainer);
            mqSplashAdView.setSplashAdCallBack(new SplashAdCallBack() {
                @Override
                public void onAdShow() {
                    Logger.log("============>> onAdShow");
                    // Once the ad shows, the timeout is cancelled and timeOutDelay is zeroed so
                    // onResume does not post it again. Leaving now depends on the SDK callbacks.
                    rlParent.removeCallbacks(timeOutRunnable);
                    timeOutDelay = 0;
                    adManager.report(adBean, 1);
                }

                @Override
                public void onAdFail(int errorCode, String errorMsg) {
                    // Only the first failure reports and leaves. Setting the flag first is what
                    // lets goMainFromAd jump instead of waiting.
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        adManager.reportFail(adBean, 3, adManager.buildErrorMsg(errorCode, errorMsg));
                        goMainFromAd();
                    }
                }

                // Skip and close both go through goMainFromAd, so while canJumpImmediately is
                // false they only mark the screen ready to jump.
                @Override
                public void onAdSkipped() {
                    //点击跳过
                    goMainFromAd();
                }

                @Override
                public void onAdClose() {
                    //广告关闭
                    goMainFromAd();
                }

                @Override
                public void onAdClick() {
                    //广告点击
                    adManager.report(adBean, 2);
                }


                @Override
                public void onAdCached() {

                }

                @Override
                public void onAdColseType(int closeType) {
                }

                @Override
                public void onAdComplete() {
                    Logger.log("============>> td 广告展示完成 进入首页");
                    //广告倒计时结束
                    adManager.report(adBean, 4);
                    goMainFromAd();
                }
            });
            // The view is attached to the container before loadAd is called.
            flAdContainer.removeAllViews();
            flAdContainer.addView(mqSplashAdView);
            mqSplashAdView.loadAd();

        } else if (sdkId.equals(adConfig.hjSdkId)) {
            String hjPosId = AppConfig.instance.getPosId("1", adConfig.hjSdkId);
            Logger.log("==========>>>>  posId = " + hjPosId);
            HJSplashAdRequest hjSplashAdRequest = new HJSplashAdRequest(hjPosId, null, null);
            HJOnAdsSdkSplashListener onAdsSdkSplashListener = new HJOnAdsSdkSplashListener() {
                // Guards against repeated close callbacks, so the close path calls goMainFromAd
                // only once.
                public boolean onSplashClosed = false;

                @Override
                public void onSplashAdSuccessLoad(String s) {
                    Logger.log("==========>>>> huijing onSplashAdSuccessLoad");
                    // This SDK reports the show when the ad loads, not when it is presented, and
                    // cancels the timeout the same way as the MQSplashAdView path.
                    rlParent.removeCallbacks(timeOutRunnable);
                    timeOutDelay = 0;
                    adManager.report(adBean, 1);
                }

                @Override
                public void onSplashAdSuccessPresent() {
                    Logger.log("==========>>>> huijing onSplashAdSuccessPresent");

                }

                @Override
                public void onSplashAdFailToLoad(HJAdError hjAdError, String s) {
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        Logger.log("================>>>> huijing " + s + " --->>> " + hjAdError.msg);
                        String errorMsg = adManager.buildErrorMsg("", hjAdError.msg);
                        adManager.reportFail(adBean, 3, errorMsg);
                        // When the built error text equals the init marker string, the SDK is
                        // initialized again before leaving.
                        if (errorMsg.equals("初始化")) {
                            adManager.init();
                        }
                        goMainFromAd();
                    }
                }

                @Override
                public void onSplashClosed() {
                    //关闭广告
                    if (!onSplashClosed) {
                        Logger.log("============>> huijing onSplashClosed");
                        goMainFromAd();
                        onSplashClosed = true;
                    }
                }

                @Override
                public void onSplashAdClicked() {
                    //广告点击后回调接口
                    Logger.log("============>> huijing onSplashAdClicked");
                    adManager.report(adBean, 2);
                }
            };
            // Loads the ad and draws it straight into the container.
            new HJAdsSdkSplash(this, hjSplashAdRequest, onAdsSdkSplashListener).loadAndShow(flAdContainer);

        } else {
            // Unknown sdk id: marking the load as failed makes goMainFromAd leave now instead of
            // waiting.
            isLoadAdFailed = true;
            goMainFromAd();

        }
    }


    private void goMainFromAd() {
        // Leaves only if a resume or an earlier callback already set canJumpImmediately, or the ad
        // failed. Otherwise it just sets the flag, so an ad that ends while the screen is paused
        // exits on the next onResume.
        if (canJumpImmediately || isLoadAdFailed) {
            rlParent.removeCallbacks(timeOutRunnable);
            hideDialog();
            if (hotLaunch) {
                finish();
            } else {
                Logger.log("==========>> 进入首页 从广告入口 ");
                startAct();
            }
        } else {  //canJumpImmediately==false 广告加载完成，页面在不可见状态 那设置为可跳转状态 等待onResume调用
            canJumpImmediately = true;

            Logger.log("==========>> 进入首页 从广告入口 22222");

        }
    }

    /**
     * Reached only from apiSwitch, which runs only on cold launches, so hotLaunch is not checked.
     * It ignores canJumpImmediately and goes home at once.
     */
    private void goMainFromInit() {
        rlParent.removeCallbacks(timeOutRunnable);
        Logger.log("==========>> 进入首页 从初始化入口 或无广告");
        startAct();
    }

    /**
     * Fires from the timeout. A hot launch finishes, and a cold launch opens HomeActivity through
     * startAct.
     */
    private void goMainFromTimeOut() {
        Logger.log("==========>> 进入首页 超时延迟10秒 ");
        if (hotLaunch) {
            finish();
        } else {
            startAct();
        }
    }


    public void startAct() {
        // Zeroing timeOutDelay keeps onResume from posting the timeout again after leaving.
        timeOutDelay = 0;
        hideDialog();
        startActivity(HomeActivity.class);
    }



    /**
     * appinit
     */
    public void apiAppInit(boolean iscloud) {
        // Both values are read from the same DEVICE_KEY preference.
        String regId = PrefStore.getInstance().getString(AppKeys.DEVICE_KEY);
        String deviceKey = PrefStore.getInstance().getString(AppKeys.DEVICE_KEY);
        PostRequest postRequest = EasyHttp.post(this)
                .api(new AppInitApi().setParams(regId, deviceKey));

        postRequest.request(new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<AppInitApi.Bean> result) {
                //返回数据含用户token，不整体输出到日志
                Logger.log("==========>>>> appinit " + result.isRequestSuccess());
                // Only a response with a sys_conf counts. Otherwise initSuccess stays false and
                // the cloud fallback runs when its 3 s elapse.
                if (result.isRequestSuccess() && result.getResult() != null && result.getResult().getSys_conf() != null) {
                    initSuccess = true;
                    // Success cancels the pending cloud-domain fallback.
                    ivLaunchPic.removeCallbacks(cloudrunnable);
                    SysConf sysConf = result.getResult().getSys_conf();
                    // The config is kept in memory and in the cache store.
                    BaseApplication.getInstance().setSysConf(sysConf);
                    CacheStore.save(BaseApplication.getInstance(), sysConf);
                    PrefStore.getInstance().putString(AppKeys.P2P_CONFIG, sysConf.getP2p_config_str());
                    UserInfo userInfo = result.getResult().getUser_info();
                    // A non-empty token is saved with the user id and sent as a header on later
                    // requests.
                    if (!TextUtils.isEmpty(userInfo.getToken())) {
                        PrefStore.getInstance().putString(AppKeys.TOKEN, userInfo.getToken());
                        PrefStore.getInstance().putInt(AppKeys.USER_ID, userInfo.getUser_id());
                        EasyConfig.getInstance().addHeader("token", userInfo.getToken());

                    }
                    // An empty value is stored as "" so a value from an earlier launch does not
                    // remain.
                    if (!TextUtils.isEmpty(sysConf.getCloud_share())) {
                        PrefStore.getInstance().putString(AppKeys.CLOUD_SHARE, sysConf.getCloud_share());
                    } else {
                        PrefStore.getInstance().putString(AppKeys.CLOUD_SHARE, "");
                    }
                    if (!TextUtils.isEmpty(sysConf.getHost_main())) {
                        PrefStore.getInstance().putString(AppKeys.MAIN_HOST, UrlBuilder.build(sysConf.getHost_main(), String.valueOf(userInfo.getUser_id())));
                        // When init went through the cloud host, the main host is saved to prefs
                        // but is not made the active host.
                        if (!iscloud) {
                            BaseApplication.getInstance().setMainHost(sysConf.getHost_main());
                        }
                    }
                    String backUp = sysConf.getHost_main_backup();
                    if (!TextUtils.isEmpty(backUp)) {
                        PrefStore.getInstance().putString(AppKeys.BACKUP_HOST, UrlBuilder.build(backUp, String.valueOf(userInfo.getUser_id())));
                        // The backup field is comma-separated, so "a.com,b.com" gives the list
                        // [a.com, b.com], while prefs keep the UrlBuilder result built with the
                        // user id.
                        String[] domain = backUp.split(",");
                        BaseApplication.getInstance().setDomainUrls(Arrays.asList(domain));

                    }
                    AppConfig.instance.setLaunchState(6);
                    // Switches are fetched only after a successful init.
                    apiSwitch();

                }
            }
        });
    }

    /**
     * 获取云域名
     */
    public void apiCloudDomain() {
        String cloud = AppConfig.instance.getCloudUrl();
        Logger.log("=========>>>> 云域名；" + cloud);
        HttpGetter.get(cloud, new HttpGetter.HttpCallback() {
            @Override
            public void onFailure(IOException e) {

            }

            @Override
            public void onSuccess(Response response) {
                try {
                    // The trimmed body is used only if it contains "http" and not "xml", so an XML
                    // page is skipped.
                    String body = response.body().string().trim();
                    if (!TextUtils.isEmpty(body)) {
                        if (!body.contains("xml") && body.contains("http")) {
                            BaseApplication.getInstance().setCloudHost(body);
                            Logger.log("========>>> 启用云域名初始化 " + body);
                            // Retries init with iscloud true, which leaves the active main host
                            // unchanged.
                            apiAppInit(true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取广告配置
     */
    public void apiGetAd() {
        // The cached config is applied first so a splash ad can start without waiting for the
        // network.
        AdResp adResp = CacheStore.load(BaseApplication.getInstance(), AdResp.class);
        if (adResp != null) {
            BaseApplication.getInstance().setAdResp(adResp);
            //显示本地广告
            AppConfig config = AppConfig.instance;
            if (config.isAdEnabled("1")) {
                AdResp.AdBean bean = config.getAdBean("1");
                if (bean != null) {
                    loadSplashAd(bean);
                }
            }
        }
        PostRequest postRequest = EasyHttp.post(this)
                .api(new AppAdApi());
        postRequest.request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
            @Override
            public void onHttpSuccess(HttpData<AdResp> result) {
                Logger.log("==========>>>> apiGetAd " + JsonUtils.toJson(result.getResult()));
                if (result.isRequestSuccess() && result.getResult() != null) {
                    //如果是第一次更新ad_config 整体保存
                    if (PrefStore.of(AppKeys.AD_STORE).getBoolean(AppKeys.adConfigUpdate.getKey(), true)) {
                        AppConfig.instance.saveAdConf(result.getResult().getAdsconf());
                        PrefStore.of(AppKeys.AD_STORE).putBoolean(AppKeys.adConfigUpdate.getKey(), false);
                    } else { //局部更新
                        if (adResp != null) {
                            AppConfig.instance.mergeAdConf(adResp.getAdsconf(), result.getResult().getAdsconf());
                        }
                    }
                    // Whether saved whole or merged, the in-memory and cached ad response are
                    // replaced with the new one.
                    BaseApplication.getInstance().setAdResp(result.getResult());

                    CacheStore.save(BaseApplication.getInstance(), result.getResult());
                    //只在首次启动时调用
                    if (AppConfig.instance.launchCount == 1) {
                        //初始化广告
                        try {
                            AdHelper.manager.init();
                            Logger.log("=================>>> 初次启动 广告初始化");
                        } catch (Exception e) {
                            Logger.log("===========>>> " + e.getMessage());
                        }

                    }

                }
            }
        });
    }


    /**
     * 获取开关配置
     */
    public void apiSwitch() {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new SwitchApi());
        postRequest.request(new HttpCallbackProxy<HttpData<List<SwitchApi.Bean>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<SwitchApi.Bean>> result) {
                // An empty list is ignored, and navigation is left to the ads or the timeout.
                if (result.isRequestSuccess() && result.getResult() != null && result.getResult().size() > 0) {
                    Logger.log("==========>>>> SwitchApi " + JsonUtils.toJson(result.getResult()));
                    List<SwitchApi.Bean> data = result.getResult();
                    AppConfig config = AppConfig.instance;
                    config.saveSwitches(data);
                    // The top activity is used as the context for caching the list.
                    CacheStore.saveList(AppActivityManager.getTopActivity(), data);
                    //首次启动或没有开屏广告时，直接进入首页
                    if (config.launchCount == 1 || !config.isAdEnabled("1")) {

                        goMainFromInit();

                    }
                }
            }
        });
    }


}
