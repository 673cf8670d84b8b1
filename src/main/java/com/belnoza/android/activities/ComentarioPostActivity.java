package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belnoza.android.domain.Comentario;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.lang.ref.WeakReference;

import app.binding.FormBinding2;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;
import util.StringUtils;

public class ComentarioPostActivity extends BaseActivity {
    private AlertDialog alertDialog;
    private long comentarioId;
    private long capituloId;
    private long parentId;
    private String texto;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ProgressBar progressWheel;
    private LinearLayout contentLayout;
    private EditText textoField;
    private AppCompatButton enviarButton;
    private EnviarComentarioTask enviarComentarioTask;
    private FormBinding2 binding;

    /**
     * Initialization
     * @param savedInstanceState Recovering data from saved Instance
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        comentarioId = intent.getLongExtra("itemComentarioId", 0);
        capituloId = intent.getLongExtra("itemCapituloId", 0);
        parentId = intent.getLongExtra("itemParentId", 0);

        FirebaseCrashlytics.getInstance().setCustomKey("Activity", "ComentarioPostActivity");

        toolbar = binding.contentBinding.toolbar;
        coordinatorLayout = binding.coordinator;
        progressWheel = binding.progress;
        contentLayout = binding.footer;

        textoField = binding.input;
        enviarButton = binding.submit;

        setupToolbar();

        // comentarioId > 0 means editing. The form stays hidden until the existing comment has
        // been loaded into it.
        if(comentarioId > 0) {
            loadComentario();
        } else {
            showForm();
        }

        enviarButton.setClickable(true);
        enviarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComentario();
            }
        });
    }

    /**
     * Setup Toolbar parameters
     */
    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Show comment form layout
     */
    private void showForm() {
        if(parentId > 0)
            setTitle(R.string.responder_comentario);
        else
            setTitle(R.string.escrever_comentario);

        contentLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.GONE);
    }

    /**
     * Load a specific comment for editing
     */
    private void loadComentario() {
        setTitle(R.string.editar_comentario);

        Callback<Comentario> callback = new Callback<Comentario>() {
            @Override
            public void onFailure(Call<Comentario> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(ComentarioPostActivity.this))
                    return;
                Snackbar.make(coordinatorLayout, R.string.text_no_network, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.text_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadComentario();
                            }
                        }).show();
            }

            @Override
            public void onResponse(Call<Comentario> call, Response<Comentario> response) {
                Comentario result = response.body();
                if (result != null && ActivityUtils.isActivityAlive(ComentarioPostActivity.this)) {

                    texto = result.getComentarioTexto();

                    textoField.setText(texto);

                    progressWheel.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else if (result == null) {
                    onFailure(call, null);
                }
            }
        };

        progressWheel.setVisibility(View.VISIBLE);
        RetrofitClient.getClient(this).create(ApiInterface.class).getComentario(comentarioId).enqueue(callback);

        enviarButton.setText(R.string.salvar_comentario);
    }

    /**
     * Sending a new comment or updating the previous one
     */
    private void submitComentario() {
        enviarButton.setEnabled(false);
        // The text is trimmed, so text made only of whitespace counts as empty.
        texto = textoField.getText().toString().trim();

        if (texto.equals("")) {
            textoField.requestFocus();
            textoField.setError(getString(R.string.comentario_texto_vazio));
            enviarButton.setEnabled(true);
        } else {
            enviarComentarioTask = new EnviarComentarioTask(this);
            enviarComentarioTask.execute();
            // The button is enabled again when the answer comes; the progress dialog
            // covers the form until then.
        }
    }

    /**
     * Report the current screen to the application
     */
    public void onResume() {
        super.onResume();

        if(ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, comentarioId > 0 ? "Editar Comentário" : "Postar Comentário");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    /**
     * Dismiss alert dialog
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving its activity's window.
        if(alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();

        if(enviarComentarioTask != null && enviarComentarioTask.progressDialog != null && enviarComentarioTask.progressDialog.isShowing())
            enviarComentarioTask.progressDialog.dismiss();
    }

    /**
     * Override the back button press
     */
    @Override
    public void onBackPressed() {
        // Asks before discarding only for a new comment that has text. Edits close without asking.
        if(comentarioId == 0 && textoField.length() > 0) {
            // No dialog is built for an activity that is already finishing.
            if(!isFinishing()) {
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.descartar_comentario)
                        .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                supportFinishAfterTransition();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create();

                alertDialog.show();
            }
        } else
            supportFinishAfterTransition();
    }

    /**
     * Handle action bar item clicks here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Classe para envio de comentários
     */
    private class EnviarComentarioTask implements Callback<Resposta> {
        /**
         * The progress dialog is created only while the referenced activity is alive and not
         * finishing.
         */
        private final WeakReference<ComentarioPostActivity> activityRef;
        private ProgressDialog progressDialog;

        EnviarComentarioTask(ComentarioPostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        void execute() {
            onPreExecute();

            ApiInterface api = RetrofitClient.getClient(ComentarioPostActivity.this).create(ApiInterface.class);
            // A positive comentarioId edits the existing comment. Otherwise a new comment, or
            // a reply when parentId > 0, is posted under capituloId.
            if(comentarioId > 0)
                api.salvarComentario(comentarioId, texto).enqueue(this);
            else
                api.adicionarComentario(capituloId, parentId, texto).enqueue(this);
        }

        protected void onPreExecute() {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get());
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        public void onFailure(Call<Resposta> call, Throwable t) {
            onEnvioResult(null);
            if (!ActivityUtils.isActivityAlive(ComentarioPostActivity.this))
                return;
            Snackbar.make(coordinatorLayout, R.string.text_no_network, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.text_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            enviarButton.setEnabled(false);
                            enviarComentarioTask = new EnviarComentarioTask(ComentarioPostActivity.this);
                            enviarComentarioTask.execute();
                        }
                    }).show();
        }

        @Override
        public void onResponse(Call<Resposta> call, Response<Resposta> response) {
            onEnvioResult(response.body());
        }

        protected void onEnvioResult(Resposta result) {
            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is already
                // detached, for example after the activity was destroyed. It is caught so the
                // result is still handled.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            enviarButton.setEnabled(true);

            // A null result leaves the form open so the user can send again.
            if(result != null && ActivityUtils.isActivityAlive(ComentarioPostActivity.this)) {
                // A status other than 200 shows the server's message, or a general error, and
                // keeps the form open.
                if(result.getStatus() != 200) {
                    Snackbar.make(coordinatorLayout, StringUtils.isEmpty(result.getMensagem()) ? getString(R.string.envio_comentario_erro) : result.getMensagem(), Snackbar.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    // The caller receives the edited comment's id, or 0 for a new comment.
                    intent.putExtra("itemComentarioId", comentarioId);
                    setResult(RESULT_OK, intent);

                    supportFinishAfterTransition();
                }
            }
        }
    }
}
