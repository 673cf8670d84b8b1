package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.TaskCallback;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.network.ApiClient2;
import com.lorsaren.android.tasks.FetchPrivacyTask;
import com.lorsaren.android.tasks.FetchTermsTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CadastroActivity extends BaseActivity {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private EditText loginField, nameField, emailField, emailConfirmField, passwordField, passwordConfirmField;
    private Button submitButton;
    /**
     * This holds only the most recent alert. Terms, privacy and sign-up errors all overwrite it.
     */
    private AlertDialog dialog;
    private String facebookToken, twitterToken, twitterSecret, googleToken, username, name, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        final Intent intent = getIntent();
        // Missing extras give null here. A null name or email leaves the matching fields empty in
        // setText below.
        facebookToken = intent.getStringExtra("itemFacebookToken");
        twitterToken = intent.getStringExtra("itemTwitterToken");
        twitterSecret = intent.getStringExtra("itemTwitterSecret");
        googleToken = intent.getStringExtra("itemGoogleToken");
        name = intent.getStringExtra("itemNome");
        email = intent.getStringExtra("itemEmail");
        Crashlytics.setString("Activity", "CadastroActivity");
        setTitle(R.string.nao_possuo_cadastro);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loginField = (EditText) findViewById(R.id.UsuarioLogin);
        nameField = (EditText) findViewById(R.id.UsuarioNome);
        emailField = (EditText) findViewById(R.id.UsuarioEmail);
        emailConfirmField = (EditText) findViewById(R.id.UsuarioEmail2);
        passwordField = (EditText) findViewById(R.id.UsuarioSenha);
        passwordConfirmField = (EditText) findViewById(R.id.UsuarioSenha2);
        TextView privacyView = (TextView) findViewById(R.id.tvPolitica);
        TextView termsView = (TextView) findViewById(R.id.tvTermos);
        submitButton = (Button) findViewById(R.id.btnCadastrar);
        setupToolbar();
        nameField.setText(name);
        emailField.setText(email);
        // The confirmation field is pre-filled with the same email, so a prefilled address passes
        // the match check unchanged.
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
        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            ((SpiritApplication) getApplication()).trackScreen("Cadastrar");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The latest alert is dismissed so it is not left attached to a destroyed activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes the screen, running any shared-element return transition.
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
     * one error is shown per tap. Every branch enables the button again, including right after the
     * task starts, so the button does not stay disabled while the request runs.
     */
    public void validateAndSubmit() {
        submitButton.setEnabled(false);
        username = loginField.getText().toString().trim();
        name = nameField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are dropped both from the
        // comparison and from the value sent.
        password = passwordField.getText().toString().trim();
        if (loginField.getText().toString().trim().equals("")) {
            loginField.requestFocus();
            loginField.setError(getString(R.string.cadastro_login_vazio));
            submitButton.setEnabled(true);
        } else if (nameField.getText().toString().trim().equals("")) {
            nameField.requestFocus();
            nameField.setError(getString(R.string.cadastro_nome_vazio));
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
            // executeParallel runs the task on the thread pool, so a terms or privacy fetch that
            // is already running does not make it wait.
            AsyncTaskCompat.executeParallel(new SignUpTask(this));
            submitButton.setEnabled(true);
        }
    }

    /**
     * This is an inner class, so besides the weak reference it also reads the activity's fields
     * directly: username, name, email, password, the tokens, coordinatorLayout and submitButton.
     */
    private class SignUpTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<CadastroActivity> activityRef;
        private ProgressDialog progressDialog;

        SignUpTask(CadastroActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is not created when the activity is gone or finishing.
            // handleResponse checks it for null for that reason.
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
                return;
            progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();
        }

        // Builds the sign-up form and posts it to the server
        protected JSONObject send(Void... params) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("Fabricante", StringUtils.sanitize(Build.MANUFACTURER));
            builder.addFormDataPart("Modelo", StringUtils.sanitize(Build.MODEL));
            builder.addFormDataPart("Usuario", username);
            builder.addFormDataPart("Nome", name);
            builder.addFormDataPart("Email", email);
            builder.addFormDataPart("Senha", password);
            // Social tokens come from the launching intent and are null when the extra was absent.
            // Only non-null ones are sent, but an empty string would still be sent.
            if (facebookToken != null)
                builder.addFormDataPart("FacebookToken", facebookToken);
            if (twitterToken != null)
                builder.addFormDataPart("TwitterToken", twitterToken);
            if (twitterSecret != null)
                builder.addFormDataPart("TwitterSecret", twitterSecret);
            if (googleToken != null)
                builder.addFormDataPart("GoogleToken", googleToken);
            // Only the language code is sent; for example, pt_BR gives "pt".
            builder.addFormDataPart("Locale", Locale.getDefault().getLanguage());
            builder.addFormDataPart("Versao", AppInfo.getVersionName(CadastroActivity.this));
            builder.addFormDataPart("App", "AndroidFanfics");
            MultipartBody body = builder.build();
            // This stays null when the post throws, which tells handleResponse to skip all UI
            // changes.
            JSONObject jSONObject = null;
            try {
                jSONObject = ApiClient2.post("https://app.service.example/Cadastrar.ashx", body);
            } catch (IOException ioe) {
                // Retry starts a new task with the values captured by the last validateAndSubmit
                // call, without validating again.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AsyncTaskCompat.executeParallel(new SignUpTask(CadastroActivity.this));
                            }
                        }).show();
            }
            return jSONObject;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return send(params);
        }

        /**
         * The progress dialog is dismissed first so it closes whatever status comes back.
         */
        protected void handleResponse(JSONObject result) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A null result means the request threw IOException; the retry snackbar was shown
                // in send(), so nothing more happens here. Status codes other than 500 and 200
                // only close the progress dialog.
                if (result != null && !isFinishing()) {
                    // For status 500 the server's "Mensagem" text is shown as a non-cancelable
                    // alert, and the form stays open for another try.
                    if (result.getInt("Status") == 500) {
                        dialog = new AlertDialog.Builder(CadastroActivity.this, R.style.Theme_DialogAlert).
                                setTitle(R.string.atencao).setMessage(result.getString("Mensagem")).
                                setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                        dialog.show();
                        submitButton.setEnabled(true);
                    }
                    // For status 200 the login and token are stored, MainActivity is opened, and
                    // this screen is finished, so it is not left on the back stack.
                    if (result.getInt("Status") == 200) {
                        final Answers answers = Answers.getInstance();
                        answers.logSignUp(new SignUpEvent().putMethod("Email").putSuccess(true));
                        // The login is read again from the field at response time, not from the
                        // username value that was sent.
                        final String login = loginField.getText().toString().trim();
                        final String token = result.getString("Token");
                        Preferences.putString(CadastroActivity.this, "UsuarioLogin", login);
                        Preferences.putString(CadastroActivity.this, "UsuarioToken", token);
                        startActivity(new Intent(CadastroActivity.this, MainActivity.class));
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleResponse(result);
        }
    }

    private void showTerms() {
        final TaskCallback<JSONObject> callback = new TaskCallback<JSONObject>() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The progress dialog is not created when the activity is finishing, so onSuccess
                // checks it for null.
                if (isFinishing())
                    return;
                progressDialog = new ProgressDialog(CadastroActivity.this, R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }

            @Override
            public void onError() {
                // Retry calls showTerms again, which builds a new callback and a new fetch task.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTerms();
                            }
                        }).show();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Dismissing a dialog whose window is no longer attached can throw
                // IllegalArgumentException, so that case is only logged.
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (result != null && !isFinishing()) {
                        // The message is HTML that puts the "Data" value in bold before the
                        // "Texto" value. A missing key throws JSONException, and then no dialog is
                        // shown.
                        dialog = new AlertDialog.Builder(CadastroActivity.this, R.style.Theme_DialogAlert).
                                setMessage(StringUtils.fromHtml(getString(R.string.ultima_alteracao) + ": <strong>" + result.getString("Data") + "</strong><br /><br />" + result.getString("Texto"))).
                                setIcon(R.mipmap.ic_launcher_round).setTitle(getString(R.string.termos)).
                                setPositiveButton(R.string.fechar, null).setCancelable(false).create();
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        AsyncTaskCompat.executeParallel(new FetchTermsTask(CadastroActivity.this, callback), 1);
    }

    private void showPrivacyPolicy() {
        final TaskCallback<JSONObject> callback = new TaskCallback<JSONObject>() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // The progress dialog is not created when the activity is finishing, so onSuccess
                // checks it for null.
                if (isFinishing())
                    return;
                progressDialog = new ProgressDialog(CadastroActivity.this, R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.carregando));
                progressDialog.show();
            }

            @Override
            public void onError() {
                // Retry calls showPrivacyPolicy again, which builds a new callback and a new fetch
                // task.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).
                        setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPrivacyPolicy();
                            }
                        }).show();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (result != null && !isFinishing()) {
                        // The "Texto" value is rendered as HTML. A missing key throws
                        // JSONException, and then no dialog is shown.
                        dialog = new AlertDialog.Builder(CadastroActivity.this, R.style.Theme_DialogAlert).
                                setMessage(StringUtils.fromHtml(result.getString("Texto"))).
                                setIcon(R.mipmap.ic_launcher_round).setTitle(getString(R.string.politica)).
                                setPositiveButton(R.string.fechar, null).setCancelable(false).create();
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        AsyncTaskCompat.executeParallel(new FetchPrivacyTask(CadastroActivity.this, callback));
    }
}
