/*
 * A static list ordered by resume time backs getTopActivity, start and finishAll.
 */
package core.support.common.util;

import android.app.Activity;
import android.content.Intent;

import com.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, the last resumed on top; fed by BaseApplication's lifecycle callbacks.
 */
public final class AppActivityManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Removing first keeps each activity in the list once and moves a re-resumed one to the end,
     * which getTopActivity treats as the top.
     */
    public static void add(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.add(activity);
    }

    public static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /**
     * With no live activity, the intent goes through the application context, which Android
     * requires to carry FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent
     * object.
     */
    public static void start(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            BaseApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void finishAll() {
        // A copy is iterated so that a remove reached from finish() cannot change the list
        // mid-loop. The list is then cleared without waiting for the activities to be destroyed.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }
}
