/*
 * Lists the HistoryDbHelper records as text rows, each opening DataActivity for its video, and
 * shows a placeholder row when there are none. The list loads when the view is created. On resume
 * it reloads only if other code has set updateHomeHistory. The static add helper builds the padded
 * text rows that the other pages use too.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.DataActivity;
import androidx.fragment.app.Fragment;

import app.tianyi.medicine.xy.R;
import common.helper.TimeUtils;
import core.helper.db.HistoryDbHelper;
import core.helper.entity.WatchHistoryRecord;

/** Home page: the watch history, newest first; a row opens its video. */
public class HomeFg extends Fragment {
    public static boolean updateHomeHistory;
    private LinearLayout llList;

    public HomeFg() {
        super(R.layout.fg_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        llList = view.findViewById(R.id.llList);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one set causes exactly one reload.
        if (updateHomeHistory) {
            updateHomeHistory = false;
            load();
        }
    }

    private void load() {
        llList.removeAllViews();
        for (WatchHistoryRecord r : HistoryDbHelper.getInstance().list()) {
            add(llList, r.getTitle() + " 看到 " + TimeUtils.format(r.getPosition()))
                    .setOnClickListener(v -> DataActivity.invoke(getContext(), r.getVodId()));
        }
        // Counting the children after the loop covers an empty history without a separate query.
        if (llList.getChildCount() == 0) add(llList, "暂无观看记录");
    }

    static TextView add(ViewGroup parent, CharSequence text) {
        TextView t = new TextView(parent.getContext());
        t.setText(text);
        t.setPadding(30, 24, 30, 24);
        parent.addView(t);
        return t;
    }
}
