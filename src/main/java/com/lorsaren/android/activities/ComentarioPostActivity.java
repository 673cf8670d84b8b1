package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.listeners.TaskCallback;
import com.lorsaren.android.domain.Comentario;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.network.ComentarioService;
import com.lorsaren.android.tasks.ComentarioLoadTask;
import com.lorsaren.android.view.WheelProgressView;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ComentarioPostActivity extends BaseActivity {
    private AlertDialog alertDialog;
    private int comentarioId;
    private int conteudoId;
    private int parentId;
    private int nota;
    private String texto;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private WheelProgressView progressWheel;
    private LinearLayout contentLayout;
    private AppCompatSpinner notaSpinner;
    private EditText textoField;
    private AppCompatButton enviarButton;

    /**
     * Initialization
     * @param savedInstanceState Recovering data from saved Instance
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentario_post);

        Intent intent = getIntent();
        comentarioId = intent.getIntExtra("itemComentarioId", 0);
        conteudoId = intent.getIntExtra("itemConteudoId", 0);
        parentId = intent.getIntExtra("itemParentId", 0);

        Crashlytics.setString("Activity", "ComentarioPostActivity");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressWheel = (WheelProgressView) findViewById(R.id.wheel_progress);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        TextView notaLabel = (TextView) findViewById(R.id.ComentarioNotaLabel);
        notaSpinner = (AppCompatSpinner) findViewById(R.id.ComentarioNota);
        textoField = (EditText) findViewById(R.id.ComentarioTexto);
        enviarButton = (AppCompatButton) findViewById(R.id.EnviarComentario);

        setupToolbar();

        // parentId > 0 marks a reply, which shows no rating field. nota is still read from the
        // spinner when the comment is sent.
        if(parentId > 0) {
            notaLabel.setVisibility(View.GONE);
            notaSpinner.setVisibility(View.GONE);
        }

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

        TaskCallback<Comentario> callback = new TaskCallback<Comentario>() {
            @Override
            public void showLoading() {
                progressWheel.setVisibility(View.VISIBLE);
            }

            @Override
            public void showNetworkError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadComentario();
                            }
                        }).show();
            }

            @Override
            public void onResult(Comentario result) {
                if (result != null) {

                    texto = result.getComentarioTexto();
                    nota = result.getComentarioNota();

                    // The rating is used directly as the spinner position, and submitComentario
                    // reads the position back. Ratings and spinner indexes must therefore match.
                    notaSpinner.setSelection(nota);
                    textoField.setText(texto);

                    progressWheel.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        ComentarioLoadTask hqLoadTask = new ComentarioLoadTask(this, callback, comentarioId, true);
        AsyncTaskCompat.executeParallel(hqLoadTask);

        enviarButton.setText(R.string.salvar_comentario);
    }

    /**
     * Sending a new comment or updating the previous one
     */
    private void submitComentario() {
        enviarButton.setEnabled(false);
        nota = notaSpinner.getSelectedItemPosition();
        // The text is trimmed, so text made only of whitespace counts as empty.
        texto = textoField.getText().toString().trim();

        if (texto.equals("")) {
            textoField.requestFocus();
            textoField.setError(getString(R.string.comentario_texto_vazio));
            enviarButton.setEnabled(true);
        } else {
            AsyncTaskCompat.executeParallel(new EnviarComentarioTask(this));
            // The button is enabled again as soon as the task starts, not when it finishes.
            enviarButton.setEnabled(true);
        }
    }

    /**
     * Report the current screen to the application
     */
    public void onResume() {
        super.onResume();

        if(getApplication() != null && getApplication() instanceof SpiritApplication)
            ((SpiritApplication)getApplication()).trackScreen(comentarioId > 0 ? "Editar Comentário" : "Postar Comentário");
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
                alertDialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                        .setMessage(R.string.descartar_postagem)
                        .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                supportFinishAfterTransition();
                            }
                        })
                        .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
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
    private class EnviarComentarioTask extends AsyncTask<Void, Void, Resposta> {
        /**
         * The progress dialog is created only while the referenced activity is alive and not
         * finishing.
         */
        private final WeakReference<ComentarioPostActivity> activityRef;
        private ProgressDialog progressDialog;

        EnviarComentarioTask(ComentarioPostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        protected Resposta doInBackground(Void... params) {
            Resposta result = null;

            try {
                // A positive comentarioId edits the existing comment. Otherwise a new comment, or
                // a reply when parentId > 0, is posted under conteudoId.
                if(comentarioId > 0)
                    result = ComentarioService.editarComentario(ComentarioPostActivity.this, comentarioId, nota, texto);
                else
                    result = ComentarioService.postarComentario(ComentarioPostActivity.this, conteudoId, parentId, nota, texto);
            } catch (IOException e) {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AsyncTaskCompat.executeParallel(new EnviarComentarioTask(ComentarioPostActivity.this));
                            }
                        }).show();
            }

            return result;
        }

        protected void onPostExecute(Resposta result) {
            onEnvioResult(result);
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

            // A null result leaves the form open so the user can send again.
            if(result != null) {
                // Status 500 shows an error and keeps the form open. Any other status counts as
                // success.
                if(result.getStatus() == 500) {
                    Snackbar.make(coordinatorLayout, R.string.envio_comentario_erro, Snackbar.LENGTH_LONG).show();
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
