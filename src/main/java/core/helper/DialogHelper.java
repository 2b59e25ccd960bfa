/*
 * Shared factory for three dialogs shown on a given activity. The upgrade dialog reads the stored
 * upgrade info when it is shown, so that info must already be saved.
 */
package core.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.http.api.UpgrageApi;

import core.dialog.CheckDialog;

/** Shows the check, clock and upgrade dialogs. */
public class DialogHelper {
    public static final DialogHelper factory = new DialogHelper();

    public void showCheckDialog(Activity activity, String url, CheckDialog.CheckCallback callback) {
        new CheckDialog(activity, url, callback).show();
    }

    public void showTimeDialog(Activity activity) {
        // The button opens the system date and time settings so the user can correct the clock.
        new AlertDialog.Builder(activity)
                .setMessage("系统时间不正确，请校准手机时间")
                .setPositiveButton("去设置", (d, w) -> activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                .show();
    }

    public void showUpgradeDialog(Activity activity) {
        UpgrageApi.Bean info = AppConfig.instance.getUpgradeInfo();
        // Putting the upgrade off sets upgradeFlag, which lasts only for this run, so checkUpgrade
        // skips the dialog until a forced check or the next launch.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getVersion())
                .setMessage(info.getContent())
                .setPositiveButton("立即升级", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()))))
                .setNegativeButton("以后再说", (d, w) -> AppConfig.instance.upgradeFlag = 1)
                .show();
    }
}
