/*
 * Returns a stored random id, creating it on the first call.
 */
package core.support.common.util;

import common.AppKeys;

import java.util.UUID;

/**
 * The device id: made once and kept under DEVICE_KEY.
 */
public final class DeviceUtils {
    public static String getDeviceId() {
        PrefStore store = PrefStore.getInstance();
        String id = store.getString(AppKeys.DEVICE_KEY);
        // PrefStore.getString returns "" for a missing key, so the first call makes a UUID, strips
        // its dashes to 32 hex characters and stores it; later calls return the stored value.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.putString(AppKeys.DEVICE_KEY, id);
        }
        return id;
    }
}
