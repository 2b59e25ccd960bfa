/*
 * Every screen shares one lazily built progress dialog, which showDialog creates once and reuses
 * and hideDialog dismisses only while it is showing. The class also gives short ways to start an
 * activity or to wrap a fragment in ContainerActivity. As a default request listener it logs each
 * result and toasts each failure's message.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;

import core.helper.Logger;

/**
 * Base of the app's screens: a loading dialog, plain starts, and the fallback for request callbacks.
 */
public class ParentActivity extends FragmentActivity implements OnHttpListener<Object> {
    private Dialog loadingDialog;

    public void showDialog() {
        // A finishing activity's window may already be gone, so the dialog is not shown at all.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Back cannot close it; only hideDialog or onDestroy dismiss it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startContainerActivity(String fragmentName, Bundle args) {
        startActivity(new Intent(this, ContainerActivity.class).putExtra(ContainerActivity.FRAGMENT, fragmentName)
                .putExtra(ContainerActivity.ARGS, args));
    }

    @Override
    public void onHttpSuccess(Object result) {
        Logger.log("==========>>>> " + result);
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        ToastUtils.showShort(throwable.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is torn down, so the dialog never outlives its activity.
        hideDialog();
        super.onDestroy();
    }
}
