/*
 * Base for the Robolectric activity tests. Each test gets a fresh Host, the shared application,
 * and helpers to set server data, switches and ad config, to launch activities, to wait for
 * playback and to read what the server received. AppConfig.instance lives for the whole process,
 * so any state a test leaves in it must be reset in stopHost.
 */
package androidx.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;

import common.AppKeys;
import core.helper.AppConfig;
import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;

import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Host;

/** Runs the app against the stand-ins, with privacy consent given; the server's data is set per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Host host = new Host();
    protected final Application app = RuntimeEnvironment.getApplication();

    {
        // This instance initialiser runs when JUnit constructs the test object, before any
        // activity opens, so the privacy dialog appears only in tests that clear the flag.
        PrefStore.getInstance().putBoolean(AppKeys.PRIVACY_AGREED, true);
    }

    @After
    public void stopHost() {
        host.stop();
        // A dismissed upgrade dialog sets upgradeFlag, which would otherwise hold the dialog back
        // in later tests.
        AppConfig.instance.upgradeFlag = 0;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return host.launch(cls, new Intent(app, cls));
    }

    /** Sets a key of the server's data from JSON. */
    protected void serve(String key, String json) {
        host.server.data.add(key, JsonParser.parseString(json));
    }

    protected void switches(String json) {
        AppConfig.instance.saveSwitches(JsonUtils.fromJson(json, new TypeToken<List<SwitchApi.Bean>>() {
        }.getType()));
    }

    /** Ads in the app's saved config and in the server's. */
    protected void ads(String json) {
        // The array is wrapped as {adsconf:[...]} so it parses as AdResp. It is then saved locally
        // and also served under the same key, so the cached config and the fetched config agree.
        AppConfig.instance.saveAdConf(JsonUtils.<AdResp>fromJson("{adsconf:" + json + "}", AdResp.class).getAdsconf());
        serve("adsconf", json);
    }

    static final int PLAYING = 3;

    protected DataActivity video(int vod) {
        DataActivity d = host.launch(DataActivity.class, new Intent(app, DataActivity.class).putExtra("id", vod));
        // Waits at most 4 s, either for playback or for a loaded entity with a non-zero player
        // state. video does not assert, so callers that need playback use play.
        host.until(() -> d.videoView.getCurrentPlayState() == PLAYING || d.videosEntity != null && d.videoView.getCurrentPlayState() != 0, 4_000);
        return d;
    }

    protected DataActivity play(int vod) {
        DataActivity d = video(vod);
        assertTrue(host.until(() -> d.videoView.getCurrentPlayState() == PLAYING, 4_000));
        return d;
    }

    protected JsonObject vod(int index) {
        // Returns the live object inside the served data, so editing it changes what later
        // requests receive.
        return host.server.data.getAsJsonArray("videos").get(index).getAsJsonObject();
    }

    protected int asked(String key) {
        // Reads a field from the last body posted to api/vod/url.
        return host.server.bodies.get("api/vod/url").get(key).getAsInt();
    }

    protected int count(String path) {
        // A path that was never requested counts as 0.
        return host.server.counts.getOrDefault(path, 0);
    }
}
