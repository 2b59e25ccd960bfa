/*
 * Checks HomeActivity: how switches and system config set the number of tabs, tab switching by tap
 * and by EventBus event, the last-watched banner, pressing back twice to exit, the VPN warning
 * receiver, starting the P2P engine, the upgrade dialog and the home ad slot. Most checks first
 * advance the main looper with host.run or host.until, since fragment commits and timers run only
 * then.
 */
package androidx.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Proxy;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.widget.TabView;

import app.tianyi.medicine.xy.R;

import com.BaseApplication;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.SysConf;

import common.AppKeys;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

public class HomeTest extends AppTest {
    private static int tabs(HomeActivity home) {
        int shown = 0;
        // Counts the visible tabs among the five fixed TabViews.
        for (TabView tab : new TabView[]{home.xglotab1, home.xglotab2, home.xglotab3, home.xglotab4, home.xglotab5}) {
            if (tab.getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    private static int shownFragment(HomeActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // Returns the position, in the manager's own list, of the first fragment that is not
        // hidden, or -1 when all are hidden. The checks expect tabs to map one to one onto that
        // list.
        for (int i = 0; i < fragments.size(); i++) if (!fragments.get(i).isHidden()) return i;
        return -1;
    }

    private static String toast() {
        // Text of the latest toast's view, collected with Host.texts.
        return Host.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void auditShowsThreeTabsWithTheFeedAndHideShareFour() {
        // With switch 1 on, three tabs show and tikTokFg is created.
        switches("[{id:1,status:1}]");
        HomeActivity audit = open(HomeActivity.class);
        assertEquals(3, tabs(audit));
        assertNotNull(audit.tikTokFg);
        switches("[{id:1,status:0}]");
        // With switch 1 off and hide_share set to '1', four tabs show and AppConfig.hideShare is
        // on. Posting TAB_SHARE must then log no EventBus dispatch failure.
        BaseApplication.getInstance().setSysConf(JsonUtils.fromJson("{hide_share:'1'}", SysConf.class));
        HomeActivity four = open(HomeActivity.class);
        assertEquals(4, tabs(four));
        assertTrue(AppConfig.instance.hideShare);
        EventBus.getDefault().post(new HomeTabEvent(HomeTabEvent.TAB_SHARE));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.startsWith("Could not dispatch")));
    }

    @Test
    public void tabsSwitchByTapAndEventAndMineShowsTheRedDot() {
        HomeActivity home = open(HomeActivity.class);
        // With no switches saved, all five tabs show, and the banner stays hidden because nothing
        // was cached.
        assertEquals(5, tabs(home));
        assertEquals(View.GONE, home.rlLastWatch.getVisibility());
        home.xglotab3.performClick();
        // Each host.run lets the transaction commit before the check. The third tab maps to
        // fragment 2, and TAB_MINE maps to fragment 4.
        host.run(100);
        assertEquals(2, shownFragment(home));
        EventBus.getDefault().post(new HomeTabEvent(HomeTabEvent.TAB_MINE));
        host.run(100);
        assertEquals(4, shownFragment(home));
        EventBus.getDefault().post(new MineRedDot(true));
        // The red dot is checked without advancing the looper, so it must be set by the time post
        // returns.
        assertEquals(View.VISIBLE, home.xglotab5.findViewById(R.id.vDot).getVisibility());
    }

    @Test
    public void lastWatchedBannerShowsContinuesAndHidesAfter6s() {
        // The cached 65_000 ms is 65 s, so the banner must show 01:05 after the title.
        LastWatchVideo last = new LastWatchVideo(1, 0, 65_000);
        last.setName("山河 第1集");
        CacheStore.save(app, last);
        HomeActivity home = open(HomeActivity.class);
        assertEquals("上次观看 山河 第1集  01:05", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        home.findViewById(R.id.tvContinue).performClick();
        // Continue starts the player with the cached vod id 1.
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));
        // The banner is still up at 5.5 s and gone by 6.1 s.
        host.run(5_500);
        assertEquals(View.VISIBLE, home.rlLastWatch.getVisibility());
        host.run(600);
        assertEquals(View.GONE, home.rlLastWatch.getVisibility());
    }

    @Test
    public void backTwiceWithin2sLeaves() {
        HomeActivity home = open(HomeActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the exit hint toast.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(toast().contains("再按一次退出程序"));
        // Waiting 2.1 s lets the window lapse, so the next press counts as a first press again;
        // only the third press, made within the window, finishes the activity.
        host.run(2_100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void networkReceiverWarnsOfVpnUntilDestroyed() {
        open(HomeActivity.class);
        // Opening home registers a receiver that also listens for proxy changes.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Proxy.PROXY_CHANGE_ACTION)));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network is given a VPN transport before the connectivity broadcast, so the
        // receiver's check finds a VPN and toasts a warning.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(100);
        assertTrue(toast().contains("VPN"));
        host.launched.get(0).pause().stop().destroy();
        // After destroy, no receiver matches the connectivity action.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void withoutAPortTheP2pEngineStartsAndVerifies() {
        // With port 0, opening home must start the engine on a port of 7000 or more, save that
        // port under portKey and, within 3 s, log getSign success under Logger's "app" tag.
        BaseApplication.port = 0;
        open(HomeActivity.class);
        assertTrue(BaseApplication.port >= 7000);
        assertEquals(BaseApplication.port, PrefStore.getInstance().getInt(AppKeys.portKey));
        assertTrue(host.until(() -> ShadowLog.getLogsForTag("app").stream().anyMatch(l -> l.msg.contains("getSign success")), 3_000));
    }

    @Test
    public void aRunningEngineIsNotStartedAgain() {
        // The engine is already running, and portKey is zeroed to catch a second start, which
        // would write a new port.
        AppConfig.instance.initP2p();
        PrefStore.getInstance().putInt(AppKeys.portKey, 0);
        open(HomeActivity.class);
        assertEquals(0, PrefStore.getInstance().getInt(AppKeys.portKey));
    }

    @Test
    public void upgradeDialogShowsWithAnUrlUntilPutOff() {
        // The served upgrade carries a URL, so a dialog must appear, the URL must be kept and the
        // mine tab must get its red dot.
        serve("upgrade", "{url:'http://127.0.0.1:8090/app.apk',version:'2.0',content:'新版本'}");
        HomeActivity home = open(HomeActivity.class);
        assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3_000));
        assertEquals("http://127.0.0.1:8090/app.apk", AppConfig.instance.getUpgradeUrl());
        assertEquals(View.VISIBLE, home.xglotab5.findViewById(R.id.vDot).getVisibility());
        // The negative button sets upgradeFlag to 1. ShadowAlertDialog.reset drops the old dialog,
        // so the null seen after opening a second HomeActivity means no new dialog was shown
        // within 1.5 s.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        host.run(100);
        assertEquals(1, AppConfig.instance.upgradeFlag);
        ShadowAlertDialog.reset();
        open(HomeActivity.class);
        host.run(1_500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeAdsAndTheFreeButtonFollowTheConfig() {
        // Positions '10' and '8' are configured and switch 14 is turned on, then AdHelper reads
        // the config again.
        ads("[{position:'10',sdk_id:1,img_url:'http://127.0.0.1:8090/media/a.png'},{position:'8',sdk_id:3,pos_id:'hj-8'}]");
        switches("[{id:14,status:1}]");
        core.helper.AdHelper.manager.init();
        HomeActivity home = open(HomeActivity.class);
        // The slot is empty right after opening and filled by 1.2 s, so the ad is added after a
        // delay.
        assertEquals(0, home.flAdContainer.getChildCount());
        host.run(1_200);
        ImageView image = (ImageView) home.flAdContainer.getChildAt(0);
        assertTrue(host.until(() -> image.getHeight() > 0, 3_000));
        // The image must be fetched from the server exactly once and laid out at a non-zero
        // height.
        assertEquals(1, count("media/a.png"));
        // After a restart, the slot holds one child that is no longer the image, so resuming
        // replaces the ad instead of stacking a second view.
        host.launched.get(0).pause().stop().restart().resume();
        assertFalse(home.flAdContainer.getChildAt(0) instanceof ImageView);
        assertEquals(1, home.flAdContainer.getChildCount());
        home.findViewById(R.id.btnFree).performClick();
        // The free button opens AllFreeActivity.
        assertEquals(AllFreeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
