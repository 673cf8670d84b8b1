/*
 * Shows a paged list of Lista items loaded from ApiInterface.getListasFavoritas, with
 * pull-to-refresh, next-page loading on scroll, and open, rename, share and delete actions for
 * each item. Every load goes through loadListas. Its callback reads the shared page, loading,
 * hasMore and pageFailed fields, which the scroll listener, onRefresh, the rename reload and the
 * retry paths also set. A load of page 0 replaces the items, and any other page adds to them. A
 * rename reloads from page 0, while a delete removes only the matching entry after the server
 * confirms it.
 */
package app.fragments;

import prefs.PreferencesManager;

import prefs.ShareUtils;

import util.ActivityUtils;

import util.StringUtils;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.SwipeRecyclerSecondBinding;

import app.ui.adapters.ListaAdapter;

import app.ui.listeners.ItemClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Iterator;

import network.RetrofitClient;

public class ListasFragment3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, ListaAdapter.ListaActionListener{

    /**
     * Raw list of Lista items handed to the adapter. Because the instance is retained, it outlives
     * view recreation, and null means nothing has been loaded yet.
     */
    private ArrayList listas;
    private ListaAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page index sent to getListasFavoritas. When it is 0, the response replaces the
     * list instead of being added to it.
     */
    private int page;
    /**
     * Set while a refresh or scroll-page request is in flight, so onRefresh does not start a
     * second one. Both callback outcomes clear it.
     */
    private boolean loading;
    /**
     * Cleared by the first empty page and set back to true by onRefresh or a rename reload, so
     * scrolling stops requesting once the end is reached.
     */
    private boolean hasMore;
    /**
     * True when the last request got no page, so the next scroll asks for the same page again.
     */
    private boolean pageFailed;
    private SwipeRecyclerSecondBinding binding;
    /**
     * The rename or delete dialog shown last. The rename TextWatcher reads it to toggle the
     * confirm button, and both destroy hooks dismiss it.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    /**
     * Starts on page 0, idle, and assumes more pages exist until an empty page arrives.
     */
    public ListasFragment3() {
        page = 0;
        loading = false;
        hasMore = true;
    }

