/*
 * Shows a form that creates a new chapter of a story or edits an existing one, and returns the
 * saved chapter's ids to the caller. onCreate reads the intent extras and picks one of three
 * screens: the terms text (loadTerms), the blank or drafted new-chapter form (loadNewChapter), or
 * the edit form filled from the server (loadEditChapter). While a new chapter is typed, each field
 * is cached in PreferencesManager under a fixed prefix plus the story id, and these drafts are
 * cleared only after a successful save. saveChapter validates the fields, adds the picked image as
 * an optional multipart part, and sends either editarCapitulo or adicionarCapitulo; a status of
 * 200 finishes with RESULT_OK. The terms flag, the image uri and path, and the editor HTML survive
 * recreation through the instance state bundle.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.network.ApiInterface;

import java.io.File;

import app.binding.RichEditorScreenBinding;
import network.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import prefs.PreferencesManager;
import prefs.UriUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;
import util.StringUtils;

/**
 * Atividade para criar e editar capítulos
 */

public class FormularioCapituloActivity extends BaseActivity {

    // endereço do recurso imageUri
    private Uri imageUri;
    // caminho local da imagem escolhida
    private String imagePath;

    /**
     * Inflated first thing in onCreate; every load, save and callback method reaches the views
     * through it, so none of them may run before that assignment.
     */
    private RichEditorScreenBinding binding;
    /**
     * Holds the latest dialog shown (the save error or the exit confirmation) so onDestroy can
     * dismiss it; each new dialog replaces the reference.
     */
    private AlertDialog alertDialog;
    /**
     * A new dialog is created on each save attempt; both save callbacks and onDestroy dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the "itemCapituloId" extra with a default of 0; a positive id means edit mode, and
     * it picks the endpoint, the subtitle, the back behaviour and the analytics screen name.
     */
    private long capituloId;
    /**
     * Sent with every request and appended to each draft key, so drafts are kept per story; e.g.
     * story 42 keeps its title under "FormularioCapituloActivityConteudoTitulo42".
     */
    private long historiaId;
    private String historiaTitulo;
    /**
     * Starts from the intent extra, is overwritten by visibleSwitch in saveChapter, is sent as "1"
     * or "0" and is returned in the result intent.
     */
    private boolean historiaTerminada;
    /**
     * Set by the accept button or the "itemTermosAceito" extra and kept in the saved state, so a
     * recreated new-chapter screen skips the terms text.
     */
    private boolean termosAceito;

