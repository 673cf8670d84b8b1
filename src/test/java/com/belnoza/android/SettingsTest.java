/*
 * Robolectric tests of the settings screen and what its preferences open: reading language, theme
 * colour and the subscription that unlocks premium colours, the text pages, warnings, account
 * links, notifications and night mode. Preferences are tapped through the SettingsFragment; the
 * started intents are either checked directly or turned into activities, whose results go back to
 * their caller with receiveResult as a real launch would. Screen text is gathered by texts into
 * one newline-separated string, and list rows are tapped through tapRow once the adapter holds the
 * expected count. Tests share the stored preferences, and the billing test purchase and default
 * night mode they change are reset in finally blocks.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.HistoriaBrowseFragment;
import app.fragments.SettingsFragment;
import billing.BillingService;

import java.lang.reflect.Field;
import prefs.LanguagePrefs;
import prefs.PreferencesManager;

import com.belnoza.android.activities.AdvertenciaActivity;
import com.belnoza.android.activities.AssinaturaActivity;
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.ConfiguracoesActivity;
import com.belnoza.android.activities.ConfiguracoesIdiomasActivity;
import com.belnoza.android.activities.ConfiguracoesThemeActivity;
import com.belnoza.android.activities.EditarEmailActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.LicencasActivity;
import com.belnoza.android.activities.MainActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;
import com.belnoza.android.activities.PoliticaActivity;
import com.belnoza.android.activities.RegrasActivity;
import com.belnoza.android.activities.TermosActivity;
import com.belnoza.android.activities.UsuariosBloqueadosActivity;

public class SettingsTest extends AppTestBase {

    /**
     * A PreferencesManager for the application context, read and written by the tests and the
     * screens alike.
     */
    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Every text shown under a view, one per line. */
    private static String texts(View view) {
        // A TextView's text is taken whole without looking inside it, ViewGroups are walked
        // depth-first so texts come out in child order, and any other view adds nothing.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String texts(Activity activity) {
        // Starting from the decor view includes the toolbar title along with the content.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * First RecyclerView in depth-first order, or null; tapRow takes whichever list this finds
     * first on the screen.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the activity's list to hold count rows and taps row position. */
    private static void tapRow(Activity activity, int count, int position) {
        // The list is looked up once, before the wait, so it must already be in the view tree when
        // tapRow is called.
        RecyclerView list = list(activity.getWindow().getDecorView());
        // Waiting for the holder as well ensures the row at position is laid out, not just
        // counted, before it is clicked.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The rows of the browse screen's story lists, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String stories(BrowseActivity browse) {
        // Instead of reading laid-out children, a holder is created and bound for every adapter
        // item, so rows off screen are included too.
        StringBuilder out = new StringBuilder();
        for (Fragment f : browse.getSupportFragmentManager().getFragments()) {
            // Browse fragments without a view are skipped; the rows of all the others go into one
            // string.
            if (f instanceof HistoriaBrowseFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(row, i);
                    out.append(texts(row.itemView));
                }
            }
        }
        return out.toString();
    }

    /** Hands the billing stand-in a purchase, which nothing outside the tests can do. */
    private static void setTestPurchase(String token) throws ReflectiveOperationException {
        // Sets the private static testPurchaseToken by reflection; passing null clears it.
        Field field = BillingService.class.getDeclaredField("testPurchaseToken");
        field.setAccessible(true);
        field.set(null, token);
    }

    private static SettingsFragment fragment(ConfiguracoesActivity settings) {
        // The settings fragment is the one held in fragment_container.
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a preference and returns the intent of the screen it starts. */
    private static Intent click(ConfiguracoesActivity settings, String key) {
        // The preference's tap is expected to start a screen, whose intent nextIntent then
        // returns.
        fragment(settings).findPreference(key).performClick();
        return nextIntent(settings);
    }

    /** Opens settings from home's menu. */
    private static ConfiguracoesActivity openSettings(HomeActivity home) {
        // Opening settings from home's menu makes home the caller that later receives settings'
        // result.
        shadowOf(home).clickMenuItem(R.id.action_configuracoes);
        return next(home, ConfiguracoesActivity.class);
    }

    /** Picks a reading language in the screen the intent opens and hands its result back to the caller. */
    private static void pickLanguage(Activity caller, Intent intent, int position) {
        // The language screen lists three languages; the tests pick position 1 for English and 0
        // to return to Portuguese, as the assertions show.
        assertEquals(ConfiguracoesIdiomasActivity.class.getName(), intent.getComponent().getClassName());
        ConfiguracoesIdiomasActivity idiomas = Robolectric.buildActivity(ConfiguracoesIdiomasActivity.class, intent).setup().get();
        tapRow(idiomas, 3, position);
        // The screen finishes after the tap, and its result then goes to the caller with the same
        // intent, as the system would deliver it.
        waitUntil(idiomas::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(idiomas).getResultCode());
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, shadowOf(idiomas).getResultIntent());
    }

    @Test
    public void readingLanguageFromSettingsFiltersTheStoryLists() {
        ConfiguracoesActivity settings = openSettings(loginAs("ana", "ana123"));
        Preference idioma = fragment(settings).findPreference("PreferenciaLeituraIdioma");
        // The summary shows the current reading language's name.
        assertEquals("Português", idioma.getSummary().toString());

        // Picking position 1 changes the summary, stores the language code and flags the settings
        // screen as changed.
        pickLanguage(settings, click(settings, "PreferenciaLeituraIdioma"), 1);
        assertEquals("English", idioma.getSummary().toString());
        assertEquals("ingles", LanguagePrefs.getInstance(settings).getCode());
        assertTrue(settings.idiomaAlterado);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("itemCategoriaTitulo", "Sherlock Holmes").putExtra("itemCategoriaNome", "sherlock-holmes");
        // A browse screen opened on one category then lists only stories in the chosen language.
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        waitUntil(() -> stories(browse).contains("Fog over Baker Street"));
        assertFalse(stories(browse).contains("O Cão das Sombras"));

        // The list's own language link opens the same screen and reloads the list on its result.
        HistoriaBrowseFragment page = null;
        // Of the browse fragments, the last one found resumed is taken as the page on screen.
        for (Fragment f : browse.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoriaBrowseFragment && f.isResumed()) {
                page = (HistoriaBrowseFragment) f;
            }
        }
        // The page's titleText opens the same language screen; picking position 0 and handing back
        // its result reloads the list in the other language.
        page.getView().findViewById(R.id.titleText).performClick();
        pickLanguage(browse, nextIntent(browse), 0);
        waitUntil(() -> stories(browse).contains("O Cão das Sombras") && !stories(browse).contains("Fog over Baker Street"));
    }

    @Test
    public void freeThemeColourIsStoredAndHomeRecolours() {
        HomeActivity home = loginAs("bruno", "bruno123");
        ConfiguracoesActivity settings = openSettings(home);
        Intent intent = click(settings, "PreferenciaPersonalizarTheme");
        ConfiguracoesThemeActivity themes = Robolectric.buildActivity(ConfiguracoesThemeActivity.class, intent).setup().get();
        // Row 0 of the five theme colours is free: tapping it stores its colour and finishes the
        // screen.
        tapRow(themes, 5, 0);
        waitUntil(themes::isFinishing);
        assertEquals("#1E88E5", prefs().getThemeColor());
        // Handing back the theme result sets the settings screen's theme flag.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(themes).getResultIntent());
        assertTrue(settings.themeAlterado);

        // Settings is finished and its result given to home, which recolours its tabs; the
        // selected tab's text colour is checked against the stored colour.
        settings.finish();
        Intent settingsIntent = new Intent(home, ConfiguracoesActivity.class);
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        TabLayout tabs = home.getTabLayout();
        assertEquals(Color.parseColor("#1E88E5"),
                tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));

        // The server kept it: the next start reads it back.
        prefs().setThemeColor("");
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class);
        assertEquals("#1E88E5", prefs().getThemeColor());
    }

    @Test
    public void premiumColourOpensTheSubscriptionAndStaysLockedUnlessTheStoreSells() throws ReflectiveOperationException {
        loginAs("bruno", "bruno123");
        ConfiguracoesThemeActivity themes = Robolectric.buildActivity(ConfiguracoesThemeActivity.class).setup().get();
        // Row 3 is a premium colour; without premium, tapping it opens the subscription screen
        // instead of applying the colour.
        tapRow(themes, 5, 3);
        AssinaturaActivity assinatura = next(themes, AssinaturaActivity.class);
        assertTrue(texts(assinatura).contains(assinatura.getString(R.string.assinatura_beneficios)));
        assinatura.findViewById(R.id.action_button).performClick();
        // The store does not sell here, so the purchase button shows the unavailable text and
        // premium stays off.
        waitUntil(() -> texts(assinatura).contains(assinatura.getString(R.string.assinatura_indisponivel)));
        assertFalse(prefs().isPremium());
        // Tapping the same row again opens the subscription again and leaves the stored colour as
        // it was.
        tapRow(themes, 5, 3);
        next(themes, AssinaturaActivity.class);
        assertEquals("#E53935", prefs().getThemeColor());

        // Only a test may make the store sell: the purchase is registered and the colour unlocks.
        setTestPurchase("compra-teste");
        // The token is cleared in finally even if the click throws, so no later test sees a
        // purchase.
        try {
            assinatura.findViewById(R.id.action_button).performClick();
        } finally {
            setTestPurchase(null);
        }
        // Premium is set asynchronously; once it is, the subscription screen has returned
        // RESULT_OK and shows the active text.
        waitUntil(() -> prefs().isPremium());
        assertEquals(Activity.RESULT_OK, shadowOf(assinatura).getResultCode());
        assertTrue(texts(assinatura).contains(assinatura.getString(R.string.assinatura_ativa)));
        // With premium, the same row now applies its colour and finishes the theme screen.
        tapRow(themes, 5, 3);
        waitUntil(themes::isFinishing);
        assertEquals("#8E24AA", prefs().getThemeColor());
    }

    /**
     * Like click, but returns the started activity of the given type.
     */
    private static <T extends Activity> T open(ConfiguracoesActivity settings, String key, Class<T> type) {
        fragment(settings).findPreference(key).performClick();
        return next(settings, type);
    }

    @Test
    public void termsRulesPolicyLicencesAndAWarningShowTheirText() {
        // Only a token is stored; the settings screen is built directly, without a login.
        prefs().setToken("tok-ana");
        ConfiguracoesActivity settings = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        TermosActivity termos = open(settings, "PreferenciaTermos", TermosActivity.class);
        // Each page's text loads asynchronously, so its content is awaited.
        waitUntil(() -> texts(termos).contains("Ao usar o aplicativo você concorda"));
        assertTrue(texts(termos).contains("01/03/2024"));
        RegrasActivity regras = open(settings, "PreferenciaRegras", RegrasActivity.class);
        waitUntil(() -> texts(regras).contains("Classifique a história pela idade"));
        PoliticaActivity politica = open(settings, "PreferenciaPolitica", PoliticaActivity.class);
        waitUntil(() -> texts(politica).contains("nunca vendemos os seus dados"));
        // The licences text is checked at once, without a wait.
        assertTrue(texts(open(settings, "PreferenciaLicencas", LicencasActivity.class)).contains("Apache License 2.0"));

        // A warning opens from its link, for the user it was sent to only.
        prefs().setToken("tok-davi");
        // The warning link goes through the link parser, which opens the warning screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.stories.example/advertencias/1"));
        AdvertenciaActivity advertencia = next(Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get(), AdvertenciaActivity.class);
        waitUntil(() -> texts(advertencia).contains("Um comentário seu foi removido"));
        assertTrue(texts(advertencia).contains("Comentário removido"));
        prefs().setToken("tok-ana");
        // Opened directly by id under another user's token, the same warning shows the not-found
        // text.
        AdvertenciaActivity alheia = Robolectric.buildActivity(AdvertenciaActivity.class, new Intent().putExtra("itemAdvertenciaId", 1L)).setup().get();
        waitUntil(() -> texts(alheia).contains("Advertência não encontrada."));
    }

    @Test
    public void accountLinksNotificationsAndNightMode() {
        prefs().setToken("tok-ana");
        // The account fields the settings screen reads are stored in the preferences instead of
        // logging in.
        prefs().putInt("UsuarioAtivado", 1);
        prefs().putString("UsuarioEmail", "ana@exemplo.com");
        ConfiguracoesActivity settings = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        SettingsFragment fragment = fragment(settings);

        Intent intent = click(settings, "PreferenciaEditarEmail");
        // Changing the email takes the current password; the new address becomes the preference
        // summary once the result is delivered.
        EditarEmailActivity editar = Robolectric.buildActivity(EditarEmailActivity.class, intent).setup().get();
        ((TextView) editar.findViewById(R.id.emailInput)).setText("ana.nova@exemplo.com");
        ((TextView) editar.findViewById(R.id.passwordInput)).setText("ana123");
        editar.findViewById(R.id.submitButton).performClick();
        waitUntil(editar::isFinishing);
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(editar).getResultIntent());
        assertEquals("ana.nova@exemplo.com", fragment.findPreference("PreferenciaEditarEmail").getSummary().toString());

        // Blocked users opens a screen inside the app, while password change and bug reports open
        // web pages with the user's token as a query parameter.
        assertEquals(UsuariosBloqueadosActivity.class.getName(),
                click(settings, "PreferenciaUsuariosBloqueados").getComponent().getClassName());
        assertEquals("https://www.storyhub.example/editar/senha?Token=tok-ana",
                click(settings, "PreferenciaEditarSenha").getData().toString());
        assertEquals("https://www.storyhub.example/suporte/enviar?Token=tok-ana",
                click(settings, "PreferenciaReportarBug").getData().toString());

        // A tap on the notifications preference switches notifications off.
        fragment.findPreference("PreferenciaNotificacoes").performClick();
        assertFalse(LanguagePrefs.getInstance(settings).isNotificationEnabled());

        // Appearance opens a list dialog, in which item 3 chooses night mode.
        fragment.findPreference("PreferenciaAparencia").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getChildAt(3), 3, 3);
        // The default night mode is process-wide, so it is reset to follow the system in finally
        // whatever the assertions do.
        try {
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals("MODE_NIGHT_YES", LanguagePrefs.getInstance(settings).getNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
