/*
 * Drives the app's sign-in flows end to end under Robolectric: restoring a stored session at
 * launch, email, Facebook and Google login, sign-up, password recovery, account activation, email
 * change and logout, all against the test server's fixed accounts such as ana. Each test builds a
 * screen, types into its EditText fields and clicks. It then follows the screens that get started
 * with the base class's next and nextIntent helpers and checks what PreferencesManager holds. The
 * state shared by a test's screens is the one PreferencesManager of the test application, so a
 * test seeds a token or login there before it builds the screen that reads it.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.SettingsFragment;
import prefs.PreferencesManager;

import com.belnoza.android.activities.AtivacaoActivity;
import com.belnoza.android.activities.CadastroActivity;
import com.belnoza.android.activities.ConfiguracoesActivity;
import com.belnoza.android.activities.EditarEmailActivity;
import com.belnoza.android.activities.EsqueceuSenhaActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.LoginActivity;
import com.belnoza.android.activities.MainActivity;

public class AuthTest extends AppTestBase {

    /**
     * Every call asks the same application for its PreferencesManager, so values written here are
     * the ones the screens under test read, and the reverse.
     */
    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Only setText is called, with no key events, so a screen sees the text only when it reads the
     * field, which the tests trigger by clicking submit.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The error comes back as a String, so tests can compare it with getString(...) or a literal.
     * It is null when the field shows no error.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Waits for an alert dialog to show, returns its message and closes it. */
    private static String dialogMessage() {
        // Both checks are needed: the latest dialog may be an older, already dismissed one, or a
        // dialog that is not an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing it matters because the next dialogMessage call in the same test would
        // otherwise match this dialog, which is still showing, and read the old message.
        dialog.dismiss();
        return message;
    }

    /**
     * The token is stored before the activity is built, so MainActivity's first lifecycle pass
     * (setup runs create, start and resume) finds it and checks the session with the server.
     */
    private static MainActivity launchWithToken(String token) {
        prefs().setToken(token);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void storedSessionIsCheckedAndTheProfileCachedBeforeHome() {
        next(launchWithToken("tok-ana"), HomeActivity.class);
        // These keys are filled only from the profile the server returned for tok-ana, so they
        // show the profile was cached before HomeActivity started.
        assertEquals(1L, prefs().getLong("UsuarioId"));
        assertEquals("ana", prefs().getString("UsuarioLogin"));
        assertEquals("ana@exemplo.com", prefs().getString("UsuarioEmail"));
        assertEquals("#8E24AA", prefs().getThemeColor());
    }

    @Test
    public void unknownTokenLogsOutToLogin() {
        // The login is seeded first so that the empty value checked below shows logout cleared it,
        // rather than it never having been set.
        prefs().setLogin("ana");
        next(launchWithToken("tok-velho"), LoginActivity.class);
        assertEquals("", prefs().getToken());
        assertEquals("", prefs().getString("UsuarioLogin"));
    }

    @Test
    public void anotherSessionErrorShowsTheServerMessageAndKeepsTheSession() {
        MainActivity main = launchWithToken("tok-gil");
        // Only the start of the server's message is matched. The null next activity and the
        // unchanged token show that this kind of session error neither navigates nor logs out.
        assertTrue(dialogMessage().startsWith("Sua conta está suspensa"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("tok-gil", prefs().getToken());
    }

    @Test
    public void emailLoginStoresTheSession() {
        loginAs("ana@exemplo.com", "ana123");
        assertEquals("ana", prefs().getString("UsuarioLogin"));
        assertFalse(prefs().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_input, "ana");
        type(login, R.id.password_input, "errada");
        login.findViewById(R.id.login_button).performClick();
        // The dialog text is the server's own message, compared verbatim.
        assertEquals("Usuário ou senha incorretos.", dialogMessage());
        assertEquals("", prefs().getToken());
        // The screen stays open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpFromLoginCreatesAnAccountThatCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's title view is what leads to sign-up.
        login.findViewById(R.id.login_title).performClick();
        CadastroActivity cadastro = next(login, CadastroActivity.class);
        type(cadastro, R.id.UsuarioLogin, "elisa");
        type(cadastro, R.id.UsuarioEmail, "elisa@exemplo.com");
        type(cadastro, R.id.UsuarioEmail2, "elisa@exemplo.com");
        type(cadastro, R.id.UsuarioSenha, "elisa123");
        type(cadastro, R.id.UsuarioSenha2, "elisa123");
        cadastro.findViewById(R.id.btnCadastrar).performClick();
        // A successful sign-up goes through MainActivity, which then opens HomeActivity, just as a
        // restored session does.
        next(next(cadastro, MainActivity.class), HomeActivity.class);
        assertEquals("elisa", prefs().getString("UsuarioLogin"));

        // Clearing the token ends the session that sign-up created, so the new account's
        // credentials are what get checked by the login that follows.
        prefs().setToken("");
        loginAs("elisa", "elisa123");
    }

    @Test
    public void signUpChecksItsFieldsAndShowsTheServerRefusal() {
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        View submit = cadastro.findViewById(R.id.btnCadastrar);
        // With every field empty, the error checked is the one on the login field. The test
        // expects the login field to be validated before the others.
        submit.performClick();
        assertEquals(cadastro.getString(R.string.cadastro_login_vazio), error(cadastro, R.id.UsuarioLogin));

        type(cadastro, R.id.UsuarioLogin, "ana");
        type(cadastro, R.id.UsuarioEmail, "outra@exemplo.com");
        type(cadastro, R.id.UsuarioEmail2, "outra@exemplo.com");
        type(cadastro, R.id.UsuarioSenha, "segredo1");
        // Both passwords are filled but differ (segredo1 and segredo2), so the client-side error
        // lands on the confirmation field and no request is made.
        type(cadastro, R.id.UsuarioSenha2, "segredo2");
        submit.performClick();
        assertEquals(cadastro.getString(R.string.cadastro_senha_naobate), error(cadastro, R.id.UsuarioSenha2));

        type(cadastro, R.id.UsuarioSenha2, "segredo1");
        // Now every local check passes and the request reaches the server. The server refuses the
        // login ana because it is taken, shows its message, and no screen is started.
        submit.performClick();
        assertEquals("Este nome de usuário já está em uso.", dialogMessage());
        assertNull(shadowOf(cadastro).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordAnswersForKnownAndUnknownEmails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.footer_text).performClick();
        EsqueceuSenhaActivity esqueceu = next(login, EsqueceuSenhaActivity.class);
        // The field with id password is the one this screen uses for the user's email or login.
        type(esqueceu, R.id.password, "bruno@exemplo.com");
        esqueceu.findViewById(R.id.loginButton).performClick();
        assertEquals("Enviamos um link para criar uma nova senha para bruno@exemplo.com.", dialogMessage());

        // Typing into the same screen again shows that it stays usable after the first dialog,
        // which dialogMessage dismissed.
        type(esqueceu, R.id.password, "ninguem@exemplo.com");
        esqueceu.findViewById(R.id.loginButton).performClick();
        assertEquals("Não encontramos uma conta com esse usuário ou e-mail.", dialogMessage());
    }

    @Test
    public void activationResendsTheLinkAndConfirmsTheCode() {
        prefs().setToken("tok-davi");
        prefs().putString("UsuarioEmail", "davi@exemplo.com");
        // With an Intent that has no extras, the screen is in its waiting-for-activation state and
        // builds its subtitle from the email stored in prefs.
        AtivacaoActivity ativacao = Robolectric.buildActivity(AtivacaoActivity.class, new Intent()).setup().get();
        assertTrue(((TextView) ativacao.findViewById(R.id.dialog_subtitle)).getText().toString().contains("davi@exemplo.com"));
        ativacao.findViewById(R.id.button_positive).performClick();
        assertEquals("Enviamos o link de ativação para davi@exemplo.com.", dialogMessage());

        // The itemConfirmar extra is what a confirmation link carries. With it the screen sends
        // the code to the server instead of offering to resend it.
        Intent link = new Intent().putExtra("itemConfirmar", "ativar-davi");
        ativacao = Robolectric.buildActivity(AtivacaoActivity.class, link).setup().get();
        TextView aviso = ativacao.findViewById(R.id.dialog_title);
        // The title changes only after the server answers, so the test waits before checking that
        // the stored flag became 1 and the action buttons were hidden.
        waitUntil(() -> aviso.getText().toString().equals("Conta ativada com sucesso!"));
        assertEquals(1, prefs().getInt("UsuarioAtivado"));
        assertEquals(View.GONE, ativacao.findViewById(R.id.dialog_buttons).getVisibility());
    }

    @Test
    public void changeEmailNeedsThePasswordAndStoresTheNewEmail() {
        prefs().setToken("tok-ana");
        // The flag is set to 1 first, so the 0 asserted at the end shows that changing the email
        // resets activation.
        prefs().putInt("UsuarioAtivado", 1);
        EditarEmailActivity editar = Robolectric.buildActivity(EditarEmailActivity.class).setup().get();
        type(editar, R.id.emailInput, "ana.nova@exemplo.com");
        type(editar, R.id.passwordInput, "errada");
        editar.findViewById(R.id.submitButton).performClick();
        // A wrong password shows the server's message and leaves the screen open for a second try
        // with the same new email.
        assertEquals("Senha incorreta.", dialogMessage());

        type(editar, R.id.passwordInput, "ana123");
        editar.findViewById(R.id.submitButton).performClick();
        // On success the screen finishes with RESULT_OK, puts the new email in the result Intent
        // and also writes it to prefs.
        waitUntil(editar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editar).getResultCode());
        assertEquals("ana.nova@exemplo.com", shadowOf(editar).getResultIntent().getStringExtra("UsuarioEmail"));
        assertEquals("ana.nova@exemplo.com", prefs().getString("UsuarioEmail"));
        assertEquals(0, prefs().getInt("UsuarioAtivado"));
    }

    /** Hands the login screen a Facebook login as the SDK's success callback does. */
    @SuppressWarnings("unchecked")
    private static void facebookSuccess(LoginActivity login, String token) throws Exception {
        // FacebookLoginCallback is a non-static inner class, so its declared constructor takes the
        // enclosing LoginActivity as its parameter, and newInstance(login) binds the callback to
        // that screen.
        Constructor<?> constructor = Class.forName(LoginActivity.class.getName() + "$FacebookLoginCallback")
                .getDeclaredConstructor(LoginActivity.class);
        constructor.setAccessible(true);
        // Only the token string matters to the app here. It is what the server sees as the
        // Facebook token.
        AccessToken accessToken = new AccessToken(token, "app", "user", null, null, null, null, null, null, null);
        ((FacebookCallback<LoginResult>) constructor.newInstance(login))
                .onSuccess(new LoginResult(accessToken, null, Set.of("email"), Set.of()));
    }

    @Test
    public void facebookLoginLogsInAKnownAccountAndSignsUpAnUnknownOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // fb-ana belongs to an existing account, so the screen logs in straight away and goes
        // through MainActivity to HomeActivity.
        facebookSuccess(login, "fb-ana");
        next(next(login, MainActivity.class), HomeActivity.class);
        assertEquals("ana", prefs().getString("UsuarioLogin"));

        prefs().setToken("");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        facebookSuccess(login, "fb-novo");
        // An unknown Facebook token does not log in. The screen starts sign-up instead, passing
        // the token and the email the server reported for it, so the new account can be linked.
        Intent intent = nextIntent(login);
        assertEquals(CadastroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fb-novo", intent.getStringExtra("itemFacebookToken"));
        assertEquals("elisa@exemplo.com", intent.getStringExtra("itemUsuarioEmail"));
    }

    /** Hands the login screen the result of Google's sign-in screen, with the account's server auth code. */
    private static void googleSuccess(LoginActivity login, String code) {
        // The action string and request code only need to match between the start and the result
        // below. receiveResult pairs the result with the request by that Intent.
        Intent request = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        login.startActivityForResult(request, 9002);
        // This pops the sign-in Intent off the shadow's queue of started activities, so later
        // checks see the screen that the login starts after it gets the result.
        shadowOf(login).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // A GoogleSignInAccount is built by writing a SafeParcel with field 7 set to the given
        // code and an empty Scope list in field 10. CREATOR then reads it back, giving an account
        // object like the one the sign-in screen returns.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 7, code, false);
        SafeParcelWriter.writeTypedList(parcel, 10, new ArrayList<Scope>(), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // The read has to start from the beginning of what was written.
        parcel.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleLoginLogsInAKnownAccountAndAnUnknownOneSignsUpWithItsToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        googleSuccess(login, "g-bruno");
        next(next(login, MainActivity.class), HomeActivity.class);
        assertEquals("bruno", prefs().getString("UsuarioLogin"));

        prefs().setToken("");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // g-novo is unknown, so sign-up opens with the server-supplied email already in the
        // confirmation field. Only the login and passwords are typed.
        googleSuccess(login, "g-novo");
        CadastroActivity cadastro = next(login, CadastroActivity.class);
        assertEquals("fabio@exemplo.com", ((EditText) cadastro.findViewById(R.id.UsuarioEmail2)).getText().toString());
        type(cadastro, R.id.UsuarioLogin, "fabio");
        type(cadastro, R.id.UsuarioSenha, "fabio123");
        type(cadastro, R.id.UsuarioSenha2, "fabio123");
        cadastro.findViewById(R.id.btnCadastrar).performClick();
        next(next(cadastro, MainActivity.class), HomeActivity.class);

        prefs().setToken("");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same code now matches the account just created, so the login goes straight to
        // MainActivity as ana's or bruno's would.
        googleSuccess(login, "g-novo");
        next(login, MainActivity.class);
        assertEquals("fabio", prefs().getString("UsuarioLogin"));
    }

    @Test
    public void logoutFromSettingsClearsTheSession() {
        prefs().setToken("tok-ana");
        prefs().setLogin("ana");
        ConfiguracoesActivity host = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Choosing logout opens a confirmation AlertDialog. Its positive button is clicked on the
        // next line.
        settings.findPreference("PreferenciaSair").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout restarts at MainActivity, which has no token and sends the user to LoginActivity.
        next(next(host, MainActivity.class), LoginActivity.class);
        assertEquals("", prefs().getToken());
        assertEquals("", prefs().getString("UsuarioLogin"));
    }
}
