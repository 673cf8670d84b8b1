/*
 * Builds the list of categories that the screen returns to its caller. It loads category types in
 * the background into the first spinner. Picking a type loads that type's categories into the
 * second spinner. The add button appends the chosen category to a sorted list shown in a
 * RecyclerView, and save hands that list back as the activity result. Three lists hold the state
 * and survive recreation through the saved bundle: tipos, categoriasSelecao and categorias.
 * Position 0 of each spinner is always a placeholder, and each list change resizes the
 * RecyclerView to fit its rows.
 */
package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.adapters.CategoriaSelecaoAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.ListCallback;
import com.lorsaren.android.domain.Categoria;
import com.lorsaren.android.domain.CategoriaTipo;
import com.lorsaren.android.tasks.CategoriaListTask;
import com.lorsaren.android.tasks.CategoriaTipoListTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the callback for the category-type task, and as the listener for removals from the
 * selected-category list.
 */
public class FormularioHistoriaSelecaoCategoriaActivity extends BaseActivity implements CategoriaSelecaoAdapter.OnCategoriaRemovedListener, ListCallback<CategoriaTipo> {
    private LinearLayout contentLayout, emptyLayout;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * Backs the type spinner index for index. Entry 0 is the placeholder with id 0, followed by
     * the favorites entry with id 999 and then the loaded types.
     */
    private ArrayList<CategoriaTipo> tipos;
    /**
     * Backs the category spinner index for index. Entry 0 is always a placeholder with id 0, so
     * only real categories have a positive id.
     */
    private ArrayList<Categoria> categoriasSelecao;
    /**
     * The categories chosen so far. This is the list shown by the adapter and returned on save, so
     * it is mutated in place to keep the adapter's view of it current.
     */
    private ArrayList<Categoria> categorias;

