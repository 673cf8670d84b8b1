/*
 * Fetches the list of genres from the server and shows it sorted by name, then returns the list to
 * the caller. The starting list comes from the "itemListaGeneros" intent extra, or from saved
 * state after recreation, and fetched genres are merged into it without duplicates. loadGeneros
 * starts the spinner and sends the request. The OkHttp callback parses a JSON array on its own
 * thread and posts handleGeneros to the main thread, which merges, sorts and refreshes the
 * adapter, then swaps the spinner for the content. Save returns the list to the caller, while back
 * asks before discarding.
 */
package com.belnoza.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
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
import com.belnoza.android.adapters.GeneroAdapter;
import com.belnoza.android.application.SpiritApplication;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.network.GeneroRequest;
import com.belnoza.android.view.WheelProgressView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FormularioHistoriaSelecaoGeneroActivity extends BaseActivity {
    /****************************************************** VARIAVEIS ******************************************************/
    // Views - Toolbar
    private Toolbar toolbar;

    // Views
    private CoordinatorLayout coordinatorLayout;
    /**
     * Shown while loading; hidden once genres arrive or a saved list is restored.
     */
    private WheelProgressView wheelProgress;
    private LinearLayout contentLayout;

    // Adapter
    private GeneroAdapter adapter;

    // Objetos diversos
    private ArrayList<Genero> generos;
    /**
     * Holds only the discard prompt, kept so onDestroy can dismiss it.
     */
    private AlertDialog alertDialog;

    /****************************************************** ANDROID ******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_historia_selecao_genero);
        // May be null; when there is no saved state, this is the base that fetched genres are
        // merged into.
        generos = getIntent().getParcelableArrayListExtra("itemListaGeneros");

        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoGeneroActivity");
        Crashlytics.setString("Fragment", "");

        setTitle(R.string.genero_selecionar);

        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        wheelProgress = findViewById(R.id.wheel_progress);
        contentLayout = findViewById(R.id.content);

        setupToolbar();

        // Pegando o RecyclerView Layout
        RecyclerView myList = findViewById(R.id.listGeneros);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        myList.setLayoutManager(linearLayoutManager);
        myList.setHasFixedSize(true);

        // A restored state skips the fetch unless no list was restored. The spinner is hidden only
        // if a list was restored, and the content only appears when that list has items.
        if (savedInstanceState != null) {
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");

            if (generos != null) {
                wheelProgress.setVisibility(View.GONE);

                if (generos.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                loadGeneros();
            }
        } else {
            loadGeneros();
        }

        // The adapter always gets a list object. Because the fetch result is posted to the main
        // thread after onCreate finishes, handleGeneros adds to this same list and
        // notifyDataSetChanged shows the new items.
        if (generos == null) {
            generos = new ArrayList<>();
        }
        adapter = new GeneroAdapter(generos);
        myList.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saving the list lets a recreated activity skip the network fetch.
        savedInstanceState.putParcelableArrayList("ListaGeneros", generos);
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

    /*
     * Metodo para carregar generos
     * */
    private void loadGeneros() {
        // The spinner starts before each request, including retries from the snackbar.
        wheelProgress.startSpinning();

        GeneroRequest.fetchGeneros(this, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure shows only the retry snackbar, while the spinner and hidden content
                // stay as they are until a later fetch succeeds.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!isFinishing()) {
                        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, view -> onRetryClick(view)).show();
                    }
                });
            }

            private void onRetryClick(View v) {
                loadGeneros();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status is closed and handled like a network error, with a null
                // exception.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                } else {
                    try {
                        final ResponseBody responseBody = response.body();

                        if (responseBody != null) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // UPPER_CAMEL_CASE maps a field such as generoNome to the JSON key
                            // GeneroNome; unlike the co-author lookup, no date adapter is
                            // registered.
                            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                            Gson gson = gsonBuilder.create();

                            // The TypeToken keeps the generic element type, so Gson builds Genero
                            // objects rather than generic maps.
                            Type type = new TypeToken<ArrayList<Genero>>() {
                            }.getType();
                            final ArrayList<Genero> data = gson.fromJson(responseBody.string(), type);

                            new Handler(Looper.getMainLooper()).post(
                                    () -> handleGeneros(data));
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported to the user as a network failure.
                        onFailure(call, null);
                    } catch (ClassCastException e) {
                        onFailure(call, null);
                    }
                }
            }

            private void handleGeneros(final ArrayList<Genero> data) {
                // A JSON body of null parses to a null list and is ignored here.
                if (!isFinishing() && data != null) {
                    if (generos == null) {
                        generos = new ArrayList<>();
                    }

                    // Items already present, such as genres passed in by the caller, are kept, and
                    // only fetched genres not equal to any of them are added: [Drama] plus fetched
                    // [Drama, Terror] gives [Drama, Terror].
                    if (data.size() > 0) {
                        for (Genero genero : data) {
                            if (!generos.contains(genero)) {
                                generos.add(genero);
                            }
                        }
                    }
                    // Sorting and showing the content happen even when nothing new arrived, so an
                    // empty result still reveals the (empty) content area.
                    sortGeneros(generos);
                    adapter.notifyDataSetChanged();
                    wheelProgress.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoGeneroActivity");

        if (!isFinishing() && getApplication() != null) {
            if (getApplication() instanceof SpiritApplication) {
                SpiritApplication spiritApplication = (SpiritApplication) getApplication();
                spiritApplication.trackScreen("Formulário Selecionar Gênero");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A discard prompt still open when the activity is destroyed is dismissed here.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_formulario_historia_selecao_genero, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the discard prompt; only the yes button finishes, without
        // setting a result.
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                    .setMessage(R.string.descartar_alteracao)
                    .setPositiveButton(R.string.sim, (dialog, which) -> confirmDiscard(dialog, which))
                    .setNegativeButton(R.string.nao, (dialog, which) -> cancelDialog(dialog, which)).create();
            if (alertDialog != null) {
                alertDialog.show();
            }
        }
    }

    private void confirmDiscard(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's close icon takes the same discard path as the back key.
                onBackPressed();
                return true;
            case R.id.action_salvar:
                Intent intent = new Intent();
                // Returns the merged list under the same key the caller used to pass it in.
                intent.putParcelableArrayListExtra("itemListaGeneros", generos);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private static int compareGeneros(Genero lhs, Genero rhs) {
        // Orders genres by the natural ordering of getGeneroNome; sortGeneros uses this after each
        // merge.
        return lhs.getGeneroNome().compareTo(rhs.getGeneroNome());
    }

    private void sortGeneros(ArrayList<Genero> generos) {
        Collections.sort(generos, (lhs, rhs) -> compareGeneros(lhs, rhs));
    }
}
