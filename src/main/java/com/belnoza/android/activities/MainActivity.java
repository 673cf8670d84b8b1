/*
 * Decides where the app starts. With no stored token it opens LoginActivity; offline it opens
 * HomeActivity with the action com.belnoza.android.BIBLIOTECA; online it validates the token with
 * the server. A reply with status 200 copies the user's profile into PreferencesManager and
 * LanguagePrefs, then opens HomeActivity, while a reply with no message, or one mentioning Token,
 * logs out. Every path finishes this activity except the error dialog and the retry snackbar.
 */
package com.belnoza.android.activities;

import app.binding.RootOnlyBinding;

import prefs.DateFormatter;
import prefs.LanguagePrefs;
import prefs.PreferencesManager;
import util.ActivityUtils;
import util.StringUtils;
import network.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private RootOnlyBinding binding;
    /**
     * Kept so onDestroy can dismiss it.
     */
    private AlertDialog errorDialog;

    /**
     * Calls the checkToken endpoint asynchronously; this activity stays on screen with only its
     * root layout until the reply arrives.
     */
    private void checkSession() {
        Callback<Usuario> loginCallback = new Callback<Usuario>() {
            @Override
            public void onResponse(@NonNull Call<Usuario> call, @NonNull Response<Usuario> response) {
                final Usuario usuario = response.body();

                // A null body, from an unsuccessful HTTP reply, is handled as a failed request.
                if (usuario == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                if (ActivityUtils.isActivityAlive(MainActivity.this)) {
                    // Status is the field in the body, and 200 means the token is valid.
                    if (usuario.getStatus() == 200) {
                        PreferencesManager preferencesManager = PreferencesManager.getInstance(MainActivity.this);
                        LanguagePrefs languagePrefs = LanguagePrefs.getInstance(MainActivity.this);
                        // Values are stored under plain string keys, so any code reading them must
                        // use the same spellings.
                        preferencesManager.putLong("UsuarioId", usuario.getUsuarioId());
                        preferencesManager.putString("UsuarioPrefix", usuario.getUsuarioPrefix());
                        preferencesManager.setLogin(usuario.getUsuarioLogin());
                        preferencesManager.putString("UsuarioUsuario", usuario.getUsuarioUsuario());
                        preferencesManager.putString("UsuarioNome", usuario.getUsuarioNome());
                        preferencesManager.putString("UsuarioEmail", usuario.getUsuarioEmail());
                        preferencesManager.putString("UsuarioAvatar", usuario.getUsuarioAvatar());
                        preferencesManager.putString("UsuarioCapa", usuario.getUsuarioCapa());
                        preferencesManager.setThemeColor(usuario.getUsuarioThemeColor());
                        preferencesManager.putString("UsuarioLocalizacao", usuario.getUsuarioLocalizacao());
                        preferencesManager.putString("UsuarioDescricao", usuario.getUsuarioDescricao());
                        preferencesManager.putInt("UsuarioAtivado", usuario.getUsuarioAtivado());
                        preferencesManager.putBoolean("UsuarioVerificado", usuario.isUsuarioVerificado());
                        preferencesManager.putBoolean("UsuarioPremium", usuario.isUsuarioPremium());
                        languagePrefs.setLanguageTitle(usuario.getIdiomaTitulo());
                        languagePrefs.setLanguageName(usuario.getIdiomaNome());
                        preferencesManager.putInt("UsuarioNotificacoes", usuario.getUsuarioNotificacoes());
                        preferencesManager.putInt("UsuarioMensagens", usuario.getUsuarioMensagens());
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        MainActivity.this.finish();
                    } else if (!StringUtils.isBlank(usuario.getMensagem()) && !usuario.getMensagem().contains("Token")) {
                        // Reached when the status is not 200 and the message is non-blank and does
                        // not contain Token; after OK the user stays on this screen.
                        showErrorDialog(usuario.getMensagem());
                    } else {
                        // Any other non-200 reply, with a blank message or one containing Token,
                        // signs the user out.
                        logout();
                    }
                }
            }

            // Reached for network errors and, through onResponse, for empty bodies.
            @Override
            public void onFailure(@NonNull Call<Usuario> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(MainActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.label_reload_prompt, Snackbar.LENGTH_INDEFINITE).setAction(R.string.button_ok, view -> retry(view)).show();
                }
            }

            // Network state is checked again at tap time. Online repeats the session check;
            // offline opens HomeActivity in the same offline mode as onCreate.
            private void retry(View view) {
                if (DateFormatter.isOnline(MainActivity.this)) {
                    checkSession();
                } else {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class).setAction("com.belnoza.android.BIBLIOTECA"));
                    MainActivity.this.finish();
                }

            }
        };

        RetrofitClient.getClient(this).create(ApiInterface.class).checkToken().enqueue(loginCallback);
    }

    private void showErrorDialog(@NonNull String message) {
        if (ActivityUtils.isActivityAlive(this)) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_error)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false).create();
            errorDialog.show();
        }
    }

    /**
     * Signs out of Google with default options, and out of Facebook when its SDK is initialized.
     * It then clears the login, token and FCMToken entries and returns to LoginActivity.
     */
    private void logout() {
        GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();

        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }

        PreferencesManager preferencesManager = PreferencesManager.getInstance(MainActivity.this);
        preferencesManager.setLogin("");
        preferencesManager.setToken("");
        preferencesManager.putString("FCMToken", "");
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        MainActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RootOnlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The stored token decides the route; LoginActivity sets it after a successful login and
        // logout clears it.
        if (!StringUtils.isBlank(PreferencesManager.getInstance(this).getToken())) {
            // Offline, HomeActivity opens with the action string without the token being
            // validated.
            if (DateFormatter.isOnline(this)) {
                checkSession();
            } else {
                startActivity(new Intent(this, HomeActivity.class).setAction("com.belnoza.android.BIBLIOTECA"));
                this.finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
    }

    /**
     * Dismisses an error dialog still showing so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }
}
