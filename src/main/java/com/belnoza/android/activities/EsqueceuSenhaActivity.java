/*
 * Asks the server to handle a forgotten password for the e-mail the user types. The button calls
 * validateAndSubmit, which checks the field and then hands off to sendPasswordReset.
 * sendPasswordReset enqueues ApiInterface.novaSenha behind a progress dialog. The callback
 * dismisses that dialog and shows either the server's message in an alert or, after a network
 * failure, a retry Snackbar.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import app.binding.LoginFormBinding3;
import network.RetrofitClient;
import prefs.PreferencesManager;
import util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EsqueceuSenhaActivity extends BaseActivity {

    private AlertDialog alertDialog;
    private LoginFormBinding3 binding;
    /**
     * Written by validateAndSubmit and read by sendPasswordReset when the request is built.
     */
    private String email;
    private ProgressDialog progressDialog;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The value is trimmed, so input made only of spaces is treated as empty: the field gets focus
     * and an error, and no request is sent.
     */
    private void validateAndSubmit() {
        email = binding.emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            binding.emailInput.requestFocus();
            binding.emailInput.setError(getString(R.string.error_field_required));
        } else {
            sendPasswordReset();
        }
    }

    /**
     * Expects the email field to have been filled by validateAndSubmit; the retry path also goes
     * through validateAndSubmit.
     */
    private void sendPasswordReset() {
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_authentication_loading));
            progressDialog.show();
        }

        Callback<Resposta> callback = new Callback<Resposta>() {
            // A retry re-reads and re-validates the field, so an e-mail edited after the failure
            // is the one that gets sent.
            private void retry(View v) { EsqueceuSenhaActivity.this.triggerSubmit(EsqueceuSenhaActivity.this); }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(EsqueceuSenhaActivity.this)) {
                    try {
                        // Any exception from the dismissal is caught, so the Snackbar still
                        // appears.
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } catch (Exception e) { e.printStackTrace(); }

                    Snackbar.make(binding.container, R.string.error_cant_establish_connection, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, v -> retry(v))
                            .show();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(EsqueceuSenhaActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } catch (Exception e) { e.printStackTrace(); }

                    // The alert appears only when a body is present with status 200 or 500, and
                    // both cases show the server's mensagem. Any other status, or a null body,
                    // only dismisses the progress dialog.
                    if (resposta != null && (resposta.getStatus() == 500 || resposta.getStatus() == 200)) {
                        alertDialog = new AlertDialog.Builder(EsqueceuSenhaActivity.this)
                                .setTitle(R.string.dialog_default_title)
                                .setMessage(resposta.getMensagem())
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false)
                                .create();
                        alertDialog.show();
                    }
                }
            }
        };

        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        // The request goes out asynchronously; the callback runs later, which is why it checks
        // that the activity is still alive.
        api.novaSenha(email).enqueue(callback);
    }

    private void onResetClick(View v) {
        validateAndSubmit();
    }

    // ── Static accessors for anonymous inner classes ────────────────────────

    static void triggerSubmit(EsqueceuSenhaActivity a) { a.validateAndSubmit(); }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginFormBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.default_password_reset_text);
        setupToolbar();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored theme colour must be in a format it accepts.
        binding.submitButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.submitButton.setClickable(true);
        binding.submitButton.setOnClickListener(v -> onResetClick(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen with the default RESULT_CANCELED.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen_view event is logged on every resume.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "Esqueceu a senha");
            FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
        }
    }
}
