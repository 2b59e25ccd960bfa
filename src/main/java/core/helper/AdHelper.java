package core.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.*;
import androidx.activity.ParentActivity;
import com.BaseApplication;
import com.event.*;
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
    AdBean ad;

    public interface AdCallback { void callBack(int code); }

    public void init() {
        BaseApplication b = BaseApplication.getInstance();
        HJAdsSdk.sharedAds().init(b, AppConfig.instance.getPosId("1", conf.hjSdkId));
        MQSDK.init(b, AppConfig.instance.getPosId("1", conf.moqiSdkId));
        b.adInitSuccess = true;
    }

    public void setAd(AdBean b) { ad = b; }

    public void report(AdBean b, int type) { reportFail(b, type, ""); }

    public void reportFail(AdBean b, int type, String msg) {
        AdBean bean = b != null ? b : ad;
        Activity top = AppActivityManager.getTopActivity();
        if (bean == null || !(top instanceof ParentActivity)) return;
        EasyHttp.post((ParentActivity) top).api(new AdReportApi(bean.getPosition(), bean.getSdk_id(), type, msg))
                .request(new HttpCallbackProxy<HttpData>((ParentActivity) top) {
                    public void onHttpSuccess(HttpData r) { Logger.log("ad report: " + r.getMsg()); }
                });
    }

    public String buildErrorMsg(Object code, String msg) {
        return msg != null && msg.contains("未初始化") ? "初始化" : code + ":" + msg;
    }

    public void showRewardAd(Activity a, AdBean b, String pos, AdCallback cb) {
        show(a, a.findViewById(android.R.id.content), b, true, c -> {
            if (cb != null) cb.callBack(c);
            else EventBus.getDefault().post("12".equals(pos) ? new AdDownloadEvent(true) : new AdPlayEvent(true));
        });
    }

    public void showPauseAd(Activity a, FrameLayout box, String pos) {
        loadAd(a, box, pos, c -> {
            box.removeAllViews();
            EventBus.getDefault().post(new OnResumePlay());
        });
    }

    public void loadAd(Activity a, FrameLayout box, String pos) { loadAd(a, box, pos, c -> box.removeAllViews()); }

    private void loadAd(Activity a, FrameLayout box, String pos, AdCallback done) {
        AppConfig app = AppConfig.instance;
        box.removeAllViews();
        show(a, box, app.isAdEnabled(pos) ? app.getAdBean(pos) : null, false, done);
    }

    private void show(Activity a, ViewGroup box, AdBean b, boolean reward, AdCallback done) {
        HJAdListener l = new HJAdListener() {
            public void onAdShow() { report(b, 1); }
            public void onAdClick() { report(b, 2); }
            public void onAdComplete() { report(b, 4); if (reward) done.callBack(1); }
            public void onAdClose() { if (!reward) done.callBack(2); }
            public void onAdFail(int code, String msg) { reportFail(b, 3, buildErrorMsg(code, msg)); done.callBack(0); }
        };
        String sdk = b == null ? "" : "" + b.getSdk_id();
        if (sdk.equals(conf.hjSdkId)) HJAdsSdk.sharedAds().showAd(box, b.getPos_id(), reward, l);
        else if (sdk.equals(conf.imageSdkId)) {
            ImageView iv = new ImageView(a);
            ImageLoaders.loader.load(iv, b.getImg_url());
            iv.setOnClickListener(v -> {
                box.removeView(iv);
                l.onAdClick();
                l.onAdComplete();
                l.onAdClose();
                AppConfig.instance.jumpTo(a, b.getJump_id(), 0, b.getJump_url());
            });
            box.addView(iv, -1, -1);
            l.onAdShow();
        } else done.callBack(0);
    }
}
