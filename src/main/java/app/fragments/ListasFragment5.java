/*
 * Shows the lists of one content item in a paged, pull-to-refresh RecyclerView and lets the user
 * open, rename, share and delete each one. newInstance stores the content id in the arguments, and
 * onActivityCreated reads it back, wires the views and, unless this retained instance already
 * holds data, calls loadListas for page 0. loadListas fetches one page at a time through Retrofit.
 * The page, loading, hasMore and pageFailed fields are shared by the scroll listener, onRefresh
 * and the callbacks, and decide which page comes next and when to stop. Rename, delete and a
 * result from the list screen all change listas and notify the adapter, and rename and the result
 * reload from page 0.
 */
package app.fragments;

import prefs.ShareUtils;
import prefs.PreferencesManager;

import util.ActivityUtils;
import util.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.ListaAdapter;

import app.binding.RecyclerRefreshPanelBinding;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter calls onItemClick, onEdit, onShare and onDelete with an adapter position, and each
 * method checks that position against listas before using it.
 */
public class ListasFragment5 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ListaAdapter.ListaActionListener {

    private RecyclerRefreshPanelBinding binding;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the one edit or delete dialog last created, so the watcher in onEdit and the teardown
     * methods can reach it; opening a new dialog replaces the reference.
     */
    private AlertDialog dialog;

    /**
     * Stays null until the first onActivityCreated and then survives view recreation, because the
     * instance is retained; that lets a new view skip the first fetch.
     */
    private ArrayList<Lista> listas;
    private ListaAdapter adapter;

    /**
     * Zero-based page index sent to the server; refresh, rename and the list-screen result reset
     * it to 0.
     */
    private int page = 0;
    /**
     * True while a refresh or a scroll-triggered page request is pending; onRefresh ignores pulls
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty; while it is false, the scroll listener asks for no
     * more pages.
     */
    private boolean hasMore = true;
    /**
     * Set when the last page request failed, so the next scroll asks for the same page again
     * instead of skipping it: if page 2 fails, the next scroll loads page 2, not 3.
     */
    private boolean pageFailed = false;
    /**
     * Read back from the arguments in onActivityCreated, and stays 0 if the fragment was created
     * without arguments.
     */
    private long conteudoId;

