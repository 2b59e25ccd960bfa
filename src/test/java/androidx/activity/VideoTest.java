/*
 * Robolectric tests that drive DataActivity, the video screen, against a local API server. Each
 * test first changes what the server will answer, through host.server.data, vod, serve or ads from
 * AppTest, and then opens the screen with play or video. It then waits with host.run or host.until
 * and checks views, shown dialogs, started intents and counted requests. Saved state in AppConfig
 * and PrefStore carries between steps inside one test, so the order of calls within a test
 * matters.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.tianyi.medicine.xy.R;

import core.dialog.CheckDialog;
import core.dialog.RestartDialog;
import core.helper.AdHelper;
import core.helper.AppConfig;
import core.support.common.util.PrefStore;

import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.ApiServer;
import stub.Host;

public class VideoTest extends AppTest {
    /**
     * Reads the episode title from the tvTitle view inside titleView; the tests compare it with
     * text such as 山河 第3集.
     */
    static String title(DataActivity d) {
        return ((TextView) d.titleView.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void openingAVideoListsEpisodesAndPlaysTheSavedOneInsideTheList() {
        // Saved index 2 for video 1 must open the third episode (第3集), so the saved index counts
        // from zero.
        AppConfig.instance.saveLastIndex(1, 2);
        DataActivity d = play(1);
        assertEquals(1, count("api/conf/index"));
        assertEquals("山河 第3集", title(d));
        assertTrue(d.videoUri.startsWith("http://127.0.0.1:" + com.BaseApplication.port + "/play?"));
        assertTrue(Host.texts(d.findViewById(R.id.rlFragment)).contains("▶ 第3集"));
        // Index 3 lies past the last of the three episodes, and the next assertion expects
        // playback to fall back to 第1集.
        AppConfig.instance.saveLastIndex(1, 3);
        assertEquals("山河 第1集", title(play(1)));
    }

    @Test
    public void posterVideoShowsAPosterThatJumps() {
        DataActivity d = video(2);
        // The poster is the last child added to rlVdeo; the detail fragment must not be attached
        // for a poster video.
        View poster = d.rlVdeo.getChildAt(d.rlVdeo.getChildCount() - 1);
        assertFalse(d.detailFg.isAdded());
        poster.performClick();
        assertEquals("http://127.0.0.1:8090/share", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRestartAnswerBlocksPlayback() {
        // Integer.MAX_VALUE for restart_before makes the server ask for a restart, and the 500 ms
        // run gives the dialog time to appear.
        host.server.data.addProperty("restart_before", Integer.MAX_VALUE);
        DataActivity d = video(1);
        host.run(500);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof RestartDialog));
        assertTrue(d.userNeedRestart);
        assertEquals(0, d.videoView.getCurrentPlayState());
    }

    /**
     * Robolectric keeps every dialog shown during the test, so this count only grows within a test
     * and only includes AlertDialog instances.
     */
    static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof android.app.AlertDialog).count();
    }

    @Test
    public void aClockOffByOver10MinAndAnUpgradeShowDialogs() {
        // A 590 s clock offset is under the 10-minute (600 s) limit, so no alert is expected.
        host.server.data.addProperty("clock_offset_s", 590);
        video(1);
        assertEquals(0, alerts());
        // A -610 s offset exceeds 600 s in size. Together with the upgrade answer this must bring
        // the total to two alerts: one for the clock and one for the upgrade.
        host.server.data.addProperty("clock_offset_s", -610);
        serve("upgrade", "{url:'http://127.0.0.1:8090/app.apk',version:'2.0',content:'新'}");
        video(1);
        host.run(300);
        assertEquals(2, alerts());
    }

    @Test
    public void aFailureShowsNoNetworkAndRetryLoads() {
        // With the server stopped, opening the video must end in the no-network layer within 3 s.
        PrefStore.getInstance().putString(common.AppKeys.P2P_CONFIG, "tracker=local");
        host.server.stop();
        DataActivity d = video(1);
        assertTrue(host.until(() -> d.rlNoNet.getVisibility() == View.VISIBLE, 3_000));
        // A fresh server on the same port and key lets Retry succeed. It is stopped in finally so
        // it never outlives the test, even when an assertion fails.
        ApiServer again = ApiServer.start(Host.PORT, app.getString(R.string.ck_key));
        try {
            d.findViewById(R.id.btnRetry).performClick();
            assertTrue(host.until(() -> d.videoView.getCurrentPlayState() == PLAYING, 4_000));
            assertEquals(View.GONE, d.rlNoNet.getVisibility());
        } finally {
            again.stop();
        }
    }

    @Test
    public void aCheckRetriesTheSameRequestOnlyOncePassed() throws Exception {
        DataActivity d = video(3);
        // Video 3 opens a CheckDialog instead of playing.
        CheckDialog check = (CheckDialog) ShadowDialog.getLatestDialog();
        // A result of 5 must not resend the URL request, so the count stays at 1.
        check.result(5);
        host.run(300);
        assertEquals(1, count("api/vod/url"));
        // Reading this URL marks video 3 as passed on the server. After that, a result of 100 must
        // replay the request and start playback.
        new URL("http://127.0.0.1:8090/check/pass?vod_id=3").openStream().close();
        check.result(100);
        assertTrue(host.until(() -> d.videoView.getCurrentPlayState() == PLAYING, 3_000));
        // The replayed request must carry vod_map_id 31, and the dialog must be gone.
        assertEquals(31, asked("vod_map_id"));
        assertFalse(check.isShowing());
    }

    @Test
    public void theCkIsRefreshedOnlyAfterItExpires() {
        play(1);
        host.run(1_500);
        assertEquals(1, count("api/vod/url"));
        // A negative ck_ttl_s gives a ck that is already expired when it arrives. The second play
        // therefore has to ask for the URL again, bringing the count from 1 to 3.
        host.server.data.addProperty("ck_ttl_s", -60);
        play(1);
        assertTrue(host.until(() -> count("api/vod/url") == 3, 2_000));
    }

    @Test
    public void anUpdateckAnswerPushesTheCkToTheP2pEngineAndKeepsPlaying() {
        // The ck is already expired, and the episode answer then gains updateck. The expected log
        // line ending in --->>>> 0 must appear while the video URI and the PLAYING state stay
        // unchanged.
        host.server.data.addProperty("ck_ttl_s", -60);
        DataActivity d = play(1);
        String uri = d.videoUri;
        vod(0).addProperty("updateck", true);
        assertTrue(host.until(() -> ShadowLog.getLogsForTag("app").stream().anyMatch(l -> l.msg.endsWith("--->>>> 0")), 3_000));
        assertEquals(uri, d.videoUri);
        assertEquals(PLAYING, d.videoView.getCurrentPlayState());
    }

    @Test
    public void episodesChangeByListPopupNextAndCompletionWithinBounds() {
        DataActivity d = play(1);
        // The one-second run lets episode 1 build up position, so picking another episode from the
        // list has progress to save.
        host.run(1_000);
        ((android.view.ViewGroup) ((android.view.ViewGroup) d.detailFg.getView().findViewById(R.id.llList)).getChildAt(2)).getChildAt(0).performClick();
        assertTrue(AppConfig.instance.getProgress(1, 1) > 0);
        assertTrue(host.until(() -> "山河 第2集".equals(title(d)) && d.videoView.getCurrentPlayState() == PLAYING, 3_000));
        d.controller.findViewById(R.id.ivNextSet).performClick();
        assertEquals("山河 第3集", title(d));
        d.controller.findViewById(R.id.ivNextSet).performClick();
        // On the last of three episodes, state 5 must not move past 第3集. After 第1集 is picked from
        // the popup, the same state moves on to 第2集.
        d.mOnStateChangeListener.onPlayStateChanged(5);
        assertEquals("山河 第3集", title(d));
        d.controller.findViewById(R.id.tvChoiceSet).performClick();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(list, 0, 0);
        assertEquals("山河 第1集", title(d));
        d.mOnStateChangeListener.onPlayStateChanged(5);
        assertEquals("山河 第2集", title(d));
    }

    @Test
    public void theAdGatePlaysOnRewardOnNoAdAndOnASentShare() {
        // Ad position 2 with sdk_id 3 goes to the HJ stub. Its reward box closes itself after 3000
        // ms, which the 5 s wait below allows for.
        ads("[{position:'2',sdk_id:3,pos_id:'hj-2'}]");
        AdHelper.manager.init();
        DataActivity d = video(1);
        assertEquals(View.VISIBLE, d.playAdView.getVisibility());
        assertEquals(0, count("api/vod/url"));
        d.playAdView.findViewById(R.id.tvReward).performClick();
        // A rewarded view must start playback and mark episode 1 of video 1 as watched under the
        // key 1_1.
        assertTrue(host.until(() -> d.videoView.getCurrentPlayState() == PLAYING, 5_000));
        assertTrue(PrefStore.of("watched").getBoolean("1_1", false));
        d.controller.findViewById(R.id.ivNextSet).performClick();
        assertEquals(View.VISIBLE, d.playAdView.getVisibility());
        d.playAdView.findViewById(R.id.tvShare).performClick();
        ContainerActivity share = host.await(ContainerActivity.class, 1_000);
        ArrayList<View> send = new ArrayList<>();
        share.getWindow().getDecorView().findViewsWithText(send, "发送给好友", View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        share.onBackPressed();
        // Sending a share and coming back must count as a second collection request.
        assertTrue(host.until(() -> asked("collection") == 2, 2_000));
        // An empty pos_id makes the HJ stub fail with the no posId error. Reward must still play,
        // counting a third collection request, but 1_3 must stay unmarked.
        ads("[{position:'2',sdk_id:3,pos_id:''}]");
        d.controller.findViewById(R.id.ivNextSet).performClick();
        host.run(600);
        d.playAdView.findViewById(R.id.tvReward).performClick();
        assertTrue(host.until(() -> asked("collection") == 3, 2_000));
        assertFalse(PrefStore.of("watched").getBoolean("1_3", false));
    }

    @Test
    public void atDoubleSpeedThePositionMovesTwiceAsFast() {
        DataActivity d = play(1);
        d.controller.findViewById(R.id.tvSpeed).performClick();
        ListView speeds = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 4 of the speed list is 2x: 10 s of runtime must move the position by about 20 s,
        // accepted between 19 s and 21 s.
        speeds.performItemClick(speeds, 4, 4);
        long at = d.videoView.getCurrentPosition();
        host.run(10_000);
        long moved = d.videoView.getCurrentPosition() - at;
        assertTrue(moved > 19_000 && moved < 21_000);
    }

    @Test
    public void anEpisodeThatCannotBeReadShowsTheErrorLayer() {
        vod(0).getAsJsonArray("episodes").get(0).getAsJsonObject().addProperty("vod_url", "http://127.0.0.1:8090/none");
        DataActivity d = video(1);
        assertTrue(host.until(() -> d.videoView.getCurrentPlayState() == -1, 3_000));
        assertTrue(d.controller.findViewById(R.id.btnReplay).isShown());
    }

    @Test
    public void controlsSkipSpeedLongPressShareAndBack() {
        DataActivity d = play(1);
        long at = d.videoView.getCurrentPosition();
        d.controller.findViewById(R.id.ivFastForward).performClick();
        host.run(100);
        assertTrue(d.videoView.getCurrentPosition() >= at + 15_000);
        d.videoView.seekTo(110_000);
        // From 110 s, a skip must land below 115 s instead of 125 s, so the forward jump stops
        // short of the full 15 s there.
        d.controller.findViewById(R.id.ivFastForward).performClick();
        host.run(100);
        assertTrue(d.videoView.getCurrentPosition() < 115_000);
        d.controller.findViewById(R.id.tvSpeed).performClick();
        ListView speeds = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 3 is 1.5x.
        speeds.performItemClick(speeds, 3, 3);
        assertEquals(1.5f, d.curSpeed, 0f);
        long now = SystemClock.uptimeMillis();
        // A long press raises the speed to 2.5x, and the ACTION_UP touch restores the chosen 1.5x.
        d.controller.onLongPress(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(2.5f, d.videoView.getSpeed(), 0f);
        d.controller.onTouch(d.controller, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1.5f, d.videoView.getSpeed(), 0f);
        // Share opens ContainerActivity hosting HomePushFg.
        d.playAdView.findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(com.quarevex.HomePushFg.class.getCanonicalName(), share.getStringExtra(ContainerActivity.FRAGMENT));
        d.videoView.startFullScreen();
        // In full screen, the first back press only leaves full screen. The second one finishes
        // the activity.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }
}
