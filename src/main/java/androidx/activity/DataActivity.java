package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.event.AdDownloadEvent;
import com.event.AdPlayEvent;
import com.event.OnResumePlay;
import com.event.VideoDownloadPosition;
import com.event.VideoSeekToPosition;
import com.quarevex.DetailFg;
import com.quarevex.HomeFg;
import com.quarevex.HomePushFg;
import com.google.android.exoplayer2.util.Assertions;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.AppAdApi;
import com.http.api.ConfigIndexApi;
import com.http.api.DetailApi;
import com.http.api.DownloadStatsApi;
import com.http.api.PlayStatsApi;
import com.http.api.RestartApi;
import com.http.api.VodUrlApi;
import com.http.apibean.AdResp;
import com.http.apibean.DownloadAddSuccessEntry;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.SysConf;
import com.http.apibean.VideoBean;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.pp.hls;
import com.widget.LinkTvView;
import com.widget.MineVideoController;
import com.widget.PlayAdView;
import com.widget.PlayErrorView;
import com.widget.PlayTitleView;
import com.widget.PlayVodControlView;
import com.widget.VideoFastView;

import common.AppKeys;
import core.support.common.util.AppActivityManager;
import core.support.common.util.DeviceUtils;
import core.support.common.util.FragmentHelper;
import core.support.common.util.IntentFactory;
import core.support.common.util.JsonUtils;
import core.support.common.util.PackageChecker;
import core.support.common.util.PrefStore;
import core.dialog.CheckDialog;
import core.dialog.RestartDialog;
import core.dialog.SetListPopup;
import core.dialog.SpeedPopup;
import core.dialog.TextUtils2;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.helper.CkDecryptor;
import core.helper.ClickGuard;
import core.helper.DialogHelper;
import core.helper.HttpGetter;
import core.helper.ImageLoaders;
import core.helper.Logger;
import core.helper.NetworkUtils2;
import core.helper.UrlBuilder;
import core.helper.AdHelper;
import core.helper.db.DownloadDbHelper;
import core.helper.db.HistoryDbHelper;
import core.helper.entity.WatchHistoryRecord;
import core.cast.cling.control.manager.LinkTvHelper;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Listens for every click wired up in initViews and initPlayer and routes them by view id in
 * onClick.
 */
public class DataActivity extends ParentActivity implements View.OnClickListener {
    public ImageView ivBack;
    public DetailFg detailFg;
    public RelativeLayout rlVdeo, rlNoNet, rlLoading;
    public ImageView ivLoading;

    public VideoView videoView;

    public MineVideoController controller;
    public PlayAdView playAdView;
    public PlayTitleView titleView;
    public LinkTvView linkTvView;
    public FrameLayout flPauseAd;

    /**
     * Read from the "id" intent extra and used for every detail, URL and stats request; it is 0
     * when the extra is missing.
     */
    public int vodId;
    /**
     * Null until DetailApi succeeds; methods that index getMap_list() with curPosition rely on it
     * being loaded.
     */
    public VideoEntity videosEntity;
    /**
     * Epoch milliseconds, from expire_time seconds times 1000. It starts at 0, so the first tick
     * already treats the ck as expired.
     */
    private long ckExpire = 0;
    /**
     * Holds the sek value from the last successful apiVodCk response.
     */
    private String sek = "";
    /**
     * True while a check dialog opened by apiVodCk is unanswered, so the ticker does not send more
     * ck requests meanwhile.
     */
    private boolean isShowingCheck = false;
    /**
     * Bound to the main looper, so mTicker and its ck refresh run on the UI thread.
     */
    private Handler mTimeHander = new Handler(Looper.getMainLooper());
    /**
     * Index into videosEntity.getMap_list() of the selected episode; it starts at 0 and may be
     * replaced by a saved index in apiDetail.
     */
    private int curPosition = 0;
    /**
     * Start of the current play-time window; startPlayNow sets it and statsPlay reports the time
     * since it, then resets it.
     */
    public long recordPlayTime = 0;
    /**
     * Self-reposting check, first scheduled 1 s after a ck-based start and then every 10 s. It
     * reads currentVideoBean, which apiVodCk sets before scheduling it.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > ckExpire && !isShowingCheck) {//每10秒检查一次ck是否过期
                apiVodCk(vodId, currentVideoBean.getId(), currentVideoBean.getCollection(), true);
            }
            // Reposting keeps the ticker alive until apiVodCk or onDestroy removes it.
            mTimeHander.postDelayed(mTicker, 10 * 1000);
        }
    };
    /**
     * Once set by apiCheckRestart, startPlayNow returns early, so no episode starts.
     */
    public boolean userNeedRestart = false;//用户是否需要重启

    /**
     * Normal playback speed; it is restored after the 2.5x hold and applied again on every
     * STATE_PLAYING.
     */
    public float curSpeed = 1f;

