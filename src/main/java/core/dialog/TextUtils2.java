/*
 * Static text and upgrade helpers shared by the screens.
 */
package core.dialog;

import android.app.Activity;

import com.http.api.UpgrageApi;

import core.helper.AppConfig;
import core.helper.DialogHelper;
import core.support.common.util.AppActivityManager;

/** Text checks and the upgrade check shared by the screens. */
public class TextUtils2 {
    /**
     * trim decides whether whitespace-only text counts as empty; null always counts as empty.
     */
    public static boolean isEmpty(boolean trim, String s) {
        return s == null || (trim ? s.trim() : s).isEmpty();
    }

    /**
     * Stores the new info first, so the dialog reads it, then shows the dialog on the top activity
     * only when a url is stored and either force is set or the user has not put the upgrade off
     * this run.
     */
    public static void checkUpgrade(boolean force, UpgrageApi.Bean info) {
        AppConfig config = AppConfig.instance;
        config.saveUpgradeInfo(info);
        Activity top = AppActivityManager.getTopActivity();
        if (top != null && !isEmpty(false, config.getUpgradeUrl()) && (force || config.upgradeFlag != 1)) {
            DialogHelper.factory.showUpgradeDialog(top);
        }
    }
}
