/*
 * Popup list with one row per VideoBean title, in list order, with curPosition checked and
 * scrolled into view. A tap posts the tapped index as VideoSeekToPosition and closes the popup.
 */
package core.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.event.VideoSeekToPosition;
import com.http.apibean.VideoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** Episode list; the current episode is checked and a pick posts {@link VideoSeekToPosition}. */
public class SetListPopup extends PopupWindow {
    public SetListPopup(Context context, int typePid, List<VideoBean> list, int curPosition) {
        super(context);
        List<String> titles = new ArrayList<>();
        for (VideoBean v : list) titles.add(v.getTitle());
        ListView lv = new ListView(context);
        lv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, titles));
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // curPosition must be a valid row index for the check and the scroll to land on the
        // current episode.
        lv.setItemChecked(curPosition, true);
        lv.setSelection(curPosition);
        lv.setOnItemClickListener((p, v, i, id) -> {
            EventBus.getDefault().post(new VideoSeekToPosition(i));
            dismiss();
        });
        int dp = (int) context.getResources().getDisplayMetrics().density;
        setContentView(lv);
        // Size is 200 by 300 times the integer density; e.g. density 3 gives 600 by 900 pixels.
        setWidth(200 * dp);
        setHeight(300 * dp);
        // Focusable so the list gets key events and the back key closes the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
