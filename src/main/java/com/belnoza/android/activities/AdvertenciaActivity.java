/*
 * Fetches one warning by ID and fills a single text view with it. onCreate reads the ID, sets up
 * the toolbar and starts loadAdvertencia, which shows a progress dialog and enqueues the request.
 * The callback dismisses the dialog and renders either the formatted warning or the server's
 * message. Network failures and responses without a body both end in an indefinite Snackbar whose
 * retry action repeats the whole load.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Advertencia;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;
import prefs.DateFormatter;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.PageHeaderBinding;
import util.ActivityUtils;
import util.StringUtils;

/**
 * Shows one warning the moderators sent to the user (extra itemAdvertenciaId, from a deep link or a
 * notification): its title, date and text from the server, or the server's refusal.
 */
public class AdvertenciaActivity extends BaseActivity {

    private PageHeaderBinding binding;

    private ProgressDialog progressDialog;

    private long advertenciaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PageHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.title_activity_advertencia);
        // When the extra is absent the ID is 0, and that 0 is still sent to the server.
        advertenciaId = getIntent().getLongExtra("itemAdvertenciaId", 0);

        setSupportActionBar(binding.header.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadAdvertencia();
    }

    private void loadAdvertencia() {
        Callback<Advertencia> callback = new Callback<Advertencia>() {
            @Override
            public void onFailure(Call<Advertencia> call, Throwable t) {
                // Callbacks can arrive after the activity has gone, so every UI step here is
                // guarded by isActivityAlive.
                if (ActivityUtils.isActivityAlive(AdvertenciaActivity.this)) {
                    dismissProgress();
                    Snackbar.make(binding.container, R.string.message_network_failure, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, v -> loadAdvertencia())
                            .show();
                }
            }

            @Override
            public void onResponse(Call<Advertencia> call, Response<Advertencia> response) {
                Advertencia body = response.body();
                // A response with no body, such as an HTTP error, is passed to onFailure so it
                // gets the same retry Snackbar. The next check then does nothing, because body is
                // null.
                if (ActivityUtils.isActivityAlive(AdvertenciaActivity.this) && body == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                }
                if (ActivityUtils.isActivityAlive(AdvertenciaActivity.this) && body != null) {
                    dismissProgress();
                    // The status inside the body decides the outcome, not the HTTP code. Status
                    // 200 renders the warning, and any other status shows getMensagem as plain
                    // text.
                    if (body.getStatus() == 200) {
                        binding.title.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(AdvertenciaActivity.this).getThemeColor()));
                        // The bold title, the formatted date, a blank line and the text are joined
                        // and parsed as HTML. Linkify then turns URLs, email addresses and phone
                        // numbers in the result into links, coloured with the theme colour set
                        // above.
                        binding.title.setText(StringUtils.fromHtml("<strong>" + body.getAdvertenciaTitulo() + "</strong><br />"
                                + DateFormatter.format(AdvertenciaActivity.this, body.getAdvertenciaData()) + "<br /><br />"
                                + body.getAdvertenciaTexto()));
                        Linkify.addLinks(binding.title, Linkify.ALL);
                    } else {
                        binding.title.setText(body.getMensagem());
                    }
                }
            }
        };

        // A new dialog is created on every load, including retries, because the callback has
        // already dismissed the previous one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.message_please_wait));
        progressDialog.show();

        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.getAdvertencia(advertenciaId).enqueue(callback);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before destruction keeps it from outliving its window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen, running any shared-element exit transition.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen-view event with the fixed screen name each time the activity resumes.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Advertência");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
