package prefs;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a readable file path for an upload.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Copies the Uri's content into the cache directory and returns that file's path, or null
     * when the content can't be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "upload-" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
