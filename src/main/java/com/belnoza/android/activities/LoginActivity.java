/*
 * Runs the sign-in screen. A user logs in by email and password, by a Facebook access token or by
 * a Google server auth code, and each path posts the device manufacturer and model plus that
 * credential to the server through Retrofit. A Login reply whose status field is 200 stores login
 * and token in PreferencesManager, logs a Firebase login event and replaces this screen with
 * MainActivity. Smart Lock credentials are requested on creation to sign in automatically, and are
 * saved after a successful email login. Results for Facebook, Google and credential prompts all
 * return through onActivityResult, keyed by request code.
 */
package com.belnoza.android.activities;

import app.binding.LoginFormBinding;

import prefs.DateFormatter;
import prefs.PreferencesManager;
import util.ActivityUtils;
import util.StringUtils;
import network.RetrofitClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Login;
import com.belnoza.android.network.ApiInterface;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Set only when the Facebook SDK is initialized in onCreate and null otherwise, which is why
     * onActivityResult checks it before forwarding results.
     */
    private CallbackManager callbackManager;
    /**
     * Built in onCreate only when DateFormatter.isGooglePlayAvailable returns true; the button
     * that uses it is hidden otherwise.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Created by requestCredentials during onCreate; saveCredential uses it without a null check,
     * so requestCredentials must have run first.
     */
    private CredentialsClient credentialsClient;
    private LoginFormBinding binding;
    /**
     * Shared by all three login paths: each new request replaces it with a fresh dialog, and the
     * callbacks dismiss whatever instance the field holds when the reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can dismiss a dialog still on screen; each showErrorDialog call overwrites
     * it.
     */
    private AlertDialog errorDialog;

    /**
     * Validates the trimmed inputs, shows a progress dialog and posts them to the login endpoint
     * asynchronously, with the reply handled by the callback below. Email is checked before
     * password, so only one field error shows at a time, and no network call is made if either is
     * empty.
     */
    private void loginWithEmail(@NonNull String email, @NonNull String password) {
        if (email.isEmpty()) {
            binding.usernameInput.requestFocus();
            binding.usernameInput.setError(getString(R.string.text_invalid_email));
            return;
        } else if (password.isEmpty()) {
            binding.passwordInput.requestFocus();
            binding.passwordInput.setError(getString(R.string.text_invalid_password));
            return;
        }

        // A dialog cannot be shown for a finishing or destroyed activity, so it is created only
        // while the activity is alive.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_please_wait));
            progressDialog.show();
        }

        // Recreated on every call so the retry action captures this call's email and password.
        Callback<Login> loginCallback = new Callback<Login>() {
            // Handles any HTTP reply. body() is null for an unsuccessful reply or an empty body,
            // and then only the progress dialog is dismissed, with no message.
            @Override
            public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                final Login login = response.body();

                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    // Dialog.dismiss can throw IllegalArgumentException when its window is no
                    // longer attached; it is caught so the reply is still handled.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (login != null) {
                        // The status checked is the field in the body, not the HTTP code, and 200
                        // means success. On this path a non-200 status with a blank message ends
                        // with nothing shown.
                        if (login.getStatus() == 200) {
                            Bundle bundle = new Bundle();
                            bundle.putString("method", "Email");
                            FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("login", bundle);
                            // Saving the pair through Smart Lock lets requestCredentials offer it
                            // on a later launch.
                            saveCredential(email, password);
                            PreferencesManager.getInstance(LoginActivity.this).setLogin(login.getLogin());
                            PreferencesManager.getInstance(LoginActivity.this).setToken(login.getToken());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen, so Back from MainActivity does
                            // not return here.
                            LoginActivity.this.finish();
                        } else if (!StringUtils.isBlank(login.getMensagem())) {
                            showErrorDialog(login.getMensagem());
                        }
                    }
                }
            }

            // Called on network or conversion failure. The indefinite snackbar stays until the
            // user taps OK, which reruns the whole email login with the same values.
            @Override
            public void onFailure(@NonNull Call<Login> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    Snackbar.make(binding.coordinator, R.string.label_reload_prompt, Snackbar.LENGTH_INDEFINITE).setAction(R.string.button_ok, view -> retry(email, password, view)).show();
                }
            }

            // Reruns validation, shows a new progress dialog and sends a new request.
            private void retry(@NonNull String email, @NonNull String password, View view) {
                loginWithEmail(email, password);
            }
        };

        // A client is fetched from RetrofitClient on every call; enqueue sends the request
        // asynchronously, so this method returns before any reply.
        RetrofitClient.getClient(this).create(ApiInterface.class)
                .login(StringUtils.sanitize(Build.MANUFACTURER),
                        StringUtils.sanitize(Build.MODEL), email, password).enqueue(loginCallback);
    }


    /**
     * Exchanges a Facebook access token with the server; it is reached from
     * FacebookLoginCallback.onSuccess or from the retry action. Manufacturer and model are
     * computed once and reused for the request.
     */
    private void loginWithFacebook(final String token) {
        final String manufacturer = StringUtils.sanitize(Build.MANUFACTURER);
        final String model = StringUtils.sanitize(Build.MODEL);

        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_please_wait));
            progressDialog.show();
        }

        Callback<Login> loginCallback = new Callback<Login>() {
            @Override
            public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                final Login login = response.body();

                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }  catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (login != null) {
                        if (login.getStatus() == 200) {
                            Bundle bundle = new Bundle();
                            bundle.putString("method", "Facebook");
                            FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("login", bundle);
                            PreferencesManager.getInstance(LoginActivity.this).setLogin(login.getLogin());
                            PreferencesManager.getInstance(LoginActivity.this).setToken(login.getToken());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        } else if (!StringUtils.isBlank(login.getMensagem())) {
                            showErrorDialog(login.getMensagem());
                        } else {
                            // Unlike the email path, a non-200 status with a blank message opens
                            // CadastroActivity. The token and email come from the reply, under the
                            // extras itemFacebookToken and itemUsuarioEmail, and this screen stays
                            // open beneath it.
                            Intent intent = new Intent(LoginActivity.this, CadastroActivity.class);
                            intent.putExtra("itemFacebookToken", login.getToken());
                            intent.putExtra("itemUsuarioEmail", login.getEmail());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Login> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // The retry reuses the captured token, so the same Facebook token is sent
                    // again.
                    Snackbar.make(binding.coordinator, R.string.label_reload_prompt, Snackbar.LENGTH_INDEFINITE).setAction(R.string.button_ok, view -> retry(token, view)).show();
                }
            }

            private void retry(String facebookToken, View view) {
                loginWithFacebook(facebookToken);
            }
        };

        RetrofitClient.getClient(this).create(ApiInterface.class)
                .loginFacebook(manufacturer, model, token).enqueue(loginCallback);
    }

    /**
     * Sends the one-time server auth code from Google sign-in to the server; it is called from
     * onActivityResult for request code 9002 and from the retry action. Replies are handled as in
     * loginWithFacebook, except that the CadastroActivity extra is itemGoogleToken.
     */
    private void loginWithGoogle(final String authCode) {
        final String manufacturer = StringUtils.sanitize(Build.MANUFACTURER);
        final String model = StringUtils.sanitize(Build.MODEL);

        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_please_wait));
            progressDialog.show();
        }

        Callback<Login> loginCallback = new Callback<Login>() {
            @Override
            public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                final Login login = response.body();

                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (login != null) {
                        if (login.getStatus() == 200) {
                            Bundle bundle = new Bundle();
                            bundle.putString("method", "Google");
                            FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("login", bundle);
                            PreferencesManager.getInstance(LoginActivity.this).setLogin(login.getLogin());
                            PreferencesManager.getInstance(LoginActivity.this).setToken(login.getToken());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        } else if (!StringUtils.isBlank(login.getMensagem())) {
                            showErrorDialog(login.getMensagem());
                        } else {
                            Intent intent = new Intent(LoginActivity.this, CadastroActivity.class);
                            intent.putExtra("itemGoogleToken", login.getToken());
                            intent.putExtra("itemUsuarioEmail", login.getEmail());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Login> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(LoginActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Retrying resends the captured auth code rather than starting Google sign-in
                    // again.
                    Snackbar.make(binding.coordinator, R.string.label_reload_prompt, Snackbar.LENGTH_INDEFINITE).setAction(R.string.button_ok, view -> retry(authCode, view)).show();
                }
            }

            private void retry(String googleAuthCode, View view) {
                loginWithGoogle(googleAuthCode);
            }
        };

        RetrofitClient.getClient(this).create(ApiInterface.class)
                .loginGoogle(manufacturer, model, authCode).enqueue(loginCallback);
    }

    /**
     * The dialog is non-cancelable, so Back and outside touches do not close it; only the OK
     * button, which has no listener, dismisses it. Nothing is shown when the activity is finishing
     * or destroyed.
     */
    private void showErrorDialog(@NonNull String errorMessage) {
        if (ActivityUtils.isActivityAlive(this)) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_error)
                    .setMessage(errorMessage).setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false).create();
            errorDialog.show();
        }
    }

    /**
     * Starts the Facebook flow asking for public_profile and email, then registers the callback.
     * The result arrives later through onActivityResult, which forwards it to callbackManager, so
     * registering after the call still receives it.
     */
    private void onFacebookButtonClick(View view) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Request code 9002 must match the case in onActivityResult that extracts the server auth
     * code.
     */
    private void onGoogleButtonClick(View view) {
        startActivityForResult(googleSignInClient.getSignInIntent(), 9002);
    }

    /**
     * Wired to the password field. Only IME_ACTION_GO triggers a login, but true is returned for
     * every action, so the field consumes all editor actions.
     */
    private boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            loginWithEmail(binding.usernameInput.getText().toString().trim(), binding.passwordInput.getText().toString().trim());
        }
        return true;
    }

    private void onLoginButtonClick(View view) {
        loginWithEmail(binding.usernameInput.getText().toString().trim(), binding.passwordInput.getText().toString().trim());
    }

    private void onForgotPasswordClick(View view) {
        startActivity(new Intent(this, EsqueceuSenhaActivity.class));
    }

    private void onSignUpClick(View view) {
        startActivity(new Intent(this, CadastroActivity.class));
    }

    /**
     * A credential in the result is used at once. A ResolvableApiException instead launches the
     * system prompt under request code 3, and its answer comes back through onActivityResult.
     * Other ApiExceptions are only logged; a null exception or any other failure type is ignored.
     */
    private void onCredentialRequestComplete(@NonNull Task<CredentialRequestResponse> task) {
        if (task.isSuccessful() && task.getResult() != null && task.getResult().getCredential() != null) {
            onCredentialRetrieved(task.getResult().getCredential());
        } else {
            Exception e = task.getException();
            if (e instanceof ResolvableApiException) {
                ResolvableApiException rae = (ResolvableApiException) e;
                try {
                    rae.startResolutionForResult(this, 3);
                } catch (IntentSender.SendIntentException exception) {
                    // Could not send resolution Intent
                    Log.e("AppLog", "Failed to send resolution.", exception);
                }
            } else if (e instanceof ApiException) {
                ApiException ae = (ApiException) e;
                Log.e("AppLog", "Unsuccessful credential request.", ae);
            }
        }
    }

    /**
     * Success needs no handling. A ResolvableApiException launches the save confirmation under
     * request code 4, which onActivityResult handles; other failures are ignored.
     */
    private void onCredentialSaveComplete(@NonNull Task<Void> task) {
        Exception e = task.getException();
        if (e instanceof ResolvableApiException) {
            ResolvableApiException rae = (ResolvableApiException) e;
            try {
                rae.startResolutionForResult(this, 4);
            } catch (IntentSender.SendIntentException exception) {
                Log.e("AppLog", "Failed to send resolution.", exception);
            }
        }
    }

    /**
     * Only password credentials are used: a null account type with a password marks an email and
     * password pair, so identity-provider credentials are skipped. The login then runs as if the
     * user had typed the pair.
     */
    private void onCredentialRetrieved(Credential credential) {
        if (credential.getAccountType() == null && credential.getPassword() != null) {
            loginWithEmail(credential.getId(), credential.getPassword());
        }
    }

    /**
     * Asks Smart Lock for stored password credentials, with auto sign-in disabled before the
     * request is sent. The client is kept in credentialsClient for saveCredential.
     */
    private void requestCredentials() {
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true).build();
        credentialsClient = Credentials.getClient(this);
        credentialsClient.disableAutoSignIn();

        credentialsClient.request(request).addOnCompleteListener(task -> onCredentialRequestComplete(task));
    }

    /**
     * Returns without saving if either value is blank. A save that needs user confirmation is
     * handled by onCredentialSaveComplete.
     */
    private void saveCredential(@NonNull String email, @NonNull String password) {
        if (StringUtils.isBlank(email) || StringUtils.isBlank(password))
            return;

        Credential credential = new Credential.Builder(email).setPassword(password).build();
        credentialsClient.save(credential).addOnCompleteListener(task -> onCredentialSaveComplete(task));
    }

    /**
     * Every result is offered to the Facebook CallbackManager first, because the Facebook login
     * flow reports back through this method; then the request code picks the handler. Only unknown
     * codes reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 3: // credential read resolution
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, the credential the user picked arrives in the extra
                    // Credential.EXTRA_KEY and is used to sign in.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null) {
                        onCredentialRetrieved(credential);
                    }
                } else {
                    Log.e("AppLog", "Credential Read: NOT OK");
                }
                break;
            case 4: // credential save resolution
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("AppLog", "SAVE: OK");
                } else {
                    Log.e("AppLog", "SAVE: Canceled by user");
                }
                break;
            case 9002: // Google sign-in
                // getResult(ApiException.class) throws for a failed or canceled sign-in. A missing
                // account or auth code ends with nothing shown, since the server login needs the
                // auth code.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null && account.getServerAuthCode() != null) {
                        // Signed in successfully, send the auth code to the server.
                        String serverAuthCode = account.getServerAuthCode();
                        loginWithGoogle(serverAuthCode);
                    }
                } catch (ApiException e) {
                    // The ApiException status code indicates the detailed failure reason.
                    Log.w("AppLog", "signInResult:failed code=" + e.getStatusCode());
                }
                break;
            default:
                // Exceptions from the superclass handling are caught and printed, so an unexpected
                // result does not crash this screen.
                try {
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the form and wires every control. It prefills the saved email, then starts the Smart
     * Lock request, which must run before any successful email login because saveCredential uses
     * credentialsClient. The Facebook and Google buttons appear only when the SDK or Play services
     * are available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (!StringUtils.isBlank(PreferencesManager.getInstance(this).getSavedEmail()))
            binding.usernameInput.setText(PreferencesManager.getInstance(this).getSavedEmail());

        requestCredentials();

        // The view bound as cancelButton starts Facebook login. When the SDK is not initialized
        // that view is hidden and callbackManager stays null.
        if (FacebookSdk.isInitialized()) {
            callbackManager = CallbackManager.Factory.create();
            binding.cancelButton.setClickable(true);
            binding.cancelButton.setOnClickListener(view -> onFacebookButtonClick(view));
        } else {
            binding.cancelButton.setVisibility(View.GONE);
        }

        // The view bound as signupButton starts Google sign-in; requestServerAuthCode makes the
        // sign-in result carry a one-time code for the server.
        if (DateFormatter.isGooglePlayAvailable(this)) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestProfile()
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
            binding.signupButton.setClickable(true);
            binding.signupButton.setOnClickListener(view -> onGoogleButtonClick(view));
        } else {
            binding.signupButton.setVisibility(View.GONE);
        }

        binding.passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.passwordInput.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so the
        // stored theme color must be a valid color string such as #RRGGBB.
        binding.submitButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.submitButton.setClickable(true);
        binding.submitButton.setOnClickListener(view -> onLoginButtonClick(view));
        // footerText opens EsqueceuSenhaActivity and titleText opens CadastroActivity.
        binding.footerText.setClickable(true);
        binding.footerText.setOnClickListener(view -> onForgotPasswordClick(view));
        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(view -> onSignUpClick(view));
    }

    /**
     * Dismisses dialogs still showing so no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs a Firebase screen view named Login each time the screen comes to the foreground,
     * including on return from another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Login");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * A static nested class that holds an explicit activity reference instead of an implicit outer
     * one. A new instance is created on each Facebook button click and registered with
     * callbackManager.
     */
    private static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        private final LoginActivity loginActivity;

        FacebookLoginCallback(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }

        /**
         * Passes the access token string to loginWithFacebook; a null result is ignored.
         */
        void handleLoginResult(LoginResult loginResult) {
            if (loginResult != null) {
                AccessToken token = loginResult.getAccessToken();
                loginActivity.loginWithFacebook(token.getToken());
            }
        }

        /**
         * Canceling the Facebook dialog sets RESULT_CANCELED and closes the whole login screen,
         * not just the Facebook flow.
         */
        @Override
        public void onCancel() {
            this.loginActivity.setResult(Activity.RESULT_CANCELED);
            this.loginActivity.finish();
        }

        /**
         * Errors are only printed. No progress dialog exists yet for this attempt, so the screen
         * stays as it was.
         */
        @Override
        public void onError(FacebookException e) {
            e.printStackTrace();
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            handleLoginResult(loginResult);
        }
    }
}
