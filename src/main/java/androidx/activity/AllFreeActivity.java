/*
 * Fills the whole screen with one centred TextView built in code, with no layout file; invoke is
 * the single entry point and starts it through an explicit Intent.
 */
package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The all-free page that the home screen opens when its feature is on.
 */
public class AllFreeActivity extends ParentActivity {
    /**
     * The Intent carries no new-task flag, so callers should pass an Activity context.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AllFreeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("全部免费观看");
        setContentView(text);
    }
}
