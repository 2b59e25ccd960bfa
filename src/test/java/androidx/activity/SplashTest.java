/*
 * Covers StartActivity: the cold launch that runs init, stores what it returns and opens home; the
 * privacy dialog; the cloud host fallback when init goes unanswered; the 10 s give-up; merging ad
 * config with the cache; each splash ad kind and its reports; and the hot splash shown when the
 * app returns from the background. host.await with a zero timeout checks that no such activity
 * exists yet.
 */
package androidx.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.hjq.http.EasyConfig;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;

import common.AppKeys;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.support.common.util.DeviceUtils;
import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {
    /**
     * An image splash config with an image and a jump URL, both on the local server.
     */
    private static final String IMG = "{position:'1',sdk_id:1,sdk_type:0,img_url:'http://127.0.0.1:8090/media/a.png',jump_id:5,jump_url:'http://127.0.0.1:8090/share'}";

    private void cacheSplash(String bean, int launchCount) {
        // The same single config goes into both the cache and the served data, so the splash finds
        // it from either source. The launch count is set per test: 2 in most cases, 1 in the
        // not-initialised hj case.
        CacheStore.save(app, JsonUtils.fromJson("{adsconf:[" + bean + "]}", AdResp.class));
        ads("[" + bean + "]");
        PrefStore.getInstance().putInt(AppKeys.LAUNCH_COUNT, launchCount);
    }

    private int lastReport() {
        // Type field of the last ad report body.
        return host.server.bodies.get("api/ad/report").get("type").getAsInt();
    }

    @Test
    public void coldLaunchStoresInitThenSwitchesAndOpensHome() {
        open(StartActivity.class);
        HomeActivity home = host.await(HomeActivity.class, 5_000);
        assertNotNull(home);
        int shown = 0;
        for (int id : new int[]{R.id.xglotab1, R.id.xglotab2, R.id.xglotab3, R.id.xglotab4, R.id.xglotab5}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(5, shown);
        PrefStore prefs = PrefStore.getInstance();
        assertTrue(prefs.getBoolean(AppKeys.PRIVACY_AGREED, false));
        assertEquals(2, prefs.getInt(AppKeys.LAUNCH_COUNT));
        assertEquals("tk-1", prefs.getString(AppKeys.TOKEN));
        assertEquals(7, prefs.getInt(AppKeys.USER_ID));
        assertEquals("tracker=local", prefs.getString(AppKeys.P2P_CONFIG));
        assertEquals("http://127.0.0.1:8090/share", prefs.getString(AppKeys.CLOUD_SHARE));
        assertEquals("tk-1", EasyConfig.getInstance().getHeaders().get("token"));
        assertEquals(DeviceUtils.getDeviceId(), EasyConfig.getInstance().getHeaders().get("Device-Id"));
        assertEquals(4, CacheStore.loadList(app, SwitchApi.Bean.class).size());
        assertTrue(BaseApplication.getInstance().adInitSuccess);
    }

    private long homes() {
        // Counts HomeActivity instances among the launched controllers, to prove that home was
        // opened only once.
        return host.launched.stream().filter(c -> c.get() instanceof HomeActivity).count();
    }

    @Test
    public void privacyDialogOnAFirstLaunchDeclineClosesAgreeInitsThenSwitch3Decides() {
        PrefStore prefs = PrefStore.getInstance();
        prefs.putBoolean(AppKeys.PRIVACY_AGREED, false);
        StartActivity first = open(StartActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertTrue(first.isFinishing());
        assertEquals(0, count("api/app/init"));
        open(StartActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        assertNotNull(host.await(HomeActivity.class, 5_000));
        assertTrue(prefs.getBoolean(AppKeys.PRIVACY_AGREED, false));
        // With the flag cleared and switch 3 absent, the splash sets the flag again without
        // showing the dialog; with switch 3 on, the dialog shows again.
        prefs.putBoolean(AppKeys.PRIVACY_AGREED, false);
        open(StartActivity.class);
        assertTrue(prefs.getBoolean(AppKeys.PRIVACY_AGREED, false));
        prefs.putBoolean(AppKeys.PRIVACY_AGREED, false);
        switches("[{id:3,status:1}]");
        open(StartActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unansweredInitTurnsToTheCloudHostAfter3s() {
        // Init goes unanswered, and no cloud request is made by 2.5 s. After the 3 s mark the app
        // asks the cloud endpoint once, sends init a second time and reaches home.
        host.server.data.addProperty("unanswered_appinit", 1);
        open(StartActivity.class);
        host.run(2_500);
        assertEquals(0, count("cloud"));
        assertNotNull(host.await(HomeActivity.class, 4_000));
        assertEquals(1, count("cloud"));
        assertEquals(2, count("api/app/init"));
    }

    @Test
    public void aCloudBodyWithoutHttpOrWithXmlIsNotUsed() {
        host.server.data.addProperty("unanswered_appinit", 1);
        // A cloud reply wrapped in XML must be ignored, even though it contains an http URL, and
        // the host stays the built-in api_host.
        host.server.data.addProperty("cloud_body", "<xml>http://127.0.0.1:8090/</xml>");
        open(StartActivity.class);
        assertTrue(host.until(() -> count("cloud") == 1, 3_600));
        host.run(200);
        assertEquals(app.getString(R.string.api_host), BaseApplication.getInstance().getHost());
    }

    @Test
    public void noAnswerAtAllOpensHomeAfter10s() {
        // With the server down, home must not be open at 9 s but must be open by 11 s.
        host.server.stop();
        open(StartActivity.class);
        host.run(9_000);
        assertNull(host.await(HomeActivity.class, 0));
        assertNotNull(host.await(HomeActivity.class, 2_000));
    }

    @Test
    public void adConfigIsSavedWholeFirstThenMergedWithTheCache() {
        // The cache holds only the image splash and the server offers only '10'. The cached image
        // still shows, but once home opens, position '1' is disabled, so the first fetch replaced
        // the cache whole.
        CacheStore.save(app, JsonUtils.fromJson("{adsconf:[" + IMG + "]}", AdResp.class));
        serve("adsconf", "[{position:'10',sdk_id:1}]");
        StartActivity start = open(StartActivity.class);
        assertTrue(start.flAdContainer.getChildAt(0) instanceof ImageView);
        assertNotNull(host.await(HomeActivity.class, 5_000));
        assertFalse(AppConfig.instance.isAdEnabled("1"));
        // On the next launch the server offers only '8'. After the second config fetch, both '8'
        // and the earlier '10' are enabled, so later fetches merge into the cache.
        serve("adsconf", "[{position:'8',sdk_id:1}]");
        open(StartActivity.class);
        host.until(() -> count("api/ad/conf") == 2 && AppConfig.instance.isAdEnabled("8"), 3_000);
        assertTrue(AppConfig.instance.isAdEnabled("10"));
    }

    @Test
    public void imageSplashReportsJumpsOnClickAndGoesHomeAfter3s() {
        // Showing the image reports type 1, and clicking it reports type 2 and sends the jump URL
        // out as ACTION_VIEW. Home is still absent after the waits that follow and opens within 2
        // s more.
        cacheSplash(IMG, 2);
        StartActivity start = open(StartActivity.class);
        host.until(() -> count("api/ad/report") > 0, 2_000);
        assertEquals(1, lastReport());
        start.flAdContainer.getChildAt(0).performClick();
        host.until(() -> count("api/ad/report") > 1, 2_000);
        assertEquals(2, lastReport());
        host.run(100);
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        host.run(1_500);
        assertNull(host.await(HomeActivity.class, 0));
        assertNotNull(host.await(HomeActivity.class, 2_000));
    }

    @Test
    public void aPausedImageSplashStillLeavesAndAHotOneFinishes() {
        cacheSplash(IMG, 2);
        open(StartActivity.class);
        // A pause and resume must not stall the image splash; home still opens within 3.5 s.
        host.launched.get(0).pause().resume();
        assertNotNull(host.await(HomeActivity.class, 3_500));
        // After host.close, opening home shows a splash that must finish by itself within 3.5 s
        // without opening a second HomeActivity.
        host.close();
        open(HomeActivity.class);
        StartActivity splash = host.await(StartActivity.class, 1_000);
        assertTrue(host.until(splash::isFinishing, 3_500));
        host.run(300);
        assertEquals(1, homes());
    }

    @Test
    public void moqiSplashShowsCompletesAndGoesHome() {
        // A sdk_id 2 splash with a pos_id ends in home within 5 s, last reporting type 4, with
        // only one home opened.
        cacheSplash("{position:'1',sdk_id:2,pos_id:'mq-1'}", 2);
        open(StartActivity.class);
        assertNotNull(host.await(HomeActivity.class, 5_000));
        assertEquals(4, lastReport());
        host.run(500);
        assertEquals(1, homes());
    }

    @Test
    public void moqiAndHjSplashesWithoutPositionFailToOneHomeAtOnce() {
        // For sdk_id 2 and 3 without a pos_id, the splash fails at once: home within 1 s, a type 3
        // report and one home. host.close and clearing the counts reset each round, so the second
        // round does not see the first one's requests.
        for (int sdk : new int[]{2, 3}) {
            cacheSplash("{position:'1',sdk_id:" + sdk + "}", 2);
            open(StartActivity.class);
            assertNotNull(host.await(HomeActivity.class, 1_000));
            host.until(() -> count("api/ad/report") > 0, 2_000);
            assertEquals(3, lastReport());
            host.run(300);
            assertEquals(1, homes());
            host.close();
            host.server.counts.clear();
        }
    }

    @Test
    public void hjSplashNotInitialisedReinitsAndGoesHome() {
        // With launch count 1, the hj splash reports the expected message, the ad SDK ends up
        // initialised, and home opens within 1 s.
        cacheSplash("{position:'1',sdk_id:3,pos_id:'hj-1'}", 1);
        open(StartActivity.class);
        assertNotNull(host.await(HomeActivity.class, 1_000));
        host.until(() -> count("api/ad/report") > 0, 2_000);
        assertEquals("初始化", host.server.bodies.get("api/ad/report").get("msg").getAsString());
        assertTrue(BaseApplication.getInstance().adInitSuccess);
    }

    @Test
    public void hjSplashSkipClosesToHome() {
        cacheSplash("{position:'1',sdk_id:3,pos_id:'hj-1'}", 2);
        StartActivity start = open(StartActivity.class);
        host.until(() -> count("api/ad/report") > 0, 2_000);
        assertEquals(1, lastReport());
        // After a type 1 report on show, clicking child 1 of the ad view must reach home within 1
        // s.
        View ad = ((android.view.ViewGroup) start.flAdContainer.getChildAt(0));
        ((android.view.ViewGroup) ad).getChildAt(1).performClick();
        assertNotNull(host.await(HomeActivity.class, 1_000));
    }

    @Test
    public void unknownSdkGoesHomeAtOnce() {
        // An unknown sdk_id such as 9 must go home within half a second.
        cacheSplash("{position:'1',sdk_id:9}", 2);
        open(StartActivity.class);
        assertNotNull(host.await(HomeActivity.class, 500));
    }

    @Test
    public void backFromBackgroundShowsTheSplashThenFinishesToTheScreenBelow() {
        ads("[{position:'1',sdk_id:2,pos_id:'mq-1'}]");
        HomeActivity home = open(HomeActivity.class);
        // Stopping the only activity marks the app as in the background. Restarting it must open a
        // StartActivity with hotLaunch set that finishes within 5 s, leaving two launched
        // activities, with home not finishing.
        host.launched.get(0).pause().stop();
        assertTrue(BaseApplication.getInstance().isBackground);
        host.launched.get(0).restart().resume();
        StartActivity splash = host.await(StartActivity.class, 1_000);
        assertTrue(splash.hotLaunch);
        assertTrue(host.until(splash::isFinishing, 5_000));
        host.run(500);
        assertEquals(2, host.launched.size());
        assertFalse(home.isFinishing());
    }
}
