/*
 * Serialises and parses through one shared Gson. fromJson takes a Type, so generic targets such as
 * a TypeToken list can be read.
 */
package core.support.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
