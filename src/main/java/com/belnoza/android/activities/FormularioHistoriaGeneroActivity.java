/*
 * Shows a selectable list of genres made from any list passed under "itemListaGeneros" merged with
 * the genres fetched from the server. Duplicates are skipped by equality, and the result is
 * sorted. When the activity is recreated with a saved list, that list is used and no fetch runs. A
 * missing saved list triggers a new fetch. The save menu item returns the list under the same
 * extra key. Back and the home button both ask for confirmation before closing without a result.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ui.adapters.GeneroAdapter;
import network.RetrofitClient;
import app.binding.FragmentListBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sorting.GeneroSortKey;
import ui.colors.ThemeColors;
import util.ActivityUtils;

public class FormularioHistoriaGeneroActivity extends BaseActivity {

    private FragmentListBinding binding;

    /**
     * The list passed in, extended with fetched genres; it is saved in state and returned on save.
     */
    private ArrayList<Genero> generos;
    private GeneroAdapter adapter;

    private AlertDialog dialog;

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }

    /**
     * Shows the progress bar, then enqueues the request. On success the answer is merged into
     * generos: a local [A, B] with a server [B, C] becomes [A, B, C] before sorting.
     */
    private void fetchGeneros() {
        binding.progressBar.setVisibility(View.VISIBLE);

        Callback<ArrayList<Genero>> callback = new Callback<ArrayList<Genero>>() {

            @Override
            public void onResponse(Call<ArrayList<Genero>> call, Response<ArrayList<Genero>> response) {
                ArrayList<Genero> items = response.body();

                // A null body, including unsuccessful HTTP responses, gets the failure snackbar below.
                if (ActivityUtils.isActivityAlive(FormularioHistoriaGeneroActivity.this) && items != null) {
                    // The adapter made in onCreate may wrap a null list. When generos is null
                    // here, a new list and a new adapter over it replace both.
                    if (generos == null) {
                        generos = new ArrayList<>();
                        adapter = new GeneroAdapter(generos);
                        binding.recyclerView.setAdapter(adapter);
                    }

                    // An empty server list adds nothing, but the list is still sorted and the
                    // content shown.
                    if (!items.isEmpty()) {
                        for (Genero g : items) {
                            if (!generos.contains(g)) {
                                generos.add(g);
                            }
                        }
                    }

                    sortGeneros(generos);

                    adapter.notifyDataSetChanged();
                    // The progress bar is hidden only on a successful merge.
                    binding.progressBar.setVisibility(View.GONE);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                } else if (items == null) {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Genero>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(FormularioHistoriaGeneroActivity.this)) {
                    // Retry runs the whole fetch and merge again.
                    Snackbar snackbar = Snackbar
                            .make(binding.coordinator, R.string.ds__erro_servidor, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.ds__tentar_novamente, this::onRetryClick);
                    snackbar.show();
                }
            }

            private void onRetryClick(View view) {
                fetchGeneros();
            }

        };

        RetrofitClient.getClient(this)
                .create(ApiInterface.class)
                .getGeneros()
                .enqueue(callback);

    }

    /**
     * Sorts in place by the key GeneroSortKey extracts.
     */
    private void sortGeneros(ArrayList<Genero> items) {
        Collections.sort(items, Comparator.comparing(new GeneroSortKey()));
    }

    /**
     * Same toolbar setup as the other form screens: a close icon tinted from ds__onSurface, or the
     * untinted resource if the drawable fails to load.
     */
    private void setupToolbar() {
        Toolbar toolbar = binding.toolbarInclude.toolbar;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp);

            if (drawable != null) {
                Drawable d = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(
                        d,
                        ThemeColors.resolveColorAttr(this, R.attr.ds__onSurface, Color.BLACK)
                );

                getSupportActionBar().setHomeAsUpIndicator(d);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
        }

    }

    /**
     * Back opens a confirmation dialog instead of finishing, and super is not called.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtils.isActivityAlive(this)) {
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.ds__pergunta_encerrar)
                    .setPositiveButton(android.R.string.ok, this::onDialogConfirm)
                    .setNegativeButton(android.R.string.cancel, FormularioHistoriaGeneroActivity::onDialogCancel)
                    .create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FragmentListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Null when the caller passed no list, which the fetch callback later handles.
        generos = getIntent().getParcelableArrayListExtra("itemListaGeneros");

        setTitle(R.string.ds_screen__selecionagenero);

        setupToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // On recreation the saved list is used, and a fetch runs only when no list was saved.
        if (savedInstanceState != null) {
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            // A restored list skips the fetch. An empty restored list hides the progress bar but
            // leaves the content layout as inflated.
            if (generos != null) {
                binding.progressBar.setVisibility(View.GONE);
                if (!generos.isEmpty()) {
                    binding.contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fetchGeneros();
            }
        } else {
            fetchGeneros();
        }

        // Created after the fetch is enqueued. Retrofit delivers callbacks on the main thread
        // later, so this adapter exists by the time the callback uses it.
        adapter = new GeneroAdapter(generos);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_formulario, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismisses the exit confirmation if it is still showing.
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (itemId == R.id.menu_formulario__salvar) {
            Intent result = new Intent();
            // Same key onCreate reads, with RESULT_OK; the home button and back return no result.
            result.putParcelableArrayListExtra("itemListaGeneros", generos);

            setResult(Activity.RESULT_OK, result);
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a screen view on every resume.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Formulário Selecionar Gênero");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null list is saved as null, so recreation then runs a new fetch.
        outState.putParcelableArrayList("ListaGeneros", generos);
    }

}
