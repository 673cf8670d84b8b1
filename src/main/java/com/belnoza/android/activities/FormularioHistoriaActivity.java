/*
 * Lets a user create a new story or edit an existing one through a single form, then sends it to
 * the server as a multipart request. onCreate picks the starting screen. For an edit it fetches
 * the story and fills the form; otherwise it shows the activation notice when the stored flag is
 * 0, or asks the user to accept the terms before showing the form. Categories, characters,
 * warnings, genres and co-authors are edited in child activities and come back through
 * onActivityResult, while tags are typed into a dialog, and each change rewrites the matching
 * summary label. These lists live in fields shared by the loaders, the checks in salvarHistoria
 * and the saved instance state, and a successful save returns the story id and title to the
 * caller.
 */
package com.belnoza.android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.domain.Aviso;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Idioma;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.ChapterDetailBinding;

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
 * Form state lives in the fields below and is rebuilt either from the network on a fresh start or
 * from the Bundle written in onSaveInstanceState on recreation; historia and historiaId are not
 * part of that Bundle.
 */
public class FormularioHistoriaActivity extends BaseActivity {
    /**
     * Preview source for the cover, set from the picker or from the loaded story's image URL and
     * shown with Glide; only imagemPath decides whether an image is uploaded.
     */
    private Uri imagemUri;
    private Historia historia;
    /**
     * Local file path resolved from the picked URI; an image part is attached on save only when
     * this is non-empty and the file exists.
     */
    private String imagemPath;
    /**
     * Raw lists shared by the loaders, the child pickers and salvarHistoria; the first six hold
     * Parcelable domain objects (Categoria, Idioma, Personagem, Aviso, Genero, Usuario) and tags
     * holds plain Strings, which is why it is saved with putStringArrayList. Readers cast them to
     * the element type they expect.
     */
    private ArrayList categorias, idiomas, personagens, avisos, generos, coautores, tags;
    /**
     * Set by the accept button and restored from the Bundle; it decides whether a recreated
     * new-story screen shows the terms again.
     */
    private boolean termosAceitos;
    /**
     * Story being edited, read from the intent; 0 means a new story, and a value above 0 switches
     * loading, the save endpoint, the title and the analytics screen name to edit mode.
     */
    private long historiaId;
    /**
     * Language id copied from the selected spinner entry during save; a value of 0 blocks the
     * save.
     */
    private int idiomaId;
    /**
     * Age rating as sent to the server, derived from the rating spinner position in
     * salvarHistoria; stays null until a mapped position has been chosen.
     */
    private String classificacao;
    private ChapterDetailBinding binding;
    /**
     * Holds whichever alert was opened last (tags, save error or leave confirmation) so onDestroy
     * can dismiss it.
     */
    private AlertDialog dialog;
    private ProgressDialog progressDialog;

