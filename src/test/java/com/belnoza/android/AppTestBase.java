package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apistub.ApiServer;

import app.ui.adapters.ChapterPagerAdapter;

import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.LoginActivity;
import com.belnoza.android.activities.MainActivity;

/**
 * Base of the app's tests: the API stand-in runs on a free loopback port for each test, the app's
 * base-URL setting points at it, and the helpers run the main looper while its calls answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty("api.base.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting the app's network calls answer. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, checks its class and starts it as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent nextIntent(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Logs in through the login screen, as a user does from the app's start, and returns the home screen. */
    protected static HomeActivity loginAs(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        MainActivity main = next(login, MainActivity.class);
        return next(main, HomeActivity.class);
    }

    /** The HTML the reader's page at this position loaded, once it shows. */
    protected static String pageHtml(CapituloActivity reader, int position) {
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == position);
        WebView[] web = new WebView[1];
        waitUntil(() -> {
            View page = ((ChapterPagerAdapter) pager.getAdapter()).getItem(position).getView();
            web[0] = page == null ? null : page.findViewById(R.id.web_view);
            return web[0] != null && shadowOf(web[0]).getLastLoadDataWithBaseURL() != null;
        });
        return shadowOf(web[0]).getLastLoadDataWithBaseURL().data;
    }
}
