/*
 * Edits the list of coauthors that the screen returns to its caller. The user types a username,
 * and the add button looks the user up with a background profile task. A user that is found and
 * has a positive id is added once, sorted by username, and shown in a RecyclerView sized to its
 * rows. The list can start null when the intent carries no coauthors. The first successful add
 * then creates it along with a new adapter. Save returns the list as the activity result, while
 * back asks for confirmation before discarding changes.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.adapters.CoautorAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.TaskCallback;
import com.lorsaren.android.domain.Usuario;
import com.lorsaren.android.tasks.ProfileLoadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FormularioHistoriaSelecaoCoautorActivity extends BaseActivity implements CoautorAdapter.OnCoautorRemovedListener {
    private LinearLayout contentLayout, emptyLayout;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * May be null when neither the bundle nor the intent supplies a list. Every use either checks
     * for null or creates the list first.
     */
    private ArrayList<Usuario> coautores;

    private EditText usuarioInput;
    private CoautorAdapter coautorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formulario_historia_selecao_coautor);
        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoCoautorActivity");

        setTitle(R.string.coautor_selecionar);
        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        contentLayout = findViewById(R.id.content);
        emptyLayout = findViewById(R.id.vazio);
        usuarioInput = findViewById(R.id.UsuarioUsuario);
        AppCompatButton adicionar = findViewById(R.id.AdicionarCoautor);

        setupToolbar();

        recyclerView = findViewById(R.id.listCoautores);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        if (savedInstanceState != null) {
            coautores = savedInstanceState.getParcelableArrayList("ListaCoautores");
        } else {
            // There is no network fetch here; the only starting data is the list passed in by the
            // caller.
            coautores = getIntent().getParcelableArrayListExtra("itemListaCoautores");
        }

        if (coautores != null && coautores.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        coautorAdapter = new CoautorAdapter(this, coautores);
        coautorAdapter.setOnCoautorRemovedListener(this);
        recyclerView.setAdapter(coautorAdapter);

        if (adicionar != null) {
            adicionar.setClickable(true);
            adicionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchUsuario();
                }
            });
        }

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // A null list counts as zero rows, so the RecyclerView starts with a height of 0. For
        // example, with a row dimension of 56 px and two coauthors, the height is 112 px.
        params.height = (coautores != null ? coautores.size() : 0) * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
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

        // The key must match the one read in onCreate for the list to survive recreation.
        outState.putParcelableArrayList("ListaCoautores", coautores);
    }

    /**
     * Looks up the trimmed contents of the username field, then adds the matching user or shows a
     * not-found dialog.
     */
    private void searchUsuario() {
        TaskCallback<Usuario> callback = new TaskCallback<Usuario>() {
            @Override
            public void onLoadStart() {
                if (!isFinishing()) {
                    progressDialog = new ProgressDialog(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.enviando));
                    progressDialog.show();
                }
            }

            @Override
            public void onLoadError() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The retry calls searchUsuario again, which re-reads the input field, so any
                // edits made in the meantime are used for the new lookup.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchUsuario();
                    }
                }).show();
            }

            @Override
            public void onLoadSuccess(Usuario usuario) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // A null result or a non-positive id both count as not found and fall through to
                // the alert below.
                if (usuario != null && usuario.getUsuarioId() > 0) {
                    // The adapter built in onCreate was given a null list. A new adapter on the
                    // newly created list is attached so that notifyDataSetChanged covers the added
                    // users.
                    if (coautores == null) {
                        coautores = new ArrayList<>();
                        coautorAdapter = new CoautorAdapter(FormularioHistoriaSelecaoCoautorActivity.this, coautores);
                        coautorAdapter.setOnCoautorRemovedListener(FormularioHistoriaSelecaoCoautorActivity.this);
                        recyclerView.setAdapter(coautorAdapter);
                    }

                    // Duplicates are detected through Usuario's equality. In that case the input
                    // text is left in place and nothing is redrawn.
                    if (!coautores.contains(usuario)) {
                        coautores.add(usuario);
                        sortUsuarios(coautores);
                        usuarioInput.setText("");
                        coautorAdapter.notifyDataSetChanged();

                        if (coautores.size() > 0) {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        recyclerView.setNestedScrollingEnabled(false);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        params.height = coautores.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
                        recyclerView.setLayoutParams(params);
                    }
                } else {
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert);
                        // setCancelable(false) means the dialog can only be closed with its OK
                        // button.
                        alertDialog = builder.setTitle(R.string.atencao).setMessage(getString(R.string.usuario_nao_encontrado)).setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                        alertDialog.show();
                    }
                }
            }
        };

        String usuarioUsuario = usuarioInput.getText().toString().trim();
        AsyncTaskCompat.executeParallel(new ProfileLoadTask(this, callback, usuarioUsuario));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            SpiritApplication application = (SpiritApplication) getApplication();
            application.trackScreen("Formulário Selecionar Coautor");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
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
            // Confirming finishes without calling setResult, so the caller receives the default
            // cancelled result and keeps its previous coauthor list.
            AlertDialog.Builder builder = new AlertDialog.Builder(FormularioHistoriaSelecaoCoautorActivity.this, R.style.Theme_DialogAlert);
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
            case R.id.action_salvar:
                Intent intent = new Intent();
                // This may return null if the list was never created, because no coauthor was
                // passed in or added.
                intent.putParcelableArrayListExtra("itemListaCoautores", coautores);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sorts in place by the natural order of each user's username, through a raw comparator that
     * casts both arguments to Usuario.
     */
    private void sortUsuarios(ArrayList<Usuario> _usuarios) {
        Collections.sort(_usuarios, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByUsuario((Usuario) o1, (Usuario) o2);
            }

            public int compareByUsuario(Usuario a, Usuario b) {
                return a.getUsuarioUsuario().compareTo(b.getUsuarioUsuario());
            }
        });
    }

    @Override
    public void onCoautorRemoved(int position) {
        // Out-of-range positions are ignored. A valid removal redraws the list, resizes it to the
        // remaining rows, and shows the empty layout when none are left.
        if (coautores != null && position >= 0 && position < coautores.size()) {
            coautores.remove(position);
            coautorAdapter.notifyDataSetChanged();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = coautores.size() * getResources().getDimensionPixelSize(R.dimen.selecionar_categoria_height);
            recyclerView.setLayoutParams(params);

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
