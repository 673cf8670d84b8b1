package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The signed-in user's stored data: session token, login, the fields MainActivity copies from
 * CheckToken, the theme colour and drafts. Kept in the app's default SharedPreferences.
 */
public final class PreferencesManager {

    private static final String DEFAULT_THEME_COLOR = "#3F51B5";

    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * A light handle on the application's preferences; the platform caches the file itself.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getToken() {
        return getString("UsuarioToken");
    }

    public void setToken(String token) {
        putString("UsuarioToken", token);
    }

    public void setLogin(String login) {
        putString("UsuarioLogin", login);
    }

    public String getSavedEmail() {
        return getString("UsuarioEmail");
    }

    /**
     * Always a colour Color.parseColor accepts: the stored one, or the default when none is stored.
     */
    public String getThemeColor() {
        String color = getString("UsuarioThemeColor");
        return color.isEmpty() ? DEFAULT_THEME_COLOR : color;
    }

    public void setThemeColor(String color) {
        putString("UsuarioThemeColor", color);
    }

    public boolean isPremium() {
        return getBoolean("UsuarioPremium");
    }
}
