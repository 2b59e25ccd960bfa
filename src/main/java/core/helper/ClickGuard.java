/*
 * Shared debounce for taps.
 */
package core.helper;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second from a real one.
 */
public final class ClickGuard {
    private static long lastClick;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first call is never fast, and every call moves the mark, fast or not; e.g. taps
        // at 1000, 1300 and 1900 ms give false, true, false.
        boolean fast = lastClick != 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
