/*
 * Shows a list of Aviso items for review and hands that list back to the screen that opened it.
 * onCreate takes the starting list from the launching Intent, or the saved copy after recreation,
 * and only on a fresh start asks the server for more. Server items not already present are merged
 * in, the list is sorted and the adapter is notified. The save action returns the list under the
 * same extra key it arrived with, while leaving through back or home needs a confirmation and sets
 * no result.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Aviso;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.adapters.AvisoAdapter;
import ui.colors.ThemeColors;
import comparators.AvisoSortKey;
import app.binding.RecyclerProgressBinding;
import network.RetrofitClient;
import util.ActivityUtils;

public class FormularioHistoriaAvisoActivity extends BaseActivity {

    private AvisoAdapter adapter;
    /**
     * Holds the displayed items; it is also what onSaveInstanceState stores and what the save
     * action returns, so it is changed in place rather than replaced once the adapter exists.
     */
    private ArrayList avisos;
    private AlertDialog dialog;
    private RecyclerProgressBinding binding;

    /**
     * OK button of the exit dialog: it finishes without calling setResult, so the caller receives
     * RESULT_CANCELED and anything merged from the server is dropped.
     */
    private void onConfirmExit(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }
    
    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Shows the progress bar and enqueues one request; a retry from the snackbar simply calls this
     * again and starts a new request.
     */
    private void loadAvisos() {
        binding.progressBar.setVisibility(View.VISIBLE);

        Callback<ArrayList<Aviso>> callback = new Callback<ArrayList<Aviso>>() {
            
            @Override
            public void onResponse(@NonNull Call<ArrayList<Aviso>> call, @NonNull Response<ArrayList<Aviso>> response) {
                ArrayList<Aviso> result = response.body();

                // Returns early when the activity is no longer alive, so no view is touched after
                // teardown.
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaAvisoActivity.this)) return;

                if (result != null) {
                    if (avisos == null) {
                        avisos = new ArrayList<>();
                    }

                    if (!result.isEmpty()) {
                        for (Aviso aviso : result) {
                            // contains relies on Aviso equality, so items passed in through the
                            // Intent are not added twice; e.g. the list holds A and B, the server
                            // returns B and C, and the merge gives A, B, C before sorting.
                            if (!avisos.contains(aviso)) {
                                avisos.add(aviso);
                            }
                        }
                    }

                    // Sorting after the merge fixes the order no matter whether an item came from
                    // the Intent or from the server.
                    sortAvisos(avisos);

                    adapter.notifyDataSetChanged();

                    binding.progressBar.setVisibility(View.GONE);
                    binding.container.setVisibility(View.VISIBLE);
                } else {
                    // A null body gets the same indefinite snackbar as a network failure, whose
                    // action reloads; the progress bar stays visible in that case.
                    Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                            .setAction(2131952435, view -> loadAvisos())
                            .show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Aviso>> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaAvisoActivity.this)) return;
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                        .setAction(2131952435, view -> loadAvisos())
                        .show();
            }
        };

        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<Aviso>> avisos = apiService.getAvisos();
        avisos.enqueue(callback);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.includedBinding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Ícone de voltar com tint
            Drawable back = ContextCompat.getDrawable(this, 2131231063);
            if (back != null) {
                Drawable wrapped = DrawableCompat.wrap(back);
                int color = ThemeColors.resolveColorAttr(this,
                        2130968867, Color.BLACK);
                DrawableCompat.setTint(wrapped, color);
                getSupportActionBar().setHomeAsUpIndicator(wrapped);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(2131231063);
            }
        }
    }
    
    private void sortAvisos(ArrayList avisos) {
        // Comparator.comparing takes a key extractor, so the AvisoSortKey instance serves as
        // the function that yields each item's sort key.
        Collections.sort(avisos, Comparator.comparing(new AvisoSortKey()));
    }

    @Override
    public void onBackPressed() {
        if (!ActivityUtils.isActivityAlive(this)) return;
        // The dialog is kept in a field so onDestroy can dismiss it if the activity goes away
        // while it is open.
        dialog = new AlertDialog.Builder(this)
                .setMessage(2131951945)
                .setPositiveButton(android.R.string.ok, this::onConfirmExit)
                .setNegativeButton(android.R.string.cancel, FormularioHistoriaAvisoActivity::onCancelDialog)
                .create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RecyclerProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        avisos = intent.getParcelableArrayListExtra("itemListaAvisos");

        setTitle(2131951789);

        setupToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        if (savedInstanceState != null) {
            // After recreation the saved list replaces the one from the Intent and no request is
            // made; the container is shown only when that list has items.
            avisos = savedInstanceState.getParcelableArrayList("ListaAvisos");

            if (avisos != null) {
                binding.progressBar.setVisibility(View.GONE);

                if (!avisos.isEmpty()) {
                    binding.container.setVisibility(View.VISIBLE);
                }
            }
        } else {
            loadAvisos();
        }

        // Gives the adapter a list even when neither the Intent nor the saved state held one.
        if (avisos == null) {
            avisos = new ArrayList<>();
        }
        adapter = new AvisoAdapter(avisos);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689485, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_save) {
            Intent it = new Intent();
            // Uses the same key the list arrived with, so the caller reads it back with the key it
            // sent.
            it.putParcelableArrayListExtra("itemListaAvisos", avisos);
            setResult(Activity.RESULT_OK, it);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!ActivityUtils.isActivityAlive(this)) return;

        final String FORMULARIO_SELECT_AVISO_NAME = "Formulário Selecionar Aviso";
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.SCREEN_NAME, FORMULARIO_SELECT_AVISO_NAME);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, args);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under a different key from the Intent extra; onCreate reads this one back only
        // when restoring.
        outState.putParcelableArrayList("ListaAvisos", avisos);
    }
}
