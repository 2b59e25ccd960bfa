/*
 * show is the single renderer: it draws a title line and then one row per map_list episode, each
 * with a tappable name and a download button. It runs from onViewCreated, loadData and
 * vodPositionChange, and draws only once both the view and the entity exist, so either may arrive
 * first. Taps leave as EventBus events. A download may first pass through a reward ad, whose
 * result comes back through downRewardCallBack.
 */
package com.quarevex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.event.VideoDownloadPosition;
import com.event.VideoSeekToPosition;
import com.http.apibean.VideoEntity;

import org.greenrobot.eventbus.EventBus;

import app.tianyi.medicine.xy.R;
import core.helper.AdHelper;
import core.helper.AppConfig;

/** Video detail: the title and the episodes, the current one marked, each with a download. */
public class DetailFg extends Fragment {
    private LinearLayout llList;
    private VideoEntity entity;
    private int current, downPosition;

    public DetailFg() {
        super(R.layout.fg_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        llList = view.findViewById(R.id.llList);
        show();
    }

    public void loadData(VideoEntity entity) {
        this.entity = entity;
        show();
    }

    public void vodPositionChange(int position) {
        current = position;
        show();
    }

    /**
     * Posts the download only if the reward was earned, using the index that download saved. A
     * refused ad drops the request.
     */
    public void downRewardCallBack(boolean rewarded) {
        if (rewarded) EventBus.getDefault().post(new VideoDownloadPosition(downPosition));
    }

    private void show() {
        if (llList == null || entity == null) return;
        llList.removeAllViews();
        HomeFg.add(llList, entity.getTitle()).setTextSize(18);
        for (int i = 0; i < entity.getMap_list().size(); i++) {
            // A final copy of i for the lambdas, so each row keeps its own index.
            int p = i;
            LinearLayout row = new LinearLayout(getContext());
            TextView name = HomeFg.add(row, (i == current ? "▶ " : "") + entity.getMap_list().get(i).getTitle());
            // Width 0 with weight 1 lets the name take the row's free width, leaving the download
            // button at its natural size.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
            if (i == current) name.setTextColor(Color.RED);
            name.setOnClickListener(v -> EventBus.getDefault().post(new VideoSeekToPosition(p)));
            HomeFg.add(row, "下载").setOnClickListener(v -> download(p));
            llList.addView(row);
        }
    }

    private void download(int position) {
        if (AppConfig.instance.isAdEnabled("12")) {
            // Saved because the ad result arrives later, through downRewardCallBack, which carries
            // no index of its own.
            downPosition = position;
            AdHelper.manager.showRewardAd(getActivity(), AppConfig.instance.getAdBean("12"), "12", null);
        } else {
            EventBus.getDefault().post(new VideoDownloadPosition(position));
        }
    }
}
