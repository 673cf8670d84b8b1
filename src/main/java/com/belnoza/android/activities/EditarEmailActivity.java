/*
 * Lets the signed-in user change the account e-mail by sending the new address and the current
 * password to the server. submitEmailChange reads and checks both fields, shows a progress dialog
 * and enqueues ApiInterface.editarEmail. The anonymous callback then dismisses that dialog and
 * takes one of three paths: it stores the new address and finishes with RESULT_OK, shows the
 * server's message in an alert, or offers a retry Snackbar. Both the submit button and the
 * keyboard Go action call submitEmailChange, and onDestroy dismisses whichever dialog is still
 * showing.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import app.binding.EditFormBinding2;
import network.RetrofitClient;
import prefs.PreferencesManager;
import util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditarEmailActivity extends BaseActivity {
    private AlertDialog alertDialog;
    private EditFormBinding2 binding;
    /**
     * Written by each submit attempt and read by the callback on success, so a later attempt or
     * retry overwrites the value that gets saved.
     */
    private String newEmail;
    private ProgressDialog progressDialog;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The e-mail is checked before the password, so only the first empty field gets focus and an
     * error. Nothing is sent in that case, and because both values are trimmed, input made only of
     * spaces counts as empty.
     */
    private void submitEmailChange() {
        newEmail = binding.emailInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString().trim();

        if (newEmail.isEmpty()) {
            binding.emailInput.requestFocus();
            binding.emailInput.setError("Informe o novo e-mail!");
            return;
        }
        if (password.isEmpty()) {
            binding.passwordInput.requestFocus();
            binding.passwordInput.setError("Informe sua senha!");
            return;
        }

        // The dialog is only created when ActivityUtils.isActivityAlive reports true, which is why
        // every later dismissal checks for null and isShowing first.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_authentication_loading));
            progressDialog.show();
        }

        Callback<Resposta> callback = new Callback<Resposta>() {
            // A retry re-runs the whole submit, re-reading and re-validating both inputs, so any
            // edits made since the failure are what gets sent.
            private void retry(View v) { triggerSubmit(EditarEmailActivity.this); }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(EditarEmailActivity.this)) {
                    try {
                        // Dismissing a dialog whose window is no longer attached can throw
                        // IllegalArgumentException; catching it lets the retry Snackbar still
                        // appear.
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } catch (IllegalArgumentException e) { e.printStackTrace(); }

                    Snackbar.make(binding.coordinator, R.string.error_cant_establish_connection, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, v -> retry(v))
                            .show();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(EditarEmailActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } catch (Exception e) { e.printStackTrace(); }

                    // A null body shows the connection error Snackbar with a retry action.
                    if (resposta != null) {
                        // Success is decided by the status field inside the body, not by the HTTP
                        // code alone.
                        if (resposta.getStatus() == 200) {
                            PreferencesManager preferences = PreferencesManager.getInstance(EditarEmailActivity.this);
                            // The cached address is replaced and UsuarioAtivado is reset to 0
                            // before the screen closes, so later reads of these keys see the new
                            // values.
                            preferences.putString("UsuarioEmail", newEmail);
                            preferences.putInt("UsuarioAtivado", 0);

                            // The caller gets the new address back under the same "UsuarioEmail"
                            // key that is used for the preference.
                            Intent intent = new Intent();
                            intent.putExtra("UsuarioEmail", newEmail);
                            setResult(RESULT_OK, intent);
                            supportFinishAfterTransition();
                        } else {
                            // Any other status shows the server's mensagem in a non-cancelable
                            // alert that only OK closes. The alert is kept in a field so onDestroy
                            // can dismiss it.
                            alertDialog = new AlertDialog.Builder(EditarEmailActivity.this)
                                    .setTitle(R.string.dialog_default_title)
                                    .setMessage(resposta.getMensagem())
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .create();
                            alertDialog.show();
                        }
                    } else {
                        Snackbar.make(binding.coordinator, R.string.error_cant_establish_connection, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.action_retry, v -> retry(v))
                                .show();
                    }
                }
            }
        };

        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        api.editarEmail(newEmail, password).enqueue(callback);
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the default editor handling never runs; only
        // IME_ACTION_GO submits.
        if (actionId == EditorInfo.IME_ACTION_GO) submitEmailChange();
        return true;
    }

    private void onSubmitClick(View v) {
        submitEmailChange();
    }

    /**
     * Static entry point used by the callback's retry to re-run the submit on the given instance.
     */
    static void triggerSubmit(EditarEmailActivity a) { a.submitEmailChange(); }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.title_setting_account_edit_email);

        // The header shows the address currently cached in preferences, that is, the one being
        // replaced.
        binding.headerText.setText(PreferencesManager.getInstance(this).getString("UsuarioEmail"));

        setupToolbar();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored theme colour must be in a format it accepts or onCreate fails.
        binding.titleText.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.subtitleText.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.footerText.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // Setting the Go action is what makes the listener below receive IME_ACTION_GO.
        binding.passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));

        binding.submitButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.submitButton.setClickable(true);
        binding.submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen_view event is logged on every resume, including each return from another
        // screen.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "Alterar E-mail");
            FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
        }
    }
}
