package com.belnoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.belnoza.android.activities.MainActivity;

/**
 * The app's start command (README): with the API stand-in running, opens the launcher activity as
 * a user opens the app, follows the screens it opens, prints the one showing and saves a
 * screenshot of it to target/screenshot.png. Not a test: surefire runs it only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        for (int i = 0; i < 10; i++) {
            long end = System.currentTimeMillis() + 3000;
            Activity current = activity;
            waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        }
        waitUntil(() -> true);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
