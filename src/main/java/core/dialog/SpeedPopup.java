/*
 * Popup list of five fixed speeds. A tap applies the speed to the player, writes it to the label,
 * e.g. 1.25X, records it in the activity's curSpeed and closes the popup.
 */
package core.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.DataActivity;
import xyz.doikki.videoplayer.player.VideoView;

/** Playback speeds; a pick sets the player speed, the label and {@link DataActivity#curSpeed}. */
public class SpeedPopup extends PopupWindow {
    /**
     * Boxed Floats let ArrayAdapter take the array directly; each row shows the value's string
     * form, e.g. 1.0.
     */
    private static final Float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public SpeedPopup(DataActivity activity, VideoView videoView, TextView label) {
        super(activity);
        ListView lv = new ListView(activity);
        lv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, SPEEDS));
        lv.setOnItemClickListener((p, v, i, id) -> {
            float s = SPEEDS[i];
            videoView.setSpeed(s);
            label.setText(s + "X");
            activity.curSpeed = s;
            dismiss();
        });
        setContentView(lv);
        // The width is 120 dp converted to pixels, and the height wraps the five rows.
        setWidth((int) (120 * activity.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
