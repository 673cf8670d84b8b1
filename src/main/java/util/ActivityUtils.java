package util;

import android.app.Activity;
import android.content.Context;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Whether views of the activity may still be touched, e.g. from a network callback.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Screen views are always logged; nothing in the app turns analytics off.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return true;
    }
}
