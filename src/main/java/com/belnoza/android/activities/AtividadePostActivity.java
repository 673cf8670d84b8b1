/*
 * Collects a message, optionally shown beside a preview card of the shared item, and sends it with
 * adicionarAtividade. onCreate reads the target IDs and texts from the intent and prefills the
 * input. The primary button runs validateAndSubmit, which trims the text into the mensagem field
 * and only then calls postActivity. The callback closes the screen with a result on status 200;
 * otherwise it shows a Snackbar, and the network-failure Snackbar's retry validates the current
 * input again.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import app.binding.SearchScreenBinding;
import network.RetrofitClient;
import prefs.AvatarColors;
import prefs.LetterAvatar;
import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts an activity to the feed (AtividadePost.ashx): a new post, a reply (itemParentId), or a
 * category or reading list shared with a preview card (itemCategoriaId / itemListaId with
 * itemAtividadeTitulo, itemAtividadeImagem, itemAtividadeDescricao). Answers RESULT_OK once posted.
 */
public class AtividadePostActivity extends BaseActivity {

    private SearchScreenBinding binding;
    private ProgressDialog progressDialog;
    /**
     * Non-zero only for a reply. It also selects the screen title and the analytics screen name.
     */
    private long parentId;
    /**
     * Stays 0 when the extra is missing, and is passed unchanged to the server together with
     * listaId.
     */
    private long categoriaId;
    private long listaId;
    /**
     * Written by validateAndSubmit and read by postActivity, so the text sent is the trimmed input
     * at the moment of the tap.
     */
    private String mensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        parentId = intent.getLongExtra("itemParentId", 0);
        categoriaId = intent.getLongExtra("itemCategoriaId", 0);
        listaId = intent.getLongExtra("itemListaId", 0);
        // Both extras are optional: a custom hint, and a starting text placed in the input with
        // the cursor at its end.
        String hint = intent.getStringExtra("itemAtividadeMensagemHint");
        String texto = intent.getStringExtra("itemAtividadeMensagem");
        String titulo = intent.getStringExtra("itemAtividadeTitulo");

        // A positive itemParentId makes this a reply; 0 or a missing extra makes it a new post.
        setTitle(parentId > 0 ? R.string.responder : R.string.atividadepost_titulo);
        setSupportActionBar(binding.footerBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Without a hint extra, the default hint string is used.
        binding.searchInput.setHint(hint != null ? hint : getString(R.string.activity_hint));
        if (texto != null) {
            binding.searchInput.setText(texto);
            binding.searchInput.setSelection(texto.length());
        }

        // The shared item is shown as the card the feed will show: a letter avatar, replaced by
        // the image when there is one.
        if (!StringUtils.isEmpty(titulo)) {
            binding.titleView.setText(titulo);
            binding.subtitleView.setText(intent.getStringExtra("itemAtividadeDescricao"));
            // The avatar is the title's first character in a colour derived from the title, so a
            // title such as Poesia shows the letter P. charAt(0) relies on the isEmpty check
            // above.
            binding.imageView.setImageDrawable(LetterAvatar.builder().build(String.valueOf(titulo.charAt(0)), AvatarColors.DEFAULT.getColor(titulo)));
            String imagem = intent.getStringExtra("itemAtividadeImagem");
            if (!StringUtils.isEmpty(imagem)) {
                // When an image address is given, it is loaded into the same view over the letter
                // avatar.
                ImageLoader.load(this, Uri.parse(imagem), binding.imageView);
            }
            // The card is made visible only in this branch, that is, only when a title was passed.
            binding.contentLayout.setVisibility(View.VISIBLE);
        }

        binding.primaryButton.setOnClickListener(v -> validateAndSubmit());
        // The secondary button closes the screen without setting a result.
        binding.secondaryButton.setOnClickListener(v -> supportFinishAfterTransition());
    }

    private void validateAndSubmit() {
        // Trimming means the text sent never has leading or trailing spaces.
        mensagem = binding.searchInput.getText().toString().trim();
        // A message made only of spaces counts as empty and is not sent.
        if (mensagem.isEmpty()) {
            binding.searchInput.requestFocus();
            binding.searchInput.setError(getString(R.string.atividadepost_vazia));
        } else {
            postActivity();
        }
    }

    private void postActivity() {
        // The dialog is created only while the activity is alive; dismissProgress tolerates the
        // null it leaves otherwise.
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();
        }

        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Responses that arrive after the screen has gone are ignored entirely.
                if (!ActivityUtils.isActivityAlive(AtividadePostActivity.this)) {
                    return;
                }
                dismissProgress();
                if (resposta != null && resposta.getStatus() == 200) {
                    // RESULT_OK with an empty Intent tells the caller that the post was accepted.
                    setResult(RESULT_OK, new Intent());
                    supportFinishAfterTransition();
                } else {
                    // The server's reason is shown unless it is an internal error text.
                    String motivo = resposta == null || StringUtils.isEmpty(resposta.getMensagem()) || resposta.getMensagem().contains("Error")
                            ? getString(R.string.atividadepost_erro) : resposta.getMensagem();
                    Snackbar.make(binding.coordinator, motivo, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(AtividadePostActivity.this)) {
                    return;
                }
                dismissProgress();
                // Retry goes through validateAndSubmit, so it re-reads and re-checks whatever is
                // in the input now, not the text of the failed attempt.
                Snackbar.make(binding.coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, v -> validateAndSubmit())
                        .show();
            }
        };

        // The arguments are parentId, a constant 0, categoriaId, listaId, another constant 0 and
        // the message. The two zeros are the same on every post from this screen.
        RetrofitClient.getClient(this).create(ApiInterface.class)
                .adicionarAtividade(parentId, 0L, categoriaId, listaId, 0L, mensagem).enqueue(callback);
    }

    private void dismissProgress() {
        // Dismissing can throw once the window is gone, so any exception is caught and only
        // printed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open when the screen is destroyed.
        dismissProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            // Replies and new posts are logged under different screen names, chosen by parentId as
            // for the title.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, parentId > 0 ? "Responder Atividade" : "Postar Atividade");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
