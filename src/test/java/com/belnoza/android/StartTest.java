/*
 * Robolectric checks of the app's entry points: with no session the launcher moves on to login and
 * finishes itself, login rejects a blank login field and starts nothing, and home builds a
 * five-item bottom navigation with the first item checked.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.LoginActivity;
import com.belnoza.android.activities.MainActivity;

public class StartTest extends AppTestBase {
    @Test
    public void withoutSessionTheLauncherOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // next is given the launcher and the login class, and the launcher must then be finishing,
        // so it does not stay underneath login.
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyLoginField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password_input)).setText("ana123");
        login.findViewById(R.id.login_button).performClick();
        // The condition holds at once, so this is only waitUntil's single pass before the field
        // error is read.
        waitUntil(() -> true);
        assertEquals(login.getString(R.string.text_invalid_email), ((EditText) login.findViewById(R.id.username_input)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeShowsItsFiveTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        assertEquals(5, navigation.getMenu().size());
        assertTrue(navigation.getMenu().getItem(0).isChecked());
    }
}
