/*
 * Loads a URL into an ImageView through Glide, using the view's own lifecycle, via the shared
 * loader instance.
 */
package core.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoaders {
    public static final ImageLoaders loader = new ImageLoaders();

    public void load(ImageView iv, String url) {
        Context c = iv.getContext();
        // A destroyed activity is skipped because Glide.with throws for one; any other context
        // always loads.
        if (c instanceof Activity && ((Activity) c).isDestroyed()) return;
        Glide.with(iv).load(url).into(iv);
    }
}
