/*
 * Asks the server to restore one chapter. onCreate reads the chapter id and the story and chapter
 * titles from the launching Intent and shows them, and the themed action button calls
 * restoreChapter. That method uses the restoring flag to allow one request at a time, shows a
 * progress dialog and enqueues restaurarCapitulo(chapterId). A reply whose body reports status 200
 * sets RESULT_OK and finishes the screen. Any other reply shows a short failure Snackbar, and a
 * network failure shows an indefinite one whose retry runs restoreChapter again.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.DialogActionBinding;
import util.ActivityUtils;

public class RestaurarCapituloActivity extends BaseActivity {

    /**
     * Read from the "itemCapituloId" extra; it is 0 when the extra is absent, and that 0 is sent
     * to the server as it is.
     */
    private long chapterId;

    private DialogActionBinding binding;

    private ProgressDialog progressDialog;

    /**
     * True from the start of a request until either callback runs; it keeps taps and retries from
     * sending a second request meanwhile.
     */
    private boolean restoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogActionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        chapterId = intent.getLongExtra("itemCapituloId", 0);
        String storyTitle = intent.getStringExtra("itemHistoriaTitulo");
        String chapterTitle = intent.getStringExtra("itemCapituloTitulo");

        setTitle(storyTitle);
        setupToolbar();

        binding.title.setText(chapterTitle);

        // The stored theme color must parse with Color.parseColor, e.g. "#RRGGBB"; otherwise
        // onCreate throws here.
        binding.actionButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.actionButton.setClickable(true);
        // A tap starts a restore request and progress dialog unless one is already pending.
        binding.actionButton.setOnClickListener(view -> onRestoreClick(view));
    }

    private void retryRestore() {
        restoreChapter();
    }

    private void restoreChapter() {
        // A tap or retry while a request is pending returns here, so no second dialog or request
        // is created.
        if (restoring) {
            return;
        }
        restoring = true;
        // For an activity that is no longer alive the request still goes out, only without a
        // dialog.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.message_restoring));
            progressDialog.show();
        }

        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                // Cleared first, before the alive check, so the flag never stays set and later
                // taps can start a new attempt.
                restoring = false;
                if (ActivityUtils.isActivityAlive(RestaurarCapituloActivity.this)) {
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
                retryRestore();
            }

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                // A non-2xx HTTP reply gives a null body here and so ends in the failure Snackbar
                // below.
                Resposta body = response.body();
                restoring = false;
                if (ActivityUtils.isActivityAlive(RestaurarCapituloActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (final IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Success needs a parsed body whose own status field is 200; an HTTP 2xx reply
                    // with another status, say 404, still shows the failure Snackbar.
                    if (body != null && body.getStatus() == 200) {
                        Intent resultIntent = new Intent();
                        // The Intent carries no extras; RESULT_OK alone tells the caller the
                        // restore succeeded.
                        RestaurarCapituloActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                        RestaurarCapituloActivity.this.supportFinishAfterTransition();
                    } else {
                        Snackbar.make(binding.container, R.string.message_restore_chapter_failure, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };

        ApiInterface apiService = RetrofitClient.getClient(RestaurarCapituloActivity.this).create(ApiInterface.class);
        Call<Resposta> call = apiService.restaurarCapitulo(chapterId);
        call.enqueue(callback);
    }

    private void onRestoreClick(View view) {
        restoreChapter();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.header.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The story title is the toolbar title and this fixed subtitle names the action; the
        // chapter title goes in the body text.
        binding.header.toolbar.setSubtitle(R.string.menu_restaurar);
    }

    /**
     * Closes a dialog still showing if the screen is destroyed while a request is pending; the
     * callback's alive check then skips its UI work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setting a result.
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
            // Logs a screen_view event on each resume under this fixed screen name.
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Restaurar Capítulo");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

}
