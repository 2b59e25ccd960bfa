/*
 * Checks installation by asking the package manager for the package's info: found means installed,
 * and NameNotFoundException means not installed.
 */
package core.support.common.util;

import android.content.pm.PackageManager;

import com.BaseApplication;

public final class PackageChecker {
    public static boolean isInstalled(String pkg) {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
