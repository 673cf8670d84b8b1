/*
 * Lets the user write and send a private message: the launching intent may prefill the recipient,
 * subject and body, and the send button reads, trims and checks them before any request goes out.
 * A valid submit builds a SendMessageTask, which shows a progress dialog and enqueues a Retrofit
 * call with itself as the callback. On a reply with status 200 the activity finishes with
 * RESULT_OK; other outcomes leave it open with a snackbar, and a network failure offers a retry
 * that builds a new task. Back and the Up arrow ask before discarding a non-empty body.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;
import network.RetrofitClient;
import util.ActivityUtils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity para enviar uma nova mensagem privada.
 */
public class MensagemPostActivity extends BaseActivity {

    /**
     * These first hold the intent's prefill and later the trimmed values of the last submit;
     * send() reads these fields, not the inputs.
     */
    private String recipient;
    private String subject;
    private String text;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText recipientInput;
    private EditText subjectInput;
    private EditText textInput;
    private AppCompatButton sendButton;
    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog discardDialog;
    /**
     * The latest task only; onDestroy reads its progress dialog, so a new submit or retry replaces
     * the reference.
     */
    private SendMessageTask sendMessageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_post);

        Intent intent = getIntent();

        // Any extra may be absent, in which case getStringExtra returns null and the matching
        // input starts empty.
        this.recipient = intent.getStringExtra("itemMensagemUsuario");
        this.subject = intent.getStringExtra("itemMensagemAssunto");
        this.text = intent.getStringExtra("itemMensagemTexto");

        setTitle(R.string.enviar_mensagem);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        this.recipientInput = (EditText) findViewById(R.id.MensagemUsuario);
        this.subjectInput = (EditText) findViewById(R.id.MensagemAssunto);
        this.textInput = (EditText) findViewById(R.id.MensagemTexto);
        this.sendButton = (AppCompatButton) findViewById(R.id.EnviarMensagem);

        setupToolbar();

        recipientInput.setText(recipient);
        subjectInput.setText(subject);
        textInput.setText(text);

        sendButton.setClickable(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Validate and send the message.
     */
    private void submit() {
        // The button is disabled while the fields are read and checked. A failed check enables it
        // again at once; a send enables it again when its reply or failure arrives.
        sendButton.setEnabled(false);

        // Trimming makes a field of only spaces count as empty; for example "  oi " becomes "oi".
        this.recipient = recipientInput.getText().toString().trim();
        this.subject = subjectInput.getText().toString().trim();
        this.text = textInput.getText().toString().trim();

        // Checked in the order recipient, subject, body; only the first empty one gets focus and
        // an error, so the user fixes one field at a time.
        if (recipient.equals("")) {
            recipientInput.requestFocus();
            recipientInput.setError(getString(R.string.mensagem_usuario_vazio));
            sendButton.setEnabled(true);
        } else if (subject.equals("")) {
            subjectInput.requestFocus();
            subjectInput.setError(getString(R.string.mensagem_assunto_vazio));
            sendButton.setEnabled(true);
        } else if (text.equals("")) {
            textInput.requestFocus();
            textInput.setError(getString(R.string.mensagem_texto_vazio));
            sendButton.setEnabled(true);
        } else {
            sendMessageTask = new SendMessageTask(this);
            sendMessageTask.execute();
        }
    }

    /**
     * Setup the custom toolbar.
     */
    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Task to send a PM to the recipient.
     */
    private class SendMessageTask implements Callback<Resposta> {

        /**
         * Only onPreExecute reads this reference; send() and the callbacks use the enclosing
         * activity directly.
         */
        private final WeakReference<MensagemPostActivity> activityRef;
        private ProgressDialog progressDialog;

        SendMessageTask(MensagemPostActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        /**
         * Shows the progress first, then enqueues, so the dialog is up before any callback can
         * dismiss it.
         */
        void execute() {
            onPreExecute();
            send();
        }

        protected void onPreExecute() {
            // The dialog is built only for a live, non-finishing activity; otherwise
            // progressDialog stays null and showResult skips the dismiss.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get());
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
            // body() is null for an unsuccessful HTTP status; showResult(null) then only dismisses
            // the dialog and enables the button, with no message.
            showResult(response.body());
        }

        /**
         * Send the message to recipient.
         */
        protected void send() {
            // The API takes subject, recipient and body in that order; enqueue runs the call
            // asynchronously and reports to this task.
            RetrofitClient.getClient(MensagemPostActivity.this).create(ApiInterface.class)
                    .enviarMensagem(subject, recipient, text).enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
            // A null result dismisses the progress dialog and enables the button again.
            showResult(null);
            // After the activity has stopped being alive, no retry snackbar is offered.
            if (!ActivityUtils.isActivityAlive(MensagemPostActivity.this))
                return;
            Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each retry builds a new task. The retry sends the current field
                            // values.
                            sendButton.setEnabled(false);
                            sendMessageTask = new SendMessageTask(MensagemPostActivity.this);
                            sendMessageTask.execute();
                        }
                    }).show();
        }

        /**
         * Show the result of action.
         * @param result Result of action.
         */
        protected void showResult(Resposta result) {
            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; catching it lets the button still be enabled and the result handled.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            sendButton.setEnabled(true);

            if (result != null && ActivityUtils.isActivityAlive(MensagemPostActivity.this)) {
                // Any status but 200 keeps the activity open and shows the server's message, so
                // the user can edit and resend.
                if (result.getStatus() != 200) {
                    Snackbar.make(coordinatorLayout, result.getMensagem(), Snackbar.LENGTH_LONG).show();
                } else {
                    // The caller gets RESULT_OK with an empty intent, so it can only tell that a
                    // message was sent.
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    supportFinishAfterTransition();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Enviar Mensagem");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so no window of this activity stays up after it is
        // destroyed.
        if (discardDialog != null && discardDialog.isShowing())
            discardDialog.dismiss();
        if (sendMessageTask != null && sendMessageTask.progressDialog != null && sendMessageTask.progressDialog.isShowing())
            sendMessageTask.progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Only the body is checked: a filled recipient or subject with an empty body leaves
        // without asking.
        if (textInput.length() > 0) {
            // Skips showing a dialog on an activity that is already finishing.
            if (!isFinishing()) {
                discardDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.descartar_postagem)
                        .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                supportFinishAfterTransition();
                            }
                        })
                        .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel only closes the dialog and keeps the user on the form.
                                dialogInterface.cancel();
                            }
                        }).create();

                discardDialog.show();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed so it gets the same discard prompt.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
