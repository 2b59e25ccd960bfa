/*
 * Recreates any fragment from its class name and argument Bundle, read from the FRAGMENT and ARGS
 * extras that ParentActivity.startContainerActivity writes. The generated id on the FrameLayout
 * gives FragmentHelper.add a container to attach to.
 */
package androidx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import core.support.common.util.FragmentHelper;

/**
 * Shows the fragment named in the intent, with its arguments.
 */
public class ContainerActivity extends ParentActivity {
    public static final String FRAGMENT = "fragment";
    public static final String ARGS = "args";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Only on a first creation: after a restart the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(ARGS));
            FragmentHelper.add(getSupportFragmentManager(), fragment, container.getId());
        }
    }
}
