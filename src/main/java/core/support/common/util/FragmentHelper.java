/*
 * Wraps FragmentManager transactions for a tabbed container: setupFragments adds a whole list at
 * once with one fragment visible, and switchFragment later changes which one is visible by index.
 * Every method commits asynchronously, so each change lands only when the main looper runs the
 * transaction.
 */
package core.support.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Adds, removes and switches fragments in a container.
 */
public final class FragmentHelper {
    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment).commit();
    }

    public static void remove(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public static void setupFragments(FragmentManager fm, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(containerId, fragments.get(i));
            // All fragments stay attached and only one is shown; a showIndex outside the list
            // leaves every fragment hidden.
            if (i != showIndex) ft.hide(fragments.get(i));
        }
        ft.commit();
    }

    public static void switchFragment(int index, List<Fragment> fragments) {
        // The manager comes from the target fragment, so all listed fragments must already be
        // added to that same manager, and index must lie within the list.
        FragmentTransaction ft = fragments.get(index).getParentFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) ft.show(fragments.get(i));
            else ft.hide(fragments.get(i));
        }
        ft.commit();
    }
}
