/*
 * Shows a server-provided Termo text. onCreate inflates the layout, sets up the toolbar and calls
 * loadRules, which shows a progress dialog and enqueues whatever Call loadCall returns. A response
 * with a body is rendered as HTML in the theme color: a localized last-update label with the
 * Termo's date in bold, a blank line, then the text, with links added. A network failure shows an
 * indefinite Snackbar whose retry runs loadRules again. loadCall and screenName are protected, so
 * a subclass can fetch another Termo and report another analytics name while keeping this flow.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.PageHeaderBinding;
import util.ActivityUtils;
import util.StringUtils;

public class RegrasActivity extends BaseActivity {

    private PageHeaderBinding binding;

    /**
     * Replaced on each loadRules call and null if the activity was not alive at the start; the
     * callbacks and onDestroy all check it before dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PageHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.menu_regras);

        setupToolbar();
        loadRules();
    }

    /**
     * The Snackbar retry target; a new Call is built each time because a Retrofit Call cannot be
     * enqueued twice.
     */
    private void retryLoad() {
        loadRules();
    }

    private void loadRules() {
        Callback<Termo> callback = new Callback<Termo>() {
            @Override
            public void onFailure(Call<Termo> call, Throwable t) {
                // Skips all UI work when the reply lands after the activity has finished.
                if (ActivityUtils.isActivityAlive(RegrasActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(binding.container, R.string.message_network_failure, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, v -> onRetryClick(v))
                            .show();
                }
            }

            private void onRetryClick(View v) {
                retryLoad();
            }

            @Override
            public void onResponse(Call<Termo> call, Response<Termo> response) {
                // A non-2xx response yields a null body here, so it only closes the dialog and
                // renders nothing.
                Termo body = response.body();
                if (ActivityUtils.isActivityAlive(RegrasActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (body != null) {
                        binding.title.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(RegrasActivity.this).getThemeColor()));
                        // With date D and text T the markup is the label, then ":
                        // <strong>D</strong><br /><br />", then T, so the bold date sits above a
                        // blank line and the body.
                        binding.title.setText(StringUtils.fromHtml(RegrasActivity.this.getString(R.string.label_last_update) +
                                ": <strong>" + body.getData() + "</strong>" + "<br /><br />" + body.getTexto()));
                        try {
                            // Run after setText so plain URLs, emails and phone numbers also
                            // become links; a failure leaves the text without them.
                            Linkify.addLinks(binding.title, Linkify.ALL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        // The dialog is only shown for a live activity; the request is sent either way.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.message_please_wait));
            progressDialog.show();
        }

        ApiInterface apiService = RetrofitClient.getClient(RegrasActivity.this).create(ApiInterface.class);
        // The only step a subclass changes; the callback handles whatever Call it returns in the
        // same way.
        Call<Termo> call = loadCall(apiService);
        call.enqueue(callback);
    }

    /** The text this screen shows; TermosActivity shows the terms of use instead of the rules. */
    protected Call<Termo> loadCall(ApiInterface apiService) {
        return apiService.getHistoriaTermos();
    }

    /**
     * Name sent with the screen_view event in onResume; a subclass overriding loadCall can change
     * it too.
     */
    protected String screenName() {
        return "Regras";
    }

    private void setupToolbar() {
        setSupportActionBar(binding.header.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Closes a dialog left open if the screen is destroyed before the reply; exceptions are logged
     * so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity with its exit transition.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName());
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

}