    // Registra o seletor de imagens
    ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            onImagemSelecionada(uri);
        }
    });

    /* Botões */

    private void aceitarTermos(View v) {
        // Remembered so a recreation after acceptance skips the terms screen; the form then
        // replaces the terms.
        termosAceitos = true;
        mostrarFormulario();
    }

    private void fechar(View v) {
        finish();
    }

    private void abrirPersonagens(View v) {
        // The character picker receives the current categories as well as the characters; request
        // code 1023 routes its result back to the personagens branch of onActivityResult.
        Intent intent = new Intent(this, FormularioHistoriaPersonagemActivity.class);
        intent.putParcelableArrayListExtra("itemListaCategorias", this.categorias);
        intent.putParcelableArrayListExtra("itemListaPersonagens", personagens);
        startActivityForResult(intent, 1023);
    }

    private void abrirAvisos(View v) {
        // Each picker gets the current list and returns an edited copy under the same extra key;
        // the request code selects the branch in onActivityResult that replaces the field.
        Intent intent = new Intent(this, FormularioHistoriaAvisoActivity.class);
        intent.putParcelableArrayListExtra("itemListaAvisos", avisos);
        startActivityForResult(intent, 1009);
    }

    private void abrirGeneros(View v) {
        Intent intent = new Intent(this, FormularioHistoriaGeneroActivity.class);
        // Request code 1005 pairs with the generos branch of onActivityResult.
        intent.putParcelableArrayListExtra("itemListaGeneros", generos);
        startActivityForResult(intent, 1005);
    }

    private void abrirCoautores(View v) {
        Intent intent = new Intent(this, FormularioHistoriaCoautorActivity.class);
        // Request code 1010 pairs with the coautores branch of onActivityResult.
        intent.putParcelableArrayListExtra("itemListaCoautores", coautores);
        startActivityForResult(intent, 1010);
    }

    /* Botões de Tags */

    private void salvarTags(EditText input, DialogInterface dialogInterface, int i) {
        // Turns free text into a list: '#', ';' and the word " e " between spaces all become
        // commas, ", " collapses to ",", and periods and double quotes are removed. Example:
        // "#Drama; Romance e Ação." becomes ",Drama,Romance,Ação", which splits into "", "Drama",
        // "Romance", "Ação"; the empty piece is dropped by the loop below.
        String text = input.getText().toString();
        text = text.replace("#", ",");
        text = text.replace(";", ",");
        text = text.replace(" e ", ",");
        text = text.replace(", ", ",");
        text = text.replace(".", "");
        text = text.replace("\"", "");
        String[] array = text.split(",");
        // The field is replaced, not merged, so tags deleted from the text disappear; a tag typed
        // twice is kept twice.
        tags = new ArrayList();
        for (String item : array) {
            if (!item.trim().isEmpty()) {
                tags.add(item.trim());
            }
        }
        // String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase:
        // "Ação", "Drama", "Romance" stay in that order, but "drama" would come after "Romance".
        Collections.sort((ArrayList<String>) tags, (t1, t2) -> t1.compareTo(t2));
        atualizarTagsTexto();
    }

    /**
     * Static because it touches no activity state; Cancel leaves tags as they were.
     */
    private static void cancelarDialogo(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void abrirDialogoTags(View v) {
        // Joining with ", " lets the text pass through salvarTags back to the same list, as long
        // as no tag contains one of the separator characters.
        final EditText input = new EditText(this);
        input.setHint("Naruto, Romance, Revelações, Drama");
        if (!tags.isEmpty()) {
            input.setText(TextUtils.join(", ", tags));
        } else {
            input.setText("");
        }
        // The OK handler reads the EditText captured above; the dialog is stored in the field so
        // onDestroy can dismiss it.
        dialog = new AlertDialog.Builder(this).setTitle(2131952441).setMessage(2131952071).setView(input).setPositiveButton(android.R.string.ok, (dialog, i) -> salvarTags(input, dialog, i)).setNegativeButton(android.R.string.cancel, (dialog, i) -> cancelarDialogo(dialog, i)).create();
        dialog.show();
    }

    private void onSalvarClick(View v) {
        salvarHistoria();
    }

    /* Barra de ferramentas */

    private void configurarToolbar() {
        setSupportActionBar(binding.toolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /* Utilitários */

    private void mostrarFormulario() {
        // Hides layoutJ and the progress indicator, shows layoutH and scrolls to the top, so the
        // form starts at its first field.
        setTitle(2131951974);
        binding.layoutJ.setVisibility(View.GONE);
        binding.layoutH.setVisibility(View.VISIBLE);
        binding.progress.setVisibility(View.GONE);
        binding.scrollView.scrollTo(0, 0);
    }

    private void abrirSeletorImagem() {
        // Limits the picker to images; the result arrives asynchronously in the
        // photoPickerLauncher callback.
        photoPickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    private void mostrarAtivacaoPendente() {
        // Only shows layoutI and hides the progress indicator; no other panel is changed here.
        setTitle(2131951904);
        binding.layoutI.setVisibility(View.VISIBLE);
        binding.progress.setVisibility(View.GONE);
    }

    private void carregarHistoria() {
        // The progress indicator stays visible until a story with a positive id arrives, since
        // that is the only response that changes the layout.
        setTitle(2131951957);
        binding.progress.setVisibility(View.VISIBLE);
        Callback<Historia> callback = new Callback<Historia>() {
            // Run by the Snackbar action; it repeats the whole load, including the title and
            // progress indicator.
            private void retry(View view) {
                carregarHistoria();
            }

            @Override
            public void onFailure(Call<Historia> call, Throwable t) {
                // Callbacks can arrive after the activity is finishing or destroyed, so views are
                // touched only while it is still alive.
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> retry(view)).show();
            }

            @Override
            public void onResponse(Call<Historia> apiCall, Response<Historia> apiResponse) {
                // Stored before the liveness check; preencherSpinnerIdiomas also reads this field
                // to select the story's language.
                historia = apiResponse.body();
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                // A null body or a story id of 0 or less leaves the form untouched.
                if (historia != null && historia.getConteudoId() > 0) {
                    binding.layoutJ.setVisibility(View.GONE);
                    binding.layoutH.setVisibility(View.VISIBLE);
                    binding.progress.setVisibility(View.GONE);
                    // In edit mode the terms switch is hidden; salvarHistoria requires it only
                    // when historiaId is 0.
                    binding.pageTitle.setVisibility(View.GONE);
                    binding.fontSwitch.setVisibility(View.GONE);
                    binding.modeInput.setText(historia.getConteudoTitulo());
                    // Image URLs containing "default.jpg" are skipped, so the preview and
                    // imagemUri stay as they were.
                    if (!StringUtils.isEmpty(historia.getConteudoImagem()) && !historia.getConteudoImagem().contains("default.jpg")) {
                        imagemUri = Uri.parse(historia.getConteudoImagem());
                        Glide.with(FormularioHistoriaActivity.this).load(imagemUri).into(binding.iconImage);
                    }
                    binding.fontInput.setText(historia.getConteudoDescricao());
                    // Inverse of the mapping in salvarHistoria: rating 0 selects position 1, and
                    // 10, 12, 14, 16, 18 select positions 2 to 6, so 14 selects 4. Any other value
                    // leaves the spinner where it is.
                    switch (historia.getConteudoClassificacao()) {
                        default:
                            break;
                        case 10:
                            binding.chapterSpinner.setSelection(2);
                            break;
                        case 12:
                            binding.chapterSpinner.setSelection(3);
                            break;
                        case 14:
                            binding.chapterSpinner.setSelection(4);
                            break;
                        case 16:
                            binding.chapterSpinner.setSelection(5);
                            break;
                        case 18:
                            binding.chapterSpinner.setSelection(6);
                            break;
                        case 0:
                            binding.chapterSpinner.setSelection(1);
                            break;
                    }
                    // Keeps the last matching index. If the languages have not arrived yet,
                    // nothing matches and position 0 is used, but preencherSpinnerIdiomas repeats
                    // the match when they arrive, so either request may finish first.
                    int position = 0;
                    for (int i = 0; i < idiomas.size(); i++) {
                        if (historia.getIdiomaId() > 0 && ((Idioma) idiomas.get(i)).getIdiomaId() == historia.getIdiomaId()) {
                            position = i;
                        }
                    }
                    binding.sizeSpinner.setSelection(position);
                    binding.layoutD.setVisibility(View.VISIBLE);
                    binding.modeSwitch.setChecked(historia.isConteudoTerminado());
                    // contains relies on the domain classes' equals, so an item already present,
                    // such as a category passed in the intent, is not added twice.
                    for (Categoria item : historia.getListaCategorias()) {
                        if (!categorias.contains(item)) {
                            categorias.add(item);
                        }
                    }
                    for (Personagem item : historia.getListaPersonagens()) {
                        // Characters, warnings and genres carry a selection flag; loaded ones are
                        // marked selected so the summaries and the upload include them. Categories
                        // and co-authors have no flag here and are always counted.
                        if (!personagens.contains(item)) {
                            item.setSelecionado(true);
                            personagens.add(item);
                        }
                    }
                    for (Aviso item : historia.getListaAvisos()) {
                        if (!avisos.contains(item)) {
                            item.setSelecionado(true);
                            avisos.add(item);
                        }
                    }
                    for (Genero item : historia.getListaGeneros()) {
                        if (!generos.contains(item)) {
                            item.setSelecionado(true);
                            generos.add(item);
                        }
                    }
                    for (Usuario item : historia.getListaCoautores()) {
                        if (!coautores.contains(item)) {
                            coautores.add(item);
                        }
                    }
                    for (Tag item : historia.getListaTags()) {
                        // Tags are kept as their title strings, the same form salvarTags stores.
                        if (!tags.contains(item.getTagTitulo())) {
                            tags.add(item.getTagTitulo());
                        }
                    }
                    atualizarCategoriasTexto();
                    atualizarPersonagensTexto();
                    atualizarAvisosTexto();
                    atualizarGenerosTexto();
                    atualizarCoautoresTexto();
                    atualizarTagsTexto();
                    // Relabels the save button for edit mode.
                    binding.buttonC.setText(2131952410);
                }
            }
        };
        // The request is asynchronous; onCreate goes on wiring the screen while it runs.
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<Historia> call = apiService.getHistoria(historiaId);
        call.enqueue(callback);
    }

    private void salvarHistoria() {
        // Title and description are trimmed, so whitespace-only input counts as empty and the
        // 60-character minimum ignores surrounding spaces.
        String historiaTitulo = binding.modeInput.getText().toString().trim();
        String historiaDescricao = binding.fontInput.getText().toString().trim();
        // Position 1 maps to "0" and positions 2 to 6 map to "10" through "18"; position 0 or any
        // other position leaves classificacao at its previous value, which is null until a mapped
        // position has been chosen.
        switch (binding.chapterSpinner.getSelectedItemPosition()) {
            case 2:
                classificacao = "10";
                break;
            case 3:
                classificacao = "12";
                break;
            case 4:
                classificacao = "14";
                break;
            case 5:
                classificacao = "16";
                break;
            case 6:
                classificacao = "18";
                break;
            case 1:
                classificacao = "0";
                break;
        }
        // Copies the id only for an index inside the list; the placeholder at index 0 gets no id
        // set in carregarIdiomas, and the idiomaId == 0 check below stops a save that has no
        // language id.
        if (binding.sizeSpinner.getSelectedItemPosition() > -1 && idiomas.size() > binding.sizeSpinner.getSelectedItemPosition()) {
            idiomaId = ((Idioma) idiomas.get(binding.sizeSpinner.getSelectedItemPosition())).getIdiomaId();
        }
        boolean historiaTerminada = binding.modeSwitch.isChecked();
        boolean termosDeUso = binding.fontSwitch.isChecked();
        // The checks run in order and only the first failure is reported, as a field error or a
        // Snackbar; nothing is sent until all of them pass.
        if (StringUtils.isEmpty(historiaTitulo)) {
            binding.modeInput.requestFocus();
            binding.modeInput.setError(getString(2131952185));
        } else if (StringUtils.isEmpty(historiaDescricao)) {
            binding.fontInput.requestFocus();
            binding.fontInput.setError(getString(2131952182));
        } else if (historiaDescricao.length() < 60) {
            binding.fontInput.requestFocus();
            binding.fontInput.setError(getString(2131952069));
        } else if (classificacao == null) {
            // The error goes on the TextView of the selected row, and it is skipped when the
            // spinner has no selected view.
            TextView errorText = (TextView) binding.chapterSpinner.getSelectedView();
            if (errorText != null) {
                errorText.requestFocus();
                errorText.setError(getString(2131952181));
            }
        } else if (idiomaId == 0) {
            TextView errorText = (TextView) binding.sizeSpinner.getSelectedView();
            if (errorText != null) {
                errorText.requestFocus();
                errorText.setError(getString(2131952064));
            }
        } else if (categorias.isEmpty()) {
            Snackbar.make(binding.coordinator, 2131952053, Snackbar.LENGTH_SHORT).show();
        } else if (generos.isEmpty()) {
            Snackbar.make(binding.coordinator, 2131952060, Snackbar.LENGTH_SHORT).show();
        } else if (historiaId == 0 && !termosDeUso) {
            binding.fontSwitch.requestFocus();
            binding.fontSwitch.setError(getString(2131952445));
        } else {
            // Kept in a field so both callbacks and onDestroy can dismiss it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(2131951969));
            progressDialog.show();
            Callback<Historia> callback = new Callback<Historia>() {
                private void retry(View view) {
                    salvarHistoria();
                }

                @Override
                public void onFailure(Call<Historia> call, Throwable t) {
                    if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                        return;
                    }
                    // dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached, so it is caught and logged rather than crashing.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> retry(view)).show();
                }

                @Override
                public void onResponse(Call<Historia> call, Response<Historia> response) {
                    Historia resposta = response.body();
                    if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                        return;
                    }
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // Retrofit gives a null body for unsuccessful HTTP responses. The progress
                    // dialog is still dismissed and an error with a retry action is shown.
                    if (resposta == null) {
                        Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> retry(view)).show();
                        return;
                    }
                    // Only a status of 200 inside the body counts as saved; any other status shows
                    // the server's message in a dialog that cannot be cancelled.
                    if (resposta.getStatus() == 200) {
                        // The caller receives the id and title from the server's response, not
                        // from the form fields.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("itemHistoriaId", resposta.getConteudoId());
                        resultIntent.putExtra("itemHistoriaTitulo", resposta.getConteudoTitulo());
                        setResult(RESULT_OK, resultIntent);
                        supportFinishAfterTransition();
                    } else {
                        dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this).setTitle(2131951773).setMessage(resposta.getMensagem()).setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                        dialog.show();
                    }
                }
            };
            // Stays null when no local file is available, for example when editing a story whose
            // cover is known only by its server URL.
            MultipartBody.Part  imagemBody = null;
            if (!StringUtils.isEmpty(imagemPath)) {
                File imagem = new File(imagemPath);
                if (imagem.exists()) {
                    imagemBody = MultipartBody.Part.createFormData("ConteudoImagem", "imagem.jpg", RequestBody.create(MediaType.parse("image/*"), imagem));
                }
            }
            // Each list becomes one text/plain part per id; every category, co-author and tag is
            // sent, while characters, warnings and genres are filtered by their selection flag.
            ArrayList<RequestBody> categoriasList = new ArrayList();
            for (Categoria item : (ArrayList<Categoria>) categorias) {
                categoriasList.add(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getCategoriaId())));
            }
            ArrayList<RequestBody> personagensList = new ArrayList();
            for (Personagem item : (ArrayList<Personagem>) personagens) {
                if (item.isSelecionado()) {
                    personagensList.add(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getPersonagemId())));
                }
            }
            ArrayList<RequestBody> avisosList = new ArrayList();
            for (Aviso item : (ArrayList<Aviso>) avisos) {
                if (item.isSelecionado()) {
                    avisosList.add(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getAvisoId())));
                }
            }
            ArrayList<RequestBody> generosList = new ArrayList();
            for (Genero item : (ArrayList<Genero>) generos) {
                if (item.isSelecionado()) {
                    generosList.add(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getGeneroId())));
                }
            }
            ArrayList<RequestBody> coautoresList = new ArrayList();
            for (Usuario item : (ArrayList<Usuario>) coautores) {
                coautoresList.add(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getUsuarioId())));
            }
            ArrayList<RequestBody> tagsList = new ArrayList();
            for (String item : (ArrayList<String>) tags) {
                tagsList.add(RequestBody.create(MediaType.parse("text/plain"), item));
            }
            ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
            Call<Historia> call;
            // editarHistoria takes the story id as an extra first part; otherwise both calls send
            // the same fields in the same order, with the finished flag as "1" or "0".
            if (historiaId > 0) {
                call = apiService.editarHistoria(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(historiaId)), RequestBody.create(MediaType.parse("text/plain"), String.valueOf(idiomaId)), RequestBody.create(MediaType.parse("text/plain"), historiaTitulo), imagemBody, RequestBody.create(MediaType.parse("text/plain"), historiaDescricao), RequestBody.create(MediaType.parse("text/plain"), classificacao), RequestBody.create(MediaType.parse("text/plain"), historiaTerminada ? "1" : "0"), categoriasList, personagensList, avisosList, generosList, coautoresList, tagsList);
            } else {
                call = apiService.adicionarHistoria(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(idiomaId)), RequestBody.create(MediaType.parse("text/plain"), historiaTitulo), imagemBody, RequestBody.create(MediaType.parse("text/plain"), historiaDescricao), RequestBody.create(MediaType.parse("text/plain"), classificacao), RequestBody.create(MediaType.parse("text/plain"), historiaTerminada ? "1" : "0"), categoriasList, personagensList, avisosList, generosList, coautoresList, tagsList);
            }
            call.enqueue(callback);
        }
    }

    /**
     * Joins the titles of selected warnings; an empty list and a list with nothing selected both
     * fall back to the same placeholder text.
     */
    private void atualizarAvisosTexto() {
        if (!avisos.isEmpty()) {
            ArrayList<String> items = new ArrayList();
            for (Aviso aviso : (ArrayList<Aviso>) avisos) {
                if (aviso.isSelecionado()) {
                    items.add(aviso.getAvisoTitulo());
                }
            }
            if (!items.isEmpty()) {
                binding.pageNumber.setText(TextUtils.join(", ", items));
            } else {
                binding.pageNumber.setText(2131952051);
            }
        } else {
            binding.pageNumber.setText(2131952051);
        }
    }

    /**
     * Besides the label, it shows layoutF only while at least one category exists, and layoutF is
     * the view that opens the character picker.
     */
    private void atualizarCategoriasTexto() {
        if (!categorias.isEmpty()) {
            ArrayList<String> items = new ArrayList();
            for (Categoria categoria : (ArrayList<Categoria>) categorias) {
                items.add(categoria.getCategoriaTitulo());
            }
            if (!items.isEmpty()) {
                binding.chapterLabel.setText(TextUtils.join(", ", items));
                binding.layoutF.setVisibility(View.VISIBLE);
            } else {
                binding.chapterLabel.setText(2131952054);
                binding.layoutF.setVisibility(View.GONE);
            }
        } else {
            binding.chapterLabel.setText(2131952054);
            binding.layoutF.setVisibility(View.GONE);
        }
    }

    /**
     * Co-authors are listed by getUsuarioUsuario, and every entry counts since they have no
     * selection flag.
     */
    private void atualizarCoautoresTexto() {
        if (!coautores.isEmpty()) {
            ArrayList<String> items = new ArrayList();
            for (Usuario usuario : (ArrayList<Usuario>) coautores) {
                items.add(usuario.getUsuarioUsuario());
            }
            if (!items.isEmpty()) {
                binding.fontLabel.setText(TextUtils.join(", ", items));
            } else {
                binding.fontLabel.setText(2131952057);
            }
        } else {
            binding.fontLabel.setText(2131952057);
        }
    }

    /**
     * Joins the titles of selected genres; with none selected the placeholder text is shown.
     */
    private void atualizarGenerosTexto() {
        if (!generos.isEmpty()) {
            ArrayList<String> items = new ArrayList();
            for (Genero genero : (ArrayList<Genero>) generos) {
                if (genero.isSelecionado()) {
                    items.add(genero.getGeneroTitulo());
                }
            }
            if (!items.isEmpty()) {
                binding.sizeLabel.setText(TextUtils.join(", ", items));
            } else {
                binding.sizeLabel.setText(2131952061);
            }
        } else {
            binding.sizeLabel.setText(2131952061);
        }
    }

    private void carregarIdiomas() {
        // Raw ArrayList callback; the body is read as a list of Idioma.
        Callback<ArrayList> callback = new Callback<ArrayList>() {
            private void retry(View view) {
                carregarIdiomas();
            }

            @Override
            public void onFailure(Call<ArrayList> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> retry(view)).show();
            }

            @Override
            public void onResponse(Call<ArrayList> call, Response<ArrayList> response) {
                ArrayList<Idioma> results = response.body();
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                // A null body, as Retrofit gives for an unsuccessful HTTP status, ends the load
                // with no retry prompt.
                if (results == null) {
                    return;
                }
                // The list is appended to, not cleared. This method is re-run from the failure
                // Snackbar or after restoring an empty list, so the placeholder is added once per
                // successful load.
                if (idiomas == null) {
                    idiomas = new ArrayList();
                }
                // A placeholder with only a title and an empty name goes first, so spinner
                // position 0 shows a prompt instead of a real language.
                Idioma idioma = new Idioma();
                idioma.setIdiomaTitulo(getString(2131952099));
                idioma.setIdiomaNome("");
                idiomas.add(idioma);
                idiomas.addAll(results);
                preencherSpinnerIdiomas();
            }
        };
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call call = apiService.getIdiomas();
        call.enqueue(callback);
    }

    /**
     * Joins the titles of selected characters; with none selected the placeholder text is shown.
     */
    private void atualizarPersonagensTexto() {
        if (!personagens.isEmpty()) {
            ArrayList<String> items = new ArrayList();
            for (Personagem personagem : (ArrayList<Personagem>) personagens) {
                if (personagem.isSelecionado()) {
                    items.add(personagem.getPersonagemTitulo());
                }
            }
            if (!items.isEmpty()) {
                binding.themeLabel.setText(TextUtils.join(", ", items));
            } else {
                binding.themeLabel.setText(2131952068);
            }
        } else {
            binding.themeLabel.setText(2131952068);
        }
    }

    /**
     * Rebuilds the adapter each time and selects the story's language when historia is set,
     * otherwise the first entry; with an empty list the spinner keeps its current adapter.
     */
    private void preencherSpinnerIdiomas() {
        List<String> itemsList = new ArrayList();
        int position = 0;
        for (int i = 0; i < idiomas.size(); i++) {
            itemsList.add(((Idioma) idiomas.get(i)).getIdiomaTitulo());
            if (historia != null) {
                if (((Idioma) idiomas.get(i)).getIdiomaId() == historia.getIdiomaId()) {
                    position = i;
                }
            }
        }
        if (!itemsList.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemsList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.sizeSpinner.setAdapter(adapter);
            binding.sizeSpinner.setSelection(position);
        }
    }

    /**
     * Tags have no selection flag, so all of them are joined; an empty list shows the placeholder
     * text.
     */
    private void atualizarTagsTexto() {
        if (!tags.isEmpty()) {
            binding.modeLabel.setText(TextUtils.join(", ", tags));
        } else {
            binding.modeLabel.setText(2131952072);
        }
    }

    private void carregarTermos() {
        setTitle(2131952354);
        Callback<Termo> callback = new Callback<Termo>() {
            private void retry(View view) {
                carregarTermos();
            }

            @Override
            public void onFailure(Call<Termo> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> retry(view)).show();
            }

            @Override
            public void onResponse(Call<Termo> call, Response<Termo> response) {
                Termo termo = response.body();
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                    return;
                }
                // The panel is revealed and the spinner hidden even when the body is null; in that
                // case valueLabel keeps its old text.
                binding.layoutJ.setVisibility(View.VISIBLE);
                binding.progress.setVisibility(View.GONE);
                if (termo == null) {
                    return;
                }
                // Link colour comes from the theme colour stored in preferences.
                binding.valueLabel.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(FormularioHistoriaActivity.this).getThemeColor()));
                // Builds HTML from a label, the terms date in bold, a blank line and then the
                // terms text, which is itself parsed as HTML.
                binding.valueLabel.setText(StringUtils.fromHtml(getString(2131952566) + ": <strong>" + termo.getData() + "</strong><br /><br />" + termo.getTexto()));
                try {
                    // Runs after setText so links are added for every pattern in Linkify.ALL on
                    // the rendered text; a failure is logged and the text stays as it is.
                    Linkify.addLinks(binding.valueLabel, Linkify.ALL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        binding.progress.setVisibility(View.VISIBLE);
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<Termo> call = apiService.getHistoriaTermos();
        call.enqueue(callback);
    }

    /* Listeners */

    private void onImagemSelecionada(Uri uri) {
        // A null URI means the picker was closed without a choice, so the previous image is kept.
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            imagemUri = uri;
            // The path can be null; then imagemUri still changes, but the preview and icon are
            // left as they were and no image is uploaded.
            imagemPath = UriUtils.getFilePath(this, uri);
            if (imagemPath != null) {
                binding.valueIcon.setVisibility(View.GONE);
                Glide.with(this).load(imagemUri).into(binding.iconImage);
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    private void sairDaTela(DialogInterface dialogInterface, int i) {
        // Positive button of the leave confirmation; finishes through supportFinishAfterTransition
        // like the other exits.
        supportFinishAfterTransition();
    }

    private static void cancelarSaida(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /* Listeners */

    private void onImagemClick(View v) {
        abrirSeletorImagem();
    }

    private void abrirCategorias(View v) {
        // Request code 1020 pairs with the categorias branch of onActivityResult.
        Intent intent = new Intent(this, FormularioHistoriaCategoriaActivity.class);
        intent.putParcelableArrayListExtra("itemListaCategorias", this.categorias);
        startActivityForResult(intent, 1020);
    }

    private void abrirAtivacao(View v) {
        // Request code 1029 has no branch in onActivityResult, so its result goes to the
        // superclass.
        startActivityForResult(new Intent(this, AtivacaoActivity.class), 1029);
    }

    /* Overrides */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch replaces the field with the list the child returned and refreshes one label;
        // a child closed without RESULT_OK leaves the field untouched.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            this.categorias = data.getParcelableArrayListExtra("itemListaCategorias");
            atualizarCategoriasTexto();
        } else if (requestCode == 1010 && resultCode == RESULT_OK) {
            this.coautores = data.getParcelableArrayListExtra("itemListaCoautores");
            atualizarCoautoresTexto();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            this.personagens = data.getParcelableArrayListExtra("itemListaPersonagens");
            atualizarPersonagensTexto();
        } else if (requestCode == 1009 && resultCode == RESULT_OK) {
            this.avisos = data.getParcelableArrayListExtra("itemListaAvisos");
            atualizarAvisosTexto();
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            this.generos = data.getParcelableArrayListExtra("itemListaGeneros");
            atualizarGenerosTexto();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only new stories are guarded. Leaving asks for confirmation when the title or
        // description has text or any category, character or genre exists; warnings, co-authors,
        // tags and the image do not trigger it, and edits close at once.
        if (historiaId == 0 && (binding.modeInput.length() > 0 || binding.fontInput.length() > 0 || !categorias.isEmpty() || !personagens.isEmpty() || !generos.isEmpty())) {
            if (ActivityUtils.isActivityAlive(FormularioHistoriaActivity.this)) {
                dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this).setMessage(2131951947).setPositiveButton(android.R.string.ok, (dialog, i) -> sairDaTela(dialog, i)).setNegativeButton(android.R.string.cancel, (dialog, i) -> cancelarSaida(dialog, i)).create();
                dialog.show();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChapterDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // 0 when the extra is absent, which marks a new story.
        historiaId = intent.getLongExtra("itemHistoriaId", 0);
        // Optional preset category from the caller; it is used only on a fresh start.
        long categoriaId = intent.getLongExtra("itemCategoriaId", 0);
        String categoriaTitulo = intent.getStringExtra("itemCategoriaTitulo");
        String categoriaNome = intent.getStringExtra("itemCategoriaNome");
        // Restored state: the lists come back from the bundle and languages are fetched again only
        // when the restored list is empty. historia is not saved, so the spinner matches no story
        // here.
        if (savedInstanceState != null) {
            termosAceitos = savedInstanceState.getBoolean("TermosAceito");
            imagemUri = savedInstanceState.getParcelable("ConteudoImagemImageUri");
            imagemPath = savedInstanceState.getString("ConteudoImagemPath");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            idiomas = savedInstanceState.getParcelableArrayList("ListaIdiomas");
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            avisos = savedInstanceState.getParcelableArrayList("ListaAvisos");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            coautores = savedInstanceState.getParcelableArrayList("ListaCoautores");
            tags = savedInstanceState.getStringArrayList("ListaTags");
            atualizarCategoriasTexto();
            preencherSpinnerIdiomas();
            if (idiomas == null || idiomas.isEmpty()) {
                carregarIdiomas();
            }
            atualizarPersonagensTexto();
            atualizarAvisosTexto();
            atualizarGenerosTexto();
            atualizarCoautoresTexto();
            atualizarTagsTexto();
            if (historiaId > 0) {
                setTitle(2131951957);
            } else if (termosAceitos) {
                setTitle(2131951974);
            }
            // On recreation the activation check comes first, even for an edit, whereas a fresh
            // start checks historiaId first.
            if (PreferencesManager.getInstance(this).getInt("UsuarioAtivado") == 0) {
                mostrarAtivacaoPendente();
            } else if (!termosAceitos && historiaId <= 0) {
                carregarTermos();
            } else {
                binding.layoutJ.setVisibility(View.GONE);
                binding.layoutH.setVisibility(View.VISIBLE);
                binding.progress.setVisibility(View.GONE);
            }
            // A restored path means an image was picked, so the placeholder icon stays hidden.
            if (!StringUtils.isEmpty(imagemPath)) {
                binding.valueIcon.setVisibility(View.GONE);
            }
        } else {
            // Fresh start: empty lists, and languages are fetched alongside the story or terms
            // request.
            termosAceitos = false;
            categorias = new ArrayList();
            idiomas = new ArrayList();
            personagens = new ArrayList();
            avisos = new ArrayList();
            generos = new ArrayList();
            coautores = new ArrayList();
            tags = new ArrayList();
            carregarIdiomas();
            // Example: a caller passing itemCategoriaId 5 starts the form with that category
            // already chosen, which also reveals layoutF.
            if (categoriaId > 0) {
                Categoria categoria = new Categoria();
                categoria.setCategoriaId(categoriaId);
                categoria.setCategoriaTitulo(categoriaTitulo);
                categoria.setCategoriaNome(categoriaNome);
                categorias.add(categoria);
                atualizarCategoriasTexto();
            }
            // Editing skips the activation and terms screens; a new story goes to activation or to
            // the terms, since termosAceitos was just reset.
            if (historiaId > 0) {
                carregarHistoria();
            } else if (PreferencesManager.getInstance(this).getInt("UsuarioAtivado") == 0) {
                mostrarAtivacaoPendente();
            } else if (termosAceitos) {
                mostrarFormulario();
            } else {
                carregarTermos();
            }
        }
        // On a fresh start imagemUri is still null here, so this only redraws an image restored
        // from the Bundle.
        if (imagemUri != null) {
            Glide.with(this).load(imagemUri).into(binding.iconImage);
        }
        configurarToolbar();
        // Color.parseColor throws IllegalArgumentException if the stored theme colour string is
        // not a valid colour.
        binding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.infoLabel11.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel7.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel4.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel2.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel6.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel1.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel8.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.statusLabel.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel5.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel3.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel9.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.infoLabel10.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // Caps the title at 60 characters while typing; the description has no cap here but must
        // reach 60 characters on save.
        binding.modeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        // Image
        binding.iconImage.setClickable(true);
        // Tapping the cover opens the image-only photo picker.
        binding.iconImage.setOnClickListener(v -> onImagemClick(v));

        // Categorias
        binding.layoutB.setClickable(true);
        binding.layoutB.setOnClickListener(v -> abrirCategorias(v));

        // Personagens
        binding.layoutF.setClickable(true);
        binding.layoutF.setOnClickListener(v -> abrirPersonagens(v));

        // Avisos
        binding.layoutA.setClickable(true);
        binding.layoutA.setOnClickListener(v -> abrirAvisos(v));

        // Generos
        binding.layoutE.setClickable(true);
        binding.layoutE.setOnClickListener(v -> abrirGeneros(v));

        // Coautores
        binding.layoutC.setClickable(true);
        binding.layoutC.setOnClickListener(v -> abrirCoautores(v));

        // Tags
        binding.layoutG.setClickable(true);
        // Tags are edited in a dialog, not a child activity, so they never pass through
        // onActivityResult.
        binding.layoutG.setOnClickListener(v -> abrirDialogoTags(v));

        // Salvar
        binding.buttonC.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.buttonC.setClickable(true);
        binding.buttonC.setOnClickListener(v -> onSalvarClick(v));

        // Ativação
        binding.buttonB.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.buttonB.setClickable(true);
        binding.buttonB.setOnClickListener(v -> abrirAtivacao(v));

        // Termos
        binding.buttonA.setClickable(true);
        // Accepting sets termosAceitos and shows the form.
        binding.buttonA.setOnClickListener(v -> aceitarTermos(v));

        // Descartar
        binding.buttonD.setClickable(true);
        // Closes immediately, without the confirmation that back shows.
        binding.buttonD.setOnClickListener(v -> fechar(v));
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed so their windows do not outlive the activity.
        super.onDestroy();
        Dialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
        Dialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as back, including the leave confirmation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The screen name tells editing apart from sending a new story.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, historiaId > 0 ? "Editar História" : "Enviar História");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // historia, historiaId, idiomaId and classificacao are not written; historiaId is read
        // from the intent again, and the other two are recomputed from the spinners when saving.
        super.onSaveInstanceState(state);
        state.putBoolean("TermosAceito", termosAceitos);
        state.putParcelable("ConteudoImagemImageUri", imagemUri);
        state.putString("ConteudoImagemPath", imagemPath);
        state.putParcelableArrayList("ListaCategorias", categorias);
        state.putParcelableArrayList("ListaIdiomas", idiomas);
        state.putParcelableArrayList("ListaPersonagens", personagens);
        state.putParcelableArrayList("ListaAvisos", avisos);
        state.putParcelableArrayList("ListaGeneros", generos);
        state.putParcelableArrayList("ListaCoautores", coautores);
        state.putStringArrayList("ListaTags", tags);
    }
}
