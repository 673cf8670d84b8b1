/*
 * Base class for fragments that list stories, giving them shared actions on a Historia: open,
 * share, copy link, add to or remove from the library, and add to a list. Subclasses supply
 * refreshStories and the snackbar container. Each network action enqueues a Retrofit call whose
 * callback returns early when the activity is gone or the fragment is detached; its failure
 * snackbar offers a retry that repeats the request. Adding to a list runs showListPicker, then
 * sendAddStoryToList or showCreateListDialog followed by createList. The dialog field holds the
 * current dialog so the lifecycle methods can dismiss it.
 */
package app.fragments;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;
import network.RetrofitClient;
import prefs.ShareUtils;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class StoryActionsFragment extends Fragment {
    /**
     * Holds the most recently created dialog, either the list picker or the create-list dialog.
     * The create dialog's TextWatcher reaches its positive button through this field, and
     * onDestroyView clears it.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    /**
     * Called after a story is added to a list, or a list is created, with a 200 status.
     */
    protected abstract void refreshStories();
    /**
     * Every result message is shown here, so it must return a usable view while the fragment is
     * added.
     */
    protected abstract CoordinatorLayout getSnackbarContainer();

    /**
     * Copies the story's fields into extras and starts HistoriaActivity from the host activity
     * with request code 1025, so the result goes to the activity's onActivityResult rather than to
     * this fragment.
     */
    void openHistoria(Historia historia, ImageView imageView) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), HistoriaActivity.class);
        intent.putExtra("itemHistoriaId", historia.getConteudoId());
        intent.putExtra("itemUsuarioId", historia.getUsuarioId());
        intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
        intent.putExtra("itemHistoriaNome", historia.getConteudoNome());
        intent.putExtra("itemHistoriaImagem", historia.getConteudoImagem());
        intent.putExtra("itemHistoriaFavoritos", historia.getConteudoFavoritos());
        intent.putExtra("itemBiblioteca", historia.isBiblioteca());
        intent.putExtra("ItemFavorito", historia.isFavorito());
        intent.putExtra("ItemCoautor", historia.isCoautor());
        // The shared-element animation is used only when the image view has a transition name; it
        // pairs the view with the name "HistoriaActivity:image".
        if (ImageLoader.hasTransitionName(imageView)) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    getActivity(), imageView, "HistoriaActivity:image");
            getActivity().startActivityForResult(intent, 1025, options.toBundle());
        } else {
            getActivity().startActivityForResult(intent, 1025);
        }
    }

    /**
     * Asks the server to add the story to the library. Only a 200 status changes the local
     * Historia, setting its library flag to true.
     */
    void addToLibrary(Historia historia) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (resposta != null && resposta.getStatus() == 200) {
                    historia.setBiblioteca(true);
                    Snackbar.make(getSnackbarContainer(), R.string.add_library_success, Snackbar.LENGTH_LONG).show();
                } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                    Snackbar.make(getSnackbarContainer(), resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(getSnackbarContainer(), R.string.add_library_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(getSnackbarContainer(), R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> addToLibrary(historia)).show();
            }
        };
        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).adicionarBiblioteca(historia.getConteudoId()).enqueue(callback);
        }
    }

    /**
     * Fetches the user's lists and shows them in a picker led by a "create list" entry. A null
     * body is ignored without any message.
     */
    void showListPicker(final long historiaId) {
        if (getActivity() == null) {
            return;
        }
        Callback<ArrayList<Lista>> callback = new Callback<ArrayList<Lista>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Lista>> call, @NonNull Response<ArrayList<Lista>> response) {
                ArrayList<Lista> listas = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded() || listas == null) {
                    return;
                }
                // Both arrays are one longer than the list, with slot 0 reserved for the create
                // entry. For example, lists A (id 7) and B (id 9) give titles [create, A, B] and
                // ids [0, 7, 9].
                final String[] listTitulos = new String[listas.size() + 1];
                final Long[] listIds = new Long[listas.size() + 1];
                listTitulos[0] = getString(R.string.dialog_create_list_title);
                listIds[0] = 0L;
                for (int i = 1; i <= listas.size(); i++) {
                    listTitulos[i] = listas.get(i - 1).getListaTitulo();
                    listIds[i] = listas.get(i - 1).getListaId();
                }
                dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setItems(listTitulos, (dialog, which) -> {
                    long selectedId = listIds[which];
                    // Id 0 marks the create entry, so selecting it opens the create-list dialog
                    // instead of adding the story; a real list with id 0 would be handled the same
                    // way.
                    if (selectedId == 0) {
                        openCreateListDialog(historiaId);
                    } else {
                        retryAddStoryToList(selectedId, historiaId);
                    }
                }).create();
                dialog.show();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Lista>> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(getSnackbarContainer(), R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> showListPicker(historiaId)).show();
            }
        };
        RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getListas().enqueue(callback);
    }

    /**
     * Adds the story to an existing list. A 200 status refreshes the stories and reports success,
     * 302 reports that the story is already in that list, and any other status or a null body
     * reports an error.
     */
    private void sendAddStoryToList(final long listaId, final long historiaId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (resposta != null && resposta.getStatus() == 200) {
                    refreshStories();
                    Snackbar.make(getSnackbarContainer(), R.string.add_list_story_success, Snackbar.LENGTH_LONG).show();
                } else if (resposta != null && resposta.getStatus() == 302) {
                    Snackbar.make(getSnackbarContainer(), R.string.lista_historia_duplicada, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(getSnackbarContainer(), R.string.add_list_story_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(getSnackbarContainer(), R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> retryAddStoryToList(listaId, historiaId)).show();
            }
        };
        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).adicionarListaHistoria(listaId, historiaId).enqueue(callback);
        }
    }

    /**
     * Asks for a list name. The positive button stays disabled until the field holds at least one
     * character.
     */
    private void showCreateListDialog(final long historiaId) {
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }
        EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.dialog_create_list_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the dialog field holds this create dialog; getButton returns null until the
                // dialog has been shown, hence the check.
                if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() > 0);
                }
            }
        });
        dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_create_list_title)
                .setMessage(R.string.dialog_create_list_message)
                .setView(editText)
                .setPositiveButton(R.string.dialog_create_list_confirm, (dialog, which) -> onCreateListConfirmed(editText, historiaId, dialog, which))
                .setNegativeButton(android.R.string.cancel, StoryActionsFragment::onCancelDialog).create();
        dialog.show();
        // Buttons exist only after show(), and the field starts empty, so the button is disabled
        // here rather than on the builder.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Creates a list on the server and, when historiaId is positive, adds the story to it.
     * historiaId decides which message is shown: above 0 uses the story-added texts, 0 or less
     * uses the new-list texts.
     */
    private void createList(final String nome, final long historiaId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (resposta != null && resposta.getStatus() == 200) {
                    refreshStories();
                    if (historiaId > 0) {
                        Snackbar.make(getSnackbarContainer(), R.string.add_list_story_success, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(getSnackbarContainer(), R.string.lista_nova_criada_sucesso, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    if (historiaId > 0) {
                        Snackbar.make(getSnackbarContainer(), R.string.add_list_story_error, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(getSnackbarContainer(), R.string.lista_nova_criada_erro, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(getSnackbarContainer(), R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> retryCreateList(nome, historiaId)).show();
            }
        };
        if (getActivity() != null) {
            // The name and the story id go to the server together in one request.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).adicionarLista(nome, historiaId).enqueue(callback);
        }
    }

    /**
     * Sends the story title as the subject and the link from ShareUtils as the text, through a
     * chooser titled from resources.
     */
    void shareHistoria(Historia historia) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, historia.getConteudoTitulo());
        intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.buildHistoriaLink(historia.getConteudoId(), historia.getConteudoNome()));
        startActivity(Intent.createChooser(intent, getString(R.string.share_activity_title)));
    }

    void copyHistoriaLink(Historia historia) {
        if (getActivity() == null) {
            return;
        }
        // Copies the same link that sharing uses. The confirmation snackbar is shown even when no
        // clipboard service is returned.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", ShareUtils.buildHistoriaLink(historia.getConteudoId(), historia.getConteudoNome()));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Snackbar.make(getSnackbarContainer(), R.string.share_activity_copied_magazine, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Mirrors addToLibrary: a 200 status clears the local library flag, and messages follow the
     * same three-way choice.
     */
    void removeFromLibrary(Historia historia) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (resposta != null && resposta.getStatus() == 200) {
                    historia.setBiblioteca(false);
                    Snackbar.make(getSnackbarContainer(), R.string.remove_library_success, Snackbar.LENGTH_LONG).show();
                } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                    Snackbar.make(getSnackbarContainer(), resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(getSnackbarContainer(), R.string.remove_library_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(getSnackbarContainer(), R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> removeFromLibrary(historia)).show();
            }
        };
        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).removerBiblioteca(historia.getConteudoId()).enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away so it does not outlive its window.
        // Nulling the field also makes the TextWatcher's null check skip any later text events.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // If onDestroyView has already run, the field is null and nothing happens; any exception
        // from dismissing is printed and does not stop super.onDestroy.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Negative-button handler that cancels whichever dialog it belongs to.
     */
    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * An empty name sends no request; the dialog still closes, as AlertDialog buttons dismiss by
     * default.
     */
    private void onCreateListConfirmed(EditText editText, long historiaId, DialogInterface dialog, int which) {
        String nome = editText.getText().toString();
        if (!StringUtils.isEmpty(nome)) {
            createList(nome, historiaId);
        }
    }

    private void openCreateListDialog(long historiaId) {
        showCreateListDialog(historiaId);
    }

    private void retryCreateList(String nome, long historiaId) {
        createList(nome, historiaId);
    }

    /**
     * This wrapper and the two above are the entry points that the picker and retry lambdas call,
     * passing the ids and name they captured.
     */
    private void retryAddStoryToList(long listaId, long historiaId) {
        sendAddStoryToList(listaId, historiaId);
    }
}
