/*
 * Consent dialog that cannot be cancelled, so the user must press one of its two buttons; agreeing
 * stores PRIVACY_AGREED as true before the listener hears the answer.
 */
package common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import common.AppKeys;
import core.support.common.util.PrefStore;

/** Asks for consent to the user agreement and privacy policy. */
public class PrivacyDialog extends AlertDialog {
    public interface Listener {
        void agree(boolean isAgree);
    }

    private Listener listener;

    public PrivacyDialog(Context context) {
        super(context);
        setTitle("用户协议与隐私政策");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (d, w) -> {
            PrefStore.getInstance().putBoolean(AppKeys.PRIVACY_AGREED, true);
            answer(true);
        });
        // Refusing stores nothing, so the saved flag keeps whatever value it had before.
        setButton(BUTTON_NEGATIVE, "不同意", (d, w) -> answer(false));
    }

    private void answer(boolean agreed) {
        // The dialog is dismissed before the listener runs, so a listener that closes the screen
        // or opens another dialog finds this one already gone.
        dismiss();
        if (listener != null) listener.agree(agreed);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
