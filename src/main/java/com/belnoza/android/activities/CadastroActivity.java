/*
 * Runs a sign-up screen that takes a user name, an email typed twice and a password typed twice.
 * It checks them locally, then posts them along with the device maker, the model and any social
 * tokens from the launching intent. A 200 reply stores the returned login and token and replaces
 * this screen with MainActivity, while a 500 reply shows the server's message in an alert. Two
 * text links fetch the terms and the privacy text from the same API and show them in alerts. Each
 * request shows a progress dialog, and each network failure offers a snackbar that repeats the
 * request.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.domain.Cadastrar;
import com.belnoza.android.domain.Informacao;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.network.ApiInterface;
import network.RetrofitClient;
import prefs.PreferencesManager;
import util.ActivityUtils;
import util.StringUtils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CadastroActivity extends BaseActivity {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private EditText loginField, emailField, emailConfirmField, passwordField, passwordConfirmField;
    private Button submitButton;
    /**
     * Holds the last alert shown, whether a terms, privacy or sign-up error alert; each new one
     * overwrites it, and onDestroy dismisses only this one.
     */
    private AlertDialog dialog;
    /**
     * Replaced by a new task on every submit and every retry, so it always points at the latest
     * request.
     */
    private SignUpTask signUpTask;
    /**
     * Each submit tap copies username, email and password from the fields before validation runs.
     * Until then, email holds the intent extra.
     */
    private String facebookToken, googleToken, username, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        final Intent intent = getIntent();
        // Missing extras give null here. A null email leaves the email fields empty in setText
        // below.
        facebookToken = intent.getStringExtra("itemFacebookToken");
        googleToken = intent.getStringExtra("itemGoogleToken");
        email = intent.getStringExtra("itemUsuarioEmail");
        setTitle(R.string.nao_possuo_cadastro);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loginField = (EditText) findViewById(R.id.UsuarioLogin);
        emailField = (EditText) findViewById(R.id.UsuarioEmail);
        emailConfirmField = (EditText) findViewById(R.id.UsuarioEmail2);
        passwordField = (EditText) findViewById(R.id.UsuarioSenha);
        passwordConfirmField = (EditText) findViewById(R.id.UsuarioSenha2);
        TextView privacyView = (TextView) findViewById(R.id.tvPolitica);
        TextView termsView = (TextView) findViewById(R.id.tvTermos);
        submitButton = (Button) findViewById(R.id.btnCadastrar);
        setupToolbar();
        // Filling both email fields with the caller's email lets that address pass both email
        // checks without typing.
        emailField.setText(email);
        emailConfirmField.setText(email);
        privacyView.setClickable(true);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        termsView.setClickable(true);
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTerms();
            }
        });
        submitButton.setClickable(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged on every resume, but only while ActivityUtils reports the
        // activity as alive.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Cadastrar");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Each part is checked because no task exists before the first valid submit, and its
        // progress dialog is not created if the activity was finishing.
        if (signUpTask != null && signUpTask.progressDialog != null && signUpTask.progressDialog.isShowing()) {
            signUpTask.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // supportFinishAfterTransition closes the screen, running a shared-element return
                // transition when there is one and otherwise acting like finish.
                supportFinishAfterTransition();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * The checks run in field order, and only the first failing field gets focus and an error, so
     * one error is shown per tap. Every failing check enables the button again; once the task
     * starts, the button stays disabled until the request ends.
     */
    public void validateAndSubmit() {
        // Disabling first keeps a second tap from starting another request while this one is
        // checked or sent.
        submitButton.setEnabled(false);
        // These trimmed values are the ones sent, so a password typed as " abc " is sent as "abc".
        username = loginField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        if (loginField.getText().toString().trim().equals("")) {
            loginField.requestFocus();
            loginField.setError(getString(R.string.cadastro_login_vazio));
            submitButton.setEnabled(true);
        } else if (emailField.getText().toString().trim().equals("")) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.cadastro_email_vazio));
            submitButton.setEnabled(true);
        } else if (emailConfirmField.getText().toString().trim().equals("")) {
            emailConfirmField.requestFocus();
            emailConfirmField.setError(getString(R.string.cadastro_email2_vazio));
            submitButton.setEnabled(true);
        } else if (!emailField.getText().toString().trim().equals(emailConfirmField.getText().toString().trim())) {
            emailConfirmField.requestFocus();
            emailConfirmField.setError(getString(R.string.cadastro_email_naobate));
            submitButton.setEnabled(true);
        } else if (passwordField.getText().toString().trim().equals("")) {
            passwordField.requestFocus();
            passwordField.setError(getString(R.string.cadastro_senha_vazio));
            submitButton.setEnabled(true);
        } else if (passwordConfirmField.getText().toString().trim().equals("")) {
            passwordConfirmField.requestFocus();
            passwordConfirmField.setError(getString(R.string.cadastro_senha2_vazio));
            submitButton.setEnabled(true);
        } else if (!passwordField.getText().toString().trim().equals(passwordConfirmField.getText().toString().trim())) {
            passwordConfirmField.requestFocus();
            passwordConfirmField.setError(getString(R.string.cadastro_senha_naobate));
            submitButton.setEnabled(true);
        } else {
            // The call is queued on its own, so a terms or privacy fetch that is already running
            // does not make it wait.
            signUpTask = new SignUpTask(this);
            signUpTask.execute();
        }
    }

    /**
     * This is an inner class, so besides the weak reference it also reads the activity's fields
     * directly: username, email, password, the tokens, coordinatorLayout and submitButton.
     */
    private class SignUpTask implements Callback<Cadastrar> {
        /**
         * The weak reference is read only in onPreExecute, to decide whether a progress dialog can
         * be shown.
         */
        private final WeakReference<CadastroActivity> activityRef;
        /**
         * Stays null when the activity was finishing at start, which is why every reader checks it
         * for null.
         */
        private ProgressDialog progressDialog;

        SignUpTask(CadastroActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Called by execute just before the request is queued, so the dialog is showing while the
         * request is in flight.
         */
        protected void onPreExecute() {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
                return;
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();
        }

        // Posts the sign-up form to the server
        protected void execute() {
            // Shows the progress dialog first, then builds a client and queues the call with this
            // task as the callback.
            onPreExecute();
            // Social tokens come from the launching intent and are null when the extra was absent.
            // Retrofit leaves null fields out of the form, but an empty string would still be sent.
            RetrofitClient.getClient(CadastroActivity.this).create(ApiInterface.class)
                    .cadastrar(StringUtils.sanitize(Build.MANUFACTURER), StringUtils.sanitize(Build.MODEL),
                            username, email, password, facebookToken, googleToken).enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call<Cadastrar> call, @NonNull Throwable t) {
            // Dismissing a dialog whose window is already detached throws
            // IllegalArgumentException, which is printed and ignored here.
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            // Stops once the dialog is closed if the activity is gone, because the button and
            // snackbar belong to its views.
            if (!ActivityUtils.isActivityAlive(CadastroActivity.this))
                return;
            // Enabled again so the user can edit the fields and submit, instead of only using the
            // retry action.
            submitButton.setEnabled(true);
            Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                    setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry skips validation and resends the username, email and password
                            // captured at the last submit tap, not the current field text.
                            submitButton.setEnabled(false);
                            signUpTask = new SignUpTask(CadastroActivity.this);
                            signUpTask.execute();
                        }
                    }).show();
        }

        @Override
        public void onResponse(@NonNull Call<Cadastrar> call, @NonNull Response<Cadastrar> response) {
            // Retrofit gives a null body for a non-2xx HTTP reply, which handleResponse treats as
            // nothing to show.
            handleResponse(response.body());
        }

        protected void handleResponse(Cadastrar result) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Enabled before the status checks, so the button is usable after any reply,
                // including the 500 alert.
                submitButton.setEnabled(true);
                // A null result, or a status other than 500 and 200, only closes the progress
                // dialog and enables the button again.
                if (result != null && !isFinishing()) {
                    // The status is read from the reply body, not from the HTTP code.
                    if (result.getStatus() == 500) {
                        dialog = new AlertDialog.Builder(CadastroActivity.this).
                                setTitle(R.string.atencao).setMessage(result.getMensagem()).
                                setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                        dialog.show();
                        submitButton.setEnabled(true);
                    }
                    // On success, the method logs a SIGN_UP analytics event, saves the session and
                    // leaves the screen.
                    if (result.getStatus() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.METHOD, "Email");
                        FirebaseAnalytics.getInstance(CadastroActivity.this).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                        // The server's login of the new account, which it derives from the user
                        // name that was sent.
                        final String login = result.getLogin();
                        final String token = result.getToken();
                        // Login and token are both stored before MainActivity starts.
                        PreferencesManager.getInstance(CadastroActivity.this).setLogin(login);
                        PreferencesManager.getInstance(CadastroActivity.this).setToken(token);
                        startActivity(new Intent(CadastroActivity.this, MainActivity.class));
                        // Finishing removes the form from the back stack, so pressing back in
                        // MainActivity does not return here.
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the reply is printed and swallowed, so the callback
                // never throws.
                e.printStackTrace();
            }
        }
    }

    private void showTerms() {
        // Each call builds a new anonymous callback with its own progress dialog. onDestroy does
        // not reach that dialog, because only the alert goes into the shared field.
        final var callback = new Callback<Termo>() {
            private ProgressDialog progressDialog;

            // onStart is not part of Retrofit's Callback; showTerms calls it directly before
            // queuing the request.
            public void onStart() {
                // The progress dialog is not created when the activity is finishing, so the
                // callbacks check it for null.
                if (isFinishing())
                    return;
                progressDialog = new ProgressDialog(CadastroActivity.this);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }

            @Override
            public void onFailure(@NonNull Call<Termo> call, @NonNull Throwable t) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // Nothing more is done if the activity is gone, since the snackbar needs its
                // layout.
                if (!ActivityUtils.isActivityAlive(CadastroActivity.this))
                    return;
                // Retry calls showTerms again, which builds a new callback and a new fetch.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTerms();
                            }
                        }).show();
            }

            @Override
            public void onResponse(@NonNull Call<Termo> call, @NonNull Response<Termo> response) {
                // The body is null for a non-2xx reply, and then only the progress dialog is
                // closed.
                Termo result = response.body();
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // The alert replaces the shared dialog field, so onDestroy can dismiss it.
                if (result != null && !isFinishing()) {
                    // The message is HTML that puts the "Data" value in bold before the "Texto"
                    // value.
                    dialog = new AlertDialog.Builder(CadastroActivity.this).
                            setMessage(StringUtils.fromHtml(getString(R.string.ultima_alteracao) + ": <strong>" + result.getData() + "</strong><br /><br />" + result.getTexto())).
                            setTitle(getString(R.string.termos)).
                            setPositiveButton(R.string.fechar, null).setCancelable(false).create();
                    dialog.show();
                }
            }
        };
        // Showing the progress first keeps it up until a callback closes it.
        callback.onStart();
        RetrofitClient.getClient(this).create(ApiInterface.class).getTermos().enqueue(callback);
    }

    /**
     * Works like showTerms, but fetches through getInformacao and shows only the returned text
     * under the privacy title.
     */
    private void showPrivacyPolicy() {
        final var callback = new Callback<Informacao>() {
            private ProgressDialog progressDialog;

            public void onStart() {
                // The progress dialog is not created when the activity is finishing, so the
                // callbacks check it for null.
                if (isFinishing())
                    return;
                progressDialog = new ProgressDialog(CadastroActivity.this);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }

            @Override
            public void onFailure(@NonNull Call<Informacao> call, @NonNull Throwable t) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // Nothing more is done if the activity is gone, since the snackbar needs its
                // layout.
                if (!ActivityUtils.isActivityAlive(CadastroActivity.this))
                    return;
                // Retry calls showPrivacyPolicy again, which builds a new callback and a new fetch.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPrivacyPolicy();
                            }
                        }).show();
            }

            @Override
            public void onResponse(@NonNull Call<Informacao> call, @NonNull Response<Informacao> response) {
                // The body is null for a non-2xx reply, and then only the progress dialog is
                // closed.
                Informacao result = response.body();
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                // The alert replaces the shared dialog field, so onDestroy can dismiss it.
                if (result != null && !isFinishing()) {
                    // The "Texto" value is rendered as HTML.
                    dialog = new AlertDialog.Builder(CadastroActivity.this).
                            setMessage(StringUtils.fromHtml(result.getTexto())).
                            setTitle(getString(R.string.politica)).
                            setPositiveButton(R.string.fechar, null).setCancelable(false).create();
                    dialog.show();
                }
            }
        };
        // Showing the progress first keeps it up until a callback closes it.
        callback.onStart();
        // The fixed key argument selects the privacy text from the information endpoint.
        RetrofitClient.getClient(this).create(ApiInterface.class).getInformacao("politica-de-privacidade").enqueue(callback);
    }
}
