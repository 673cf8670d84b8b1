/*
 * Signs a user in by one of four routes (typed username and password, Facebook, Twitter or
 * Google), each ending in an AsyncTask that calls AuthService on a background thread and returns a
 * Login. The SDK callbacks and onActivityResult store each provider's token in this activity's
 * fields, and the matching task then reads those fields, so a token must be set before its task is
 * started. On status 200 a task fills an Intent for MainActivity and passes it to
 * handleLoginResult, which saves the login and token in Preferences and finishes. Otherwise the
 * email route shows the server's message, while the social routes open CadastroActivity with the
 * token, name and email. A network IOException shows an indefinite Snackbar whose action starts a
 * new task of the same kind.
 */
package com.lorsaren.android.activities;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorsaren.android.api.AuthService;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.domain.Login;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate registers
 * this activity as the Google client's failure listener.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private CoordinatorLayout coordinator;
    private EditText usernameField;
    private EditText passwordField;
    private AppCompatButton loginButton;

    /**
     * Receives Facebook login results, which only arrive because onActivityResult forwards every
     * result to it.
     */
    private CallbackManager callbackManager;
    /**
     * Kept as a field because the Twitter button also gets its results only through the forwarding
     * in onActivityResult.
     */
    private TwitterLoginButton twitterLoginButton;
    /**
     * Built only when Google Play is available, so it stays null otherwise and the Google button
     * is hidden.
     */
    private GoogleApiClient googleApiClient;

    // Valores dos campos

    private String username;
    /**
     * The typed values are stored here by attemptLogin so that EmailLoginTask can read them on its
     * background thread.
     */
    private String password;
    /**
     * The token fields start as empty strings, so loginWithEmail receives "" rather than null for
     * every provider not used; each social callback overwrites its own field just before starting
     * its task.
     */
    private String facebookToken = "";
    private String twitterToken = "";
    private String twitterSecret = "";
    private String googleToken = "";

    /**
     * Holds the last alert built by handleLoginResult so that onDestroy can dismiss it if it is
     * still showing.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised before setContentView because the layout inflates the Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_login);

        // Tags any Crashlytics crash report with the screen it happened on.
        Crashlytics.setString("Activity", "LoginActivity");

        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        usernameField = (EditText) findViewById(R.id.UsuarioLogin);
        passwordField = (EditText) findViewById(R.id.UsuarioSenha);
        loginButton = (AppCompatButton) findViewById(R.id.btnLogin);

        // Facebook
        callbackManager = CallbackManager.Factory.create();

        LoginButton facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login_button);

        // The Facebook button is null-checked, so a layout without it simply has no Facebook
        // route.
        if (facebookLoginButton != null) {
            // Asks Facebook for the profile and email read permissions.
            facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
            // The callback is registered with the raw FacebookCallback type, which is why
            // onSuccess takes an Object and casts it to LoginResult.
            facebookLoginButton.registerCallback(callbackManager, new FacebookCallback()
            {
                @Override
                public void onSuccess(Object result) {
                    handleFacebookResult((LoginResult) result);
                }

                public void handleFacebookResult(LoginResult loginResult) {
                    // The token must be in the field before the task starts, because
                    // FacebookLoginTask reads facebookToken from the outer activity inside
                    // doInBackground.
                    facebookToken = loginResult.getAccessToken().getToken();
                    AsyncTaskCompat.executeParallel(new FacebookLoginTask(LoginActivity.this));
                }

                @Override
                public void onCancel() { }

                @Override
                public void onError(FacebookException e) { }
            });
        }

        // Twitter

        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // The token and secret are read from the session manager's active session, not
                // from the result argument.
                TwitterSession session = Twitter.getSessionManager().getActiveSession();

                TwitterAuthToken authToken = session.getAuthToken();

                twitterToken = authToken.token;
                twitterSecret = authToken.secret;

                // Both values are set first because TwitterLoginTask reads twitterToken and
                // twitterSecret from the activity fields.
                AsyncTaskCompat.executeParallel(new TwitterLoginTask(LoginActivity.this));
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        // Google

        SignInButton googleSignInButton = (SignInButton) findViewById(R.id.sign_in_button);

        // Without Google Play services no client is built and the Google button is hidden.
        if(StringUtils.isGooglePlayAvailable(this)) {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .a("YOUR_CLIENT_ID.apps.googleusercontent.com")
                    .b()
                    .build();

            // enableAutoManage ties the client's connection to this activity's lifecycle and sends
            // connection failures to onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            if (googleSignInButton != null) {
                googleSignInButton.setSize(SignInButton.SIZE_WIDE);
                // The button's scopes come from the same options object, so the button and the
                // sign-in request ask for the same scopes.
                googleSignInButton.setScopes(gso.getScopeArray());
                googleSignInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                        // 9002 is the request code that onActivityResult compares against, so the
                        // two literals must change together.
                        startActivityForResult(signInIntent, 9002);
                    }
                });
            }

        } else
            googleSignInButton.setVisibility(View.GONE);

        passwordField.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Pressing the keyboard's Go key on the password field runs the same check as the login
        // button.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent key) {
                if (id == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }

                // Every editor action is reported as handled, so no action from the password field
                // reaches the default handling.
                return true;
            }
        });

        loginButton.setClickable(true);
        loginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                attemptLogin();
            }
        });

        TextView textView = (TextView) findViewById(R.id.tvVersao);
        // Shows the version label, e.g. the versao string followed by a space and the version
        // name.
        textView.setText(getString(R.string.versao) + " " + AppInfo.getVersionName(this));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing extra is saved, so after the activity is recreated the typed values and token
        // fields start empty again.
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Iniciar o resultado da atividade com base na interação do usuário
     * @param requestCode código da atividade especificada durante o objeto do intent startActivity
     * @param resultCode código do resultado a ser colocado em um Intent, fornecido por setResult,
     *     ou Activity.RESULT_CANCELED se a atividade não forneceu um.
     * @param data Informações de dados adicionais a esse resultado, fornecidas por setResult
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the Facebook and Twitter handlers first, whatever its request code,
        // and each handler picks out its own requests.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 9002) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A failed or cancelled Google sign-in ends here without any message.
            if (result != null && result.isSuccess()) {

                final GoogleSignInAccount acct = result.getSignInAccount();

                if(acct != null) {
                    // The token request runs on a worker thread because GoogleAuthUtil.getToken
                    // does network I/O and must not be called on the main thread.
                    AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {

                            String accountName = acct.c();
                            Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                            // An "oauth2:" scope string asks GoogleAuthUtil for an OAuth2 access
                            // token covering profile and email.
                            String scopes = "oauth2:profile email";
                            String token = null;

                            try {
                                token = GoogleAuthUtil.getToken(LoginActivity.this, account, scopes);
                            } catch (IOException | GoogleAuthException transientEx) {
                                // On failure the token stays null, so onPostExecute skips the
                                // login and the user sees nothing.
                                transientEx.printStackTrace();
                            }

                            return token;
                        }

                        @Override
                        protected void onPostExecute(String token) {
                            if (token != null) {

                                // The field is set before GoogleLoginTask starts because that task
                                // reads googleToken in doInBackground.
                                googleToken = token;

                                AsyncTaskCompat.executeParallel(new GoogleLoginTask(LoginActivity.this));
                            }
                        }

                    });
                }
            }
        } else {
            try {
                // Only request codes other than 9002 reach the superclass, and a RuntimeException
                // thrown there is printed and swallowed.
                super.onActivityResult(requestCode, resultCode, data);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen tracking only runs when the application object is a SpiritApplication.
        if(getApplication() != null && getApplication() instanceof SpiritApplication) {
            ((SpiritApplication)getApplication()).trackScreen("Login");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a still-visible alert so that its window does not outlive the destroyed
        // activity.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() { }

    public void esqueceuSenha(View view) {
        // Starts EsqueceuSenhaActivity on top of this one; this activity is not finished.
        Intent intent = new Intent(this, EsqueceuSenhaActivity.class);
        startActivity(intent);
    }

    public void cadastro(View view) {
        // Starts CadastroActivity on top of this one; this activity is not finished.
        Intent intent = new Intent(this, CadastroActivity.class);
        startActivity(intent);
    }

    /**
     * Validates the typed credentials and starts EmailLoginTask; the button stays disabled until
     * the check fails or the task's onPostExecute runs.
     */
    private void attemptLogin()
    {
        // The button is disabled while the input is checked. A failed check re-enables it at once;
        // a login re-enables it when its result arrives.
        if (loginButton != null)
            loginButton.setEnabled(false);

        // Guarda os valores digitados nos campos de edicao
        username = usernameField.getText().toString().trim();
        // Both values are trimmed, so "  ana " is sent as "ana", and a password of only spaces
        // counts as empty.
        password = passwordField.getText().toString().trim();

        // The username is checked first, so when both fields are blank only the username error is
        // shown and focused.
        if (usernameField.getText().toString().trim().equals("")) {
            usernameField.requestFocus();
            usernameField.setError(getString(R.string.login_usuario_vazio));

            if (loginButton != null)
                loginButton.setEnabled(true);
        }
        else if (passwordField.getText().toString().trim().equals(""))
        {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.login_senha_vazio));

            if (loginButton != null)
                loginButton.setEnabled(true);
        } else {
            // Runs on the parallel executor, so it is not queued behind other AsyncTasks.
            AsyncTaskCompat.executeParallel(new EmailLoginTask(this));
        }
    }

    /**
     * Picks one of three outcomes from the Intent's extras: a message is shown in an alert, a
     * token equal to "null" in any case shows a toast, and any other token is saved before
     * MainActivity is started.
     */
    private void handleLoginResult(Intent intent)
    {
        String msg = intent.getStringExtra("Mensagem");
        String username = intent.getStringExtra("UsuarioLogin");
        String token = intent.getStringExtra("UsuarioToken");

        if (msg != null) {

            // The alert is only shown while the activity is not finishing, since there would be no
            // window left to show it in.
            if (!isFinishing()) {

                dialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                        .setTitle(R.string.atencao)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(false)
                        .create();

                dialog.show();
            }

            if (loginButton != null)
                loginButton.setEnabled(true);

        } else if (token.equalsIgnoreCase("null")) {

            Toast.makeText(LoginActivity.this, "Dados de acesso incorretos!", Toast.LENGTH_SHORT).show();

            if (loginButton != null)
                loginButton.setEnabled(true);

        } else {

            // Saved before MainActivity starts because its onCreate reads these same two keys to
            // decide whether to refresh the user or go back to login.
            Preferences.put(this, "UsuarioLogin", username);
            Preferences.put(this, "UsuarioToken", token);

            // The Intent whose extras were just read is itself used to start MainActivity.
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * An inner class, so it reads username, password and the token fields directly from the
     * enclosing activity.
     */
    private class EmailLoginTask extends AsyncTask<Void, Void, Login> {

        /**
         * Checked in onPreExecute so that the progress dialog is only created for an activity that
         * still exists and is not finishing.
         */
        private final WeakReference<LoginActivity> activityRef;
        private ProgressDialog progressDialog;

        EmailLoginTask(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.autenticando));
                progressDialog.show();
            }
        }

        @Override
        protected Login doInBackground(Void... voids) {
            Login login = null;

            try {
                // Sends the typed credentials along with all four token fields; the tokens of
                // providers not used are empty strings.
                login = AuthService.loginWithEmail(LoginActivity.this,
                        username,
                        password,
                        facebookToken,
                        twitterToken,
                        twitterSecret,
                        googleToken);
            } catch (IOException ex){
                // The Snackbar has to be shown on the UI thread, and doInBackground runs off it.
                // login stays null, so handleResult only dismisses the progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retrying builds a new task because an AsyncTask instance
                                        // can only be executed once.
                                        AsyncTaskCompat.executeParallel(new EmailLoginTask(LoginActivity.this));
                                    }
                                })
                                .show();
                    }
                });
            }

            return login;
        }

        @Override
        protected void onPostExecute(Login result) {
            // The button is re-enabled whatever the outcome, including a null result after a
            // network error.
            if (loginButton != null)
                loginButton.setEnabled(true);

            handleResult(result);
        }

        /**
         * Dismisses the progress dialog, then sends a 200 result with its login and token, or any
         * other status with the server's message, on to handleLoginResult; a null login does
         * nothing further.
         */
        protected void handleResult(Login login) {
            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);

            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached, e.g. after a rotation; it is printed and ignored.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            if(login != null) {
                if (login.getStatus() == 200) {

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Email")
                            .putSuccess(true));

                    intent.putExtra("UsuarioLogin", login.getLogin());
                    intent.putExtra("UsuarioToken", login.getToken());
                    handleLoginResult(intent);
                } else {

                    // With no token extra, handleLoginResult takes its message branch and shows
                    // this text in an alert.
                    intent.putExtra("Mensagem", login.getMensagem());
                    handleLoginResult(intent);
                }
            }
        }



    }

    /**
     * Same flow as EmailLoginTask, but it sends only googleToken, and a non-200 result opens
     * registration instead of showing a message.
     */
    private class GoogleLoginTask extends AsyncTask<Void, Void, Login> {

        private final WeakReference<LoginActivity> activityRef;
        private ProgressDialog progressDialog;

        GoogleLoginTask(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }
        }

        @Override
        protected Login doInBackground(Void... voids) {
            Login login = null;

            try {
                // The server receives only the Google access token obtained in onActivityResult.
                login = AuthService.loginWithGoogle(LoginActivity.this, googleToken);
            } catch (IOException ex){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AsyncTaskCompat.executeParallel(new GoogleLoginTask(LoginActivity.this));
                                    }
                                })
                                .show();
                    }
                });
            }

            return login;
        }

        @Override
        protected void onPostExecute(Login result) {
            // Unlike the email task, this one does not touch loginButton.
            handleResult(result);
        }

        protected void handleResult(Login login) {
            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            if(login != null) {
                if (login.getStatus() == 200) {

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Google")
                            .putSuccess(true));

                    intent.putExtra("UsuarioLogin", login.getLogin());
                    intent.putExtra("UsuarioToken", login.getToken());
                    handleLoginResult(intent);
                } else {

                    // A non-200 result opens CadastroActivity pre-filled with the Google token and
                    // the name and email from the server; this activity stays beneath it.
                    Intent loginIntent = new Intent(LoginActivity.this, CadastroActivity.class);
                    loginIntent.putExtra("itemGoogleToken", googleToken);
                    loginIntent.putExtra("itemNome", login.getNome());
                    loginIntent.putExtra("itemEmail", login.getEmail());
                    startActivity(loginIntent);
                }
            }
        }
    }

    /**
     * Same flow as GoogleLoginTask, using the Twitter token and secret set by the Twitter button's
     * callback.
     */
    private class TwitterLoginTask extends AsyncTask<Void, Void, Login> {

        private final WeakReference<LoginActivity> activityRef;
        private ProgressDialog progressDialog;

        TwitterLoginTask(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }
        }

        @Override
        protected Login doInBackground(Void... voids) {
            Login login = null;

            try {
                // Twitter's login needs both the token and the secret from the active session.
                login = AuthService.loginWithTwitter(LoginActivity.this, twitterToken, twitterSecret);
            } catch (IOException ex){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AsyncTaskCompat.executeParallel(new TwitterLoginTask(LoginActivity.this));
                                    }
                                })
                                .show();
                    }
                });
            }

            return login;
        }

        @Override
        protected void onPostExecute(Login result) {
            handleResult(result);
        }

        protected void handleResult(Login login) {
            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            if(login != null) {
                if (login.getStatus() == 200) {

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Twitter")
                            .putSuccess(true));

                    intent.putExtra("UsuarioLogin", login.getLogin());
                    intent.putExtra("UsuarioToken", login.getToken());
                    handleLoginResult(intent);
                } else {

                    // Registration receives both Twitter values, so it can link the new account
                    // without asking the user to sign in to Twitter again.
                    Intent twitIntent = new Intent(LoginActivity.this, CadastroActivity.class);
                    twitIntent.putExtra("itemTwitterToken", twitterToken);
                    twitIntent.putExtra("itemTwitterSecret", twitterSecret);

                    twitIntent.putExtra("itemNome", login.getNome());
                    twitIntent.putExtra("itemEmail", login.getEmail());

                    startActivity(twitIntent);
                }
            }
        }
    }

    /**
     * Same flow as GoogleLoginTask, using facebookToken set by the Facebook callback in onCreate.
     */
    private class FacebookLoginTask extends AsyncTask<Void, Void, Login> {

        private final WeakReference<LoginActivity> activityRef;
        private ProgressDialog progressDialog;

        FacebookLoginTask(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }
        }

        @Override
        protected Login doInBackground(Void... voids) {
            Login login = null;

            try {
                // Only the Facebook access token is sent; no username or password is involved.
                login = AuthService.loginWithFacebook(LoginActivity.this, facebookToken);
            } catch (IOException ex){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AsyncTaskCompat.executeParallel(new FacebookLoginTask(LoginActivity.this));
                                    }
                                })
                                .show();
                    }
                });
            }

            return login;
        }

        @Override
        protected void onPostExecute(Login result) {
            handleResult(result);
        }

        protected void handleResult(Login login) {
            final Intent intent = new Intent(LoginActivity.this, MainActivity.class);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            if(login != null) {
                if (login.getStatus() == 200) {

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Facebook")
                            .putSuccess(true));

                    intent.putExtra("UsuarioLogin", login.getLogin());
                    intent.putExtra("UsuarioToken", login.getToken());
                    handleLoginResult(intent);
                } else {

                    // A non-200 result opens registration with the Facebook token, name and email,
                    // leaving this activity in place.
                    Intent fblogIntent = new Intent(LoginActivity.this, CadastroActivity.class);
                    fblogIntent.putExtra("itemFacebookToken", facebookToken);
                    fblogIntent.putExtra("itemNome", login.getNome());
                    fblogIntent.putExtra("itemEmail", login.getEmail());
                    startActivity(fblogIntent);
                }
            }
        }
    }
}
