/*
 * Lets the user build a list of categories for a form: one spinner picks a category type, a second
 * picks a category of that type, and an add button puts the chosen category into a name-sorted
 * list shown in a RecyclerView. The save menu action returns that list to the caller. Types and
 * categories are fetched with OkHttp callbacks and parsed with Gson on the callback thread, then
 * posted to the main looper before the spinners are rebuilt. Three shared lists drive everything:
 * categoriaTipos feeds the type spinner, selectedCategorias feeds the category spinner, and
 * categorias holds the user's choices, shares its instance with the adapter and survives
 * configuration changes. Picking a type starts loadCategorias, whose result replaces
 * selectedCategorias.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belnoza.android.adapters.CategoriaAdapter;
import com.belnoza.android.application.SpiritApplication;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.CategoriaTipo;
import com.belnoza.android.requests.CategoriaRequest;
import com.belnoza.android.requests.CategoriaTipoRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FormularioHistoriaSelecaoCategoriaActivity extends BaseActivity implements CategoriaAdapter.Listener {

    // View variables
    private CoordinatorLayout coordinatorLayout;
    /**
     * Spinner positions match indices in categoriaTipos, which the item-selected listener depends
     * on.
     */
    private AppCompatSpinner categoriaTipoSpinner;
    /**
     * Spinner positions match indices in selectedCategorias, which addSelectedCategoria depends
     * on.
     */
    private AppCompatSpinner categoriaSpinner;
    /**
     * Shown instead of emptyLayout whenever categorias has at least one entry, and hidden
     * otherwise.
     */
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    // Toolbar variables
    private Toolbar toolbar;

    // Adapter
    private CategoriaAdapter adapter;

    /**
     * Type spinner options: index 0 is a placeholder with id 0 and index 1 a favourites entry with
     * id 999, followed by fetched types that are not already present.
     */
    private ArrayList<CategoriaTipo> categoriaTipos;
    /**
     * Options for the category spinner rather than the user's picks: index 0 is a placeholder with
     * id 0 and the rest are the categories fetched for the current type.
     */
    private ArrayList<Categoria> selectedCategorias;
    /**
     * The user's chosen categories. The same instance is handed to the adapter, so in-place edits
     * appear after refreshList, and the list is returned on save.
     */
    private ArrayList<Categoria> categorias;

    /**
     * Both loads reuse this field, so each new load replaces the reference and later dismiss calls
     * act on the latest dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can dismiss the discard-confirmation dialog if it is still open.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_formulario_historia_selecao_categoria);

        // Recuperar os parâmetros da intent
        categorias = getIntent().getParcelableArrayListExtra("itemListaCategorias");

        // Tags crash reports with this screen and resets the Fragment key.
        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCategoriaActivity");
        Crashlytics.setString("Fragment", "");

        // Título da tela
        setTitle(R.string.categoria_selecionar);

        // Toolbar
        this.toolbar = findViewById(R.id.toolbar);

        // CoordinatorLayout
        this.coordinatorLayout = findViewById(R.id.coordinatorLayout);

        this.categoriaTipoSpinner = findViewById(R.id.CategoriaTipo);
        this.categoriaSpinner = findViewById(R.id.Categoria);
        this.contentLayout = findViewById(R.id.content);
        this.emptyLayout = findViewById(R.id.vazio);
        AppCompatButton btnAddCategoria = findViewById(R.id.AdicionarCategoria);

        // Carregar a Toolbar
        setupToolbar();

        // RecyclerView
        this.recyclerView = findViewById(R.id.listCategorias);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter's contents do not change the RecyclerView's size, because its height is set
        // explicitly from the row count.
        this.recyclerView.setHasFixedSize(true);

        // On recreation all three lists come from the bundle written by onSaveInstanceState, so
        // the restored categorias replaces the intent extra and keeps edits made since launch. The
        // spinners are rebuilt without a network call.
        if (savedInstanceState != null) {
            categoriaTipos = savedInstanceState.getParcelableArrayList("ListaCategoriasTipos");
            selectedCategorias = savedInstanceState.getParcelableArrayList("ListaCategoriasSelecao");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            updateCategoriaTipoSpinner();
            updateCategoriaSpinner();
        } else {
            // getParcelableArrayListExtra yields null when the extra is absent; an empty list
            // keeps the size checks and the adapter working.
            if(categorias == null) {
                categorias = new ArrayList<>();
            }
            categoriaTipos = new ArrayList<>();
            // The placeholder id 0 is ignored by onItemSelected, so the initial selection fetches
            // nothing. The favourites id 999 is passed to loadCategorias like any fetched type.
            categoriaTipos.add(new CategoriaTipo(0, getString(R.string.tipo)));
            categoriaTipos.add(new CategoriaTipo(999, getString(R.string.favoritos)));
            selectedCategorias = new ArrayList<>();
            // Until a type is chosen, the category spinner offers only this prompt.
            selectedCategorias.add(new Categoria(0, getString(R.string.selecione_tipo_Categoria)));

            // Carregar a lista de tipos de categorias
            loadCategoriaTipos();
        }

        if (categorias.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Adapter
        this.adapter = new CategoriaAdapter(categorias);
        this.adapter.setListener(this);
        this.recyclerView.setAdapter(adapter);

        categoriaTipoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes categoriaTipos directly. This works because
                // updateCategoriaTipoSpinner builds the spinner items from this list in the same
                // order.
                CategoriaTipo categoriaTipo = categoriaTipos.get(position);
                int categoriaTipoId = categoriaTipo.getCategoriaTipoId();
                // For example, the placeholder (id 0) loads nothing, while favourites (id 999) or
                // a fetched type with a positive id triggers a fetch.
                if (categoriaTipoId > 0) {
                    loadCategorias(categoriaTipoId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The layout may lack the button, so the listener is attached only when it is found.
        if (btnAddCategoria != null) {
            btnAddCategoria.setClickable(true);
            btnAddCategoria.setOnClickListener(v -> onAddCategoriaClick(v));
        }

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Sizes the list to show every row at once instead of scrolling on its own. For example, 3
        // categories with a 48 px row dimension give a height of 144 px.
        params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
        recyclerView.setLayoutParams(params);
    }

    private void onAddCategoriaClick(View v) {
        addSelectedCategoria();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelableArrayList("ListaCategoriasTipos", categoriaTipos);
        state.putParcelableArrayList("ListaCategoriasSelecao", selectedCategorias);
        state.putParcelableArrayList("ListaCategorias", categorias);
    }

    /**
     * Carregar a Toolbar
     */
    private void setupToolbar() {
        if (toolbar != null) {
            a(toolbar);
            if (a() != null) {
                a().a(true);
                a().a(R.drawable.ic_close_white_24dp);
            }
        }
    }

    /**
     * Carregar os tipos de Categorias
     */
    private void loadCategoriaTipos() {
        // The dialog is skipped when the activity is already finishing, to avoid showing a window
        // for an activity being torn down.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(FormularioHistoriaSelecaoCategoriaActivity.this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.carregando));
            progressDialog.show();
        }

        // Lista de tipos de Categorias
        CategoriaTipoRequest.getCategoriaTipos(this, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs for network errors and also, by direct calls from onResponse, for
                // non-success codes and parse errors. In those cases e is null, and the body never
                // reads it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isFinishing()) {
                    // The indefinite snackbar stays until its action is tapped, which reruns the
                    // whole load with a new dialog and request.
                    Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snack_action_try_again, this::retryLoadCategoriaTipos)
                            .e();
                }
            }

            private void retryLoadCategoriaTipos(View v) {
                loadCategoriaTipos();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed before the failure is reported, which releases its
                // connection.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                } else {
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // Interpretar o JSON com o Gson
                            final GsonBuilder builder = new GsonBuilder();
                            // Maps Java field names to JSON keys with a capitalised first letter;
                            // for example, a field named titulo reads the key Titulo.
                            builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                            Gson gson = builder.create();
                            // string() reads the whole body into memory and closes it; the parsing
                            // happens on OkHttp's callback thread, off the main thread.
                            final ArrayList<CategoriaTipo> categoriaTipos = gson.fromJson(responseBody.string(), new TypeToken<ArrayList<CategoriaTipo>>() {
                            }.b());
                            // The dialog, the spinners and the shared lists are touched only on
                            // the main thread, so the parsed result is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(() -> handleCategoriaTipos(categoriaTipos));
                        }
                    } catch (JsonSyntaxException | ClassCastException e) {
                        onFailure(call, null);
                    }
                }
            }

            // Merges the fetched types after the two fixed entries and skips any that contains
            // (via CategoriaTipo.equals) already finds. For example, [Tipo, Favoritos] plus a
            // fetched [A, B] gives [Tipo, Favoritos, A, B], and a repeated response adds nothing.
            // Both spinners are then rebuilt.
            private void handleCategoriaTipos(final ArrayList<CategoriaTipo> categoriaTipos) {
                if (!isFinishing()) {
                    // Esconder o diálogo de progresso
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (categoriaTipos != null) {

                        // Tipos de Categorias
                        if (FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos == null) {
                            // Re-seeds the two fixed entries so fetched types never take index 0
                            // or 1.
                            FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos = new ArrayList<>();
                            FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos.add(new CategoriaTipo(0, getString(R.string.tipo)));
                            FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos.add(new CategoriaTipo(999, getString(R.string.favoritos)));
                        }
                        for (CategoriaTipo categoriaTipo : categoriaTipos) {
                            if (!FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos.contains(categoriaTipo)) {
                                FormularioHistoriaSelecaoCategoriaActivity.this.categoriaTipos.add(categoriaTipo);
                            }
                        }
                        FormularioHistoriaSelecaoCategoriaActivity.this.updateCategoriaTipoSpinner();

                        // Rebuilds the category spinner from whatever selectedCategorias holds at
                        // this point.
                        FormularioHistoriaSelecaoCategoriaActivity.this.updateCategoriaSpinner();
                    }
                }
            }
        });
    }

    /**
     * Adicionar a categoria selecionada
     */
    private void addSelectedCategoria() {

        // Verificar se foi selecionado o tipo da categoria
        if (categoriaTipoSpinner.getSelectedItemPosition() == 0) {
            // Position 0 is the placeholder. The cast holds because simple_spinner_item inflates a
            // TextView, and getSelectedView can be null before the spinner has an adapter.
            TextView textPos = (TextView) categoriaTipoSpinner.getSelectedView();
            if (textPos != null) {
                textPos.requestFocus();
                textPos.setError(getString(R.string.categoriatipo_nao_selecionada));
            }
            return;
        }

        // Verificar se a categoria foi selecionada
        if (categoriaSpinner.getSelectedItemPosition() == 0) {
            // The same placeholder check applies to the category spinner, whose position 0 is the
            // prompt entry.
            TextView textPos = (TextView) categoriaSpinner.getSelectedView();
            if (textPos != null) {
                textPos.requestFocus();
                textPos.setError(getString(R.string.categoria_nao_selecionada));
            }
            return;
        }

        int categoriaPos = categoriaSpinner.getSelectedItemPosition();
        // The spinner position indexes selectedCategorias; the bounds check skips the add if the
        // spinner and the list have drifted apart.
        if (selectedCategorias != null && categoriaPos >= 0 && categoriaPos < selectedCategorias.size()) {
            Categoria categoria = selectedCategorias.get(categoriaPos);
            // Placeholders have id 0, so only real categories get through.
            if (categoria.getCategoriaId() > 0) {
                if (categorias == null) {
                    categorias = new ArrayList<>();
                }
                // Duplicates are detected with Categoria.equals; a category already in the list is
                // silently ignored, and the list and layout stay unchanged.
                if (!categorias.contains(categoria)) {
                    categorias.add(categoria);

                    // The list is sorted before refreshList so the adapter shows the new entry in
                    // name order.
                    sortByNome(categorias);

                    adapter.refreshList();
                    if (categorias.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.setNestedScrollingEnabled(false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                    // The height is recomputed for the new count; for example, going from 3 to 4
                    // rows at 48 px changes 144 px to 192 px.
                    params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
                    recyclerView.setLayoutParams(params);
                }
            }
        }

    }

    /**
     * Atualizar a lista de tipos de categorias no Spinner
     */
    private void updateCategoriaTipoSpinner() {
        // Builds the titles in list order so that spinner position equals list index. An empty
        // list leaves the previous adapter in place. A new adapter starts at position 0, the
        // placeholder, so nothing loads until the user picks again.
        List<CharSequence> spinnerArray = new ArrayList<>();
        for (int i = 0; i < categoriaTipos.size(); i++) {
            spinnerArray.add(categoriaTipos.get(i).getCategoriaTipoTitulo());
        }
        if (spinnerArray.size() > 0) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoriaTipoSpinner.setAdapter(adapter);
        }
    }

    /**
     * Atualizar a lista de categorias no Spinner
     */
    private void updateCategoriaSpinner() {
        // Same as the type spinner: titles are built in list order, so a category's spinner
        // position is its index in selectedCategorias.
        List<CharSequence> spinnerArray = new ArrayList<>();
        for (int i = 0; i < selectedCategorias.size(); i++) {
            spinnerArray.add(selectedCategorias.get(i).getCategoriaTitulo());
        }
        if (spinnerArray.size() > 0) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoriaSpinner.setAdapter(adapter);
        }
    }

    /**
     * Carregar as categorias do tipo informado
     *
     * @param categoriaTipoId Tipo de Categoria
     */
    private void loadCategorias(final int categoriaTipoId) {

        if (!isFinishing()) {
            progressDialog = new ProgressDialog(FormularioHistoriaSelecaoCategoriaActivity.this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();
        }

        // Listas de Categorias
        CategoriaRequest.getCategorias(this, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isFinishing()) {
                    Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snack_action_try_again, this::retryLoadCategorias)
                            .e();
                }
            }

            private void retryLoadCategorias(View v) {
                // Retries with the type id captured by this callback, not the spinner's current
                // selection.
                loadCategorias(categoriaTipoId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                } else {
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // Interpretar o JSON com o Gson
                            final GsonBuilder builder = new GsonBuilder();
                            builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                            Gson gson = builder.create();
                            // The local list shadows the field; the field is updated only on the
                            // main thread in handleCategorias.
                            final ArrayList<Categoria> categorias = gson.fromJson(responseBody.string(), new TypeToken<ArrayList<Categoria>>() {
                            }.b());
                            new Handler(Looper.getMainLooper()).post(() -> handleCategorias(categorias));
                        }
                    } catch (JsonSyntaxException | ClassCastException e) {
                        onFailure(call, null);
                    }
                }
            }

            // Replaces rather than merges: after the clear, only the placeholder and this type's
            // unique categories remain. For example, switching from type A to type B leaves none
            // of A's categories in the spinner.
            private void handleCategorias(final ArrayList<Categoria> categorias) {
                if (!isFinishing()) {
                    // Esconder o diálogo de progresso
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (categorias != null) {

                        // Categorias
                        if (FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias == null) {
                            FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias = new ArrayList<>();
                        }
                        FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias.clear();
                        FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias.add(new Categoria(0, getString(R.string.selecione_categoria)));
                        for (Categoria categoria : categorias) {
                            if (!FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias.contains(categoria)) {
                                FormularioHistoriaSelecaoCategoriaActivity.this.selectedCategorias.add(categoria);
                            }
                        }
                        FormularioHistoriaSelecaoCategoriaActivity.this.updateCategoriaSpinner();
                    }
                }
            }
        }, categoriaTipoId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Crashlytics tag is set again on each resume, not only at creation.
        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCategoriaActivity");
        if (!isFinishing()) {
            // The screen name is reported only when the application object is this app's
            // SpiritApplication subclass.
            if (getApplication() != null && getApplication() instanceof SpiritApplication) {
                ((SpiritApplication) getApplication()).trackScreen("Formulário Selecionar Categoria");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any open dialogs are dismissed on destroy so their windows do not outlive the activity.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_salvar item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_formulario_historia_selecao_categoria, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once. finishWithTransition closes
        // without calling setResult, so the caller receives RESULT_CANCELED and the edits are
        // dropped; cancelDialog only closes the dialog.
        if (!isFinishing()) {
            dialog = new AlertDialog.Builder(FormularioHistoriaSelecaoCategoriaActivity.this, R.style.Theme_DialogAlert)
                    .b(R.string.descartar_alteracao)
                    .a(R.string.sim, (dialog, which) -> finishWithTransition(dialog, which))
                    .b(R.string.nao, (dialog, id) -> cancelDialog(dialog, id))
                    .b();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Both parameters go unused; the signature exists to match DialogInterface.OnClickListener.
     */
    private void finishWithTransition(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_salvar:
                // Enviar a resposta do formulário
                Intent returnIntent = new Intent();
                // The list goes back under the same extra key onCreate reads, so the caller can
                // pass it straight back on the next launch.
                returnIntent.putParcelableArrayListExtra("itemListaCategorias", categorias);
                setResult(Activity.RESULT_OK, returnIntent);
                supportFinishAfterTransition();
                return true;
            case android.R.id.home:
                // Home goes through the same discard confirmation as the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private static int compareByNome(Categoria o1, Categoria o2) {
        // String.compareTo is case-sensitive, so every uppercase ASCII letter sorts before
        // lowercase ones; for example, "Zeta" comes before "alfa".
        return o1.getCategoriaNome().compareTo(o2.getCategoriaNome());
    }

    /**
     * Ordenar a lista de Categorias por nome
     *
     * @param categorias Lista de Categorias
     */
    private void sortByNome(ArrayList<Categoria> categorias) {
        // Sorts in place on the shared list, so the adapter sees the new order without being given
        // a new list.
        Collections.sort(categorias, (Categoria o1, Categoria o2) -> FormularioHistoriaSelecaoCategoriaActivity.compareByNome(o1, o2));
    }

    @Override
    public void onCategoriaRemoved(int position) {
        // Called by the adapter with a row position; out-of-range positions are ignored. After
        // removal the height and the visibility are recomputed; for example, removing the last row
        // sets the height to 0 and shows emptyLayout.
        if (categorias != null && position >= 0 && position < categorias.size()) {
            categorias.remove(position);
            adapter.refreshList();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = categorias.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
            recyclerView.setLayoutParams(params);
            if (categorias.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
