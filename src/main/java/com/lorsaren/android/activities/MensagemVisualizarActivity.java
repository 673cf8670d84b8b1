package com.lorsaren.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.TaskCallback;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.Mensagem;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.tasks.MessageLoadTask;
import com.lorsaren.android.tasks.MessageDeleteTask;
import com.lorsaren.android.view.WheelProgressView;

/**
 * Activity para visualizar uma mensagem específica.
 */
public class MensagemVisualizarActivity extends BaseActivity implements TaskCallback<Mensagem> {

    private int messageId;
    private String subject;

    private Mensagem message;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout contentLayout;
    private WheelProgressView progressView;
    private TextView subjectView;
    private TextView authorView;
    private TextView bodyView;
    private MenuItem respondItem;
    private MenuItem citeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_visualizar);

        final Intent intent = getIntent();

        // This is 0 when the extra is missing, and the load task is still started with that id.
        this.messageId = intent.getIntExtra("itemMensagemId", 0);
        this.subject = intent.getStringExtra("itemMensagemAssunto");

        // The subject extra may be null. displayMessage then falls back to the loaded message's
        // subject.
        setTitle(subject);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        this.contentLayout = (LinearLayout) findViewById(R.id.mensagem_content);
        this.progressView = (WheelProgressView) findViewById(R.id.wheel_progress);
        this.subjectView = (TextView) findViewById(R.id.MensagemAssunto);
        this.authorView = (TextView) findViewById(R.id.MensagemUsuario);
        this.bodyView = (TextView) findViewById(R.id.MensagemTexto);

        setupToolbar();

        // A saved state skips the network load. The message is shown again only if one was saved.
        if (savedInstanceState != null) {
            this.message = savedInstanceState.getParcelable("Mensagem");

            if (this.message != null)
                displayMessage();
        } else {
            AsyncTaskCompat.executeParallel(new MessageLoadTask(this, this, messageId));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is null if the load has not finished yet.
        outState.putParcelable("Mensagem", this.message);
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
     * Show the loaded message.
     */
    private void displayMessage() {
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(subject))
            this.subject = message.getMensagemAssunto();

        setTitle(this.subject);

        // The menu may not exist yet when the message arrives. For that reason, hiding reply and
        // quote for type 4 is also done in onCreateOptionsMenu, and each place covers one order of
        // events.
        if (respondItem != null && citeItem != null && message.getMensagemTipo() == 4) {
            respondItem.setVisible(false);
            citeItem.setVisible(false);
        }

        subjectView.setText(this.subject);

        // Type 2 is a sent message. Every other type is shown as received.
        if (message.getMensagemTipo() == 2) { // Sent message
            // The prefix and username are concatenated into the HTML as they are, with only the
            // username in bold.
            authorView.setText(
                    StringUtils.fromHtml("Enviado para: " + message.getUsuarioPrefix() + "<b>" + message.getUsuarioUsuario() + "</b>" + " em " + StringUtils.formatDate(this, message.getMensagemData()), true)
            );
        } else { // Received message
            authorView.setText(
                    StringUtils.fromHtml("Enviado por: " + message.getUsuarioPrefix() + "<b>" + message.getUsuarioUsuario() + "</b>" + " em " + StringUtils.formatDate(this, message.getMensagemData()), true)
            );
        }

        CharSequence text = StringUtils.formatText(message.getMensagemTexto());

        bodyView.setText(text);
        // This makes links in the formatted body clickable.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication)
            ((SpiritApplication) getApplication()).trackScreen("Mensagem: Visualizar");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mensagem_visualizar, menu);

        respondItem = menu.findItem(R.id.action_responder);
        citeItem = menu.findItem(R.id.action_citar);

        // This covers the case where the message loaded before the menu was created.
        if (message != null && message.getMensagemTipo() == 4) {
            respondItem.setVisible(false);
            citeItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            case R.id.action_apagar:
                if (message != null)
                    deleteMessage(message.getMensagemId());

                return true;
            case R.id.action_responder:
                if (message != null) {
                    Intent intent = new Intent(this, MensagemPostActivity.class);
                    intent.putExtra("itemMensagemUsuario", message.getUsuarioLogin());
                    // "Re: " is added only when the subject is non-empty and does not already
                    // contain "Re:". For example, "Olá" becomes "Re: Olá", while "Re: Olá" is kept
                    // unchanged.
                    intent.putExtra("itemMensagemAssunto", ((!StringUtils.isEmpty(message.getMensagemAssunto()) && !message.getMensagemAssunto().contains("Re:")) ? "Re: " : "") + message.getMensagemAssunto());
                    startActivityForResult(intent, 1031);
                }

                return true;
            case R.id.action_citar:
                if (message != null) {
                    Intent intent = new Intent(this, MensagemPostActivity.class);
                    // The body is wrapped as [quote="username"]text[/quote]. Recipient and subject
                    // are not prefilled.
                    intent.putExtra("itemMensagemTexto", "[quote=\"" + message.getUsuarioUsuario() + "\"]" + message.getMensagemTexto() + "[/quote]");
                    startActivityForResult(intent, 1031);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.spin();
    }

    @Override
    public void showError() {
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AsyncTaskCompat.executeParallel(new MessageLoadTask(MensagemVisualizarActivity.this, MensagemVisualizarActivity.this, messageId));
                    }
                }).show();
    }

    @Override
    public void onMessageLoaded(Mensagem result) {
        // A null result or an id of 0 or below counts as a failed load. That snackbar offers no
        // retry.
        if (result != null && result.getMensagemId() > 0) {
            this.message = result;
            displayMessage();
        } else {
            progressView.setVisibility(View.GONE);
            Snackbar.make(coordinatorLayout, R.string.erro_carregar_mensagem, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    /**
     * Delete the message.
     *
     * @param id ID of the message.
     */
    private void deleteMessage(final int id) {
        TaskCallback<Resposta> deleteCallback = new TaskCallback<Resposta>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls deleteMessage again, which builds a new callback and
                                // a new task.
                                deleteMessage(id);
                            }
                        }).show();
            }

            @Override
            public void onMessageLoaded(Resposta result) {
                // Only status 500 is treated as failure. On success, the caller gets a
                // confirmation text under the extra "Mensagem".
                if (result != null && result.getStatus() == 500) {
                    Snackbar.make(coordinatorLayout, R.string.mensagem_removida_erro, Snackbar.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("Mensagem", getString(R.string.mensagem_removida_sucesso));
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        };

        // The id is passed to the task as its execute parameter.
        AsyncTaskCompat.executeParallel(new MessageDeleteTask(this, deleteCallback), id);
    }
}
