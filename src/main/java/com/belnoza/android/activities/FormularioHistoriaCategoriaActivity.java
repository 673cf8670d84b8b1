/*
 * Lets the user build a list of Categoria entries by picking a type in one spinner and a category
 * of that type in a second spinner, then returns the list to the caller. Three lists carry the
 * state: tipos feeds the type spinner and begins with two fixed entries, selecao feeds the
 * category spinner and begins with a placeholder, and categorias is the chosen list shown in the
 * RecyclerView. A fresh start fetches the types from the server, and choosing a type fetches its
 * categories and rebuilds selecao. The add button appends the chosen category, tapping a row
 * removes it, and after recreation all three lists come from saved state without any request.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.CategoriaTipo;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.adapters.CategoriaAdapter;
import ui.colors.ThemeColors;
import comparators.CategoriaSortKey;
import app.binding.CommentsBinding;
import network.RetrofitClient;
import prefs.PreferencesManager;
import util.ActivityUtils;
import util.StringUtils;

public class FormularioHistoriaCategoriaActivity extends BaseActivity implements CategoriaAdapter.CategoriaListener {

    /**
     * Chosen categories: seeded from the Intent, shown by the adapter, saved on recreation and
     * returned by the save action.
     */
    private ArrayList<Categoria> categorias;
    private CategoriaAdapter adapter;
    /**
     * Options of the category spinner in row order; index 0 holds a placeholder with id 0 that
     * addSelectedCategoria refuses.
     */
    private ArrayList selecao;
    /**
     * Options of the type spinner in row order, so a spinner position indexes this list directly.
     */
    private ArrayList tipos;
    /**
     * Replaced by each load; dismissed in the callbacks and again in onDestroy if still showing.
     */
    private ProgressDialog progressDialog;
    private AlertDialog dialog;

    private CommentsBinding binding;

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CommentsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        categorias = intent.getParcelableArrayListExtra("itemListaCategorias");

        setTitle(2131951834);

        setupToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setHasFixedSize(true);

        binding.label2.setTextColor(Color.parseColor(PreferencesManager.getInstance(FormularioHistoriaCategoriaActivity.this).getThemeColor()));

        binding.label1.setTextColor(Color.parseColor(PreferencesManager.getInstance(FormularioHistoriaCategoriaActivity.this).getThemeColor()));

        if (savedInstanceState != null) {
            tipos = savedInstanceState.getParcelableArrayList("ListaCategoriasTipos");
            // Restoring all three lists and rebuilding both spinners from them brings the screen
            // back without any network call.
            selecao = savedInstanceState.getParcelableArrayList("ListaCategoriasSelecao");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");

            populateTipoSpinner();
            populateCategoriaSpinner();
        } else {
            if (categorias == null) {
                categorias = new ArrayList<>();
            }
            tipos = new ArrayList<>();
            // Fixed leading entries: id 0 with an empty name sits at spinner position 0, which
            // addSelectedCategoria treats as no type chosen, and id 999 named favoritos can be
            // picked like a server type; server types are appended after these two.
            tipos.add(new CategoriaTipo(0L, "", getString(2131952447)));
            tipos.add(new CategoriaTipo(999L, "favoritos", getString(2131952031)));
            selecao = new ArrayList<>();
            // Placeholder at index 0 until a type is chosen and loadCategorias replaces the list.
            selecao.add(new Categoria(0L, getString(2131952422)));
            loadCategoriasTipos();
        }

        // A non-empty list shows the content container and hides the bottom bar; an empty one does
        // the reverse. The same toggle is repeated after every add and remove.
        if (!categorias.isEmpty()) {
            binding.contentContainer.setVisibility(View.VISIBLE);
            binding.bottomBar.setVisibility(View.GONE);
        } else {
            binding.contentContainer.setVisibility(View.GONE);
            binding.bottomBar.setVisibility(View.VISIBLE);
        }

        adapter = new CategoriaAdapter(categorias);
        adapter.setListener(this);
        binding.recycler.setAdapter(adapter);

        binding.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes tipos directly because populateTipoSpinner builds its rows
                // in tipos order. Only a type whose name passes the isEmpty check starts a fetch,
                // so picking the first entry leaves selecao unchanged.
                CategoriaTipo tipo = (CategoriaTipo) tipos.get(position);
                String nome = tipo.getCategoriaTipoNome();
                if (!StringUtils.isEmpty(nome)) {
                    loadCategorias(nome);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        binding.actionButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(FormularioHistoriaCategoriaActivity.this).getThemeColor()));
        binding.actionButton.setClickable(true);
        binding.actionButton.setOnClickListener(FormularioHistoriaCategoriaActivity.this::onAddClick);

        // With nested scrolling off, the recycler is given a fixed height of one row dimension per
        // item, so every row is laid out at once; e.g. if the dimension is 48 px, three chosen
        // items give 144 px and an empty list gives 0.
        binding.recycler.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.recycler.getLayoutParams();
        lp.height = categorias.size() * getResources().getDimensionPixelSize(2131166034);
        binding.recycler.setLayoutParams(lp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689486, menu);
        return true;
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
            it.putParcelableArrayListExtra("itemListaCategorias", categorias);
            setResult(Activity.RESULT_OK, it);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int posicao) {
        // The bounds check ignores a stale position; after the removal, height and empty-state
        // toggles are redone because the list shrank.
        if (categorias != null && posicao >= 0 && posicao < categorias.size()) {
            categorias.remove(posicao);

            adapter.notifyDataSetChanged();

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.recycler.getLayoutParams();
            lp.height = categorias.size() * getResources().getDimensionPixelSize(2131166034);
            binding.recycler.setLayoutParams(lp);

            if (!categorias.isEmpty()) {
                binding.contentContainer.setVisibility(View.VISIBLE);
                binding.bottomBar.setVisibility(View.GONE);
            } else {
                binding.contentContainer.setVisibility(View.GONE);
                binding.bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!ActivityUtils.isActivityAlive(this)) return;
        // Same confirmation as in the back path: OK finishes without setting a result, Cancel only
        // closes the dialog.
        dialog = new AlertDialog.Builder(this)
                .setMessage(2131951945)
                .setPositiveButton(android.R.string.ok, this::onConfirmExit)
                .setNegativeButton(android.R.string.cancel, FormularioHistoriaCategoriaActivity::onCancelDialog)
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!ActivityUtils.isActivityAlive(this)) return;

        final String FORMULARIO_SELECIONAR_CATEGORIA_NAME = "Formulário Selecionar Categoria";
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.SCREEN_NAME, FORMULARIO_SELECIONAR_CATEGORIA_NAME);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, args);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each list goes under its own key, and onCreate reads the same three keys when restoring.
        outState.putParcelableArrayList("ListaCategoriasTipos", tipos);
        outState.putParcelableArrayList("ListaCategoriasSelecao", selecao);
        outState.putParcelableArrayList("ListaCategorias", categorias);
    }

    // endregion

    // region Network

    private void loadCategoriasTipos() {
        // The progress dialog is created only while the activity is alive, but the request is
        // enqueued in either case.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(2131951830));
            progressDialog.show();
        }

        Callback<ArrayList<CategoriaTipo>> callback = new Callback<ArrayList<CategoriaTipo>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<CategoriaTipo>> call, @NonNull Response<ArrayList<CategoriaTipo>> response) {
                ArrayList<CategoriaTipo> result = response.body();

                if (!ActivityUtils.isActivityAlive(FormularioHistoriaCategoriaActivity.this)) return;

                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; it is caught so the result is still applied.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    // If tipos was lost, it is rebuilt with the same two fixed entries as
                    // onCreate, so position 0 keeps its meaning for validation.
                    if (tipos == null) {
                        tipos = new ArrayList<>();
                        tipos.add(new CategoriaTipo(0L, "", getString(2131952447)));
                        tipos.add(new CategoriaTipo(999L, "favoritos", getString(2131952031)));
                    }

                    // Merge skips items equal to ones already present; e.g. with the two fixed
                    // entries in place and a server reply of T1 and T2, the type spinner lists
                    // four rows.
                    for (CategoriaTipo categoriaTipo : result) {
                        if (!tipos.contains(categoriaTipo)) {
                            tipos.add(categoriaTipo);
                        }
                    }

                    populateTipoSpinner();
                    // Both spinners are rebuilt; the category spinner still lists only its
                    // placeholder until a type is chosen.
                    populateCategoriaSpinner();
                } else {
                    // A null body is passed to onFailure so it ends in the same
                    // dismiss-and-snackbar path as a network error.
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CategoriaTipo>> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaCategoriaActivity.this)) return;
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // Indefinite snackbar whose action repeats the types request.
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                        .setAction(2131952435, view -> loadCategoriasTipos())
                        .show();
            }
        };

        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<CategoriaTipo>> categoriasTipos = apiService.getFormularioCategoriasTipos();
        categoriasTipos.enqueue(callback);
    }

    /**
     * Fetches the categories of one type name and makes them the only options of the category
     * spinner.
     */
    private void loadCategorias(String tipo) {
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(2131951969));
            progressDialog.show();
        }

        Callback<ArrayList<Categoria>> callback = new Callback<ArrayList<Categoria>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<Categoria>> call, @NonNull Response<ArrayList<Categoria>> response) {
                ArrayList<Categoria> result = response.body();

                if (!ActivityUtils.isActivityAlive(FormularioHistoriaCategoriaActivity.this)) return;

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    if (selecao == null) {
                        selecao = new ArrayList<>();
                    }

                    // Clearing drops the previous type's categories; a new placeholder goes back
                    // to index 0 ahead of the results. E.g. a reply of C1 and C2 gives rows
                    // placeholder, C1, C2, and choosing row 2 picks C2.
                    selecao.clear();
                    selecao.add(new Categoria(0L, getString(2131952420)));

                    for (Categoria categoria : result) {
                        if (!selecao.contains(categoria)) {
                            selecao.add(categoria);
                        }
                    }

                    populateCategoriaSpinner();
                } else {
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Categoria>> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaCategoriaActivity.this)) return;
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                        .setAction(2131952435, view -> loadCategorias(tipo))
                        .show();
            }
        };

        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<Categoria>> categorias = apiService.getFormularioCategorias(tipo);
        categorias.enqueue(callback);
    }

    // endregion

    // region UI helpers

    private void setupToolbar() {
        setSupportActionBar(binding.included.toolbar);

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

    /**
     * Shows each type's title, while selection maps back to tipos by the same index; with no names
     * the previous adapter is left in place.
     */
    private void populateTipoSpinner() {
        List<String> nomes = new ArrayList<>();

        for (int i = 0; i < tipos.size(); i++) {
            CategoriaTipo tipo = (CategoriaTipo) tipos.get(i);
            nomes.add(tipo.getCategoriaTipoTitulo());
        }

        if (!nomes.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, nomes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.filterSpinner.setAdapter(adapter);
        }
    }

    /**
     * Same as the type spinner, but built from selecao, so sortSpinner positions index selecao.
     */
    private void populateCategoriaSpinner() {
        List<String> nomes = new ArrayList<>();

        for (int i = 0; i < selecao.size(); i++) {
            Categoria categoria = (Categoria) selecao.get(i);
            nomes.add(categoria.getCategoriaTitulo());
        }

        if (!nomes.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, nomes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.sortSpinner.setAdapter(adapter);
        }
    }

    /**
     * Comparator.comparing takes a key extractor, so the CategoriaSortKey instance supplies the
     * sort key for each item.
     */
    private void sortCategorias(ArrayList<Categoria> categorias) {
        // Called after each add so the displayed list stays ordered by CategoriaSortKey.
        Collections.sort(categorias, Comparator.comparing(new CategoriaSortKey()));
    }

    // endregion

    // region Listeners

    private void onConfirmExit(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }

    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onAddClick(View view) {
        addSelectedCategoria();
    }

    private void addSelectedCategoria() {
        // Validation runs in order: a type must be chosen first, then a category; the error is set
        // on the spinner's selected view, which can be null before the spinner has laid out a row.
        if (binding.filterSpinner.getSelectedItemPosition() == 0) {
            TextView view = (TextView) binding.filterSpinner.getSelectedView();
            if (view != null) {
                view.requestFocus();
                view.setError(getString(2131951837));
            }
        } else if (binding.sortSpinner.getSelectedItemPosition() == 0) {
            TextView view = (TextView) binding.sortSpinner.getSelectedView();
            if (view != null) {
                view.requestFocus();
                view.setError(getString(2131951833));
            }
        } else {
            int pos = binding.sortSpinner.getSelectedItemPosition();
            if (selecao != null && pos >= 0 && pos < selecao.size()) {
                Categoria categoria = (Categoria) selecao.get(pos);
                // The id check excludes the placeholder, which has id 0.
                if (categoria.getCategoriaId() > 0L) {
                    if (categorias == null) {
                        categorias = new ArrayList<>();
                    }

                    // A category already in the list is ignored; otherwise it is added, the list
                    // is re-sorted, and the adapter, visibility and recycler height are updated.
                    if (!categorias.contains(categoria)) {
                        categorias.add(categoria);
                        sortCategorias(categorias);

                        adapter.notifyDataSetChanged();

                        if (!categorias.isEmpty()) {
                            binding.contentContainer.setVisibility(View.VISIBLE);
                            binding.bottomBar.setVisibility(View.GONE);
                        } else {
                            binding.contentContainer.setVisibility(View.GONE);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                        }

                        binding.recycler.setNestedScrollingEnabled(false);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.recycler.getLayoutParams();
                        lp.height = categorias.size() * getResources().getDimensionPixelSize(2131166034);
                        binding.recycler.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    // endregion
}
