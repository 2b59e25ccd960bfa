/*
 * Notice that cannot be cancelled; its only button finishes every activity tracked by
 * AppActivityManager, so the user cannot close it and carry on.
 */
package core.dialog;

import android.app.AlertDialog;
import android.content.Context;

import core.support.common.util.AppActivityManager;

/** Tells the user the app must be restarted; the button closes every activity. */
public class RestartDialog extends AlertDialog {
    public RestartDialog(Context context) {
        super(context);
        setMessage("检测到异常，请重启应用");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "重启", (d, w) -> AppActivityManager.finishAll());
    }
}
