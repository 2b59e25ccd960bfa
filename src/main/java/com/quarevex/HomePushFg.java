/*
 * Reads the link stored under AppKeys.CLOUD_SHARE and shows it with a send button. A tap opens the
 * system chooser for a plain-text share and then posts AdPlayEvent(true).
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.tianyi.medicine.xy.R;
import com.event.AdPlayEvent;
import common.AppKeys;
import core.support.common.util.PrefStore;

import org.greenrobot.eventbus.EventBus;

/** Share page: the stored share link and a "发送给好友" button that sends it; sending lets a waiting episode play. */
public class HomePushFg extends Fragment {

    public HomePushFg() {
        super(R.layout.fg_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String link = PrefStore.getInstance().getString(AppKeys.CLOUD_SHARE);
        LinearLayout list = view.findViewById(R.id.llList);
        HomeFg.add(list, link);
        HomeFg.add(list, "发送给好友").setOnClickListener(v -> {
            startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), "发送给好友"));
            // Posted as soon as the chooser opens, whether or not a target is picked, because
            // startActivity returns no result.
            EventBus.getDefault().post(new AdPlayEvent(true));
        });
    }
}
