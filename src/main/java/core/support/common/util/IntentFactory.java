/*
 * Returns the package's launcher intent, or null when the package is not installed or has no
 * launch activity.
 */
package core.support.common.util;

import android.content.Intent;

import com.BaseApplication;

public final class IntentFactory {
    public static Intent getLaunchIntent(String pkg) {
        return BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage(pkg);
    }
}
