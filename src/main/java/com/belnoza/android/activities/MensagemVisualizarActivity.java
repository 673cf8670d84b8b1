/*
 * Shows one private message, either restored from saved state or fetched by the id passed in the
 * intent, with a progress bar that gives way to the content once it arrives. The toolbar menu can
 * delete the message, or open MensagemPostActivity prefilled for a reply or a quote. Whether the
 * reply and quote items show depends on the message type, and since the menu and the message may
 * be ready in either order, both onCreateOptionsMenu and displayMessage apply that rule. A
 * successful delete finishes with RESULT_OK and a confirmation text; network failures show
 * snackbars with retry actions.
 */
package com.belnoza.android.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.domain.Mensagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;
import network.RetrofitClient;
import prefs.DateFormatter;
import util.ActivityUtils;
import util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity para visualizar uma mensagem específica.
 */
public class MensagemVisualizarActivity extends BaseActivity {

    private long messageId;
    /**
     * A subject from the intent wins over the loaded one; displayMessage falls back to the
     * message's subject only when this is empty.
     */
    private String subject;

    /**
     * Null until a load or restore succeeds; the delete, reply and quote items do nothing while it
     * is null.
     */
    private Mensagem message;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout contentLayout;
    private ProgressBar progressView;
    private TextView subjectView;
    private TextView authorView;
    private TextView bodyView;
    /**
     * Kept so displayMessage can hide them when the menu was created before the message arrived.
     */
    private MenuItem respondItem;
    private MenuItem citeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_visualizar);

        final Intent intent = getIntent();

        // This is 0 when the extra is missing, and the message is still requested with that id.
        this.messageId = intent.getLongExtra("itemMensagemId", 0);
        this.subject = intent.getStringExtra("itemMensagemAssunto");

        setTitle(subject);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        this.contentLayout = (LinearLayout) findViewById(R.id.mensagem_content);
        this.progressView = (ProgressBar) findViewById(R.id.wheel_progress);
        this.subjectView = (TextView) findViewById(R.id.MensagemAssunto);
        this.authorView = (TextView) findViewById(R.id.MensagemUsuario);
        this.bodyView = (TextView) findViewById(R.id.MensagemTexto);

        setupToolbar();

        // A saved message skips the network load. Without one, the message is requested again.
        if (savedInstanceState != null) {
            this.message = savedInstanceState.getParcelable("Mensagem");

            if (this.message != null)
                displayMessage();
            else
                loadMessage();
        } else {
            loadMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This may be null if the load had not finished; onCreate then requests the message again.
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

        // Type 4 hides reply and quote; this check covers a menu created before the message
        // loaded, and onCreateOptionsMenu covers the other order.
        if (respondItem != null && citeItem != null && message.getMensagemTipo() == 4) {
            respondItem.setVisible(false);
            citeItem.setVisible(false);
        }

        subjectView.setText(this.subject);

        // Builds HTML with the login in bold; for example prefix "" and user "user1" give "Enviado
        // para: <b>user1</b> em " plus the formatted date, so type 2 reads as sent and any other
        // type as received.
        if (message.getMensagemTipo() == 2) { // Sent message
            authorView.setText(
                    StringUtils.fromHtml("Enviado para: " + message.getUsuarioPrefix() + "<b>" + message.getUsuarioUsuario() + "</b>" + " em " + DateFormatter.format(this, message.getMensagemData()))
            );
        } else { // Received message
            authorView.setText(
                    StringUtils.fromHtml("Enviado por: " + message.getUsuarioPrefix() + "<b>" + message.getUsuarioUsuario() + "</b>" + " em " + DateFormatter.format(this, message.getMensagemData()))
            );
        }

        CharSequence text = message.getMensagemTexto();

        bodyView.setText(text);
        // This makes links in the body clickable.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mensagem: Visualizar");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mensagem_visualizar, menu);

        respondItem = menu.findItem(R.id.action_responder);
        citeItem = menu.findItem(R.id.action_citar);

        // message is set here only when it was restored or loaded before the menu was built.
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
                // Deletes at once, with no confirmation step.
                if (message != null)
                    deleteMessage(message.getMensagemId());

                return true;
            case R.id.action_responder:
                if (message != null) {
                    Intent intent = new Intent(this, MensagemPostActivity.class);
                    // The recipient is the login, while the author line shows the username field.
                    intent.putExtra("itemMensagemUsuario", message.getUsuarioLogin());
                    // Adds "Re: " unless the subject is empty or already contains "Re:"; for
                    // example "Olá" becomes "Re: Olá", and "Re: Olá" stays as is.
                    intent.putExtra("itemMensagemAssunto", ((!StringUtils.isEmpty(message.getMensagemAssunto()) && !message.getMensagemAssunto().contains("Re:")) ? "Re: " : "") + message.getMensagemAssunto());
                    // Reply and quote use the same request code, 1031, so a result cannot tell
                    // them apart.
                    startActivityForResult(intent, 1031);
                }

                return true;
            case R.id.action_citar:
                if (message != null) {
                    Intent intent = new Intent(this, MensagemPostActivity.class);
                    // Only the body is prefilled, e.g. user1 and "oi" give
                    // [quote="user1"]oi[/quote]; the recipient and subject start empty for the
                    // user to fill in.
                    intent.putExtra("itemMensagemTexto", "[quote=\"" + message.getUsuarioUsuario() + "\"]" + message.getMensagemTexto() + "[/quote]");
                    startActivityForResult(intent, 1031);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Load the message.
     */
    private void loadMessage() {
        // Hides the content before each request, including every retry from showError.
        showLoading();
        RetrofitClient.getClient(this).create(ApiInterface.class).getMensagem(messageId).enqueue(new Callback<Mensagem>() {
            @Override
            public void onResponse(@NonNull Call<Mensagem> call, @NonNull Response<Mensagem> response) {
                // Callbacks that arrive after the activity is no longer alive are dropped.
                if (ActivityUtils.isActivityAlive(MensagemVisualizarActivity.this))
                    onMessageLoaded(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Mensagem> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(MensagemVisualizarActivity.this))
                    showError();
            }
        });
    }

    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        // The progress bar stays visible behind this snackbar; the retry calls loadMessage again.
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessage();
                    }
                }).show();
    }

    public void onMessageLoaded(Mensagem result) {
        // A null body or an id of 0 or less counts as not found; the content stays hidden because
        // showLoading hid it, and there is no retry action here.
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
    private void deleteMessage(final long id) {
        // Built per call so its retry can capture the id and call deleteMessage again with it.
        Callback<Resposta> deleteCallback = new Callback<Resposta>() {
            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(MensagemVisualizarActivity.this))
                    return;
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls deleteMessage again, which builds a new callback and
                                // a new call.
                                deleteMessage(id);
                            }
                        }).show();
            }

            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta result = response.body();
                // Stops here once the activity is gone, so no snackbar or result is set on it.
                if (!ActivityUtils.isActivityAlive(MensagemVisualizarActivity.this))
                    return;
                // Any status but 200 is a failure. On success, the caller gets a confirmation
                // text under the extra "Mensagem".
                if (result == null || result.getStatus() != 200) {
                    Snackbar.make(coordinatorLayout, R.string.mensagem_removida_erro, Snackbar.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("Mensagem", getString(R.string.mensagem_removida_sucesso));
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        };

        // No progress is shown while the delete request runs.
        RetrofitClient.getClient(this).create(ApiInterface.class).removerMensagem(id).enqueue(deleteCallback);
    }
}
