/*
 * Sells and registers a subscription in two steps. The action button asks BillingService to
 * purchase SUBSCRIPTION_ID, with this activity as listener. onPurchased then sends the
 * subscription ID and purchase token to the server behind a progress dialog. An accepted answer
 * stores the Premium flag, sets RESULT_OK and redraws through showStatus, which hides the button
 * when the stored flag reads as premium.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import billing.BillingService;
import network.RetrofitClient;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.DialogActionBinding;
import util.ActivityUtils;

/**
 * The Premium subscription (from the library's offline limit and the premium theme colours, request
 * 1088). The store sells the subscription; its purchase token is then registered on the server
 * with adicionarAssinatura, and only the server's acceptance makes the user Premium here.
 */
public class AssinaturaActivity extends BaseActivity implements BillingService.PurchaseListener {

    /**
     * Product ID passed to the store at purchase time. It is package-private, so other classes in
     * this package can refer to it.
     */
    static final String SUBSCRIPTION_ID = "premium_mensal";

    private DialogActionBinding binding;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogActionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.title_activity_assinatura);

        setSupportActionBar(binding.header.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.actionButton.setText(R.string.assinatura_assinar);
        binding.actionButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        // This activity is the purchase listener, so the store's outcome arrives in onUnavailable
        // or onPurchased.
        binding.actionButton.setOnClickListener(v -> BillingService.purchase(this, SUBSCRIPTION_ID, this));
        showStatus();
    }

    private void showStatus() {
        // The state is read from preferences on each call, so calling this again after a
        // successful registration switches the text and hides the button.
        boolean premium = PreferencesManager.getInstance(this).isPremium();
        binding.title.setText(premium ? R.string.assinatura_ativa : R.string.assinatura_beneficios);
        binding.actionButton.setVisibility(premium ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUnavailable() {
        Snackbar.make(binding.container, R.string.assinatura_indisponivel, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPurchased(String subscriptionId, String purchaseToken) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.message_please_wait));
        progressDialog.show();

        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.adicionarAssinatura(subscriptionId, purchaseToken).enqueue(new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta body = response.body();
                // The dialog is dismissed and the result handled only when the activity is still
                // alive and a body was returned.
                if (ActivityUtils.isActivityAlive(AssinaturaActivity.this) && body != null) {
                    dismissProgress();
                    // Status 200 in the body means the server accepted the token. Any other status
                    // shows the server's message and writes nothing.
                    if (body.getStatus() == 200) {
                        // The flag is written only after the server accepts, never straight from
                        // the store's purchase callback.
                        PreferencesManager.getInstance(AssinaturaActivity.this).putBoolean("UsuarioPremium", true);
                        setResult(RESULT_OK);
                        showStatus();
                    } else {
                        Snackbar.make(binding.container, body.getMensagem(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(AssinaturaActivity.this)) {
                    dismissProgress();
                    // Retry calls onPurchased again with the same ID and token, which shows a new
                    // dialog and resends the registration without asking the store again.
                    Snackbar.make(binding.container, R.string.message_network_failure, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, v -> onPurchased(subscriptionId, purchaseToken))
                            .show();
                }
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog still showing so it does not outlive the activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen and keeps any result already set.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen-view event for this screen on every resume.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Assinatura");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