    /**
     * Factory that attaches an empty argument bundle. No shown code reads any arguments from it.
     */
    public static ListasFragment3 newInstance(){
        ListasFragment3 fragment = new ListasFragment3();
        android.os.Bundle args = new android.os.Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it listas and page, across activity recreation.
        // onActivityCreated's listas != null branch relies on this.
        setRetainInstance(true);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A new binding is made for each view, and its root becomes the fragment view.
        binding = SwipeRecyclerSecondBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the spinner with the theme color string from PreferencesManager. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(android.graphics.Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), android.graphics.PorterDuff.Mode.SRC_IN);
        binding.swipeRefresh.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Retained instance: reuse the already loaded lists instead of fetching again
        if (listas != null) {
            binding.progressBar.setVisibility(android.view.View.GONE);
            // No request is made on reuse, so only the header or the empty panel is restored,
            // depending on whether any items were loaded.
            if (!listas.isEmpty()) {
                binding.header.setVisibility(android.view.View.VISIBLE);
            } else {
                binding.extraPanel.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            // First creation: page 0 is requested, and its response fills listas from empty.
            listas = new ArrayList();
            page = 0;
            binding.progressBar.setVisibility(android.view.View.VISIBLE);
            loadListas();
        }

        // Both branches above leave listas non-null before the adapter is built around it.
        adapter = new ListaAdapter(listas, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);

        binding.recyclerView.setAdapter(adapter);

        // Load the next page once the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped while the refresh indicator shows, so repeated scroll events during a
                // load do not fire overlapping requests.
                if (!binding.swipeRefresh.isRefreshing()) {
                    // Example: 5 visible children starting at position 15 of 20 items gives 5 + 15
                    // = 20 >= 20, so the next page is requested. Once hasMore is false, nothing is
                    // requested.
                    if (hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // The indicator is turned on before the request, so the isRefreshing guard
                        // above blocks the scroll events that follow.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        // Incremented before the request unless the last one failed, so a failed
                        // page is asked again by the next scroll as by the footer or snackbar retry.
                        if (!pageFailed) {
                            page++;
                        }
                        loadListas();
                    }
                }
            }
        });

        // The title text also serves as the retry control for the failure footer shown when the
        // first load fails.
        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onRefresh() {
        // Ignored while loading is true. The scroll path sets loading as well, so a pull during a
        // page load starts nothing.
        if (!loading) {
            // Page 0 makes the response clear and rebuild listas. hasMore is restored in case an
            // earlier empty page had stopped scroll loads.
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            loadListas();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Same guard in all four item actions: a position outside listas, for example one from a
        // stale adapter, is ignored.
        if (listas == null || position < 0 || position >= listas.size()) {
            return;
        }
        Lista item = (Lista) listas.get(position);
        if (getActivity() != null) {
            android.content.Intent intent = new android.content.Intent(getActivity(), ListaActivity.class);
            // Each field of the item goes as a separate extra under a fixed key.
            intent.putExtra("itemListaId", item.getListaId());
            intent.putExtra("itemUsuarioId", item.getUsuarioId());
            intent.putExtra("itemListaTitulo", item.getListaTitulo());
            intent.putExtra("itemListaNome", item.getListaNome());
            intent.putExtra("itemUsuarioPrefix", item.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", item.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", item.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", item.getUsuarioAvatar());
            intent.putExtra("itemFavorito", item.isFavorito());
            startActivity(intent);
        }
    }

    @Override
    public void onEdit(int position) {
        if (listas == null || position < 0 || position >= listas.size()) {
            return;
        }
        Lista item = (Lista) listas.get(position);
        // Dialogs are built only while the host activity is alive and the fragment is attached,
        // since AlertDialog needs a live activity context.
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            android.widget.EditText editText = new android.widget.EditText(getActivity());
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setHint(2131951928);
            // Prefills the current title. setText runs before the watcher is added, so it does not
            // trigger the watcher.
            editText.setText(item.getListaTitulo());
            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable editable) {
                    // Only allow confirming a non-empty title
                    if (dialog != null) {
                        android.view.View button = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                        if (button != null) {
                            button.setEnabled(editable.length() > 0);
                        }
                    }
                }
            });
            // The builder takes resource ids for title, message and buttons. The cancel button
            // only cancels the dialog.
            dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setTitle(2131952389)
                    .setMessage(2131952387)
                    .setView(editText)
                    .setPositiveButton(2131952385, (dialogInterface, i) -> onRenameConfirmed(editText, item, dialogInterface, i))
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> onCancelRename(dialogInterface, i))
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onShare(int position) {
        if (listas == null || position < 0 || position >= listas.size()) {
            return;
        }
        Lista item = (Lista) listas.get(position);
        // Builds a plain-text send intent with the title as subject and the ShareUtils URL as
        // body, and shows it through a system chooser.
        android.content.Intent intent = new android.content.Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", item.getListaTitulo());
        intent.putExtra("android.intent.extra.TEXT", ShareUtils.getListaUrl(item.getListaNome(), item.getListaId()));
        startActivity(android.content.Intent.createChooser(intent, getString(2131951900)));
    }

    @Override
    public void onDelete(int position) {
        if (listas == null || position < 0 || position >= listas.size()) {
            return;
        }
        Lista item = (Lista) listas.get(position);
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setTitle(item.getListaTitulo())
                    .setMessage(2131952372)
                    .setPositiveButton(2131951732, (dialogInterface, i) -> onRemoveConfirmed(item, dialogInterface, i))
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> onCancelRemove(dialogInterface, i))
                    .create();
            dialog.show();
        }
    }

    private void onRenameConfirmed(android.widget.EditText editText, Lista item, android.content.DialogInterface dialogInterface, int i) {
        String newTitle = editText.getText().toString();
        // Whitespace-only titles pass the watcher's length check but are dropped here without
        // sending a request.
        if (!StringUtils.isBlank(newTitle)) {
            renameLista(item.getListaId(), newTitle);
        }
    }

    private static void onCancelRename(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void onRemoveConfirmed(Lista item, android.content.DialogInterface dialogInterface, int i) {
        // Only the id is sent. The local list changes only once the server confirms.
        removeLista(item.getListaId());
    }

    private static void onCancelRemove(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void onRetryClick(android.view.View v) {
        // Manual retry from the first-load failure footer. It shows the spinner, hides the footer
        // and requests the current page again.
        binding.progressBar.setVisibility(android.view.View.VISIBLE);
        if (binding.footer.getVisibility() == android.view.View.VISIBLE) {
            binding.footer.setVisibility(android.view.View.GONE);
        }
        loadListas();
    }

    private void loadListas() {
        // A new callback is made for each request. Both paths return early once the activity is
        // gone or the fragment is detached, since the views may no longer exist.
        retrofit2.Callback<ArrayList<Lista>> callback = new retrofit2.Callback<ArrayList<Lista>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<Lista>> call, retrofit2.Response<ArrayList<Lista>> response) {
                // The body is read before the liveness check, but it is used only after that check
                // passes.
                ArrayList<Lista> newItems = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // Retrofit gives a null body for an unsuccessful response; it is handled as a failure.
                if (newItems == null) {
                    // Passes a null Throwable, which onFailure never reads.
                    onFailure(call, null);
                    return;
                }
                binding.progressBar.setVisibility(android.view.View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                loading = false;
                // A successful page clears pageFailed, so the next scroll advances to the
                // following page.
                pageFailed = false;
                // Defensive re-creation: after the checks above, listas would be null only if no
                // list had been set up yet.
                if (listas == null) {
                    listas = new ArrayList();
                }
                // Page 0 means replace. The first load, onRefresh and the rename reload all set
                // page 0 before calling.
                if (page == 0) {
                    listas.clear();
                }
                if (!newItems.isEmpty()) {
                    Iterator<Lista> it = newItems.iterator();
                    while (it.hasNext()) {
                        Lista item = it.next();
                        // contains relies on Lista.equals, so an item returned again on a later
                        // page is not added twice.
                        if (!listas.contains(item)) {
                            listas.add(item);
                        }
                    }
                    // Switches to the list view only from the hidden-header state. A header that
                    // is already visible is left as it is.
                    if (binding.header.getVisibility() == android.view.View.GONE) {
                        binding.header.setVisibility(android.view.View.VISIBLE);
                        binding.extraPanel.setVisibility(android.view.View.GONE);
                        binding.footer.setVisibility(android.view.View.GONE);
                    }
                } else {
                    // An empty page means there is nothing more to load
                    hasMore = false;
                    // The empty panel shows only when the whole list is empty. An empty later page
                    // leaves the items already shown in place.
                    if (listas.isEmpty()) {
                        binding.header.setVisibility(android.view.View.GONE);
                        binding.extraPanel.setVisibility(android.view.View.VISIBLE);
                        binding.footer.setVisibility(android.view.View.GONE);
                    }
                }
                // A full data-set notification, because page 0 may have cleared items and an
                // append adds any number of rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<Lista>> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // While this is set, the scroll listener does not increment page, so the failed
                // page is requested again.
                pageFailed = true;
                // Header and empty panel both hidden means nothing has been shown yet, so the
                // footer retry is used. Otherwise the shown items stay and an indefinite snackbar
                // offers a retry.
                if (binding.header.getVisibility() == android.view.View.GONE && binding.extraPanel.getVisibility() == android.view.View.GONE) {
                    binding.footer.setVisibility(android.view.View.VISIBLE);
                } else {
                    View.OnClickListener retryListener = view -> retryLoad(view);
                    Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                            .setAction(2131952435, retryListener)
                            .show();
                }
                binding.progressBar.setVisibility(android.view.View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                // loading is cleared on failure too, so a later pull-to-refresh is accepted.
                loading = false;
            }

            // The snackbar retry calls loadListas with the current page, without touching the
            // progress bar.
            private void retryLoad(android.view.View v) {
                loadListas();
            }
        };

        // With no activity attached, no request is made, and the flags the caller set are left
        // unchanged.
        if (getActivity() != null) {
            // The indicator is turned on for every load, so the scroll listener's isRefreshing
            // guard also holds during refresh, retry and rename reloads.
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
            // Runs asynchronously. On Android, Retrofit delivers callback methods on the main
            // thread, where the view updates above are made.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getListasFavoritas(page).enqueue(callback);
        }
    }

    private void renameLista(long listaId, String newTitle) {
        retrofit2.Callback<Resposta> callback = new retrofit2.Callback<Resposta>() {
            @Override
            public void onResponse(retrofit2.Call<Resposta> call, retrofit2.Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // Success needs a non-null body whose status equals 200. Anything else shows an
                // error snackbar and leaves the list unchanged.
                if (resposta == null || resposta.getStatus() != 200) {
                    Snackbar.make(binding.coordinator, 2131952386, Snackbar.LENGTH_LONG).show();
                } else {
                    if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                        // After a rename the list is reloaded from page 0 instead of being patched
                        // in place; hasMore is reset so later pages load again on scroll.
                        page = 0;
                        hasMore = true;
                        loadListas();
                    }
                    // The success snackbar appears at once, before the reload's response arrives.
                    Snackbar.make(binding.coordinator, 2131952388, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // The retry resends the same id and title captured by this call, through a new
                // request and callback.
                View.OnClickListener retryListener = view -> retryRename(listaId, newTitle, view);
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                        .setAction(2131952435, retryListener)
                        .show();
            }

            private void retryRename(long id, String title, android.view.View v) {
                renameLista(id, title);
            }
        };

        if (getActivity() != null) {
            // Sends the id and new title. The visible list is refreshed only in the success branch
            // above.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).editarLista(listaId, newTitle).enqueue(callback);
        }
    }

    private void removeLista(long listaId) {
        retrofit2.Callback<Resposta> callback = new retrofit2.Callback<Resposta>() {
            @Override
            public void onResponse(retrofit2.Call<Resposta> call, retrofit2.Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (resposta == null || resposta.getStatus() != 200) {
                    Snackbar.make(binding.coordinator, 2131952375, Snackbar.LENGTH_LONG).show();
                } else {
                    // Builds a Lista from the id alone, for indexOf to match through Lista.equals.
                    Lista removeTarget = new Lista(listaId);
                    int idx = listas.indexOf(removeTarget);
                    // With no match (idx is -1), nothing is removed, but the success snackbar
                    // still shows.
                    if (idx >= 0) {
                        listas.remove(idx);
                        // Notifies only the removed row, unlike the full notification used after
                        // page loads.
                        adapter.notifyItemRemoved(idx);
                    }
                    Snackbar.make(binding.coordinator, 2131952378, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // Method reference to retryRemoval on this callback, which resends the removal for
                // the same listaId.
                View.OnClickListener retryListener = this::retryRemoval;
                Snackbar.make(binding.coordinator, 2131952449, Snackbar.LENGTH_INDEFINITE)
                        .setAction(2131952435, retryListener)
                        .show();
            }

            private void retryRemoval(android.view.View v) {
                removeLista(listaId);
            }
        };

        if (getActivity() != null) {
            // Sends only the id. The item leaves listas in onResponse once status 200 comes back.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).removerLista(listaId).enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes an open rename or delete dialog when the view goes, so it is not left on screen
        // without the fragment's views.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog again on destroy. Any exception from the check or the dismiss is
        // printed, and super.onDestroy still runs.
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
