/*
 * Single entry point for ads. Callers pass a container and a position, the position's AdBean comes
 * from AppConfig, and show either hands it to the HJ SDK or draws an image itself, with both paths
 * feeding one HJAdListener. That listener reports each event to the server and tells the caller
 * how the ad ended with a code: 1 rewarded, 2 closed, 0 failed or nothing to show. init must run
 * before any HJ ad is shown.
 */
package core.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ParentActivity;

import com.BaseApplication;
import com.event.AdDownloadEvent;
import com.event.OnResumePlay;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.AdReportApi;
import com.http.apibean.AdResp.AdBean;
import com.http.model.HttpData;
import com.hzhj.openads.HJAdsSdk;
import com.hzhj.openads.listener.HJAdListener;
import com.moqi.sdk.MQSDK;

import common.AdConfig;
import core.support.common.util.AppActivityManager;

import org.greenrobot.eventbus.EventBus;

/** Shows the ads (image, HJ; moqi has only the splash) and reports them. */
public class AdHelper {
    public static final AdHelper manager = new AdHelper();
    final AdConfig conf = AdConfig.instance;
    /**
     * Fallback ad used for reports when a caller passes no bean; setAd sets it.
     */
    AdBean ad;

    /** How an ad ended. */
    public interface AdCallback {
        void callBack(int code);
    }

    public void init() {
        BaseApplication app = BaseApplication.getInstance();
        // Both SDKs get the pos id of position 1, which getPosId returns only when that position's
        // entry names the same SDK; otherwise they get an empty string.
        HJAdsSdk.sharedAds().init(app, AppConfig.instance.getPosId("1", conf.hjSdkId));
        MQSDK.init(app, AppConfig.instance.getPosId("1", conf.moqiSdkId));
        app.adInitSuccess = true;
    }

    public void setAd(AdBean bean) {
        ad = bean;
    }

    /**
     * The report types that show uses are 1 shown, 2 clicked, 3 failed and 4 completed; a plain
     * report sends an empty message.
     */
    public void report(AdBean bean, int type) {
        reportFail(bean, type, "");
    }

    public void reportFail(AdBean bean, int type, String msg) {
        AdBean target = bean != null ? bean : ad;
        Activity top = AppActivityManager.getTopActivity();
        // The request needs a ParentActivity on top to own it, so with none, or with neither a
        // bean nor a fallback ad, nothing is sent.
        if (target == null || !(top instanceof ParentActivity)) return;
        EasyHttp.post((ParentActivity) top).api(new AdReportApi(target.getPosition(), target.getSdk_id(), type, msg))
                .request(new HttpCallbackProxy<HttpData>((ParentActivity) top) {
                    @Override
                    public void onHttpSuccess(HttpData data) {
                        Logger.log("ad report: " + data.getMsg());
                    }
                });
    }

    public String buildErrorMsg(Object code, String msg) {
        // A message containing the not-initialized text becomes a fixed marker; anything else
        // becomes code:msg, e.g. 5 and timeout give 5:timeout.
        return msg != null && msg.contains("未初始化") ? "初始化" : code + ":" + msg;
    }

    public void showRewardAd(Activity activity, AdBean bean, String pos, AdCallback callback) {
        // Reward ads fill the activity's content view; with no callback, every outcome is posted
        // as AdDownloadEvent(true), whatever its code.
        show(activity, activity.findViewById(android.R.id.content), bean, true, code -> {
            if (callback != null) callback.callBack(code);
            else EventBus.getDefault().post(new AdDownloadEvent(true));
        });
    }

    public void showPauseAd(Activity activity, FrameLayout box, String pos) {
        loadAd(activity, box, pos, code -> {
            // Every end of a pause ad, including failure or no ad at all, clears the box and posts
            // OnResumePlay.
            box.removeAllViews();
            EventBus.getDefault().post(new OnResumePlay());
        });
    }

    public void loadAd(Activity activity, FrameLayout box, String pos) {
        loadAd(activity, box, pos, code -> box.removeAllViews());
    }

    private void loadAd(Activity activity, FrameLayout box, String pos, AdCallback done) {
        AppConfig app = AppConfig.instance;
        // The box is cleared first so an earlier ad never stays beside the new one; a position
        // with no config passes null and ends with code 0.
        box.removeAllViews();
        show(activity, box, app.isAdEnabled(pos) ? app.getAdBean(pos) : null, false, done);
    }

    private void show(Activity activity, ViewGroup box, AdBean bean, boolean reward, AdCallback done) {
        HJAdListener listener = new HJAdListener() {
            @Override
            public void onAdShow() {
                report(bean, 1);
            }

            @Override
            public void onAdClick() {
                report(bean, 2);
            }

            @Override
            public void onAdComplete() {
                report(bean, 4);
                // Only reward ads report 1 on completion; plain ads end through onAdClose with 2.
                if (reward) done.callBack(1);
            }

            @Override
            public void onAdClose() {
                if (!reward) done.callBack(2);
            }

            @Override
            public void onAdFail(int code, String msg) {
                reportFail(bean, 3, buildErrorMsg(code, msg));
                done.callBack(0);
            }
        };
        // A null bean gives an empty id, which matches neither SDK and falls through to the code-0
        // branch.
        String sdk = bean == null ? "" : "" + bean.getSdk_id();
        if (sdk.equals(conf.hjSdkId)) {
            HJAdsSdk.sharedAds().showAd(box, bean.getPos_id(), reward, listener);
        } else if (sdk.equals(conf.imageSdkId)) {
            ImageView iv = new ImageView(activity);
            ImageLoaders.loader.load(iv, bean.getImg_url());
            // A tap on the image runs the whole event sequence itself: it removes the image,
            // reports the click and the completion, ends the ad, then follows the bean's jump.
            iv.setOnClickListener(v -> {
                box.removeView(iv);
                listener.onAdClick();
                listener.onAdComplete();
                listener.onAdClose();
                AppConfig.instance.jumpTo(activity, bean.getJump_id(), 0, bean.getJump_url());
            });
            iv.setAdjustViewBounds(true);
            box.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shown is reported when the view is added, not when the image has finished loading.
            listener.onAdShow();
        } else {
            // An unknown SDK id shows nothing and tells the caller at once with 0.
            done.callBack(0);
        }
    }
}
