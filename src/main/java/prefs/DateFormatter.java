package prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small shared helpers: deep-link path parsing, dates for display, view intents, connectivity,
 * notification ids, the app version and the Play services check.
 */
public final class DateFormatter {

    private static final AtomicInteger notificationId = new AtomicInteger();

    private DateFormatter() {
    }

    /**
     * The path segment at index, or null when the path is shorter.
     */
    public static String getPathSegment(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        return index < segments.size() ? segments.get(index) : null;
    }

    /**
     * Throws NumberFormatException on null or non-numeric text.
     */
    public static long parseLong(String s) {
        return Long.parseLong(s);
    }

    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Time relative to now ("há 5 minutos"), or the date when more than a week away; "" for null.
     */
    public static String format(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static Intent getBrowserIntent(Context context, Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * A new id on every call, so notifications do not replace each other.
     */
    public static int getNotificationId() {
        return notificationId.incrementAndGet();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isGooglePlayAvailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
