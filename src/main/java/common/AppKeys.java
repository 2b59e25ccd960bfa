/*
 * Preference key names shared across the app, plus Key, a small wrapper that carries one name
 * behind getKey.
 */
package common;

/**
 * Keys of the stored preferences.
 */
public final class AppKeys {
    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String LAUNCH_COUNT = "launch_count";
    public static final String DEVICE_KEY = "device_key";
    public static final String P2P_CONFIG = "p2p_config";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    public static final String CLOUD_SHARE = "cloud_share";
    public static final String MAIN_HOST = "host_main";
    public static final String BACKUP_HOST = "host_backup";
    public static final String AD_STORE = "ad_store";
    public static final String portKey = "p2p_port";
    public static final Key adConfigUpdate = new Key("ad_config_update");

    public static final class Key {
        private final String key;

        /**
         * The constructor is package-private, so Key objects are made only inside this package, as
         * adConfigUpdate is.
         */
        Key(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
