// Stand-in for the Android host under Robolectric: it starts the server stand-in, gives ShadowMediaPlayer its media,
// lets time pass as on a device and launches each activity that the app starts, as Android would.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.tianyi.medicine.xy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {
    public static final int PORT = 8090;
    public final ApiServer server;
    public final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    /** Intents for other apps (a browser, a share sheet), which nothing here launches. */
    public final List<Intent> external = new ArrayList<>();

    public Host() {
        server = ApiServer.start(PORT, RuntimeEnvironment.getApplication().getString(R.string.ck_key));
        // Every source reports a 120 s duration whatever it holds, where a real player reads the
        // duration from the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 10));
    }

    /** Lets ms of device time pass in real time, launching what the app starts. */
    public void run(long ms) {
        until(() -> false, ms);
    }

    /** Runs until the condition holds; false if ms passed first. */
    public boolean until(BooleanSupplier done, long ms) {
        for (long t = 0; t <= ms; t += 20) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            launchStarted();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Runs until an activity of cls is launched; null if none within ms. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T await(Class<T> cls, long ms) {
        until(() -> top(cls) != null, ms);
        return top(cls);
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        launched.add(c);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T top(Class<T> cls) {
        for (int i = launched.size() - 1; i >= 0; i--) {
            Activity a = launched.get(i).get();
            if (cls.isInstance(a) && !a.isFinishing()) return (T) a;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void launchStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<?> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName());
            } catch (Exception e) {
                // Intents for other apps are only kept here; on Android they would open the
                // matching app, such as a browser.
                external.add(next);
                continue;
            }
            launch((Class<Activity>) cls, next);
        }
    }

    /** The texts that the screen shows, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof WebView) out.add("web page " + ((WebView) v).getUrl());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Closes every activity, as a user leaving the app. */
    public void close() {
        for (ActivityController<? extends Activity> c : launched) {
            // Every activity is destroyed; leaving by Home on Android only stops them, and they
            // stay unless the system reclaims the process.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        launched.clear();
    }

    public void stop() {
        close();
        server.stop();
    }
}
