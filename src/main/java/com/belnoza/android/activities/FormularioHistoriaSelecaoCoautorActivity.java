/*
 * Lets the user build a list of co-authors: they type a username, the server looks it up, and the
 * user is added if the result passes a series of checks. The list is then returned to the caller.
 * It starts from the "itemListaCoautores" intent extra or from saved state, is shown through
 * CoautorAdapter, and is re-sorted by username after each add. searchCoautor sends the lookup, and
 * the OkHttp callback parses the reply on its own thread. It then posts handleUsuario to the main
 * thread, which either shows a warning dialog or appends the user and resizes the list.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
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
import com.belnoza.android.adapters.CoautorAdapter;
import com.belnoza.android.application.SpiritApplication;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.json.DateAdapter;
import com.belnoza.android.network.UsuarioRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FormularioHistoriaSelecaoCoautorActivity extends BaseActivity implements CoautorAdapter.OnCoautorClickListener {
    /****************************************************** VARIAVEIS ******************************************************/
    // Views - Toolbar
    private Toolbar toolbar;

    // Views
    private CoordinatorLayout coordinatorLayout;
    /**
     * contentLayout and emptyLayout are toggled as a pair, and which one is visible depends on
     * whether the list has items.
     */
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private EditText usernameField;
    /**
     * Its height is set by hand to the item count times a fixed row height, with nested scrolling
     * off, so the list does not scroll by itself.
     */
    private RecyclerView coautoresList;

    // Adapter
    private CoautorAdapter adapter;

    // Objetos diversos
    private ArrayList<Usuario> coautores;
    /**
     * Created by searchCoautor and dismissed by the callback or onDestroy; each new search
     * replaces the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds whichever alert was built last, either a lookup warning or the discard prompt, so
     * onDestroy can dismiss it.
     */
    private AlertDialog alertDialog;

    /****************************************************** ANDROID ******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_historia_selecao_coautor);
        // May be null when the caller passed no list; that case is settled below.
        coautores = getIntent().getParcelableArrayListExtra("itemListaCoautores");

        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCoautorActivity");
        Crashlytics.setString("Fragment", "");

        setTitle(R.string.coautor_selecionar);

        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        contentLayout = findViewById(R.id.content);
        emptyLayout = findViewById(R.id.vazio);
        usernameField = findViewById(R.id.UsuarioUsuario);
        AppCompatButton AdicionarCoautor = findViewById(R.id.AdicionarCoautor);

        setupToolbar();

        // Pegando o RecyclerView Layout
        coautoresList = findViewById(R.id.listCoautores);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        coautoresList.setLayoutManager(linearLayoutManager);
        coautoresList.setHasFixedSize(true);

        // Saved state takes priority over the intent extra, so co-authors added before the
        // activity is recreated are kept. A new empty list is made only when there is neither
        // saved state nor an extra.
        if (savedInstanceState != null) {
            coautores = savedInstanceState.getParcelableArrayList("ListaCoautores");
        } else if (coautores == null) {
            coautores = new ArrayList<>();
        }

        // A caller passing two users shows the list, while passing none shows the empty view.
        if (coautores != null && coautores.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is given this same list object, so later adds and removes on coautores
        // followed by notifyDataSetChanged update the rows.
        adapter = new CoautorAdapter(coautores);
        adapter.setOnCoautorClickListener(this);
        coautoresList.setAdapter(adapter);

        if (AdicionarCoautor != null) {
            AdicionarCoautor.setClickable(true);
            AdicionarCoautor.setOnClickListener(
                    v -> onAddCoautorClick(v));
        }

        coautoresList.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coautoresList.getLayoutParams();
        // Three co-authors with a row dimension of 56dp give three times that many pixels, and
        // zero co-authors give a height of 0.
        layoutParams.height = (coautores.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height));
        coautoresList.setLayoutParams(layoutParams);
    }

    private void onAddCoautorClick(View v) {
        searchCoautor();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under a key different from the intent extra; onCreate reads it back under this
        // key.
        savedInstanceState.putParcelableArrayList("ListaCoautores", coautores);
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
     * Metodo para pesquisar coautor
     * */
    private void searchCoautor() {
        // The progress dialog is shown only while the activity is not finishing, but the request
        // is sent in either case.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();
        }

        // The query is the trimmed text of the username field, read when the request is built.
        // Callback methods run on an OkHttp thread, so every UI change is posted to the main
        // looper.
        UsuarioRequest.fetchUsuario(this, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Dismissal is wrapped because the dialog's window may already be detached; in
                // that case the exception is printed and ignored.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    if (!isFinishing()) {
                        // The indefinite snackbar stays until dismissed; tapping try again reruns
                        // the whole search with the field's current text.
                        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, view -> onRetryClick(view)).show();
                    }
                });
            }

            private void onRetryClick(View v) {
                searchCoautor();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status closes the response and goes into onFailure with a null
                // exception, so it shows the same retry snackbar as a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                } else {
                    try {
                        final ResponseBody responseBody = response.body();

                        if (responseBody != null) {
                            // UPPER_CAMEL_CASE maps a Java field such as usuarioId to the JSON key
                            // UsuarioId, and dates are parsed through DateAdapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
                            gsonBuilder.registerTypeAdapter(Date.class, new DateAdapter());
                            Gson gson = gsonBuilder.create();

                            // string() reads the whole body on this background thread, and only
                            // the parsed object is handed to the main thread.
                            final Usuario usuario = gson.fromJson(responseBody.string(), Usuario.class);
                            new Handler(Looper.getMainLooper()).post(
                                    () -> handleUsuario(usuario));
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported to the user as a network failure.
                        onFailure(call, null);
                    } catch (ClassCastException e) {
                        onFailure(call, null);
                    }
                }
            }

            // Runs on the main thread, and the checks are applied in order with the first failing
            // one showing its alert. A user is added only if they were found with a positive id,
            // have not blocked the current user, follow the current user, and are activated.
            private void handleUsuario(final Usuario usuario) {
                if (!isFinishing()) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // A null result or an id of zero or less counts as not found and falls through
                    // to the final else.
                    if (usuario != null && usuario.getUsuarioId() > 0) {
                        if (usuario.isMeBloqueou()) {
                            alertDialog = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert)
                                    .setTitle(R.string.atencao)
                                    .setMessage(getString(R.string.usuario_nao_pode_adicionar))
                                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                            if (alertDialog != null) {
                                alertDialog.show();
                            }
                        } else if (!usuario.isMeSegue()) {
                            alertDialog = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert)
                                    .setTitle(R.string.atencao)
                                    .setMessage(getString(R.string.usuario_nao_segue))
                                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                            if (alertDialog != null) {
                                alertDialog.show();
                            }
                        } else if (usuario.getUsuarioAtivado() == 0) {
                            alertDialog = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert)
                                    .setTitle(R.string.atencao)
                                    .setMessage(getString(R.string.usuario_nao_ativado))
                                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                            if (alertDialog != null) {
                                alertDialog.show();
                            }
                        } else {
                            if (coautores == null) {
                                coautores = new ArrayList<>();
                            }

                            // Duplicates are detected through contains, that is, Usuario.equals;
                            // looking up a user who is already listed changes nothing, not even
                            // the text field.
                            if (!coautores.contains(usuario)) {
                                coautores.add(usuario);
                                // The list is re-sorted after every add, so it stays ordered by
                                // getUsuarioUsuario: adding "bia" to ["ana", "caio"] gives ["ana",
                                // "bia", "caio"].
                                sortCoautores(coautores);

                                // The field is cleared only after a successful add, so a rejected
                                // username stays in place to be edited.
                                usernameField.setText("");
                                adapter.notifyDataSetChanged();
                                if (coautores.size() > 0) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                                coautoresList.setNestedScrollingEnabled(false);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coautoresList.getLayoutParams();
                                // Recomputed with the new count, so the list grows by one row
                                // height per added co-author.
                                layoutParams.height = (coautores.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height));
                                coautoresList.setLayoutParams(layoutParams);
                            }
                        }
                    } else {
                        // Reached when the lookup produced no usable user.
                        alertDialog = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert)
                                .setTitle(R.string.atencao)
                                .setMessage(getString(R.string.usuario_nao_encontrado))
                                .setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                    }
                }
            }
        }, usernameField.getText().toString().trim());
    }

    @Override
    public void onResume() {
        super.onResume();

        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCoautorActivity");

        // Screen views are reported only when the application object is a SpiritApplication.
        if (!isFinishing() && getApplication() != null) {
            if (getApplication() instanceof SpiritApplication) {
                SpiritApplication spiritApplication = (SpiritApplication) getApplication();
                spiritApplication.trackScreen("Formulário Selecionar Coautor");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the item handled as action_salvar in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_formulario_historia_selecao_categoria, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it asks first, and only the yes button ends the activity.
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
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no list.
        supportFinishAfterTransition();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        // Only closes the prompt; the activity stays open with its list unchanged.
        dialog.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's close icon goes through the same discard prompt as the back key.
                onBackPressed();
                return true;
            case R.id.action_salvar:
                Intent intent = new Intent();
                // Returns the current list, which may be empty, under the same key the caller used
                // to pass it in.
                intent.putParcelableArrayListExtra("itemListaCoautores", coautores);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private static int compareUsuarios(Usuario lhs, Usuario rhs) {
        // Orders co-authors by the natural ordering of getUsuarioUsuario; sortCoautores uses this
        // for every re-sort.
        return lhs.getUsuarioUsuario().compareTo(rhs.getUsuarioUsuario());
    }

    private void sortCoautores(ArrayList<Usuario> coautores) {
        Collections.sort(coautores, (lhs, rhs) -> compareUsuarios(lhs, rhs));
    }

    /****************************************************** LISTENERS ******************************************************/
    /*
     * Metodo para iniciar activity perfil
     * */
    @Override
    public void openPerfil(int position) {
        // Positions outside the list are ignored, so a click on a stale position does nothing.
        if (coautores != null && position >= 0 && position < coautores.size()) {
            Usuario usuario = coautores.get(position);

            // The profile screen receives four of the user's fields as separate extras, not the
            // Usuario object.
            Intent intent = new Intent(this, PerfilActivity.class);
            intent.putExtra("itemUsuarioPrefix", usuario.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", usuario.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", usuario.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", usuario.getUsuarioAvatar());
            startActivity(intent);
        }
    }

    /*
     * Metodo para remover coautor da lista
     * */
    @Override
    public void removeCoautor(int position) {
        // Uses the same bounds check as openPerfil. After removal, the list height shrinks by one
        // row, and removing the last co-author switches to the empty view.
        if (coautores != null && position >= 0 && position < coautores.size()) {
            coautores.remove(position);
            adapter.notifyDataSetChanged();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coautoresList.getLayoutParams();
            layoutParams.height = (coautores.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height));
            coautoresList.setLayoutParams(layoutParams);

            if (coautores.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
