/*
 * Drives DataActivity from a playing vod through downloading, pausing with pause ads, leaving the
 * screen and casting. It then checks the download and history databases, the cached last-watched
 * data, AppConfig's progress and index, and the requests the server counted.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.tianyi.medicine.xy.R;

import com.http.apibean.LastWatchVideo;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.quarevex.HomeFg;

import core.cast.cling.control.manager.LinkTvHelper;
import core.helper.AdHelper;
import core.helper.AppConfig;
import core.helper.CacheStore;
import core.helper.db.DownloadDbHelper;
import core.helper.db.HistoryDbHelper;
import core.helper.entity.WatchHistoryRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.Host;

/** Download, pause, leave and cast, from a playing video. */
public class PlaybackTest extends AppTest {
    private static View download(DataActivity d, int episode) {
        // Takes child episode + 1 of the detail fragment's llList, then that row's child 1.
        return ((ViewGroup) ((ViewGroup) d.detailFg.getView().findViewById(R.id.llList)).getChildAt(episode + 1)).getChildAt(1);
    }

    private String reported() {
        // Position field of the last body posted to api/ad/report.
        return host.server.bodies.get("api/ad/report").get("position").getAsString();
    }

    @Test
    public void aDownloadAddsARowThroughTheP2pServiceAndIsCounted() {
        DataActivity d = play(1);
        download(d, 0).performClick();
        // The counted stats request marks the download as done. The URL request must have carried
        // xz=1, and the stored row must hold a down_url containing "/download?", status 1 and a
        // stream id.
        assertTrue(host.until(() -> count("api/stats/download") == 1, 3_000));
        assertEquals(1, asked("xz"));
        XgloVideoDownloadEntity row = DownloadDbHelper.getInstance().list().get(0);
        assertTrue(row.down_url.contains("/download?"));
        assertEquals(1, row.status);
        assertFalse(row.streamid.isEmpty());
    }

    @Test
    public void noDownloadWithoutAVodUrl() {
        // With the served episode's vod_url blanked, the URL request still goes out with xz=1, but
        // half a second later there is still no download row.
        vod(0).getAsJsonArray("episodes").get(0).getAsJsonObject().addProperty("vod_url", "");
        DataActivity d = video(1);
        download(d, 0).performClick();
        assertTrue(host.until(() -> asked("xz") == 1, 2_000));
        host.run(500);
        assertTrue(DownloadDbHelper.getInstance().list().isEmpty());
    }

    @Test
    public void withDownloadAdsTheRewardComesFirst() {
        // With an ad at position '12', the download waits: nothing is counted in the first 2 s,
        // then it is counted within 3 s more. Episode index 1 is stored as collection 2.
        ads("[{position:'12',sdk_id:3,pos_id:'hj-12'}]");
        AdHelper.manager.init();
        DataActivity d = play(1);
        download(d, 1).performClick();
        host.run(2_000);
        assertEquals(0, count("api/stats/download"));
        assertTrue(host.until(() -> count("api/stats/download") == 1, 3_000));
        assertEquals(2, DownloadDbHelper.getInstance().list().get(0).collection);
    }

    @Test
    public void pauseSavesProgressAndHoldsResumeBehindThePauseAdByOrientation() {
        // With position '9' and '11' ads, a pause after 1 s of play must save a non-zero
        // getProgress(1, 1), set isHuiJingAdInsert and report '9'.
        ads("[{position:'9',sdk_id:3,pos_id:'hj-9'},{position:'11',sdk_id:3,pos_id:'hj-11'}]");
        AdHelper.manager.init();
        DataActivity d = play(1);
        host.run(1_000);
        d.videoView.pause();
        assertTrue(AppConfig.instance.getProgress(1, 1) > 0);
        assertTrue(d.isHuiJingAdInsert);
        host.until(() -> count("api/ad/report") > 0, 2_000);
        assertEquals("9", reported());
        ((ViewGroup) d.flPauseAd.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, d.flPauseAd.getChildCount());
        host.run(1_100);
        assertFalse(d.isHuiJingAdInsert);
        // In landscape, a resume followed by a pause must report '11' instead.
        RuntimeEnvironment.setQualifiers("+land");
        d.videoView.resume();
        d.videoView.pause();
        host.until(() -> "11".equals(reported()), 2_000);
        assertEquals("11", reported());
    }

    @Test
    public void leavingRecordsHistoryLastWatchedIndexAndStats() {
        DataActivity d = play(1);
        // Pausing after 1.5 s of play writes a history row whose position equals the cached
        // LastWatchVideo watch time. It also stores index 0 for vod 1, sets
        // HomeFg.updateHomeHistory and sends one play stat.
        host.run(1_500);
        host.launched.get(0).pause();
        WatchHistoryRecord record = HistoryDbHelper.getInstance().list().get(0);
        assertEquals("山河 第1集", record.getTitle());
        assertTrue(record.getPosition() > 0);
        LastWatchVideo last = CacheStore.load(app, LastWatchVideo.class);
        assertEquals("山河 第1集", last.getName());
        assertEquals(record.getPosition(), last.getWatchTime());
        assertEquals(0, AppConfig.instance.getIndex(1));
        assertTrue(HomeFg.updateHomeHistory);
        assertTrue(host.until(() -> count("api/stats/play") == 1, 2_000));
    }

    @Test
    public void nothingIsRecordedAt0msAndStatsSkipVideosOver8h() {
        // Every source reports a 9 h duration (9 × 3 600 000 ms).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9 * 3600_000, 10));
        play(1);
        // A pause before any time has played writes no history. After 1.5 s of play a pause writes
        // one row, yet no play stat is sent for this 9 h video.
        host.launched.get(0).pause();
        assertTrue(HistoryDbHelper.getInstance().list().isEmpty());
        host.launched.get(0).resume();
        host.run(1_500);
        host.launched.get(0).pause();
        host.run(500);
        assertEquals(1, HistoryDbHelper.getInstance().list().size());
        assertEquals(0, count("api/stats/play"));
    }

    @Test
    public void castSendsTheVideoToTheTvAndDestroyDisconnects() {
        // The cast icon lists one device, and picking it makes that device play the current
        // videoUri. Destroying the activity must leave the device list empty.
        DataActivity d = play(1);
        d.titleView.findViewById(R.id.ivLinkTv).performClick();
        assertEquals("[客厅电视]", Host.texts(d.linkTvView).toString());
        ((ViewGroup) d.linkTvView.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(d.videoUri, LinkTvHelper.manager.getDevices().get(0).playing);
        host.launched.get(0).pause().stop().destroy();
        assertTrue(LinkTvHelper.manager.getDevices().isEmpty());
    }
}
