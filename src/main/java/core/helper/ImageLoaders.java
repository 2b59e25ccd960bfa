package core.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoaders {
    public static final ImageLoaders loader = new ImageLoaders();

    public void load(ImageView iv, String url) {
        Glide.with(iv).load(url).into(iv);
    }
}
