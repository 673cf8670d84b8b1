package util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, Uri uri, ImageView target) {
        Glide.with(context).load(uri).into(target);
    }

    /**
     * Whether the view can be a shared element of a scene transition: it needs a transition name.
     */
    public static boolean hasTransitionName(View view) {
        return view != null && view.getTransitionName() != null;
    }
}
