/*
 * Dialog that fills with a WebView, loads the check url and exposes this object to the page's
 * script under the name android. When the page calls result, the work moves to the main thread,
 * where code 100 closes the dialog and every code reaches the callback.
 */
package core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the server's check page; the page reports its result to {@link #result(int)} as "android.result". */
public class CheckDialog extends Dialog {
    public interface CheckCallback {
        void callBack(int code);
    }

    private final CheckCallback callback;

    public CheckDialog(Context context, String url, CheckCallback callback) {
        super(context);
        this.callback = callback;
        WebView web = new WebView(context);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.addJavascriptInterface(this, "android");
        setContentView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web.loadUrl(url);
    }

    @JavascriptInterface
    public void result(int code) {
        // Script calls arrive on a WebView background thread, but dismiss and any UI work in the
        // callback need the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any other code leaves the dialog open, so the page can report again.
            if (code == 100) dismiss();
            if (callback != null) callback.callBack(code);
        });
    }
}
