/*
 * Shows the user's reading history as a paged list from getHistorico, with pull-to-refresh,
 * loading at the end of the list, and deletion of single entries. Paging state (page, hasMore,
 * loading, pageFailed) is shared by onRefresh, the scroll listener and the callback in
 * loadHistorico, which merges each page into historias. An empty history counts as a valid result
 * and is shown through bottomPanel, both after a load and after the last entry is removed.
 * Deleting goes from onDelete through a confirmation dialog to removeFromHistorico, which updates
 * the list only when the server reports status 200. The instance is retained, so historias and
 * page outlive each view, while the bindings are rebuilt.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.RecyclerRefreshListBinding;
import app.ui.adapters.StoryAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;

public class HistoryFragment extends app.fragments.StoryActionsFragment
        implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    /**
     * Zero-based page number sent to getHistorico. It is reset to 0 by onRefresh and by the first
     * load, and the scroll listener raises it only after a page that did not fail.
     */
    private int page = 0;
    /**
     * hasMore turns false on an empty page and stays false until onRefresh. loading blocks
     * onRefresh during a load. pageFailed makes the next scroll request repeat the failed page.
     */
    private boolean hasMore = true, loading = false, pageFailed = false;
    private RecyclerRefreshListBinding binding;
    private StoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stories shown by the adapter. It is null only before the first onActivityCreated, and a
     * non-null empty list is shown as the empty panel.
     */
    private ArrayList historias;
    /**
     * The delete confirmation that was last built, kept so onDestroyView and onDestroy can dismiss it.
     */
    private AlertDialog deleteDialog;

    public HistoryFragment() {
    }

    /**
     * The argument bundle is empty, and no arguments are read back.
     */
    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh that comes in while a load is still open is dropped, so page is not reset
        // under a request already in flight.
        if (!loading) {
            page = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;
            loadHistorico();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps historias, page and deleteDialog across configuration changes, while the view and
        // binding are created anew.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = RecyclerRefreshListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Gives StoryActionsFragment the view to host its snackbars. binding must already be
        // inflated when this is called.
        return binding.coordinator;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tints the spinner with the theme color string from preferences.
        Context context = binding.progressBar.getContext();
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(PreferencesManager.getInstance(context)
                        .getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.refreshLayout.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN
        );
        binding.refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(binding.recyclerView.getContext());
        layoutManager = llm;
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setHasFixedSize(true);

        // A retained list is shown as it is, with no request: the header if it has entries,
        // otherwise the empty panel. Page 0 is requested only on the first view, when historias is
        // still null.
        if (historias != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty()) {
                binding.header.setVisibility(View.VISIBLE);
            } else {
                binding.bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            historias = new ArrayList();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHistorico();
        }

        // Starts the Mobile Ads SDK and logs each adapter's state once it is ready. This runs
        // again every time the view is created.
        MobileAds.initialize(binding.recyclerView.getContext(), initializationStatus -> {
            logAdapterStatuses(initializationStatus);
        });
        // historias is passed to the adapter here, and both branches above ensure it is not null.
        // Later additions and removals are followed by notify calls.
        adapter = new StoryAdapter(historias,
                PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(),
                PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setCanRemove(true);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list comes into view
                if (!binding.refreshLayout.isRefreshing() && hasMore) {
                    // Worked example: 4 attached children, with the first visible at position 8,
                    // give 12. With 12 items the end is in view, so the next page loads.
                    int lastVisibleItemPosition = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                    if (lastVisibleItemPosition >= layoutManager.getItemCount()) {
                        binding.refreshLayout.setRefreshing(true);
                        loading = true;
                        // After a failure page is left unchanged, so the same page is asked for
                        // again.
                        if (!pageFailed)
                            page++;
                        loadHistorico();
                    }
                }
            }
        });

        // Tapping the status text retries the current page.
        binding.statusText.setClickable(true);
        binding.statusText.setOnClickListener(view -> onRetryClick(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result for request code 1025 by copying the favorite and library flags onto
        // the matching story. A missing id extra reads as 0 and is skipped.
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            if (historias != null) {
                long historiaId = data.getLongExtra("itemHistoriaId", 0);
                if (historiaId > 0) {
                    // The item is found by equals against a Historia built from the id alone.
                    int adapterIndex = historias.indexOf(new Historia(historiaId));
                    if (adapterIndex >= 0) {
                        Historia historia = ((Historia) historias.get(adapterIndex));
                        historia.setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        historia.setBiblioteca(data.getBooleanExtra("itemBiblioteca", false));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // A retained fragment keeps living across rotation, so the dialog is dismissed with the view.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A second check, after super.onDestroy, dismisses a dialog that is still showing when the
        // fragment itself is destroyed.
        super.onDestroy();
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
    }

    /**
     * Shows the spinner, hides the retry footer if it is visible, and reloads page without
     * changing it.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footerPanel.getVisibility() == View.VISIBLE) {
            binding.footerPanel.setVisibility(View.GONE);
        }

        loadHistorico();
    }

    /**
     * Turns the refresh spinner on and enqueues a request for the current history page. The
     * callback runs on the main thread and updates historias and which of header, bottomPanel and
     * footerPanel is visible.
     */
    private void loadHistorico() {
        Callback callback = new Callback<ArrayList<Historia>>() {
            @Override
            public void onResponse(Call<ArrayList<Historia>> call, retrofit2.Response<ArrayList<Historia>> response) {
                ArrayList<Historia> body = response.body();
                // Responses that arrive after the fragment is detached or its activity is gone are
                // dropped before binding is touched. A null body, as Retrofit gives for
                // unsuccessful HTTP responses, is handled like a failure.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !HistoryFragment.this.isAdded()) {
                    return;
                }

                // The spinners and loading are cleared before the null-body check, so an HTTP
                // failure reaches onFailure with them already off.
                binding.progressBar.setVisibility(View.GONE);
                if (binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.setRefreshing(false);
                }
                loading = false;
                if (body == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // Only a real page clears pageFailed, so the next scroll moves on to a new page.
                pageFailed = false;
                if (historias == null) {
                    historias = new ArrayList();
                }
                // Page 0 replaces the list, so a refresh drops the entries that were shown before.
                if (page == 0) {
                    historias.clear();
                }
                if (!body.isEmpty()) {
                    // Entries already listed are skipped. If page 2 returns C and D and C is
                    // present, only D is added.
                    for (Historia item : body) {
                        if (!historias.contains(item)) {
                            historias.add(item);
                        }
                    }
                    // The first non-empty page swaps the empty panel and the retry footer for the
                    // header.
                    if (binding.header.getVisibility() == View.GONE) {
                        binding.header.setVisibility(View.VISIBLE);
                        binding.bottomPanel.setVisibility(View.GONE);
                        binding.footerPanel.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page ends scroll loading. If the list is empty too, for example
                    // when a refresh returns nothing after the clear above, the empty panel
                    // replaces the header.
                    hasMore = false;
                    if (historias.isEmpty()) {
                        binding.header.setVisibility(View.GONE);
                        binding.bottomPanel.setVisibility(View.VISIBLE);
                        binding.footerPanel.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !HistoryFragment.this.isAdded()) {
                    return;
                }

                // Snackbar while the list or the empty panel is shown, otherwise the retry footer
                if (binding.header.getVisibility() != View.GONE
                        || binding.bottomPanel.getVisibility() != View.GONE) {
                    Snackbar.make(binding.coordinator,
                            R.string.sp_connection_error,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.sp_try_again,
                                    view -> retryLoad(view)
                            )
                            .show();
                } else {
                    binding.footerPanel.setVisibility(View.VISIBLE);
                }

                // Failure clears the busy state the same way success does, so onRefresh and
                // scrolling can start new loads.
                binding.progressBar.setVisibility(View.GONE);
                if (binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.setRefreshing(false);
                }
                loading = false;
                // Keeps page from advancing on the next scroll attempt.
                pageFailed = true;
            }

            // Requests the current page again, since a failed load leaves page where it was.
            private void retryLoad(View view) {
                loadHistorico();
            }

        };

        // No request is made once the fragment has no activity, because RetrofitClient.getClient
        // is given the activity.
        if (getActivity() == null)
            return;

        // The spinner is turned on here as well, so the first load and the retry paths show it
        // too.
        if (!binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(true);
        }

        RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getHistorico(page)
                .enqueue(callback);
    }

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onCoverClicked(ImageView cover, int position) {
        // A position outside historias, such as -1, is ignored. Each action handler below repeats
        // this check before it hands the story to a helper.
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        openHistoria(item, cover);
    }

    @Override
    public void onAddToList(int position) {
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        // The list picker is given the story's content id.
        showListPicker(item.getConteudoId());
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        addToLibrary(item);
    }

    @Override
    public void onShare(int position) {
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        shareHistoria(item);
    }

    @Override
    public void onCopyLink(int position) {
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        copyHistoriaLink(item);
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        removeFromLibrary(item);
    }

    @Override
    public void onRemoveFromList(int position) {

    }

    @Override
    public void onDelete(int position) {
        // The position is checked before the dialog is built, so the item captured by the confirm
        // button is the one that was tapped.
        if (historias == null || position < 0 || position >= historias.size())
            return;

        final Historia item = (Historia) this.historias.get(position);
        // The dialog needs a live activity as its context, so none is built after the fragment is
        // detached.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !this.isAdded()) {
            return;
        }

        // Cancel has no listener and only closes the dialog. Yes passes the captured item on to
        // onDeleteConfirmed.
        deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.history_dialog_title)
                .setMessage(R.string.history_dialog_message)
                .setPositiveButton(R.string.text_yes,
                        (dialog, which) -> onDeleteConfirmed(item, dialog, which)
                )
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        deleteDialog.show();
    }

    /**
     * Sends the story's content id as the entry to remove.
     */
    private void onDeleteConfirmed(Historia item, DialogInterface dialog, int which) {
        removeFromHistorico(item.getConteudoId());
    }

    /**
     * Asks the server to drop one history entry by id. The request counts as a success only when
     * the body's status is 200, and only then does the matching story leave historias.
     */
    private void removeFromHistorico(long id) {
        Callback callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, retrofit2.Response<Resposta> response) {
                Resposta body = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !HistoryFragment.this.isAdded()) {
                    return;
                }

                // A missing body, or any status other than 200, leaves the list unchanged and
                // shows a short error.
                if (body == null || body.getStatus() != 200L) {
                    Snackbar.make(binding.coordinator,
                            R.string.history_remove_error,
                            Snackbar.LENGTH_LONG)
                            .show();
                    return;
                }

                if (historias != null) {
                    // Looked up by equals against a Historia holding only id. If the entry is no
                    // longer listed, only the success message is shown.
                    int adapterIndex = historias.indexOf(new Historia(id));
                    if (adapterIndex >= 0) {
                        historias.remove(adapterIndex);
                        // Reports the single removal at the same index, so the adapter stays in
                        // step with historias.
                        adapter.notifyItemRemoved(adapterIndex);
                        // Removing the last entry swaps the header for the empty panel.
                        if (historias.isEmpty()) {
                            binding.header.setVisibility(View.GONE);
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                Snackbar.make(binding.coordinator,
                        R.string.history_remove_success,
                        Snackbar.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                // On a network failure the snackbar stays until its retry action sends the request
                // again with the same id.
                if (ActivityUtils.isActivityAlive(getActivity()) && HistoryFragment.this.isAdded()) {
                    Snackbar.make(binding.coordinator,
                            R.string.sp_connection_error,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.sp_try_again,
                                    view -> retryRemove(id, view)
                            )
                            .show();
                }
            }

            private void retryRemove(long id, View view) {
                removeFromHistorico(id);
            }
        };

        // No request is made once the fragment has no activity, because RetrofitClient.getClient
        // is given the activity.
        if (getActivity() == null)
            return;

        RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class)
                .removerHistorico(id)
                .enqueue(callback);
    }

    /**
     * Logs each non-null adapter status, with its description and latency, under the Spirit tag.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statuses = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statuses.keySet()) {
            AdapterStatus status = statuses.get(adapterClass);
            if (status != null) {
                Log.d("Spirit", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        }
    }
}
