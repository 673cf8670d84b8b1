package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import util.StringUtils;

/**
 * Keeps images of the offline library on the device. Runs on the sync worker thread.
 */
public final class OfflineImages {

    private static final OkHttpClient client = new OkHttpClient();

    private OfflineImages() {
    }

    /**
     * Downloads the image into the app's files and returns its file:// address; returns the value
     * unchanged when it is empty, already local, or can't be downloaded.
     */
    public static String download(Context context, String imageUrl) {
        if (StringUtils.isEmpty(imageUrl) || imageUrl.startsWith("file://")) {
            return imageUrl;
        }
        File dir = new File(context.getFilesDir(), "offline");
        File file = new File(dir, Integer.toHexString(imageUrl.hashCode()));
        try (Response response = client.newCall(new Request.Builder().url(imageUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null || (!dir.exists() && !dir.mkdirs())) {
                return imageUrl;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return Uri.fromFile(file).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return imageUrl;
        }
    }

    public static String imageValue(Context context, String imageUrl) {
        return download(context, imageUrl);
    }
}