    /**
     * Instancia um novo objeto ListasFragment5 e insere um conjunto
     * de argumentos neste objeto.
     *
     * @param conteudoId ID do conteúdo do qual as listas serão obtidas via HTTP
     * @return Novo objeto ListasFragment5
     */
    public static ListasFragment5 newInstance(long conteudoId) {

        ListasFragment5 fragment = new ListasFragment5();

        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated.
        args.putLong("ConteudoId", conteudoId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding holds the progress bar, swipe layout, recycler, the list, empty (bottom) and
        // error panels, the retry button and the snackbar container; the rest of the class
        // switches these to show loading, content, empty and error states.
        binding = RecyclerRefreshPanelBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            conteudoId = args.getLong("ConteudoId");
        }

        // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
        // color string it can parse.
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A recreated view on the retained instance finds listas already filled and only restores
        // the content or empty panel; a fresh instance starts at page 0 with the spinner visible.
        if (listas != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!listas.isEmpty()) {
                binding.listPanel.setVisibility(View.VISIBLE);
            } else {
                binding.bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            listas = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadListas();
        }
        // The adapter is built after loadListas has been called in the branch above, which works
        // because enqueue answers later on the main thread, by which time the adapter exists.
        adapter = new ListaAdapter(listas, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Carrega a próxima página ao chegar ao fim da lista
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // The end of the list has been reached once the visible rows plus the first
                    // visible index cover every item: with 6 rows visible from index 14 of 20
                    // items, 6 + 14 = 20 >= 20, so the next page loads.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Turning the indicator on also guards against repeats, because later
                        // scroll events fail the isRefreshing check until a callback turns it off.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        if (!pageFailed)
                            page = page + 1;
                        loadListas();
                    }
                }
            }
        });

        // The retry button sits in the error panel, which is shown only when a load fails with
        // nothing else on screen.
        binding.retryButton.setClickable(true);
        binding.retryButton.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onRefresh() {
        // Refresh does not clear listas here; the page 0 response replaces the rows when it
        // arrives, so the old rows stay visible meanwhile. Resetting hasMore lets a list that had
        // ended page again.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                //noinspection ConstantConditions
                layoutManager.scrollToPosition(0);
            }

            loading = true;
            hasMore = true;
            loadListas();
        }
    }

    private void loadListas() {

        Callback<ArrayList<Lista>> listasCallback = new Callback<ArrayList<Lista>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Lista>> call,
                                   @NonNull Response<ArrayList<Lista>> response) {

                // Retrofit delivers this on the main thread, so the fields and views below are
                // touched from a single thread.
                ArrayList<Lista> listasPagina = response.body();

                // If the fragment is detached, the binding and adapter may no longer belong to a
                // live screen, so the result is dropped.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // A null body, which Retrofit gives for non-2xx responses, is handled as a failure.
                if (listasPagina == null) {
                    // Passing the failure to onFailure gives HTTP errors the same snackbar or
                    // error panel and sets pageFailed.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }

                binding.progressBar.setVisibility(View.GONE);

                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }

                loading = false;
                // A success clears pageFailed, so the next scroll moves on to the following page.
                pageFailed = false;

                if (listasPagina != null) {

                    if (listas == null) {
                        listas = new ArrayList<>();
                    }

                    // Page 0 means a fresh load, so earlier rows are dropped before the new ones
                    // are added.
                    if (page == 0) {
                        listas.clear();
                    }

                    if (!listasPagina.isEmpty()) {
                        for (Lista lista : listasPagina) {
                            // Items already in listas, as judged by Lista.equals, are skipped, so
                            // overlapping pages add no duplicate rows; each check scans the whole
                            // list.
                            if (!listas.contains(lista)) {
                                listas.add(lista);
                            }
                        }

                        // Only the first non-empty page switches from the empty or error panel to
                        // the list panel; later pages leave the panels as they are.
                        if (binding.listPanel.getVisibility() == View.GONE) {
                            binding.listPanel.setVisibility(View.VISIBLE);
                            binding.bottomPanel.setVisibility(View.GONE);
                            binding.errorPanel.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends pagination. The scroll listener stops asking for
                        // pages until a reload from page 0 sets hasMore back to true.
                        hasMore = false;
                        // An empty page after earlier pages keeps the existing rows; only a list
                        // with no rows at all switches to the empty panel.
                        if (listas.isEmpty()) {
                            binding.listPanel.setVisibility(View.GONE);
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                            binding.errorPanel.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Lista>> call, @NonNull Throwable t) {

                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // While rows or the empty panel are on screen, the failure shows as an indefinite
                // snackbar that keeps them. Otherwise, as on a failed first load, the full error
                // panel replaces the blank screen. The snackbar action retries the current page.
                if (binding.listPanel.getVisibility() != View.GONE || binding.bottomPanel.getVisibility() != View.GONE) {
                    Snackbar.make(binding.snackbarContainer, R.string.message_connection_fail, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, v -> loadListas())
                            .show();
                } else {
                    binding.errorPanel.setVisibility(View.VISIBLE);
                }

                binding.progressBar.setVisibility(View.GONE);

                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }

                loading = false;
                pageFailed = true;
            }
        };

        // With no activity, no request is sent, and the loading flag and indicator stay as they
        // were.
        if (getActivity() != null) {
            // The visible indicator also keeps the scroll listener from asking for another page
            // while this one is in flight.
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }

            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            // The page field is read when the call is built, so callers set page before calling
            // loadListas.
            Call<ArrayList<Lista>> call = service.getHistoriaListas(conteudoId, page);

            call.enqueue(listasCallback);
        }
    }

    /**
     * Shows the spinner in place of the error panel and retries the current page.
     */
    private void onRetryClick(View view) {

        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.errorPanel.getVisibility() == View.VISIBLE) {
            binding.errorPanel.setVisibility(View.GONE);
        }

        loadListas();
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter and may no longer be valid once listas has changed,
        // so out-of-range values are ignored.
        if (listas != null) {
            if (position < 0 || position >= listas.size()) {
                return;
            }

            final Lista lista = listas.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ListaActivity.class);
                // The opened screen receives the list's fields as extras. The result comes back
                // under request code 1031, the same code onActivityResult checks.
                intent.putExtra("itemListaId", lista.getListaId());
                intent.putExtra("itemUsuarioId", lista.getUsuarioId());
                intent.putExtra("itemListaTitulo", lista.getListaTitulo());
                intent.putExtra("itemListaNome", lista.getListaNome());
                intent.putExtra("itemUsuarioPrefix", lista.getUsuarioPrefix());
                intent.putExtra("itemUsuarioLogin", lista.getUsuarioLogin());
                intent.putExtra("itemUsuarioUsuario", lista.getUsuarioUsuario());
                intent.putExtra("itemUsuarioAvatar", lista.getUsuarioAvatar());
                intent.putExtra("itemFavorito", lista.isFavorito());
                getActivity().startActivityForResult(intent, 1031);
            }
        }
    }

    @Override
    public void onEdit(int position) {
        if (listas != null) {
            if (position < 0 || position >= listas.size()) {
                return;
            }

            final Lista lista = listas.get(position);

            // The dialog needs a live activity as its context, so nothing opens once the fragment
            // is detached.
            if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                return;
            }

            EditText editText = new EditText(getActivity());
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setHint(R.string.dialog_edit_list_hint);
            // Pre-filling the current title leaves the confirm button usable from the start; the
            // watcher only reacts to edits.
            editText.setText(lista.getListaTitulo());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (dialog != null) {
                        View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (positiveButton != null) {
                            // Clearing every character disables the confirm button, and typing one
                            // character enables it again.
                            positiveButton.setEnabled(s.length() > 0);
                        }
                    }
                }
            });

            // The dialog is stored in the field, so the teardown methods can dismiss it if the
            // view goes away while it is open.
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_edit_list_title)
                    .setMessage(R.string.dialog_edit_list_description)
                    .setView(editText)
                    .setPositiveButton(R.string.action_edit, (dialog, which) -> onRenameConfirmed(editText, lista, dialog, which))
                    .setNegativeButton(android.R.string.cancel, ListasFragment5::dismissDialog)
                    .create();

            dialog.show();
        }
    }

    /**
     * Used as the cancel action of the rename dialog; cancel closes the dialog and nothing is
     * sent.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onRenameConfirmed(EditText editText, Lista lista, DialogInterface dialog, int which) {
        String text = editText.getText().toString();
        // Sends the rename only when StringUtils.isEmpty rejects the text; otherwise the dialog
        // closes and nothing is sent.
        if (!StringUtils.isEmpty(text)) {
            requestRenameLista(lista.getListaId(), text);
        }
    }

    @Override
    public void onShare(int position) {
        if (listas != null) {
            if (position < 0 || position >= listas.size()) {
                return;
            }

            Lista lista = listas.get(position);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The subject carries the title, and the text carries the link built by ShareUtils
            // from the list's name and id.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, lista.getListaTitulo());
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    ShareUtils.getListaUrl(lista.getListaNome(), lista.getListaId()));

            // The chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.text_share_list)));
        }
    }

    @Override
    public void onDelete(int position) {
        if (listas != null) {
            if (position < 0 || position >= listas.size()) {
                return;
            }

            final Lista lista = listas.get(position);

            if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                return;
            }

            // Confirming sends the delete; until the server answers, the row stays in listas.
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(lista.getListaTitulo())
                    .setMessage(R.string.dialog_delete_list_description)
                    .setPositiveButton(R.string.action_yes, (dialog, which) -> onDeleteConfirmed(lista, dialog, which))
                    .setNegativeButton(android.R.string.cancel, ListasFragment5::cancelDialog)
                    .create();

            dialog.show();
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Only the id is passed, so the row is found again when the response arrives.
     */
    private void onDeleteConfirmed(Lista lista, DialogInterface dialog, int which) {
        requestDeleteLista(lista.getListaId());
    }

    private void requestDeleteLista(final long listaId) {

        Callback<Resposta> removerListaCallback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call,
                                   @NonNull retrofit2.Response<Resposta> response) {

                Resposta resposta = response.body();

                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // Success needs both a parsed body and a status of 200 inside it; an HTTP success
                // with any other status shows the error snackbar.
                if (resposta != null && resposta.getStatus() == 200) {
                    // The row is found again by id rather than by the dialog's position, because a
                    // reload may have moved or removed it since the dialog opened; a missing row
                    // is simply not removed.
                    int index = listas.indexOf(new Lista(listaId));
                    if (index >= 0) {
                        listas.remove(index);
                        // Removing a single item animates its row out instead of redrawing the
                        // whole list.
                        adapter.notifyItemRemoved(index);
                    }

                    Snackbar.make(binding.snackbarContainer, R.string.snackbar_delete_list_ok, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(binding.snackbarContainer, R.string.snackbar_delete_list_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {

                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // The retry action resends the same id, so the snackbar keeps working after other
                // lists change.
                Snackbar.make(binding.snackbarContainer, R.string.message_connection_fail, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.action_retry, v -> requestDeleteLista(listaId))
                        .show();
            }
        };

        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.removerLista(listaId);

            call.enqueue(removerListaCallback);
        }
    }

    private void requestRenameLista(final long listaId, final String listaTitulo) {

        Callback<Resposta> editarListaCallback = new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call,
                                   @NonNull retrofit2.Response<Resposta> response) {

                Resposta resposta = response.body();

                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // A rename can change the title shown for the list, so the whole list is reloaded
                // from page 0 instead of patching the row.
                if (resposta != null && resposta.getStatus() == 200) {

                    // Obter nova lista com dados atualizados e recarregar lista de listas
                    listas.clear();
                    // Clearing and notifying first empties the screen at once, so the old title is
                    // gone while the reload runs.
                    adapter.notifyDataSetChanged();
                    page = 0;
                    hasMore = true;
                    loadListas();

                    Snackbar.make(binding.snackbarContainer, R.string.snackbar_edit_list_ok, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(binding.snackbarContainer, R.string.snackbar_edit_list_error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {

                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // The retry action resends the same id and title.
                Snackbar.make(binding.snackbarContainer, R.string.message_connection_fail, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.action_retry, v -> requestRenameLista(listaId, listaTitulo))
                        .show();
            }
        };

        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.editarLista(listaId, listaTitulo);

            call.enqueue(editarListaCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1031 matches the request code passed when the list screen is opened in onItemClick; any
        // result with that code triggers a full reload from page 0, whatever the result code.
        if (requestCode == 1031) {
            listas.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            hasMore = true;
            loadListas();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps listas, page and the other fields across configuration
        // changes, which is what the listas check in onActivityCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Closes an open dialog before its view is torn down, so the dialog does not outlive the
        // screen that opened it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Any error thrown while dismissing the dialog is printed and caught here, so
        // super.onDestroy still runs.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
