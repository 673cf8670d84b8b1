/*
 * Shows a paged list of lists for the query given to newInstance, with pull-to-refresh,
 * scroll-to-load-more, and per-item open, share, edit and delete actions. loadListas requests the
 * current page; its callback clears lista when page is 0, appends otherwise, and clears hasMore
 * when a page comes back empty. page, loading, hasMore and pageFailed are shared by the scroll
 * listener, onRefresh, refreshStories, the retry paths and the callbacks. The swipe refresh
 * indicator is turned on for every request and checked by the scroll listener as the sign that a
 * load is running. Edit and delete open a dialog held in listaDialog and, on an HTTP_OK status,
 * reload from page 0 or remove the one row.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import util.StringUtils;

import network.RetrofitClient;

import prefs.ShareUtils;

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
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.SwipeRecyclerBinding;

import app.ui.adapters.ListaAdapter;

import app.ui.listeners.ItemClickListener;

public class ListasFragment4 extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, ListaAdapter.ListaActionListener {

    private SwipeRecyclerBinding binding;
    private LinearLayoutManager layoutManager;
    private ListaAdapter adapter;
    /**
     * Read from the "Query" argument and sent with every page request.
     */
    private String query;
    /**
     * Zero-based page sent to the server; at 0 the callback replaces lista instead of appending.
     */
    private int page = 0;
    /**
     * Set only by onRefresh and cleared by both callbacks, so a second pull cannot start while a
     * pull-started load runs.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll paging; onRefresh, refreshStories
     * and a successful edit set it again.
     */
    private boolean hasMore = true;
    /** True when the last request got no page, so the next scroll asks for the same page again. */
    private boolean pageFailed = false;
    private ArrayList<Lista> lista;

    private AlertDialog listaDialog;

    public static ListasFragment4 newInstance(String query) {
        ListasFragment4 fragment = new ListasFragment4();
        Bundle args = new Bundle();
        // Stored under "Query", the key onActivityCreated reads back.
        args.putString("Query", query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * View creation methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeRecyclerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with lista and the paging fields, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();

        if (b != null) {
            // Without arguments query stays null and is sent as it is.
            query = b.getString("Query");
        }

        /**
         * ProgressBar initialization
         */
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(
                        PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                        PorterDuff.Mode.SRC_IN);

        /**
         * Recycler view initialization
         */
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained list is shown without a request. An empty one shows the footer, which here
        // means the server returned nothing, while emptyLayout is kept for a failed first load.
        if (lista != null) {
            binding.progressBar.setVisibility(View.GONE);

            if (!lista.isEmpty()) {
                binding.container.setVisibility(View.VISIBLE);
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A fresh start always begins at page 0.
            lista = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadListas();
        }

        adapter = new ListaAdapter(lista, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last item is on screen: with 10 items, the first visible at
                // position 4 and 6 children, 6 + 4 >= 10 holds. It cannot fire during any load,
                // because loadListas turns the refresh indicator on.
                if (!binding.swipeRefresh.isRefreshing() && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Refreshing is set before page is incremented, so later scroll events in the
                    // same gesture fail the check and page is not advanced twice. A failed page is
                    // asked again.
                    binding.swipeRefresh.setRefreshing(true);
                    if (!pageFailed) {
                        page++;
                    }
                    loadListas();
                }
            }
        });

        binding.titleView.setClickable(true);
        binding.titleView.setOnClickListener(this::onRetryClick);
    }

    /**
     * On retry click
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);

        // emptyLayout is shown by onFailure when nothing else is visible, so it is hidden while
        // the retry runs.
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }

        // page is left as it is, so the page that failed is asked again.
        loadListas();
    }

    /**
     * On refresh data
     */
    @Override
    public void onRefresh() {

        if (!loading) {
            page = 0;
            // The list is replaced from page 0, so the view goes back to the top.
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;
            loadListas();
        }
    }

    /**
     * Restarts from the first page without the loading guard or the scroll to the top that
     * onRefresh applies.
     */
    @Override
    protected void refreshStories() {
        page = 0;
        hasMore = true;
        loadListas();
    }

    /**
     * Generic data loading method
     */
    private void loadListas() {
        Callback listCallback = new Callback() {

            @Override
            public void onResponse(Call call, final Response response) {
                // The raw Callback makes this an unchecked cast of the body.
                final ArrayList<Lista> inLista = (ArrayList<Lista>) response.body();
                // A null body is handled the same way as a failed request.
                if (inLista == null) {
                    onFailure(call, null);
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    // The indicator is cleared here, which lets the scroll listener request the
                    // next page again.
                    if (binding.swipeRefresh.isRefreshing()) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                    loading = false;
                    // The page arrived, so the next scroll moves to the following page instead of
                    // repeating this one.
                    pageFailed = false;

                    if (lista == null) {
                        lista = new ArrayList<>();
                    }

                    // Page 0 replaces the list, so a refresh drops entries the server no longer
                    // returns.
                    if (page == 0) {
                        lista.clear();
                    }

                    if (!inLista.isEmpty()) {
                        for (Lista item : inLista) {
                            // Entries already held by Lista.equals are skipped, so an overlap
                            // between pages is not shown twice.
                            if (!lista.contains(item)) {
                                lista.add(item);
                            }
                        }
                        // The first non-empty page reveals the container and hides both the footer
                        // and the error layout.
                        if (binding.container.getVisibility() == View.GONE) {
                            binding.container.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging until a reload from page 0; the footer appears
                        // only when nothing is held at all.
                        hasMore = false;
                        if (lista.isEmpty()) {
                            binding.container.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    pageFailed = true;
                    // A Snackbar with retry appears when either the container or the footer is
                    // not GONE. Otherwise the empty layout, whose title retries, is shown instead.
                    if (binding.container.getVisibility() != View.GONE || binding.footerLayout.getVisibility() != View.GONE) {
                        Snackbar.make(binding.coordinator, R.string.error_fail_connect_server, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.text_retry, view -> loadListas()).show();
                    } else {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // The indicator is cleared whatever was shown, so scrolling can try again and
                    // pageFailed keeps page where it is.
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                    loading = false;
                }
            }
        };

        if (getActivity() != null) {
            // Every request turns the indicator on, and the scroll listener relies on this to
            // avoid starting an overlapping page request.
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }

            // Without an activity nothing is enqueued and the indicator is left unchanged.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getListas(query, page).enqueue(listCallback);
        }
    }

    @Override
    public void onEdit(int position) {
        if (lista != null) {
            if (position >= 0 && position < lista.size()) {
                Lista item = lista.get(position);

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    final EditText editText = new EditText(getActivity());
                    // Single-line text with sentence capitalisation, filled in with the current
                    // title.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    editText.setHint(R.string.text_input_list_hint);
                    editText.setText(item.getListaTitulo());
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Disables the confirm button while the field is empty. listaDialog is
                            // read when the text changes, so this applies to whichever dialog is
                            // current.
                            if (listaDialog != null) {
                                Button btnCreate = listaDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                if (btnCreate != null) {
                                    btnCreate.setEnabled((editable.length() > 0));
                                }
                            }
                        }
                    });

                    // listaDialog is shared with onDelete. Only the most recent dialog is dismissed in
                    // onDestroy.
                    listaDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.text_edit_list_title)
                            .setMessage(R.string.text_edit_list_message)
                            .setView(editText)
                            .setPositiveButton(R.string.text_edit_list_button, (dialog, which) -> {
                                String newListaTitulo = editText.getText().toString();
                                // An empty title is dropped without sending anything, even if the
                                // button was still enabled.
                                if (!StringUtils.isEmpty(newListaTitulo)) {
                                    // The id comes from the item read when the dialog opened, not
                                    // from lista's current state.
                                    editLista(item.getListaId(), newListaTitulo);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel()).create();

                    listaDialog.show();
                }
            }
        }
    }

    @Override
    public void onDelete(int position) {
        if (lista != null) {
            if (position >= 0 && position < lista.size()) {
                Lista item = lista.get(position);

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Asks for confirmation with the list's title before any request is sent.
                    listaDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(item.getListaTitulo())
                            .setMessage(R.string.message_delete_lista)
                            .setPositiveButton(R.string.button_delete_lista, (d, i) -> {
                                deleteLista(item.getListaId());
                            })
                            .setNegativeButton(android.R.string.cancel, (d, i) -> d.cancel()).create();

                    listaDialog.show();
                }
            }
        }
    }

    private void deleteLista(long listaId) {
        Callback removeCallback = new Callback<Resposta>() {

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Only a body whose status is HTTP_OK counts as success; a null body or any
                    // other status shows the failure message with no retry.
                    if (resposta != null && resposta.getStatus() == HttpURLConnection.HTTP_OK) {

                        // The row is found through Lista.equals matching this instance, built from
                        // the id alone, against the stored one; if nothing matches, no row is
                        // removed but the success message still shows.
                        int idx = lista.indexOf(new Lista(listaId));
                        if (idx >= 0) {
                            lista.remove(idx);
                            // Only the removed position is notified instead of the whole list.
                            adapter.notifyItemRemoved(idx);
                        }

                        Snackbar.make(binding.coordinator, R.string.text_lista_delete_successfully, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.text_lista_delete_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_fail_connect_server, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_retry, view -> deleteLista(listaId)).show();
                }
            }
        };

        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).removerLista(listaId).enqueue(removeCallback);
        }
    }

    private void editLista(long listaId, String listaTitulo) {
        Callback editCallback = new Callback<Resposta>() {

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == HttpURLConnection.HTTP_OK) {

                        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                            // A successful edit reloads from page 0, so the callback clears lista
                            // and refills it with the new title.
                            page = 0;
                            hasMore = true;
                            loadListas();
                        }

                        Snackbar.make(binding.coordinator, R.string.text_lista_update_successfully, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.text_lista_update_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_fail_connect_server, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_retry, view -> ListasFragment4.this.editLista(listaId, listaTitulo)).show();
                }
            }
        };


        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).editarLista(listaId, listaTitulo).enqueue(editCallback);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (lista != null) {
            if (position >= 0 && position < lista.size()) {
                Lista item = lista.get(position);
                if (getActivity() != null) {
                    // ListaActivity gets the list's fields as extras under the "item" keys below,
                    // including whether it is a favourite.
                    Intent it = new Intent(getActivity(), ListaActivity.class);
                    it.putExtra("itemListaId", item.getListaId());
                    it.putExtra("itemUsuarioId", item.getUsuarioId());
                    it.putExtra("itemListaTitulo", item.getListaTitulo());
                    it.putExtra("itemListaNome", item.getListaNome());
                    it.putExtra("itemUsuarioPrefix", item.getUsuarioPrefix());
                    it.putExtra("itemUsuarioLogin", item.getUsuarioLogin());
                    it.putExtra("itemUsuarioUsuario", item.getUsuarioUsuario());
                    it.putExtra("itemUsuarioAvatar", item.getUsuarioAvatar());
                    it.putExtra("itemFavorito", item.isFavorito());
                    startActivity(it);
                }
            }
        }
    }

    @Override
    public void onShare(int position) {
        if (lista != null) {
            if (position >= 0 && position < lista.size()) {
                Lista item = lista.get(position);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getListaTitulo());
                // The shared text is the link ShareUtils builds from the list's name and id, with
                // the title as the subject.
                sendIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getListaUrl(item.getListaNome(), item.getListaId()));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_capitulo)));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing is dismissed along with the view it belongs to.
        if (listaDialog != null && listaDialog.isShowing()) {
            listaDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Any exception from dismissing is printed and ignored, so super.onDestroy still runs.
        try {
            if (listaDialog != null && listaDialog.isShowing()) {
                listaDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // The coordinator of the current binding is used as the Snackbar container.
        return binding.coordinator;
    }
}
