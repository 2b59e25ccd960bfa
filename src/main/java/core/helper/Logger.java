/*
 * Writes debug messages under the tag "app", which HomeTest reads back from the log.
 */
package core.helper;

import android.util.Log;

public final class Logger {
    public static void log(String msg) {
        Log.d("app", msg);
    }
}
