/*
 * Formats play positions as clock text.
 */
package common.helper;

import java.util.Locale;

public final class TimeUtils {
    /**
     * A play position as m:ss, or h:mm:ss from an hour on.
     */
    public static String format(long ms) {
        // Truncates to whole seconds; e.g. 3725000 ms is 3725 s and gives 1:02:05, while 65999 ms
        // gives 01:05.
        long s = ms / 1000;
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
