/*
 * Shows one server-provided text page. onCreate inflates the layout, sets up the toolbar and calls
 * loadPolicy, which shows a progress dialog and enqueues an asynchronous Retrofit request for the
 * Informacao keyed "politica-de-privacidade". On a response, the callback closes the dialog and
 * renders the body's HTML text with linkified links in the theme color. On a network failure it
 * shows an indefinite Snackbar whose retry action runs loadPolicy again. The progressDialog field
 * is shared by the request start, both callback branches and onDestroy, which closes it if the
 * screen goes away first.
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
import com.belnoza.android.domain.Informacao;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.TitledHeaderBinding;
import util.ActivityUtils;
import util.StringUtils;

public class PoliticaActivity extends BaseActivity {

    /**
     * Set in onCreate before any request starts; the callbacks read its coordinator and titleText,
     * so loading must not begin earlier.
     */
    private TitledHeaderBinding binding;

    /**
     * Replaced on each loadPolicy call and left null if the activity was not alive when loading
     * started, which is why every dismiss site checks for null first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TitledHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.menu_politica);

        setupToolbar();
        loadPolicy();
    }

    /**
     * Target of the Snackbar retry: it builds a fresh callback, dialog and Call rather than
     * re-enqueueing the failed one, since a Retrofit Call can be executed only once.
     */
    private void retryLoad() {
        loadPolicy();
    }

    private void loadPolicy() {
        Callback<Informacao> callback = new Callback<Informacao>() {
            @Override
            public void onFailure(Call<Informacao> call, Throwable t) {
                // The reply can arrive after the user has left; dialog and Snackbar work is
                // skipped for an activity that is no longer alive.
                if (ActivityUtils.isActivityAlive(PoliticaActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(binding.coordinator, R.string.message_network_failure, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, v -> onRetryClick(v))
                            .show();
                }
            }

            private void onRetryClick(View v) {
                retryLoad();
            }

            @Override
            public void onResponse(Call<Informacao> call, Response<Informacao> response) {
                // Retrofit gives a null body for non-2xx responses, so those reach here too; then
                // only the dialog is closed and nothing is rendered.
                Informacao body = response.body();
                if (ActivityUtils.isActivityAlive(PoliticaActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (body != null) {
                        // The stored theme color must be a string Color.parseColor accepts, such
                        // as "#RRGGBB"; anything else throws IllegalArgumentException at this
                        // line.
                        binding.titleText.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(PoliticaActivity.this).getThemeColor()));
                        binding.titleText.setText(StringUtils.fromHtml(body.getTexto()));
                        // Linkify runs after the HTML is set so that plain web, email and phone
                        // patterns also become tappable; if it throws, the text stays as set, just
                        // without those links.
                        try {
                            Linkify.addLinks(binding.titleText, Linkify.ALL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        // The dialog appears only while the activity is alive, but the request below is enqueued
        // either way.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.message_please_wait));
            progressDialog.show();
        }

        // enqueue runs the request in the background and Retrofit on Android delivers the callback
        // on the main thread, so the callback may touch views directly.
        ApiInterface apiService = RetrofitClient.getClient(PoliticaActivity.this).create(ApiInterface.class);
        Call<Informacao> call = apiService.getInformacao("politica-de-privacidade");
        call.enqueue(callback);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Closes a dialog still showing if the screen is torn down mid-request; any exception is
     * logged so super.onDestroy still runs.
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

    /**
     * The up arrow enabled in setupToolbar arrives as android.R.id.home and finishes this activity
     * with its exit transition instead of opening a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a screen_view analytics event named "Politica" on every resume, so coming back from
     * another screen counts as a new view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Politica");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

}
