/*
 * Thin wrapper over a private SharedPreferences file; getInstance always uses the file named
 * "app". Each call makes a new wrapper, but Android returns the same cached SharedPreferences for
 * a given name, so all wrappers share their values.
 */
package core.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.BaseApplication;

/**
 * A named SharedPreferences file.
 */
public final class PrefStore {
    private final SharedPreferences sp;

    private PrefStore(String name) {
        sp = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance() {
        return of("app");
    }

    public static PrefStore of(String name) {
        return new PrefStore(name);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null, which DeviceUtils relies on.
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read that
        // follows already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
