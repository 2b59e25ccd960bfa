/*
 * Keys entries in the private cache prefs by class name, with [] appended for lists, so a later
 * save of the same class replaces the earlier one. Writes use apply, so they reach disk in the
 * background. markWatched writes to a separate PrefStore group.
 */
package core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import core.support.common.util.JsonUtils;
import core.support.common.util.PrefStore;

import java.util.List;

/**
 * Keeps one object of each class, and one list of each element class, as JSON.
 */
public final class CacheStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static void save(Context context, Object o) {
        prefs(context).edit().putString(o.getClass().getName(), JsonUtils.toJson(o)).apply();
    }

    public static <T> T load(Context context, Class<T> cls) {
        String json = prefs(context).getString(cls.getName(), null);
        return json == null ? null : JsonUtils.fromJson(json, cls);
    }

    public static void saveList(Context context, List<?> list) {
        // An empty list is skipped because its element class cannot be known, so the previously
        // stored list stays.
        if (list.isEmpty()) return;
        prefs(context).edit().putString(list.get(0).getClass().getName() + "[]", JsonUtils.toJson(list)).apply();
    }

    public static <T> List<T> loadList(Context context, Class<T> cls) {
        String json = prefs(context).getString(cls.getName() + "[]", null);
        // The parameterized type makes Gson build elements of cls rather than generic maps.
        return json == null ? null : JsonUtils.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static void markWatched(int vodId, int collection) {
        PrefStore.of("watched").putBoolean(vodId + "_" + collection, true);
    }
}