    private AppCompatSpinner tipoSpinner, categoriaSpinner;
    private CategoriaSelecaoAdapter categoriaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formulario_historia_selecao_categoria);
        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCategoriaActivity");

        setTitle(R.string.categoria_selecionar);
        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        tipoSpinner = findViewById(R.id.CategoriaTipo);
        categoriaSpinner = findViewById(R.id.Categoria);
        contentLayout = findViewById(R.id.content);
        emptyLayout = findViewById(R.id.vazio);
        AppCompatButton adicionar = findViewById(R.id.AdicionarCategoria);

        setupToolbar();

        recyclerView = findViewById(R.id.listCategorias);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // On recreation all three lists come from the bundle and no fetch runs, so the types
        // loaded earlier are reused as they are.
        if (savedInstanceState != null) {
            tipos = savedInstanceState.getParcelableArrayList("ListaCategoriasTipos");
            categoriasSelecao = savedInstanceState.getParcelableArrayList("ListaCategoriasSelecao");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");

            fillTipoSpinner();
            fillCategoriaSpinner();
        } else {
            tipos = new ArrayList<>();
            tipos.add(new CategoriaTipo(0, getString(R.string.tipo)));
            tipos.add(new CategoriaTipo(999, getString(R.string.favoritos)));

            categoriasSelecao = new ArrayList<>();
            categoriasSelecao.add(new Categoria(0, getString(R.string.selecione_tipo_Categoria)));

            // Buscar nova lista
            AsyncTaskCompat.executeParallel(new CategoriaTipoListTask(this, this));

            categorias = getIntent().getParcelableArrayListExtra("itemListaCategorias");
        }

        // The intent list is read without a null check, so callers need to pass
        // itemListaCategorias, even if it is empty.
        if (categorias.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        categoriaAdapter = new CategoriaSelecaoAdapter(this, categorias);
        categoriaAdapter.setOnCategoriaRemovedListener(this);
        recyclerView.setAdapter(categoriaAdapter);

        tipoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map directly onto tipos, because fillTipoSpinner adds the
                // titles in list order.
                CategoriaTipo tipoSelecionado = tipos.get(position);

                int categoriaTipoId = tipoSelecionado.getCategoriaTipoId();

                // The placeholder has id 0, so selecting it does not fetch anything. Any positive
                // id, including 999, is passed to the category task.
                if (categoriaTipoId > 0) {
                    loadCategorias(categoriaTipoId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (adicionar != null) {
            adicionar.setClickable(true);
            adicionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCategoria();
                }
            });
        }

        // The list sits inside another scrolling layout with nested scrolling turned off, so its
        // height is set explicitly to show every row. For example, with a row dimension of 56 px,
        // three categories give a height of 168 px.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
        recyclerView.setLayoutParams(params);
    }

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreate, or the lists would come back null
        // after recreation.
        outState.putParcelableArrayList("ListaCategoriasTipos", tipos);
        outState.putParcelableArrayList("ListaCategoriasSelecao", categoriasSelecao);
        outState.putParcelableArrayList("ListaCategorias", categorias);
    }

    /**
     * Validates both spinners before adding. If a spinner is still on its placeholder, an error is
     * shown on that spinner's selected view instead.
     */
    private void addCategoria() {
        if (tipoSpinner.getSelectedItemPosition() == 0) {
            // The selected view can be cast because simple_spinner_item inflates a TextView.
            // setError on it shows the inline error marker.
            TextView errorText = (TextView) tipoSpinner.getSelectedView();

            errorText.requestFocus();
            errorText.setError(getString(R.string.categoriatipo_nao_selecionada));
        } else if (categoriaSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) categoriaSpinner.getSelectedView();

            errorText.requestFocus();
            errorText.setError(getString(R.string.categoria_nao_selecionada));
        } else {
            int position = categoriaSpinner.getSelectedItemPosition();

            // These checks guard against a spinner position that no longer matches
            // categoriasSelecao, for example after the list was refilled.
            if (categoriasSelecao != null && position >= 0 && position < categoriasSelecao.size()) {
                Categoria categoriaSelecionada = categoriasSelecao.get(position);

                if (categoriaSelecionada.getCategoriaId() > 0) {
                    if (categorias == null) {
                        categorias = new ArrayList<>();
                    }

                    // Duplicates are skipped according to Categoria's equality, so adding the same
                    // category twice leaves the list unchanged.
                    if (!categorias.contains(categoriaSelecionada)) {
                        categorias.add(categoriaSelecionada);
                        // Sorting in place keeps the adapter's list reference valid, so
                        // notifyDataSetChanged is enough to redraw it.
                        sortCategorias(categorias);
                        categoriaAdapter.notifyDataSetChanged();

                        if (categorias.size() > 0) {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        recyclerView.setNestedScrollingEnabled(false);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
                        recyclerView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the type spinner from tipos in order. If tipos is empty, the spinner keeps whatever
     * adapter it already had.
     */
    private void fillTipoSpinner() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < tipos.size(); i++) {
            CategoriaTipo item = tipos.get(i);
            list.add(item.getCategoriaTipoTitulo());
        }

        if (list.size() > 0) {
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tipoSpinner.setAdapter(dataAdapter);
        }
    }

    /**
     * Rebuilds the category spinner from categoriasSelecao, using the same order and empty rule as
     * the type spinner.
     */
    private void fillCategoriaSpinner() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < categoriasSelecao.size(); i++) {
            Categoria item = categoriasSelecao.get(i);
            list.add(item.getCategoriaTitulo());
        }

        if (list.size() > 0) {
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoriaSpinner.setAdapter(dataAdapter);
        }
    }

    /**
     * Starts a background fetch of the categories for one type. The inline callback shows a
     * progress dialog, then either reports a network error or replaces the category spinner's
     * contents.
     */
    private void loadCategorias(int categoriaTipoId) {
        ListCallback<Categoria> callback = new ListCallback<Categoria>() {
            @Override
            public void onLoadStart() {
                if (!isFinishing()) {
                    // The dialog is stored in the shared progressDialog field, so onDestroy and
                    // the other callbacks can dismiss whichever dialog was shown last.
                    progressDialog = new ProgressDialog(FormularioHistoriaSelecaoCategoriaActivity.this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.enviando));
                    progressDialog.show();
                }
            }

            @Override
            public void onLoadError() {
                // dismiss can throw IllegalArgumentException once the dialog's window has been
                // detached. The catch keeps that from crashing the callback.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // Unlike a failure loading types, this message is short-lived and offers no retry;
                // picking the type again re-runs the fetch.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onLoadSuccess(ArrayList<Categoria> list) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                if (list != null) {
                    if (categoriasSelecao == null) {
                        categoriasSelecao = new ArrayList<>();
                    }

                    // Clearing and then re-adding the placeholder keeps position 0 as the
                    // non-selectable entry. For example, a result of [A, B, A] becomes
                    // [placeholder, A, B].
                    categoriasSelecao.clear();
                    categoriasSelecao.add(new Categoria(0, getString(R.string.selecione_categoria)));

                    Iterator<Categoria> i = list.iterator();

                    while (i.hasNext()) {
                        Categoria categoria = i.next();

                        if (!categoriasSelecao.contains(categoria)) {
                            categoriasSelecao.add(categoria);
                        }
                    }

                    fillCategoriaSpinner();
                }
            }
        };

        // executeParallel runs the task on the thread-pool executor, so it does not wait behind
        // other tasks that are still running.
        AsyncTaskCompat.executeParallel(new CategoriaListTask(this, callback, categoriaTipoId));
    }

    @Override
    public void onResume() {
        // Reports the screen view to the application's tracker only when the application is the
        // expected SpiritApplication type.
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            SpiritApplication application = (SpiritApplication) getApplication();
            application.trackScreen("Formulário Selecionar Categoria");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a showing confirmation or progress dialog as the activity is destroyed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_formulario_historia_selecao_categoria, menu);

        return true;
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            // Any exit through back or the close icon asks for confirmation. Confirming finishes
            // without calling setResult, so the caller receives the default cancelled result and
            // the changes are dropped.
            AlertDialog.Builder builder = new AlertDialog.Builder(FormularioHistoriaSelecaoCategoriaActivity.this, R.style.Theme_DialogAlert);
            alertDialog = builder.setMessage(R.string.descartar_alteracao).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    supportFinishAfterTransition();
                }
            }).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Returns categorias under the same extra key it was read from, so the caller can pass
            // the result straight back in next time.
            case R.id.action_salvar:
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("itemListaCategorias", categorias);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLoadStart() {
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.carregando));
            progressDialog.show();
        }
    }

    @Override
    public void onLoadError() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The type list is needed before anything can be chosen, so this message stays up until
        // the user retries. The retry re-runs the type task with this activity as its callback
        // again.
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buscar nova lista
                AsyncTaskCompat.executeParallel(new CategoriaTipoListTask(FormularioHistoriaSelecaoCategoriaActivity.this, FormularioHistoriaSelecaoCategoriaActivity.this));
            }
        }).show();
    }

    @Override
    public void onLoadSuccess(ArrayList<CategoriaTipo> list) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Types are merged without clearing, so the placeholder and favorites stay at positions 0
        // and 1. A repeated result adds nothing that tipos already contains.
        if (list != null) {
            if (tipos == null) {
                tipos = new ArrayList<>();
            }

            Iterator<CategoriaTipo> i = list.iterator();

            while (i.hasNext()) {
                CategoriaTipo tipo = i.next();

                if (!tipos.contains(tipo)) {
                    tipos.add(tipo);
                }
            }

            fillTipoSpinner();
            // The category spinner is filled here too, so on first load it shows its placeholder
            // even before any type is chosen.
            fillCategoriaSpinner();
        }
    }

    /**
     * Sorts in place by the natural order of each category's name. The anonymous comparator is raw
     * and casts both arguments to Categoria.
     */
    private void sortCategorias(ArrayList<Categoria> _categorias) {
        Collections.sort(_categorias, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByNome((Categoria) o1, (Categoria) o2);
            }

            public int compareByNome(Categoria a, Categoria b) {
                return a.getCategoriaNome().compareTo(b.getCategoriaNome());
            }
        });
    }

    @Override
    public void onCategoriaRemoved(int position) {
        // Positions outside the list are ignored, so a removal event for a row that no longer
        // exists does nothing.
        if (categorias != null && position >= 0 && position < categorias.size()) {
            categorias.remove(position);
            categoriaAdapter.notifyDataSetChanged();

            if (categorias.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            // Shrinks the RecyclerView to the new row count. When the last category is removed the
            // height becomes 0 and the empty layout is shown instead.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
            recyclerView.setLayoutParams(params);
        }
    }
}
