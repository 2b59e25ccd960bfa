// Stand-in for the device's media player, as the host's part: Robolectric's ShadowMediaPlayer, plus the playback speed
// that it lacks and a real fetch of the start of an http source, as a player's first read would; a failed read is an error.
package stub;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.SystemClock;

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
    private long started;

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        boolean playing = isReallyPlaying();
        if (playing) doStop();
        this.params = params;
        if (playing) doStart();
    }

    @Override
    public void doStart() {
        started = SystemClock.uptimeMillis();
        super.doStart();
    }

    /** The position moves at the playback speed, in steps of 10 ms as a decoder's frames. */
    @Override
    public int getCurrentPositionRaw() {
        int position = super.getCurrentPositionRaw();
        if (isReallyPlaying()) position += (int) ((params.getSpeed() - 1) * (SystemClock.uptimeMillis() - started));
        return position / 10 * 10;
    }

    /** Playback events (the completion) come at the playback speed. */
    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        super.postEventDelayed(event, (long) Math.ceil(delay / params.getSpeed()));
    }

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        super.setDataSource(context, uri, headers);
        if (!uri.toString().startsWith("http")) return;
        Thread reader = new Thread(() -> {
            // Unlike a real MediaPlayer, which sends the headers with its request and keeps
            // reading as it plays, this fetch ignores the headers and stops after 1024 bytes.
            try (InputStream in = new URL(uri.toString()).openStream()) {
                in.readNBytes(1024);
            } catch (IOException e) {
                getHandler().post(() -> {
                    if (getState() != State.END && uri.equals(getSourceUri())) {
                        getHandler().removeCallbacksAndMessages(null);
                        invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
            }
        });
        reader.start();
    }
}
