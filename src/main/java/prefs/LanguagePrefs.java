package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The reading language (its title for display, its name as the code) and the settings screen's
 * values, read from the default SharedPreferences that the PreferenceScreen writes.
 */
public final class LanguagePrefs {

    private final SharedPreferences preferences;

    private LanguagePrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * A light handle on the application's preferences; the platform caches the file itself.
     */
    public static LanguagePrefs getInstance(Context context) {
        return new LanguagePrefs(context);
    }

    public void setLanguageTitle(String titulo) {
        preferences.edit().putString("IdiomaTitulo", titulo).apply();
    }

    public void setLanguageName(String nome) {
        preferences.edit().putString("IdiomaNome", nome).apply();
    }

    public String getCode() {
        return preferences.getString("IdiomaNome", "");
    }

    public String getLanguageName() {
        return preferences.getString("IdiomaTitulo", "");
    }

    /**
     * One of the AppCompatDelegate mode names the "PreferenciaAparencia" list stores.
     */
    public String getNightMode() {
        return preferences.getString("PreferenciaAparencia", "MODE_NIGHT_FOLLOW_SYSTEM");
    }

    /**
     * The reader's CSS font size in px.
     */
    public String getFontSize() {
        return preferences.getString("PreferenciaLeituraTamanhoFonte", "16");
    }

    /**
     * Whether a tap on the chapter text opens the reader options.
     */
    public boolean isTapEnabled() {
        return preferences.getBoolean("PreferenciaLeituraToque", true);
    }

    public boolean isNotificationEnabled() {
        return preferences.getBoolean("PreferenciaNotificacoes", true);
    }
}