    /**
     * Registrador para o seletor de fotos
     */
    ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher =
        registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> handleSelectedImage(uri));
    /**
     * Mostra o formulário para um novo capítulo
     */

    private void loadNewChapter() {

        // mudança do texto na barra de ferramentas
        setTitle(historiaTitulo);
        // The same subtitle is reapplied in onCreate when a recreated activity has already
        // accepted the terms.
        binding.includedBinding.titleView.setSubtitle(R.string.capitulo_novo);

        // restaurando os últimos dados editados
        binding.contentInput.setText(PreferencesManager.getInstance(this).getString("FormularioCapituloActivityConteudoTitulo" + historiaId));
        // Each field has its own draft key: contentInput uses Titulo, descriptionInput uses
        // Observacoes, the editor uses Texto and nameInput uses Notafinal; the listeners below
        // write to the same keys.
        binding.descriptionInput.setText(PreferencesManager.getInstance(this).getString("FormularioCapituloActivityConteudoObservacoes" + historiaId));
        // The editor draft is written by saveContentText on each change, so the HTML left from the
        // last session comes back here.
        binding.editor.setHtml(PreferencesManager.getInstance(this).getString("FormularioCapituloActivityConteudoTexto" + historiaId));
        binding.nameInput.setText(PreferencesManager.getInstance(this).getString("FormularioCapituloActivityConteudoNotafinal" + historiaId));

        // inserir paragrafo padrão
        if (binding.editor.getHtml() == null || binding.editor.getHtml().isEmpty()) {
            // With no stored draft, the editor starts with one empty paragraph instead of empty
            // HTML.
            binding.editor.setHtml("<p><br/></p>");
        }

        // atualizar dado ao digitar
        binding.contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listeners are attached only after the restoring setText calls above, so
                // restoring a draft does not write it back. Writes are skipped once the activity
                // is no longer alive.
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {
                    // armazenando texto digitado no cache
                    try {
                        // Exceptions from storage are only printed, so a failed write never
                        // interrupts typing.
                        PreferencesManager.getInstance(FormularioCapituloActivity.this).putString("FormularioCapituloActivityConteudoTitulo" + historiaId, s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // salva observações ao digitar
        binding.descriptionInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // armazenando texto digitado no cache
                try {
                    // Unlike the title and final note listeners, this one writes without checking
                    // whether the activity is alive.
                    PreferencesManager.getInstance(FormularioCapituloActivity.this).putString("FormularioCapituloActivityConteudoObservacoes" + historiaId, s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // salva texto ao digitar
        binding.editor.setOnTextChangeListener(html -> {
            // armazenando texto digitado no cache
            saveContentText(html);
        });

        // salva nota final ao digitar
        binding.nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {

                    // armazenando texto digitado no cache
                    try {
                        PreferencesManager.getInstance(FormularioCapituloActivity.this).putString("FormularioCapituloActivityConteudoNotafinal" + historiaId, s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // mostrar formulário
        binding.formLayout.setVisibility(View.GONE);
        // The formLayout that loadTerms shows is hidden just above; the edit callback and the edit
        // restore path use the same visibility set.
        binding.toolbarLayout.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);

        // Resets the scroll so the form opens at its top, whatever screen was shown before.
        binding.scrollView.scrollTo(0, 0);

    }

    /**
     * The picked uri comes back through photoPickerLauncher to handleSelectedImage; the request
     * restricts the picker to images.
     */
    private void launchPhotoPicker() {
        // Inicia o seletor de mídia somente com imagens
        photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());

    }

    /**
     * Obtém os dados do capítulo informado e mostra o formulário para editar o mesmo
     */
    private void loadEditChapter() {

        // mudança do texto na barra de ferramentas
        setTitle(historiaTitulo);
        // In edit mode the drafts are never read or written, because the cache listeners are
        // attached only by loadNewChapter.
        binding.includedBinding.titleView.setSubtitle(getString(R.string.capitulo_editar));

        // mostra o progresso
        binding.progressBar.setVisibility(View.VISIBLE);

        // Retrofit's Android callbacks run on the main thread, so the views can be changed
        // directly inside them.
        Callback<Capitulo> callback = new Callback<Capitulo>() {

            @Override
            public void onResponse(Call<Capitulo> call, Response<Capitulo> response) {
                final Capitulo capitulo = response.body();
                // The form is filled only when the body exists and has a positive id; in every
                // other case the response is ignored and the progress bar stays visible.
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this) && capitulo != null && capitulo.getConteudoId() > 0) {

                    // mudando componentes visíveis da tela
                    binding.formLayout.setVisibility(View.GONE);
                    binding.toolbarLayout.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.GONE);
                    // titleView and enabledSwitch are hidden when editing; saveChapter checks
                    // enabledSwitch only when capituloId is 0, so the hidden switch never blocks
                    // an edit.
                    binding.titleView.setVisibility(View.GONE);
                    binding.enabledSwitch.setVisibility(View.GONE);

                    // The title length filter set later in onCreate applies to typing in this
                    // field.
                    binding.contentInput.setText(capitulo.getConteudoTitulo());

                    // carregando a imagem do capítulo
                    if (!StringUtils.isEmpty(capitulo.getConteudoImagem()) && !capitulo.getConteudoImagem().contains("default.jpg")) {
                        imageUri = Uri.parse(capitulo.getConteudoImagem());

                        Glide
                            .with(FormularioCapituloActivity.this)
                            .load(imageUri)
                            .into(binding.iconView);
                    }
                    // The notes and the final note are turned from HTML into styled text, while
                    // the chapter text goes to the editor as raw HTML.
                    if (capitulo.getCapituloTexto() != null) {
                        binding.descriptionInput.setText(StringUtils.fromHtml(capitulo.getCapituloTexto().getConteudoObservacoes()));
                        binding.editor.setHtml(capitulo.getCapituloTexto().getConteudoTexto());
                        binding.nameInput.setText(StringUtils.fromHtml(capitulo.getCapituloTexto().getConteudoNotafinal()));
                    }

                    // marca se a história está terminada
                    binding.visibleSwitch.setChecked(historiaTerminada);

                    // Only the label changes; onCreate wires this button to onSaveClick.
                    binding.cancelButton.setText(R.string.geral_fechar);

                }

            }

            @Override
            public void onFailure(Call<Capitulo> call, Throwable t) {
                // The retry runs loadEditChapter again from the start, which shows the progress
                // bar again and sends a new request.
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {
                    Snackbar
                            .make(binding.coordinator, R.string.geral_erro_carregamento, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.tentar_novamente, (View view) -> FormularioCapituloActivity.this.retryLoadChapter())
                            .show();
                }
            }

        };

        // The chapter is fetched by story id and chapter id; the callback above handles the
        // result.
        RetrofitClient
                .getClient(this)
                .create(ApiInterface.class)
                .getEditarCapitulo(historiaId, capituloId).enqueue(callback);

    }

    /**
     * Tenta novamente obter os dados do capítulo que falharam
     */
    private void retryLoadChapter() {
        // Sends a fresh request with the same ids.
        loadEditChapter();
    }
    /**
     * Envia o formulário para gravar os dados preenchidos
     */
    private void saveChapter() {

        // All text fields are trimmed; a null editor HTML becomes "" so the text check below can
        // fail on it.
        String contentTitle = binding.contentInput.getText().toString().trim();
        String contentDescription = binding.descriptionInput.getText().toString().trim();
        String contentText = binding.editor.getHtml() == null ? "" : binding.editor.getHtml().trim();
        String contentFinalNote = binding.nameInput.getText().toString().trim();

        // habilita opção visível ou invisível à publicação
        historiaTerminada = binding.visibleSwitch.isChecked();
        // historiaTerminada was overwritten above even when validation fails. contentEnabled only
        // matters for a new chapter.
        boolean contentEnabled = binding.enabledSwitch.isChecked();

        // valida
        if (StringUtils.isEmpty(contentTitle)) {
            // The checks run in order (title, text, then the publication switch for new chapters).
            // The first one that fails marks its field and nothing is sent.
            binding.contentInput.requestFocus();
            binding.contentInput.setError(getString(R.string.informar_titulo_capitulo));
        } else if (StringUtils.isEmpty(contentText)) {
            binding.editor.requestFocus();
            // The editor has no inline error, so a snackbar reports the missing text.
            Snackbar.make(binding.coordinator, R.string.informar_texto_capitulo, Snackbar.LENGTH_LONG).show();
        } else if (capituloId == 0 && !contentEnabled) {
            binding.enabledSwitch.requestFocus();
            // A new chapter is sent only when enabledSwitch is checked.
            binding.enabledSwitch.setError(getString(R.string.marcar_publicacao_capitulo));
        } else {

            // mostra mensagem de aguarde
            progressDialog = new ProgressDialog(this);
            // The dialog is shown before the request is queued and stays up until a callback
            // dismisses it.
            progressDialog.setMessage(getString(R.string.enviando));
            progressDialog.show();

            // One callback serves both the add and the edit request.
            Callback<Capitulo> callback = new Callback<Capitulo>() {

                @Override
                public void onResponse(Call<Capitulo> call, Response<Capitulo> response) {
                    final Capitulo capitulo = response.body();
                    // A null body, as on an HTTP error, only dismisses the progress dialog and
                    // leaves the form as it is.
                    if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {

                        // ocultando o progresso
                        try {
                            // dismiss can throw IllegalArgumentException when the dialog's window
                            // is no longer attached, so that case is caught here.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        if (capitulo != null) {
                            // Success is judged by the status field inside the body, not by the
                            // HTTP code. Any other value shows the server's message in a dialog
                            // that must be closed with OK, and the form stays open for
                            // corrections.
                            if (capitulo.getStatus() == 200) {

                                // limpa o rascunho salvo do formulário
                                PreferencesManager preferencesManager = PreferencesManager.getInstance(FormularioCapituloActivity.this);
                                // All four draft keys are emptied, so the next new chapter of this
                                // story opens with the default paragraph.
                                preferencesManager.putString("FormularioCapituloActivityConteudoTitulo" + historiaId, "");
                                preferencesManager.putString("FormularioCapituloActivityConteudoObservacoes" + historiaId, "");
                                preferencesManager.putString("FormularioCapituloActivityConteudoTexto" + historiaId, "");
                                preferencesManager.putString("FormularioCapituloActivityConteudoNotafinal" + historiaId, "");

                                // The caller reads these keys: the chapter id from the response
                                // (for a new chapter, the id the server assigned), the story id
                                // and the finished flag taken from the switch.
                                Intent intent = new Intent();
                                intent.putExtra("itemCapituloId", capitulo.getConteudoId());
                                intent.putExtra("itemHistoriaId", historiaId);
                                intent.putExtra("itemHistoriaTerminada", historiaTerminada);

                                setResult(RESULT_OK, intent);
                                // The draft is cleared before finishing, so leaving here never
                                // keeps a stale draft.
                                supportFinishAfterTransition();
                            } else {
                                // Kept in the field so onDestroy can dismiss it if the activity
                                // goes away while it is shown.
                                alertDialog =
                                    new AlertDialog
                                        .Builder(FormularioCapituloActivity.this)
                                        .setTitle(R.string.geral_atencao)
                                        .setMessage(capitulo.getMensagem())
                                        .setPositiveButton(android.R.string.ok, null)
                                        .setCancelable(false)
                                        .create();
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Capitulo> call, Throwable t) {
                    // The progress dialog is dismissed and a retry is offered, and the form keeps
                    // its contents.
                    if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {

                        // ocultando o progresso
                        try {
                            // The same guarded dismiss as in onResponse.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        // The retry calls saveChapter again, which reads and validates the current
                        // fields and creates a new progress dialog.
                        Snackbar
                            .make(binding.coordinator, R.string.geral_erro_carregamento, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.tentar_novamente, (View view) -> FormularioCapituloActivity.this.retrySaveChapter())
                            .show();
                    }
                }

            };

            // Stays null when there is no local file to send.
            MultipartBody.Part conteudoImagemPart = null;

            // Only a local path from the picker or from the saved state is uploaded; a remote
            // imageUri from the edit load never is.
            if (!StringUtils.isEmpty(imagePath)) {

                File conteudoImagem = new File(imagePath);
                if (conteudoImagem.exists()) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), conteudoImagem);

                    // MultipartBody.Part está preparado com o requestFile
                    conteudoImagemPart = MultipartBody.Part.createFormData("ConteudoImagem", "imagem.jpg", requestFile);
                }
            }

            // gerando as solicitações conforme a ação
            if (capituloId > 0) {
                // Editing sends the chapter id first; every text value goes as a text/plain part,
                // and the finished flag as "1" for true or "0" for false.
                RetrofitClient
                        .getClient(this)
                        .create(ApiInterface.class)
                        .editarCapitulo(
                                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(capituloId)),
                                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(historiaId)),
                                RequestBody.create(MediaType.parse("text/plain"), contentTitle),
                                conteudoImagemPart,
                                RequestBody.create(MediaType.parse("text/plain"), contentDescription),
                                RequestBody.create(MediaType.parse("text/plain"), contentText),
                                RequestBody.create(MediaType.parse("text/plain"), contentFinalNote),
                                RequestBody.create(MediaType.parse("text/plain"), historiaTerminada ? "1" : "0")
                        )
                        .enqueue(callback);
            } else {
                // Adding sends the same parts without a chapter id; the server's reply supplies
                // the new id used in the result intent.
                RetrofitClient
                    .getClient(this)
                    .create(ApiInterface.class)
                    .adicionarCapitulo(
                            RequestBody.create(MediaType.parse("text/plain"), String.valueOf(historiaId)),
                            RequestBody.create(MediaType.parse("text/plain"), contentTitle),
                            conteudoImagemPart,
                            RequestBody.create(MediaType.parse("text/plain"), contentDescription),
                            RequestBody.create(MediaType.parse("text/plain"), contentText),
                            RequestBody.create(MediaType.parse("text/plain"), contentFinalNote),
                            RequestBody.create(MediaType.parse("text/plain"), historiaTerminada ? "1" : "0")
                    )
                    .enqueue(callback);
            }
        }
    }

    /**
     * Permite tentar enviar os dados do formulário que falharam a primeira tentativa
     */
    private void retrySaveChapter() {
        // Re-reads the current form, so any edits made since the failure are included.
        saveChapter();
    }
    /**
     * Obtém os dados dos termos de uso no site
     */
    private void loadTerms() {

        // mudança do texto na barra de ferramentas
        setTitle(R.string.novo_capitulo);

        // Any response shows formLayout and hides the progress bar; with a null body the terms
        // text simply stays empty.
        Callback<Termo> callback = new Callback<Termo>() {

            @Override
            public void onResponse(Call<Termo> call, Response<Termo> response) {
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {
                    binding.formLayout.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.GONE);
                    final Termo termo = response.body();
                    if (termo != null) {
                        // The link colour comes from the theme colour in preferences. The text is
                        // the label, a colon, the date in bold, two line breaks and then the terms
                        // HTML, parsed into styled text.
                        binding.countView.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(FormularioCapituloActivity.this).getThemeColor()));
                        binding.countView.setText(StringUtils.fromHtml(getString(R.string.termos_ultima_atualizacao) + ":" + " <strong>" + termo.getData() + "</strong><br /><br />" + termo.getTexto()));
                        try {
                            // Linkify turns addresses, phone numbers and similar text into links;
                            // a failure only logs and leaves the plain text.
                            Linkify.addLinks(binding.countView, Linkify.ALL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Termo> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(FormularioCapituloActivity.this)) {
                    Snackbar
                            .make(binding.coordinator, R.string.geral_erro_carregamento, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.tentar_novamente, (View view) -> FormularioCapituloActivity.this.retryLoadTerms())
                            .show();
                }
            }

        };

        // mostra o progresso
        binding.progressBar.setVisibility(View.VISIBLE);

        // The progress bar is shown before the request is queued, and the callback hides it.
        RetrofitClient
                .getClient(this)
                .create(ApiInterface.class)
                .getHistoriaTermos().enqueue(callback);
    }

    /**
     * Permite tentar obter os dados dos termos que falharam a primeira tentativa
     */
    private void retryLoadTerms() {
        // Reloads the terms, which shows the progress bar again.
        loadTerms();
    }

    /**
     * Salva o texto do conteúdo em cache
     */
    private void saveContentText (String text) {
        // Called by the editor listener on each change; the HTML goes under the same Texto key
        // that loadNewChapter reads.
        if (ActivityUtils.isActivityAlive(this)) {

            // armazenando texto digitado no cache
            try {
                PreferencesManager
                    .getInstance(this)
                    .putString("FormularioCapituloActivityConteudoTexto" + historiaId, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Atualiza a imagem escolhida pelo usuário na galeria para o capítulo
     */
    private void handleSelectedImage(Uri uri) {
        // Callback chamado quando o usuário escolhe uma imagem
        if (uri != null) {
            // A null uri means the picker was closed without a choice; then the current image and
            // path are kept.
            Log.d("PhotoPicker", "Selected URI: " + uri);

            imageUri = uri;
            // The content uri is turned into a local file path for the upload. If that yields
            // null, imageUri is still replaced but no preview is shown here and no part is sent.
            imagePath = UriUtils.getFilePath(this, imageUri);

            if (imagePath != null) {
                // The same view is hidden in onCreate whenever a restored imagePath is present.
                binding.imageView.setVisibility(View.GONE);
                // carregando a imagem escolhida na memória
                Glide
                    .with(this)
                    .load(imageUri)
                    .into(binding.iconView);
            }

        } else {
            // O usuário cancelou a seleção
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * The positive button of the back confirmation; it leaves any stored draft in place.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        supportFinishAfterTransition();
    }

    /**
     * Static because it needs only the dialog it closes.
     */
    private static void onExitCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * onCreate wires this to boldButton. It reads only the first item of the primary clip.
     */
    private void pasteFromClipboard(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Nothing happens when the clipboard service, the clip or its items are missing.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item != null) {
                // Prefer HTML to preserve formatting
                String html = item.getHtmlText();
                if (html == null && item.getText() != null) {
                    // Convert plain text to a paragraph to avoid losing breaks
                    String plain = item.getText().toString();
                    // Plain text is escaped, then each newline closes and opens a paragraph; e.g.
                    // "a\nb" becomes "a</p><p>b".
                    html = TextUtils.htmlEncode(plain).replace("\n", "</p><p>");
                }
                // Normalize div to p for consistency
                if (html != null) {
                    // Only tags starting with "<div" and the exact "</div>" are rewritten to p.
                    html = html.replace("<div", "<p").replace("</div>", "</p>");
                }
                // The pasted HTML is appended after the whole current HTML, not at the cursor;
                // e.g. with the default paragraph and "a\nb" the result is
                // "<p><br/></p>a</p><p>b".
                binding.editor.setHtml((binding.editor.getHtml() == null ? "" : binding.editor.getHtml()) + (html == null ? "" : html));
            }
        }
    }

    private void clearFormatting(View view) {
        // onCreate wires this to undoButton.
        binding.editor.removeFormat();
    }

    private void onEditorFocusChanged(View v, boolean hasFocus) {
        // The formatting bar shows only while the editor has focus; the bottom padding
        // (space_xxxbig) is added while it shows and removed when it hides.
        if (hasFocus) {
            binding.toolbarScroll.setVisibility(View.VISIBLE);
            binding.toolbarLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.space_xxxbig));
        } else {
            binding.toolbarScroll.setVisibility(View.GONE);
            binding.toolbarLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Wired to iconView, so tapping the image opens the picker.
     */
    private void onPickImageClick(View view) {
        launchPhotoPicker();
    }

    /**
     * Wired to cancelButton.
     */
    private void onSaveClick(View view) {
        saveChapter();
    }

    /**
     * Wired to saveButton: it records the acceptance, so it is kept in the saved state, and then
     * opens the form.
     */
    private void onAcceptTermsClick(View view) {
        termosAceito = true;
        loadNewChapter();
    }

    /**
     * Wired to resetButton; it finishes without the back confirmation and without a transition.
     */
    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Wired to linkButton.
     */
    private void applyBold(View view) {
        binding.editor.setBold();
    }

    private void applyBlockquote(View view) {
        binding.editor.setBlockquote();
    }

    private void applyBullets(View view) {
        binding.editor.setBullets();
    }

    private void redoEdit(View view) {
        binding.editor.redo();
    }

    private void applyItalic(View view) {
        binding.editor.setItalic();
    }

    private void applyUnderline(View view) {
        binding.editor.setUnderline();
    }

    private void applyStrikeThrough(View view) {
        binding.editor.setStrikeThrough();
    }

    private void applyNumbers(View view) {
        binding.editor.setNumbers();
    }

    private void setupToolbar() {
        // The home arrow enabled here is routed to onBackPressed by onOptionsItemSelected.
        setSupportActionBar(binding.includedBinding.titleView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Executa ao tocar no botão voltar que fecha a activity.
     */
    @Override
    public void onBackPressed() {
        // && binds before ||, so the screen closes at once when editing, or when the title is
        // empty and the editor HTML is null; otherwise the user must confirm.
        if (capituloId != 0 || binding.contentInput.length() <= 0 && binding.editor.getHtml() == null) {
            supportFinishAfterTransition();
        } else {
            // The dialog is built only while the activity is alive, and kept in the field so
            // onDestroy can dismiss it.
            if (ActivityUtils.isActivityAlive(this)) {
                alertDialog =
                        new AlertDialog
                                .Builder(FormularioCapituloActivity.this)
                                .setMessage(R.string.voltar_sera_perdido)
                                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> FormularioCapituloActivity.this.onExitConfirmed(dialogInterface, i))
                                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> FormularioCapituloActivity.onExitCancelled(dialogInterface, i))
                                .create();
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener, restore or load below touches the views.
        binding = RichEditorScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // obter dados passados na intenção
        final Intent intent = getIntent();
        // Missing extras give 0 for both ids and false for the flag, which leads to the
        // new-chapter or terms path; the title may be null.
        capituloId = intent.getLongExtra("itemCapituloId", 0);
        historiaId = intent.getLongExtra("itemHistoriaId", 0);
        historiaTitulo = intent.getStringExtra("itemHistoriaTitulo");
        historiaTerminada = intent.getBooleanExtra("itemHistoriaTerminada", false);

        // editor: botões
        binding.boldButton.setOnClickListener(this::pasteFromClipboard);

        // The button-to-action mapping goes by these lines, not by the button names: e.g.
        // undoButton clears formatting and linkButton applies bold.
        binding.undoButton.setOnClickListener(this::clearFormatting);

        binding.linkButton.setOnClickListener(this::applyBold);

        binding.quoteButton.setOnClickListener(this::applyBlockquote);

        binding.bulletButton.setOnClickListener(this::applyBullets);

        binding.redoButton.setOnClickListener(this::redoEdit);

        binding.italicButton.setOnClickListener(this::applyItalic);

        binding.underlineButton.setOnClickListener(this::applyUnderline);

        binding.strikeButton.setOnClickListener(this::applyStrikeThrough);

        binding.numberButton.setOnClickListener(this::applyNumbers);

        // altura do editor
        binding.editor.setEditorHeight(200);

        // Focus changes show or hide the formatting bar through onEditorFocusChanged.
        binding.editor.setOnFocusChangeListener(this::onEditorFocusChanged);

        // On recreation no chapter request is sent again; the flag, the image uri and path, and
        // the editor HTML come from the bundle keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            termosAceito = savedInstanceState.getBoolean("TermosAceito");
            imageUri = savedInstanceState.getParcelable("ConteudoImagemImageUri");
            imagePath = savedInstanceState.getString("ConteudoImagemPath");
            binding.editor.setHtml(savedInstanceState.getString("ConteudoTexto"));
            // In edit mode only the subtitle and visibility are reset, and the form is not fetched
            // again.
            if (capituloId > 0) {
                setTitle(historiaTitulo);
                binding.includedBinding.titleView.setSubtitle(getString(R.string.capitulo_editar));
            } else if (termosAceito) {
                binding.includedBinding.titleView.setSubtitle(R.string.capitulo_novo);
            }
            // A recreated new-chapter screen that never accepted the terms loads them again from
            // the server.
            if (!termosAceito && capituloId <= 0) {
                loadTerms();
            } else if (capituloId <= 0) {
                // Reattaches the draft watchers; loadNewChapter seeds the editor from the stored
                // draft, so the editor HTML from the bundle is put back afterwards.
                loadNewChapter();
                // Only a non-null saved HTML replaces what loadNewChapter put in; otherwise the
                // draft or the default paragraph stays.
                if (savedInstanceState.getString("ConteudoTexto") != null) {
                    binding.editor.setHtml(savedInstanceState.getString("ConteudoTexto"));
                }
            } else {
                binding.formLayout.setVisibility(View.GONE);
                binding.toolbarLayout.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
            // Any restored local path hides imageView, as handleSelectedImage does after a pick.
            if (!StringUtils.isEmpty(imagePath)) {
                binding.imageView.setVisibility(View.GONE);
            }
        } else {
            // On a fresh start the extras pick the screen; e.g. itemCapituloId 0 with
            // itemTermosAceito true opens loadNewChapter directly.
            termosAceito = intent.getBooleanExtra("itemTermosAceito", false);
            if (capituloId > 0) {
                loadEditChapter();
            } else if (termosAceito) {
                loadNewChapter();
            } else {
                loadTerms();
            }
        }

        // carregando imagem anterior já gravada na memória
        if (imageUri != null) {
            // Reloads a restored pick; on a fresh start imageUri is null here, and edit mode loads
            // its image later in the callback.
            Glide
                .with(this)
                .load(imageUri)
                .into(binding.iconView);
        }

        // barra de ferramentas
        setupToolbar();

        // cor do progresso e dos rótulos
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // Each label parses the stored theme colour; Color.parseColor throws
        // IllegalArgumentException on an unknown colour string.
        binding.labelCount.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.labelTitle.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.labelVisible.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.labelLink.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.labelDescription.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.labelContent.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // limita o tamanho do título
        binding.contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        // permite ao clicar na imagem abrir a galeria
        binding.iconView.setClickable(true);
        // The click opens the image-only picker through onPickImageClick.
        binding.iconView.setOnClickListener(this::onPickImageClick);

        // envia o formulário
        binding.cancelButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        // cancelButton submits the form through onSaveClick.
        binding.cancelButton.setClickable(true);
        binding.cancelButton.setOnClickListener(this::onSaveClick);

        // aceita os termos e mostra o formulário
        binding.saveButton.setClickable(true);
        // saveButton accepts the terms and opens the new-chapter form.
        binding.saveButton.setOnClickListener(this::onAcceptTermsClick);

        // fecha a tela
        binding.resetButton.setClickable(true);
        // resetButton closes the screen through onCancelClick.
        binding.resetButton.setOnClickListener(this::onCancelClick);

    }

    /**
     * Chamado quando a activity está sendo destruído.
     */
    @Override
    public void onDestroy() {
        // Showing dialogs are dismissed so they do not outlive the activity's window.
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Chamado quando um item da barra de menus foi selecionado.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow goes through the same exit check as the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chamado quando a activity será iniciada.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            // The screen name follows the mode: "Editar Capítulo" when capituloId is positive,
            // otherwise "Enviar Capítulo".
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, capituloId > 0 ? "Editar Capítulo" : "Enviar Capítulo");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * Chamado para recuperar o estado atual da activity.
     *
     * @param outState Estado a qual a activity será salvo.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones read in onCreate; the other fields are not written to the bundle
        // here.
        outState.putBoolean("TermosAceito", termosAceito);
        outState.putParcelable("ConteudoImagemImageUri", imageUri);
        outState.putString("ConteudoImagemPath", imagePath);
        outState.putString("ConteudoTexto", binding.editor.getHtml());
    }

}