    /**
     * Asks the server whether this install must restart, sending the restart id and the stored
     * port. A result of is_restart == 1 blocks playback and shows RestartDialog. Other results
     * change nothing.
     */
    private void apiCheckRestart() {
        EasyHttp.post(this)
                .api(new RestartApi(AppConfig.instance.restartId, PrefStore.getInstance().getInt(AppKeys.portKey), 0))
                .request(new HttpCallbackProxy<HttpData<RestartApi.Bean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<RestartApi.Bean> result) {
                        if (result.getResult() != null && result.getResult().getIs_restart() == 1) {
                            Logger.log("==========>>> 该用户需要重启");
                            userNeedRestart = true;
                            new RestartDialog(DataActivity.this).show();
                        }
                    }
                });
    }

    /**
     * Fetches the system config and stores it in the application, in CacheStore and in prefs. Both
     * hosts are built with the stored port. A failure swaps the loading view for the no-network
     * view.
     */
    private void apiConfIndex() {
        EasyHttp.post(this)
                .api(new ConfigIndexApi())
                .request(new HttpCallbackProxy<HttpData<SysConf>>(this) {
                    @Override
                    public void onHttpFail(Throwable throwable) {
                        super.onHttpFail(throwable);
                        rlLoading.setVisibility(View.GONE);
                        rlNoNet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHttpSuccess(HttpData<SysConf> result) {
                        Logger.log("==========>>>> appinit " + JsonUtils.toJson(result.getResult()));
                        if (result.isRequestSuccess() && result.getResult() != null) {
                            SysConf sysConf = result.getResult();
                            BaseApplication.getInstance().setSysConf(sysConf);
                            CacheStore.save(BaseApplication.getInstance(), sysConf);
                            PrefStore.getInstance().putString(AppKeys.P2P_CONFIG, sysConf.getP2p_config_str());//保存p2p配置
                            // Main and backup hosts are stored already joined with the port from
                            // AppKeys.portKey.
                            PrefStore.getInstance().putString(AppKeys.MAIN_HOST, UrlBuilder.build(sysConf.getHost_main(), String.valueOf(PrefStore.getInstance().getInt(AppKeys.portKey))));
                            PrefStore.getInstance().putString(AppKeys.BACKUP_HOST, UrlBuilder.build(sysConf.getHost_main_backup(), String.valueOf(PrefStore.getInstance().getInt(AppKeys.portKey))));
                            // Runs the gate again. With P2P_CONFIG now saved, it takes the
                            // device-sign branch; an empty p2p string would send it back to
                            // apiConfIndex.
                            initData();
                        }
                    }
                });
    }

    /**
     * Entry point of loading, used by onCreate, by the retry button and after the config arrives.
     * Any exception is swallowed, which leaves the loading view showing.
     */
    private void initData() {
        try {
            if (TextUtils.isEmpty(PrefStore.getInstance().getString(AppKeys.P2P_CONFIG))) {
                apiConfIndex();
            } else {
                // A port below 7000 is refreshed before signing; apiDeviceSign then reads
                // BaseApplication.port.
                if (BaseApplication.port < 7000) {
                    AppConfig.instance.refreshPort();
                }
                apiDeviceSign();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the controller from its overlay components, sends their buttons to onClick and
     * attaches it to videoView. It must run after initViews, because videoView is looked up there.
     */
    private void initPlayer() {
        controller = new MineVideoController(this);
        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(this);//准备播放界面
        prepareView.setClickStart();
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        thumb.setImageResource(R.mipmap.icon_video_load_first_bg);
        controller.addControlComponent(prepareView);

        linkTvView = new LinkTvView(this);
        controller.addControlComponent(linkTvView);

        CompleteView completeView = new CompleteView(this);//自动完成播放界面
        controller.addControlComponent(completeView);

        PlayErrorView errorView = new PlayErrorView(this);//错误界面
        controller.addControlComponent(errorView);

        titleView = new PlayTitleView(this);//标题界面
        View ivLinkTv = titleView.findViewById(R.id.ivLinkTv);
        ivLinkTv.setOnClickListener(this);
        controller.addControlComponent(titleView);

        playAdView = new PlayAdView(this);//广告界面
        playAdView.findViewById(R.id.tvReward).setOnClickListener(this);
        // When sharing is hidden, the share button gets no listener at all, not just hidden
        // visibility.
        if (AppConfig.instance.hideShare) {
            playAdView.findViewById(R.id.tvShare).setVisibility(View.GONE);
        } else {
            playAdView.findViewById(R.id.tvShare).setOnClickListener(this);
        }

        controller.addControlComponent(playAdView);

        PlayVodControlView controlView = new PlayVodControlView(this);//控制界面
        controlView.setSeekEnabled(false);
        controlView.findViewById(R.id.ivFastForward).setOnClickListener(this);
        controlView.findViewById(R.id.tvSpeed).setOnClickListener(this);
        controlView.findViewById(R.id.ivNextSet).setOnClickListener(this);
        controlView.findViewById(R.id.tvChoiceSet).setOnClickListener(this);
        // Container where pause ads are shown from the STATE_PAUSED branch of
        // mOnStateChangeListener.
        flPauseAd = controlView.findViewById(R.id.flPauseAd);
        controller.addControlComponent(controlView);

        GestureView gestureView = new GestureView(this);//手势界面
        controller.addControlComponent(gestureView);

        VideoFastView videoFastView = new VideoFastView(this);//倍速提示界面
        controller.addControlComponent(videoFastView);

        // A held gesture plays at 2.5x; releasing it goes back to curSpeed, not to 1x, so a speed
        // picked in SpeedPopup survives.
        controller.setOnSpeedListener(new MineVideoController.SpeedListener() {
            @Override
            public void onSpeed() {
                videoView.setSpeed(2.5f);
                videoFastView.showSpeed();
            }

            @Override
            public void onCancelSpeed() {
                videoView.setSpeed(curSpeed);
                videoFastView.hideSpeed();
            }
        });
        controller.setCanChangePosition(true);
        // The state listener is added after the controller, so its branches drive the back button,
        // resume seeks, pause ads and autoplay.
        videoView.setVideoController(controller); //设置控制器
        videoView.addOnStateChangeListener(mOnStateChangeListener);
    }

    /**
     * Binds the layout views, reads vodId from the intent, adds DetailFg into rlFragment and
     * starts the restart check in parallel with loading.
     */
    private void initViews() {
        rlVdeo = findViewById(R.id.rlVdeo);
        rlNoNet = findViewById(R.id.rlNoNet);
        rlLoading = findViewById(R.id.rlLoading);
        findViewById(R.id.btnRetry).setOnClickListener(this);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivLoading = findViewById(R.id.ivLoading);
        Glide.with(this).load(R.mipmap.zz_gif_loading_1).into(ivLoading);
        videoView = findViewById(R.id.videoView);

        vodId = getIntent().getIntExtra("id", 0);
        Logger.log("=========>>>> 详情视频id =  " + vodId);

        detailFg = new DetailFg();

        // The fragment is added before any data arrives; apiDetail later either fills it with
        // loadData or removes it for poster mode.
        FragmentHelper.add(getSupportFragmentManager(), detailFg, R.id.rlFragment);

        apiCheckRestart();

    }

    /**
     * Starts this screen for a video id, which initViews reads back from the "id" extra.
     */
    public static void invoke(Context context, int id) {
        Intent intent = new Intent(context, DataActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views and vodId must exist before initPlayer uses videoView and before
        // initData's requests fill them. EventBus is registered first, so events posted during
        // loading are received.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_play_detail);
        initViews();
        initPlayer();
        initData();

    }

    /**
     * Download request from elsewhere; the event position indexes the loaded episode list, so
     * videosEntity must already be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVideoDownload(VideoDownloadPosition download) {
        VideoBean videoBean = videosEntity.getMap_list().get(download.getPosition());
        Logger.log("========>>>> 准备下载 " + videosEntity.getTitle() + " " + " -->>> " + videoBean.getTitle() + " -->> " + videoBean.getCollection());
        apiVideoDownloadVod(videoBean, download.getPosition());
    }

    /**
     * Gets a download URL by calling VodUrlApi with setXz(1). A check URL opens a dialog, and
     * result code 100 repeats the same request. Otherwise the ck and vod_url are copied into the
     * passed bean before the download starts. Non-success results are dropped.
     */
    public void apiVideoDownloadVod(VideoBean videoBean, int position) {
        Logger.log("================>>> apiVideoVod 获取下载剧集 " + videoBean.getCollection());
        EasyHttp.post(this)
                .api(new VodUrlApi(vodId, videoBean.getId(), videoBean.getCollection()).setXz(1))
                .request(new HttpCallbackProxy<HttpData<VideoBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<VideoBean> result) {
                        if (result.isRequestSuccess()) {
                            if (!TextUtils.isEmpty(result.getResult().getCheck_url())) {
                                DialogHelper.factory.showCheckDialog(DataActivity.this, result.getResult().getCheck_url(), new CheckDialog.CheckCallback() {
                                    @Override
                                    public void callBack(int code) {
                                        if (code == 100) {
                                            apiVideoDownloadVod(videoBean, position);
                                        }
                                    }
                                });
                            } else {
                                videoBean.setCk(result.getResult().getCk());
                                videoBean.setVod_url(result.getResult().getVod_url());
                                loadVideoStart(videoBean, position);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the download URL from vod_url and ck, sends a GET to it and parses the JSON body into
     * DownloadAddSuccessEntry before saving the record. An empty video URI stops here with only a
     * log line.
     */
    private void loadVideoStart(VideoBean videoBean, int position) {
        if (TextUtils.isEmpty(videoBean.getVideoUri())) {
            Logger.log("=========>>> 下载失败");
            return;
        }
        String downloadUrl = AppUtils.buildDownloadUrl(videoBean.getVod_url(), videoBean.getCk());
        Logger.log("=========>>> 下载地址为：" + downloadUrl);
        HttpGetter.get(downloadUrl, new HttpGetter.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure only shows a toast; no record is saved.
                ToastUtils.showShort("下载失败，请检查网络");
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    Logger.log("=========>>> get成功--" + json);
                    DownloadAddSuccessEntry dowanEntity = JsonUtils.fromJson(json, new TypeToken<DownloadAddSuccessEntry>() {
                    }.getType());
                    insertDownloadInfo(downloadUrl, videoBean, dowanEntity, position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves a download row built from the title and the episode, then reports one download to
     * DownloadStatsApi. The row starts at 0 progress and 0 size, takes status and stream id from
     * the response, and keeps the built URL apart from the original vod_url.
     */
    public void insertDownloadInfo(String url, VideoBean videoBean, DownloadAddSuccessEntry download, int position) {
        Logger.log("=============>>> 下载播放地址：" + url);
        Logger.log("=============>>> 下载视频: " + videoBean.getTitle() + " --->>> " + videoBean.getCollection());
        Logger.log("=============>>> 下载视频ID ：" + videosEntity.getVod_id());
        XgloVideoDownloadEntity insert = new XgloVideoDownloadEntity();
        insert.setComplete_name(videosEntity.getTitle() + " " + videoBean.getTitle());//完整剧集名称
        insert.setId(videosEntity.getVod_id());//视频的ID
        insert.setCoverUrl(videosEntity.getPic());//视频封面
        insert.setName(videosEntity.getTitle());//视频标题
        insert.setLastName(videoBean.getTitle());//剧集标题
        insert.setVideoType(videosEntity.getType_pid());//视频类型
        insert.setCollection(videoBean.getCollection());//第几集
        insert.setUrl(videoBean.getVod_url());//原始下载地址-->非代理地址
        insert.setDown_url(url);//下载的地址
        insert.setVideo_position(position);//当前视频的位置
        insert.setComplete(0);//下载完成的进度0-100%
        insert.setSize(0);//已下载大小
        insert.setStreamid(download.getResource());
        insert.setStatus(download.getStatus());//下载状态
        insert.setOrginal_url(videoBean.getVod_url());
        insert.setTotal(videosEntity.getTotal());
        DownloadDbHelper.getInstance().insert(insert);

        Logger.log("================>>> 下载统计播放");
        EasyHttp.post(this)
                .api(new DownloadStatsApi(vodId, videosEntity.getTitle(), videoBean.getCollection(), 1))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                    }
                });
    }

    /**
     * Switches to another episode index. The same index is ignored. Otherwise the old episode's
     * position is saved, the player released, curPosition and the fragment updated, and playback
     * starts right away or after ad slot "2". For example, at index 2 an event for 3 saves episode
     * 2's position and then prepares index 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVideoPostion(VideoSeekToPosition position) {
        Logger.log("==============>>> 跳转集数 位置 " + position.getPosition());
        if (curPosition == position.getPosition()) {
            return;
        }
        // Progress must be saved before curPosition changes; after that the old episode's
        // collection can no longer be looked up.
        AppConfig.instance.saveProgress(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
        if (curPosition != -1) {
            videoView.release();
        }
        curPosition = position.getPosition();
        detailFg.vodPositionChange(curPosition);
        // With the ad enabled, playback waits for tvReward in onClick or a reward AdPlayEvent to
        // call startPlay.
        if (AppConfig.instance.isAdEnabled("2")) {
            playAdView.bringToFront();
            playAdView.setVisibility(View.VISIBLE);
        } else {
            startPlay();
        }
    }

    /**
     * Only a rewarded completion starts the prepared episode; other ad endings leave the ad view
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAdPlay(AdPlayEvent event) {
        Logger.log("============>>> 广告播放完成 开始加载视频");
        if (event.isReward()) {
            startPlay();
        }
    }

    /**
     * Reward results for download ads go to DetailFg, which owns the download flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAdDownload(AdDownloadEvent event) {
        if (event.isReward()) {
            detailFg.downRewardCallBack(true);
        }
    }

    private void setPlayerUrl(String uri) {
        videoView.setUrl(uri); //设置视频地址
    }


    public void apiDeviceSign() {
        if (BaseApplication.port > 0) {
            HttpGetter.get("http://127.0.0.1:" + BaseApplication.port + "/control?msg=verify&device_id=" + DeviceUtils.getDeviceId() + "&ts=" + System.currentTimeMillis(), new HttpGetter.HttpCallback() {
                @Override
                public void onSuccess(Response response) {
                    String json = null;
                    try {
                        json = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Logger.log("============>>>> sign " + json);
                    runOnUiThread(()->checkVpn());
                }

                @Override
                public void onFailure(IOException e) {
                    Logger.log("get失败：" + e.getMessage());
                }
            });
        } else {
            rlLoading.setVisibility(View.GONE);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    //检测vpn
    private void checkVpn() {
        // An active VPN stops loading with a toast; the detail request is never sent, so the
        // loading view stays.
        Logger.log("apiDeviceSign：onSuccess");
        if (NetworkUtils2.isVpnEnabled(DataActivity.this)) {
            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
            return;
        }
        runOnUiThread(() -> {
            apiDetail();
        });
    }

    /**
     * Loads the video detail and, when ads are not yet set up, refreshes the ad config alongside
     * it. Poster mode is chosen when po_url is set or there are no episodes; otherwise the
     * fragment is filled and playback starts at the saved or first episode. Upgrade info is
     * checked in both cases.
     */
    public void apiDetail() {
        if (!BaseApplication.getInstance().adInitSuccess) {
            // The cached config is read before the request, so the merge below combines the older
            // cache with the fresh response, and then the fresh response replaces the cache.
            AdResp loadAdResp = CacheStore.load(BaseApplication.getInstance(), AdResp.class);
            EasyHttp.post(this)
                    .api(new AppAdApi())
                    .request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
                        @Override
                        public void onHttpSuccess(HttpData<AdResp> result) {
                            Logger.log("==========>>>> apiGetAd " + JsonUtils.toJson(result.getResult()));

                            if (result.isRequestSuccess()) {
                                if (result.getResult() != null) {
                                    // The AD_STORE flag defaults to true, so the first response is
                                    // saved whole; it is then set to false, and later responses
                                    // are merged with the cache.
                                    boolean setAdFlag = PrefStore.of(AppKeys.AD_STORE).getBoolean(AppKeys.adConfigUpdate.getKey(), true);
                                    // 首次直接保存广告配置，否则与本地缓存的广告配置合并
                                    if (setAdFlag) {
                                        AppConfig.instance.saveAdConf(result.getResult().getAdsconf());
                                        PrefStore.of(AppKeys.AD_STORE).putBoolean(AppKeys.adConfigUpdate.getKey(), false);
                                    } else {
                                        if (loadAdResp != null) {
                                            AppConfig.instance.mergeAdConf(loadAdResp.getAdsconf(), result.getResult().getAdsconf());
                                        }
                                    }
                                    BaseApplication.getInstance().setAdResp(result.getResult());
                                    CacheStore.save(BaseApplication.getInstance(), result.getResult());
                                    try {
                                        AdHelper.manager.init();//初始化广告
                                        Logger.log("=================>>> 初次启动 广告初始化");
                                    } catch (Exception e) {
                                        Logger.log("===========>>> " + e.getMessage());
                                    }

                                }
                            }
                        }
                    });
        }

        // The progress dialog is hidden in onHttpEnd, so it closes on success and on failure
        // alike.
        showDialog();
        DetailApi detailApi = new DetailApi().setParams(vodId);
        EasyHttp.post(this).api(detailApi)
                .request(new HttpCallbackProxy<HttpData<VideoEntity>>(this) {
                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        super.onHttpFail(throwable);
                        rlLoading.setVisibility(View.GONE);
                        rlNoNet.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHttpSuccess(HttpData<VideoEntity> result) {

                        if (result.isRequestSuccess()) {
                            rlLoading.setVisibility(View.GONE);
                            rlNoNet.setVisibility(View.GONE);
                            Logger.log("==========>>>> DetailApi " + JsonUtils.toJson(result.getResult()));
                            videosEntity = result.getResult();
                            if (videosEntity != null) {
                                // Poster mode: the episode fragment is removed and a full-size
                                // image fills the video area.
                                if (!TextUtils.isEmpty(videosEntity.getPo_url()) || videosEntity.getMap_list() == null || videosEntity.getMap_list().size() <= 0) {
                                    //移除切换剧集的fragment
                                    FragmentHelper.remove(detailFg);
                                    //显示海报图
                                    ImageView iv = new ImageView(DataActivity.this);
                                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    iv.setLayoutParams(params);
                                    rlVdeo.addView(iv);
                                    ImageLoaders.loader.load(iv, videosEntity.getPo_url());
                                    // A tap opens the package named in SysConf when it is
                                    // non-empty, differs from this app's package and is installed;
                                    // otherwise it goes through jumpTo with po_jump.
                                    iv.setOnClickListener(v -> {
                                        String indexName = "";
                                        if (BaseApplication.getInstance().getSysConf() != null) {
                                            indexName = BaseApplication.getInstance().getSysConf().getPackage_name();
                                        }
                                        if (!TextUtils.isEmpty(indexName) &&
                                                !Objects.equals(getPackageName(), indexName) &&
                                                PackageChecker.isInstalled(indexName)) {
                                            AppActivityManager.start(IntentFactory.getLaunchIntent(indexName));
                                        } else {
                                            AppConfig.instance.jumpTo(DataActivity.this, 5, 0, videosEntity.getPo_jump());
                                        }
                                    });
                                } else {
                                    detailFg.loadData(result.getResult());
                                    // A saved index is used only if it fits the list: index 4 with
                                    // 6 episodes gives curPosition 4, while index 6 with 6
                                    // episodes keeps 0.
                                    int index = AppConfig.instance.getIndex(videosEntity.getVod_id());
                                    if (index != -1 && videosEntity.getMap_list().size() > index) {
                                        curPosition = index;
                                        detailFg.vodPositionChange(curPosition);
                                    }
                                    if (AppConfig.instance.isAdEnabled("2")) {
                                        playAdView.bringToFront();
                                        playAdView.setVisibility(View.VISIBLE);
                                    } else {
                                        startPlay();
                                    }
                                    // sys_time is in seconds. A gap over 600000 ms between server
                                    // and device clocks shows the time dialog: a gap of 700 s
                                    // gives 700000 ms and shows it, while 300 s does not.
                                    long del = Math.abs(videosEntity.getSys_time() * 1000L - System.currentTimeMillis());
                                    if (del > 10 * 60 * 1000) {
                                        DialogHelper.factory.showTimeDialog(DataActivity.this);
                                    }
                                }
                                TextUtils2.checkUpgrade(false, videosEntity.getUpgrade_info());
                            } else {
                                // A success with a null body is shown as a network failure.
                                rlLoading.setVisibility(View.GONE);
                                rlNoNet.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void startPlay() {
        titleView.setTitle(videosEntity.getTitle() + " " + videosEntity.getMap_list().get(curPosition).getTitle());
        // When a ck is required, playback starts from apiVodCk's success, after the URL has been
        // set. Otherwise the player is given the episode's own URL.
        if (AppConfig.instance.needVodCk(vodId)) {
            VideoBean videoBean = videosEntity.getMap_list().get(curPosition);
            apiVodCk(vodId, videoBean.getId(), videoBean.getCollection(), false);
        } else {
            videoUri = videosEntity.getMap_list().get(curPosition).getVideoUri();
            setPlayerUrl(videoUri);
            startPlayNow();
        }
    }

    /**
     * Starts playback unless a restart is required. It hides the ad overlay and opens a new stats
     * window.
     */
    private void startPlayNow() {
        if (!userNeedRestart) {
            playAdView.setVisibility(View.GONE);
            recordPlayTime = System.currentTimeMillis();
            videoView.start();
        }
    }

    /**
     * Last URI handed to the player, from either the episode or a ck response.
     */
    public String videoUri = "";
    /**
     * Last successful ck response; it stays null when playback does not go through apiVodCk, which
     * also stops onPause from writing history.
     */
    public VideoBean currentVideoBean;

    /**
     * Requests a playback URL and ck for one episode. A check URL opens a dialog, and result code
     * 100 repeats the call with the same arguments and clears isShowingCheck. Otherwise it stores
     * the expiry, sek and bean. The response's isUpdateck, not the updateck argument, picks the
     * branch: updating the ck in the running stream, or building a new URI, starting it and
     * restarting the ticker. The argument is only passed on to retries.
     */
    public void apiVodCk(int vodId, int vodMapId, int collection, boolean updateck) {
        showDialog();
        EasyHttp.post(this)
                .api(new VodUrlApi(vodId, vodMapId, collection))
                .request(new HttpCallbackProxy<HttpData<VideoBean>>(this) {
                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();
                    }

                    @Override
                    public void onHttpSuccess(HttpData<VideoBean> result) {

                        if (result.isRequestSuccess()) {
                            hideDialog();
                            VideoBean data = result.getResult();
                            if (!TextUtils.isEmpty(data.getCheck_url())) {
                                isShowingCheck = true;
                                DialogHelper.factory.showCheckDialog(DataActivity.this, data.getCheck_url(), new CheckDialog.CheckCallback() {
                                    @Override
                                    public void callBack(int code) {
                                        if (code == 100) {
                                            apiVodCk(vodId, vodMapId, collection, updateck);
                                            isShowingCheck = false;
                                        }
                                    }
                                });
                            } else {
                                String videoUrl = data.getVod_url();
                                // expire_time is in seconds; for example 1700000000 gives a
                                // ckExpire of 1700000000000 ms, which the ticker compares with
                                // currentTimeMillis.
                                ckExpire = data.getExpire_time() * 1000L;
                                sek = data.getSek();
                                currentVideoBean = data;
                                Logger.log("============>>> videoUrl = " + videoUrl + "  uid= ");
                                // Refresh path: the decrypted ck is passed to hls "update_ck" with
                                // the URL, so the player keeps its stream and the ticker keeps its
                                // current schedule.
                                if (data.isUpdateck()) {
                                    try {
                                        String ck = new String(CkDecryptor.decrypt(data.getCk()));
                                        Logger.log("===============>>>  value length = " + ck.length());
                                        Logger.log("==========>>>> ck 更新 成功返回0，失败返回-1--->>>> " + new hls().exec("update_ck", videoUrl, ck));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    videoUri = AppUtils.buildVideoUri(videoUrl, data.getCk());
                                    Logger.log("============>>> videoUri = " + videoUri);
                                    setPlayerUrl(videoUri);
                                    startPlayNow();
                                    // Removing before posting leaves one ticker, not one more for
                                    // each start.
                                    mTimeHander.removeCallbacks(mTicker);
                                    mTimeHander.postDelayed(mTicker, 1000);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Routes each click by view id; ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.ivBack) {
            finish();
        } else if (vid == R.id.ivLinkTv) {
            // The TV connection is opened only on the first tap; every tap shows the device list.
            // isOpenCling later tells onDestroy to disconnect.
            if (!isOpenCling) {
                isOpenCling = true;
                LinkTvHelper.manager.connect(this);
            }
            linkTvView.showDevices(this);
        } else if (vid == R.id.btnRetry) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("网络不可用，请检查网络");
                return;
            }
            // A busy state ignores the tap, so the retry cannot start a second load while one is
            // running.
            if (AppUtils.isBusy()) {
                return;
            }
            rlNoNet.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            initData();
        } else if (vid == R.id.tvReward) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Result code 1 marks this episode as watched before playing, 0 plays without marking,
            // and other codes leave the ad view up. With no ad config for slot "2", it plays at
            // once.
            AdResp.AdBean adBean = AppConfig.instance.getAdBean("2");
            if (adBean != null) {
                AdHelper.manager.showRewardAd(this, adBean, "2", new AdHelper.AdCallback() {
                    @Override
                    public void callBack(int code) {
                        if (code == 1) {
                            int collection = videosEntity.getMap_list().get(curPosition).getCollection();
                            CacheStore.markWatched(videosEntity.getVod_id(), collection);
                            Logger.log("==========>>> 记录看过视频的广告" + videosEntity.getTitle() + " id= " + videosEntity.getVod_id() + "  collection = " + collection);
                            startPlay();
                        } else if (code == 0) {
                            startPlay();
                        }
                    }
                });
            } else {
                startPlay();
            }
        } else if (vid == R.id.tvShare) {
            if (!AppConfig.instance.hideShare) {
                startContainerActivity(HomePushFg.class.getCanonicalName(), null);
            }
        } else if (vid == R.id.ivFastForward) {
            long currentPosition = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            // Skips 15 s only if the target is still before the end: at 100000 ms with a duration
            // of 110000 ms, 115000 is not less than 110000, so nothing happens.
            long fastForward = 15 * 1000L;
            if (currentPosition + fastForward < duration) {
                videoView.seekTo(currentPosition + fastForward);
            }
        } else if (vid == R.id.ivNextSet) {
            // Goes to the next episode through the same path as an EventBus switch, so progress is
            // saved and the ad gate applies.
            if (videosEntity != null && curPosition + 1 < videosEntity.getMap_list().size()) {
                eventVideoPostion(new VideoSeekToPosition(curPosition + 1));
            }
        } else if (vid == R.id.tvSpeed) {
            new SpeedPopup(this, videoView, (TextView) view).showAtLocation(view, Gravity.RIGHT, 0, 0);
        } else if (vid == R.id.tvChoiceSet) {
            if (videosEntity != null) {
                new SetListPopup(this, videosEntity.getType_pid(), videosEntity.getMap_list(), curPosition).showAsDropDown(view, 5, 0, 0);
            }
        }
    }

    /**
     * Set on the first TV-link tap; onDestroy disconnects only when it is true.
     */
    public boolean isOpenCling = false;

    @Override
    public void onDestroy() {
        // The ticker is removed first, so no ck request can fire for a destroyed screen.
        mTimeHander.removeCallbacks(mTicker);
        if (isOpenCling) {
            LinkTvHelper.manager.disconnect(DataActivity.this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a pause ad is up, resuming is skipped; the OnResumePlay event clears the flag 1 s
        // later.
        if (!isHuiJingAdInsert) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // History needs both the detail and a ck response, because insertHistory indexes the
        // episode list and this gate checks currentVideoBean.
        if (videosEntity != null && currentVideoBean != null) {
            insertHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here leads to STATE_PAUSED, which saves progress; the pause ad there needs this
        // activity on top and the app not in background.
        videoView.pause();
    }

    /**
     * Set when a pause ad is shown; onResume checks it to skip videoView.resume().
     */
    public boolean isHuiJingAdInsert = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnResumePlay(OnResumePlay p) {
        // The 1 s delay keeps the flag set through the onResume that follows the event.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isHuiJingAdInsert = false;
            }
        }, 1000);
    }

    /**
     * Maps player states to UI work. Error shows the back button; idle and playing hide it.
     * Playing applies curSpeed and seeks to saved progress (-1 means none). Paused saves progress
     * and may show an ad. Completion advances to the next episode if there is one.
     */
    public BaseVideoView.SimpleOnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_ERROR://播放出错
                    ivBack.setVisibility(View.VISIBLE);
                    break;
                case VideoView.STATE_IDLE://播放未开始
                    ivBack.setVisibility(View.GONE);
                    break;
                case VideoView.STATE_PLAYING://正在播放
                    ivBack.setVisibility(View.GONE);
                    int[] size = videoView.getVideoSize();
                    Logger.log("======>>> 视频宽：" + size[0]);
                    Logger.log("======>>> 视频高：" + size[1]);
                    videoView.setSpeed(curSpeed);
                    // This runs on every STATE_PLAYING, including a resume; progress saved at the
                    // pause equals the paused position, so the seek lands where playback stopped.
                    long progress = AppConfig.instance.getProgress(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection());
                    if (progress != -1) {
                        videoView.seekTo(progress);
                    }
                    break;
                case VideoView.STATE_PAUSED://暂停播放
                    AppConfig.instance.saveProgress(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
                    if (AppActivityManager.getTopActivity() instanceof DataActivity) {
                        if (!BaseApplication.getInstance().isBackground) {
                            // Landscape uses slot "11" when it is enabled; every other paused case
                            // uses slot "9".
                            if (AppConfig.instance.isAdEnabled("11") && isLand(DataActivity.this)) {
                                isHuiJingAdInsert = true;
                                AdHelper.manager.showPauseAd(DataActivity.this, flPauseAd, "11");
                            } else {
                                isHuiJingAdInsert = true;
                                AdHelper.manager.showPauseAd(DataActivity.this, flPauseAd, "9");
                            }
                        }
                    }
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED://播放完成
                    // With 5 episodes, finishing index 3 moves to index 4, and finishing index 4
                    // stops.
                    if ((curPosition + 1) < videosEntity.getMap_list().size()) {
                        eventVideoPostion(new VideoSeekToPosition(curPosition + 1));
                    }
                    break;
            }

        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case VideoView.PLAYER_NORMAL:
                    Logger.log("============>>>  小屏" );
                    break;
                case VideoView.PLAYER_FULL_SCREEN:
                    Logger.log("============>>>  全屏" );
                    break;
            }
        }

    };

    /**
     * 判断当前界面是否为横向
     *
     * @param context Context实例，不能为null
     * @return true为横屏，false为竖屏
     */
    public static boolean isLand(@NonNull Context context) {
        Resources resources = context.getResources();
        // Fails with an exception when the configuration is null instead of returning a value.
        Assertions.checkState(resources.getConfiguration() != null);
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reports watch time when the duration is known and time has passed since recordPlayTime. It
     * sends the duration in seconds, the seconds watched since recordPlayTime and the position in
     * seconds. For example, a 2700 s video, 90 s after recordPlayTime, at position 300000 ms
     * reports 2700, 90 and 300.
     */
    public void statsPlay() {
        if (videoView.getDuration() > 0) {
            if (System.currentTimeMillis() - recordPlayTime > 0) {
                long duration = videoView.getDuration() / 1000;
                // 8 hours is 28800 s; longer videos return here without resetting recordPlayTime.
                if (duration > 60 * 60 * 8) {//视频时长超过8小时不上报
                    return;
                }
                EasyHttp.post(this)
                        .api(new PlayStatsApi(videosEntity.getType_pid(), videosEntity.getVod_id(), videosEntity.getTitle(), videosEntity.getMap_list().get(curPosition).getCollection() + "", duration,
                                (System.currentTimeMillis() - recordPlayTime) / 1000, videoView.getCurrentPosition() / 1000))
                        .request(new HttpCallbackProxy<HttpData>(this) {
                            @Override
                            public void onHttpSuccess(HttpData result) {
                                Logger.log("==========>>>> appinit " + JsonUtils.toJson(result.getResult()));
                            }
                        });
                // The next report counts from this one, so no time is reported twice.
                recordPlayTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Writes history only once playback has passed 0 ms. It saves progress, a history row, the
     * last-watched cache and the last index, flags the home screen to refresh, and then reports
     * stats.
     */
    public void insertHistory() {
        if (videoView.getCurrentPosition() > 0) {
            VideoBean videoBean = videosEntity.getMap_list().get(curPosition);
            AppConfig.instance.saveProgress(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
            WatchHistoryRecord record = new WatchHistoryRecord();
            record.setVodId(videosEntity.getVod_id());//id
            record.setTitle(videosEntity.getTitle() + " " + videoBean.getTitle());//视频标题 加上集数标题
            record.setPic(videosEntity.getPic());//视频封面
            record.setIntro(videosEntity.getIntro());//视频简介
            record.setTypePid(videosEntity.getType_pid());//类型ID
            record.setVodUrl(videoBean.getVod_url());//url

            record.setUpdateTime(System.currentTimeMillis());//更新时间

            // Stores the list index curPosition, not the episode's collection value, and
            // LastWatchVideo copies that index.
            record.setCollection(curPosition);//集数
            // With an unknown duration, position and duration are both stored as 0, so the row
            // holds no half-known progress.
            if (videoView.getDuration() <= 0) {
                record.setPosition(0);//当前集数播放时间为零秒
                record.setDuration(0);
            } else {
                record.setPosition(videoView.getCurrentPosition());//当前集数播放时间
                record.setDuration(videoView.getDuration());//总播放时间
            }
            record.setTotal(videosEntity.getTotal());
            HistoryDbHelper.getInstance().save(record);
            LastWatchVideo lastVideo = new LastWatchVideo(videosEntity.getVod_id(), record.getCollection(), record.getPosition());
            lastVideo.setName(record.getTitle());
            CacheStore.save(this, lastVideo);
            AppConfig.instance.saveLastIndex(videosEntity.getVod_id(), curPosition);
            // Static flag read by HomeFg to refresh its history list.
            HomeFg.updateHomeHistory = true;

            statsPlay();
        }
    }

    @Override
    public void onBackPressed() {
        // The player consumes back first when it handles it, such as leaving fullscreen; only
        // otherwise does the activity close.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
