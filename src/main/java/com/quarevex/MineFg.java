/*
 * The download list is rebuilt from DownloadDbHelper on every resume, so rows added elsewhere
 * appear when the page returns.
 */
package com.quarevex;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.other.xgltable.XgloVideoDownloadEntity;

import app.tianyi.medicine.xy.R;
import core.helper.db.DownloadDbHelper;

/** Mine page: "我的下载", the downloads, reloaded on each resume. */
public class MineFg extends Fragment {

    public MineFg() {
        super(R.layout.fg_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout list = requireView().findViewById(R.id.llList);
        list.removeAllViews();
        HomeFg.add(list, "我的下载");
        for (XgloVideoDownloadEntity e : DownloadDbHelper.getInstance().list()) {
            // Status 1 reads as downloading; any other value is shown raw, for example 状态 3.
            HomeFg.add(list, e.complete_name + "  " + (e.status == 1 ? "下载中" : "状态 " + e.status));
        }
    }
}
