/*
 * Shows a list of Aviso items and returns it to the caller as the activity result when the save
 * action is chosen. On first creation the list comes from the intent extra "itemListaAvisos" and
 * an AvisosLoadTask starts. On recreation the list comes from the saved state under "ListaAvisos"
 * and no load runs. The task reports back through the ListCallback methods: showLoading spins the
 * wheel, showNetworkError offers a retry, and onListLoaded merges, sorts and reveals the list.
 * Back and Up both ask for confirmation before closing without a result.
 */
package com.lorsaren.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.a.AvisoAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.b.ListCallback;
import com.lorsaren.android.domain.Aviso;
import com.lorsaren.android.g.AvisosLoadTask;
import com.lorsaren.android.view.WheelProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FormularioHistoriaSelecaoAvisoActivity extends BaseActivity implements ListCallback<Aviso> {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private WheelProgressView progressView;
    private LinearLayout contentLayout;

    /**
     * Saved in onSaveInstanceState and returned by the save action; stays null when neither the
     * saved state nor the intent supplies it, until onListLoaded creates one.
     */
    private ArrayList<Aviso> avisos;
    private AvisoAdapter adapter;

    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still showing when the activity
     * goes away.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_historia_selecao_aviso);

        // Crashlytics custom info
        Crashlytics.setString("Activity", "FormularioHistoriaSelecaoAvisoActivity");

        // Título da toolbar
        setTitle(R.string.aviso_selecionar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressView = (WheelProgressView) findViewById(R.id.wheel_progress);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        setupToolbar();

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.listAvisos);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // A restored list is used as is, because this branch starts no load task. The progress
        // wheel is hidden only when a list was restored, and the content is shown only when that
        // list is non-empty.
        if (savedInstanceState != null) {
            avisos = savedInstanceState.getParcelableArrayList("ListaAvisos");

            // Verifica se a lista está preenchida
            if (avisos != null) {
                progressView.setVisibility(View.GONE);

                if (avisos.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The extra may be absent, leaving avisos null until a load result arrives. This
            // activity is passed for both constructor arguments.
            avisos = getIntent().getParcelableArrayListExtra("itemListaAvisos");

            AvisosLoadTask titulosLoadTask = new AvisosLoadTask(this, this);
            // executeParallel runs the task on the thread-pool executor instead of the serial one.
            AsyncTaskCompat.executeParallel(titulosLoadTask);
        }

        //Atualiza a view
        adapter = new AvisoAdapter(this, avisos);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Salvar informações
        outState.putParcelableArrayList("ListaAvisos", avisos);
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
    public void onResume() {
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            ((SpiritApplication)getApplication()).trackScreen("Formulário Selecionar Aviso");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_formulario_historia_selecao_aviso, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here stops a confirmation dialog from outliving its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Verifica se a activity não foi finalizada
        if (!this.isFinishing()) {
            // Alerta do tipo confirmação
            dialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                    .setMessage(R.string.descartar_alteracao)
                    .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                        // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                        // caller does not receive the list.
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Descarta as alterações e fecha a tela
                            supportFinishAfterTransition();
                        }
                    }).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                        // Only closes the dialog; the screen stays open.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();

            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Routing Up through onBackPressed gives it the same discard confirmation.
                onBackPressed();
                return true;
            case R.id.action_salvar:
                // The result uses the same key as the input extra, so the caller can read it back
                // and pass it in again next time.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("itemListaAvisos", avisos);
                setResult(RESULT_OK, intent);

                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressView.startSpinning();
    }

    @Override
    public void showNetworkError() {
        // The indefinite snackbar stays until it is acted on. Each tap starts a fresh load task
        // without cancelling any earlier one.
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvisosLoadTask titulosLoadTask = new AvisosLoadTask(FormularioHistoriaSelecaoAvisoActivity.this, FormularioHistoriaSelecaoAvisoActivity.this);
                AsyncTaskCompat.executeParallel(titulosLoadTask);
            }
        }).show();
    }

    @Override
    public void onListLoaded(ArrayList<Aviso> result) {
        // A null result changes nothing, so the progress wheel and the hidden content stay as they
        // were.
        if (result != null) {
            if (avisos == null) {
                avisos = new ArrayList<>();
            }

            if (result.size() > 0) {
                for (Aviso item : result) {
                    // Duplicates are detected with Aviso.equals. For example, an existing list [A,
                    // B] merged with the result [B, C] gives [A, B, C].
                    if (!avisos.contains(item)) {
                        avisos.add(item);
                    }
                }
            }

            // Ordena a lista por ordem alfabética
            sortAvisos(avisos);

            // The merged list has already been sorted by name, so the adapter redraws it in order.
            // The content is revealed even when both lists were empty.
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sortAvisos(ArrayList<Aviso> avisos) {
        Collections.sort(avisos, new Comparator<Aviso>() {
            @Override
            public int compare(Aviso lhs, Aviso rhs) {
                return compareByNome(lhs, rhs);
            }
        });
    }

    private int compareByNome(Aviso lhs, Aviso rhs) {
        // Orders by name through the name's compareTo. A null name on the left-hand side throws
        // NullPointerException and aborts the sort.
        return lhs.getAvisoNome().compareTo(rhs.getAvisoNome());
    }

}
