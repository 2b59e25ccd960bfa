/*
 * Shared wrapper around one ControlPoint. connect starts it, getDevices returns the renderers it
 * has found so far, cast tells one of them to play a url and shows a toast, and disconnect stops
 * it.
 */
package core.cast.cling.control.manager;

import android.content.Context;
import com.blankj.utilcode.util.ToastUtils;
import java.util.List;
import org.fourthline.cling.ControlPoint;

/** Finds DLNA renderers and casts to them. */
public class LinkTvHelper {
    public static final LinkTvHelper manager = new LinkTvHelper();
    private final ControlPoint point = new ControlPoint();

    public void connect(Context context) {
        point.start();
    }

    public void disconnect(Context context) {
        point.stop();
    }

    public List<ControlPoint.Renderer> getDevices() {
        return point.getDevices();
    }

    public void cast(ControlPoint.Renderer device, String url) {
        device.play(url);
        ToastUtils.showShort("投屏中");
    }
}
