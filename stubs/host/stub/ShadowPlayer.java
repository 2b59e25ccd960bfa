// Stand-in for the device's media player, as the host's part: Robolectric's ShadowMediaPlayer, plus the playback speed
// that it lacks and a real fetch of the start of an http source, as a player's first read would.
package stub;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class ShadowPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        super.setDataSource(context, uri, headers);
        if (!uri.toString().startsWith("http")) return;
        Thread reader = new Thread(() -> {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                in.readNBytes(1024);
            } catch (IOException e) {
                System.err.println("media read failed: " + e);
            }
        });
        reader.start();
    }
}
