/*
 * Settings screen for account, appearance, language, support and legal items, inflated from
 * R.xml.preferences. onCreate finds preferences by key and attaches change or click handlers. Most
 * click handlers start an activity, or open a web page carrying the stored session token in a
 * Custom Tab with a browser-intent fallback. Screens started with request codes 1076, 1093, 1006
 * and 1014 are launched from the host activity, and onActivityResult refreshes the matching
 * summary or title and copies change flags onto ConfiguracoesActivity. The logout dialog is kept
 * in a field so onDestroy can dismiss it.
 */
package app.fragments;

import prefs.DateFormatter;
import prefs.LanguagePrefs;
import prefs.PreferencesManager;

import rating.AppRater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.belnoza.android.R;
import com.belnoza.android.activities.ConfiguracoesActivity;
import com.belnoza.android.activities.ConfiguracoesIdiomasActivity;
import com.belnoza.android.activities.ConfiguracoesThemeActivity;
import com.belnoza.android.activities.EditarEmailActivity;
import com.belnoza.android.activities.EditarPerfilActivity;
import com.belnoza.android.activities.LicencasActivity;
import com.belnoza.android.activities.MainActivity;
import com.belnoza.android.activities.PoliticaActivity;
import com.belnoza.android.activities.RegrasActivity;
import com.belnoza.android.activities.TermosActivity;
import com.belnoza.android.activities.UsuariosBloqueadosActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Most recent logout dialog. Each confirmLogout replaces it, and onDestroy dismisses it if it
     * is still showing.
     */
    private AlertDialog dialog;

    /**
     * Builds a non-cancelable confirmation, so only its buttons close it. The positive button runs
     * logout with the same context, and cancel just closes the dialog.
     */
    private void showLogoutDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
            .setTitle(R.string.sair)
            .setMessage(R.string.mensagem_desconectar)
            .setPositiveButton(R.string.usuario_conta_sair, (dialogInterface, i) -> logout(context, dialogInterface, i))
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(false)
            .create();
        dialog.show();
    }

    /**
     * Skipped if the fragment is being removed. Otherwise it signs out of Google, and out of
     * Facebook only when that SDK is initialized. It then blanks the stored token, login and FCM
     * token, starts MainActivity and finishes the current activity.
     */
    private void logout(Context context, DialogInterface dialogInterface, int i) {
        if (!isRemoving()) {
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());
            googleSignInClient.signOut();
            if (FacebookSdk.isInitialized()) {
                LoginManager.getInstance().logOut();
            }
            PreferencesManager prefs = PreferencesManager.getInstance(context);
            prefs.setToken("");
            prefs.setLogin("");
            prefs.putString("FCMToken", "");
            if (getActivity() != null) {
                getActivity().startActivity(new Intent(context, MainActivity.class));
                getActivity().finish();
            }
        }
    }

    /**
     * Maps the chosen list value to the AppCompat night mode of the same name. Returning true lets
     * the ListPreference store the new value, and values outside the four cases are stored without
     * changing the mode.
     */
    private static boolean applyThemeMode(Preference preference, Object newValue) {
        String value = (String) newValue;
        switch (value) {
            case "MODE_NIGHT_FOLLOW_SYSTEM":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                return true;
            case "MODE_NIGHT_AUTO_BATTERY":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                return true;
            case "MODE_NIGHT_NO":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                return true;
            case "MODE_NIGHT_YES":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                return true;
            default:
                return true;
        }
    }

    /**
     * Launched from the host activity with code 1093. Like every click handler here, it returns
     * false, so the click is not reported as handled.
     */
    private boolean openThemeSettings(Preference preference) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ConfiguracoesThemeActivity.class);
            getActivity().startActivityForResult(intent, 1093);
        }
        return false;
    }

    /**
     * Tries a Custom Tab first for the support page, which carries the session token as a query
     * parameter. If launching throws, DateFormatter.getBrowserIntent supplies an intent for the
     * same Uri, which is started from the fragment.
     */
    private boolean openBugReport(Preference preference) {
        if (getActivity() != null) {
            Uri bugreportUri = Uri.parse("https://www.storyhub.example/suporte/enviar?Token=" + PreferencesManager.getInstance(getActivity()).getToken());
            try {
                CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
                intent.launchUrl(getActivity(), bugreportUri);
            } catch (Exception e) {
                startActivity(DateFormatter.getBrowserIntent(getActivity(), bugreportUri));
            }
        }
        return false;
    }

    /**
     * Opens the licenses screen; no result is expected.
     */
    private boolean openLicenses(Preference preference) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), LicencasActivity.class));
        }
        return false;
    }

    /**
     * Opens the rules screen; no result is expected.
     */
    private boolean openRules(Preference preference) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), RegrasActivity.class));
        }
        return false;
    }

    /**
     * Opens the terms screen; no result is expected.
     */
    private boolean openTerms(Preference preference) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), TermosActivity.class));
        }
        return false;
    }

    /**
     * Opens the privacy policy screen; no result is expected.
     */
    private boolean openPrivacyPolicy(Preference preference) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), PoliticaActivity.class));
        }
        return false;
    }

    /**
     * Launched with code 1076; its result updates the language summary and the host's
     * language-changed flag.
     */
    private boolean openLanguageSettings(Preference preference) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ConfiguracoesIdiomasActivity.class);
            getActivity().startActivityForResult(intent, 1076);
        }
        return false;
    }

    /**
     * Launched with code 1006; its result reloads the user name shown as the account category
     * title.
     */
    private boolean openEditProfile(Preference preference) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), EditarPerfilActivity.class);
            getActivity().startActivityForResult(intent, 1006);
        }
        return false;
    }

    /**
     * Launched with code 1014; its result reloads the email summary.
     */
    private boolean openEditEmail(Preference preference) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), EditarEmailActivity.class);
            getActivity().startActivityForResult(intent, 1014);
        }
        return false;
    }

    /**
     * Same Custom Tab then browser fallback as openBugReport, for the password page with the token
     * in its query.
     */
    private boolean openEditPassword(Preference preference) {
        if (getActivity() != null) {
            Uri passwordUri = Uri.parse("https://www.storyhub.example/editar/senha?Token=" + PreferencesManager.getInstance(getActivity()).getToken());
            try {
                CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
                intent.launchUrl(getActivity(), passwordUri);
            } catch (Exception e) {
                startActivity(DateFormatter.getBrowserIntent(getActivity(), passwordUri));
            }
        }
        return false;
    }

    /**
     * Opens the blocked-users screen; no result is expected.
     */
    private boolean openBlockedUsers(Preference preference) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), UsuariosBloqueadosActivity.class));
        }
        return false;
    }

    /**
     * Same Custom Tab then browser fallback, for the account deletion page with the token in its
     * query.
     */
    private boolean openDeleteAccount(Preference preference) {
        if (getActivity() != null) {
            Uri deleteUri = Uri.parse("https://www.storyhub.example/apagar?Token=" + PreferencesManager.getInstance(getActivity()).getToken());
            try {
                CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
                intent.launchUrl(getActivity(), deleteUri);
            } catch (Exception e) {
                startActivity(DateFormatter.getBrowserIntent(getActivity(), deleteUri));
            }
        }
        return false;
    }

    /**
     * Only shows the confirmation; logout itself runs from the dialog's positive button.
     */
    private boolean confirmLogout(Preference preference) {
        if (getActivity() != null) {
            showLogoutDialog(getActivity());
        }
        return false;
    }

    /**
     * Hands rating entirely to AppRater with the current activity.
     */
    private boolean rateApp(Preference preference) {
        if (getActivity() != null) {
            AppRater.rate(getActivity());
        }
        return false;
    }

    /**
     * addPreferencesFromResource receives the preference XML. The preferences that onCreate looks up by key come from that
     * resource.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1076 && resultCode == Activity.RESULT_OK) {
            Preference idiomPreference = (PreferenceScreen) findPreference("PreferenciaLeituraIdioma");
            if (getActivity() != null) {
                if (idiomPreference != null) {
                    idiomPreference.setSummary(LanguagePrefs.getInstance(getActivity()).getLanguageName());
                }
                // The language branch reads data without a null check, so it expects the language
                // screen to return a result Intent with RESULT_OK.
                if (getActivity() instanceof ConfiguracoesActivity) {
                    ((ConfiguracoesActivity) getActivity()).idiomaAlterado = data.getBooleanExtra("itemIdiomaAlterado", false);
                }
            }
        } else if (requestCode == 1093 && resultCode == Activity.RESULT_OK) {
            boolean themeAlterado = data.getBooleanExtra("itemThemeAlterado", false);
            // A reported theme change reruns onCreate with no saved state, so the preference setup
            // in it runs again.
            if (themeAlterado) onCreate(null);
            if (getActivity() instanceof ConfiguracoesActivity) {
                ((ConfiguracoesActivity) getActivity()).themeAlterado = themeAlterado;
            }
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            // The profile screen may change the user name, so the category title is reread from
            // the UsuarioUsuario preference.
            PreferenceCategory preference = (PreferenceCategory) findPreference("PreferenciaUsuario");
            if (getActivity() != null && preference != null) {
                PreferencesManager prefs = PreferencesManager.getInstance(getActivity());
                preference.setTitle(prefs.getString("UsuarioUsuario"));
            }
        } else if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
            // Same refresh for the email summary, reread from UsuarioEmail.
            Preference preference = (PreferenceScreen) findPreference("PreferenciaEditarEmail");
            if (getActivity() != null && preference != null) {
                PreferencesManager prefs = PreferencesManager.getInstance(getActivity());
                preference.setSummary(prefs.getString("UsuarioEmail"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListPreference appearancePreference = (ListPreference) findPreference("PreferenciaAparencia");
        if (appearancePreference != null) {
            // The appearance list applies the night mode as soon as its value changes.
            appearancePreference.setOnPreferenceChangeListener((preference, newValue) -> applyThemeMode(preference, newValue));
        }
        Preference themePreference = (PreferenceScreen) findPreference("PreferenciaPersonalizarTheme");
        if (themePreference != null) {
            themePreference.setOnPreferenceClickListener(this::openThemeSettings);
        }

        Preference idiomPreference = (PreferenceScreen) findPreference("PreferenciaLeituraIdioma");
        if (getActivity() != null && idiomPreference != null) {
            // The summary shows the current reading language's name from LanguagePrefs.
            idiomPreference.setSummary(LanguagePrefs.getInstance(getActivity()).getLanguageName());
            idiomPreference.setOnPreferenceClickListener(this::openLanguageSettings);
        }

        Preference usuarioPreference = (PreferenceCategory) findPreference("PreferenciaUsuario");
        if (getActivity() != null && usuarioPreference != null) {
            PreferencesManager prefs = PreferencesManager.getInstance(getActivity());
            // The account category title is the stored user name.
            usuarioPreference.setTitle(prefs.getString("UsuarioUsuario"));
        }
        Preference editProfile = (PreferenceScreen) findPreference("PreferenciaEditarPerfil");
        if (editProfile != null) {
            editProfile.setOnPreferenceClickListener(this::openEditProfile);
        }
        Preference editEmail = (PreferenceScreen) findPreference("PreferenciaEditarEmail");
        if (getActivity() != null && editEmail != null) {
            PreferencesManager prefs = PreferencesManager.getInstance(getActivity());
            editEmail.setSummary(prefs.getString("UsuarioEmail"));
            editEmail.setOnPreferenceClickListener(this::openEditEmail);
        }
        Preference editPassword = (PreferenceScreen) findPreference("PreferenciaEditarSenha");
        if (editPassword != null) {
            editPassword.setOnPreferenceClickListener(this::openEditPassword);
        }
        Preference blacklist = (PreferenceScreen) findPreference("PreferenciaUsuariosBloqueados");
        if (blacklist != null) {
            blacklist.setOnPreferenceClickListener(this::openBlockedUsers);
        }
        Preference deleteAcount = (PreferenceScreen) findPreference("PreferenciaApagarConta");
        if (deleteAcount != null) {
            deleteAcount.setOnPreferenceClickListener(this::openDeleteAccount);
        }
        Preference logout = (PreferenceScreen) findPreference("PreferenciaSair");
        if (logout != null) {
            logout.setOnPreferenceClickListener(this::confirmLogout);
        }

        Preference avaliarPreference = (PreferenceScreen) findPreference("PreferenciaAvaliar");
        if (avaliarPreference != null) {
            avaliarPreference.setOnPreferenceClickListener(this::rateApp);
        }
        Preference bugReportPreference = (PreferenceScreen) findPreference("PreferenciaReportarBug");
        if (bugReportPreference != null) {
            bugReportPreference.setOnPreferenceClickListener(this::openBugReport);
        }
        Preference licencasPreference = (PreferenceScreen) findPreference("PreferenciaLicencas");
        if (licencasPreference != null) {
            licencasPreference.setOnPreferenceClickListener(this::openLicenses);
        }
        Preference regrasPreference = (PreferenceScreen) findPreference("PreferenciaRegras");
        if (regrasPreference != null) {
            regrasPreference.setOnPreferenceClickListener(this::openRules);
        }
        Preference termosPreference = (PreferenceScreen) findPreference("PreferenciaTermos");
        if (termosPreference != null) {
            termosPreference.setOnPreferenceClickListener(this::openTerms);
        }
        Preference politicaPreference = (PreferenceScreen) findPreference("PreferenciaPolitica");
        if (politicaPreference != null) {
            politicaPreference.setOnPreferenceClickListener(this::openPrivacyPolicy);
        }
        // The version row's summary comes from DateFormatter.getAppVersion for the current
        // activity.
        if (getActivity() != null) {
            Preference infosDoAplicativoPreference = (PreferenceScreen) findPreference("PreferenciaVersao");
            if (getActivity() != null && infosDoAplicativoPreference != null) {
                infosDoAplicativoPreference.setSummary(DateFormatter.getAppVersion(getActivity()));
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
