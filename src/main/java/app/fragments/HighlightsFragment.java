/*
 * Shows a paged list of highlighted stories from the getDestaques endpoint, with pull-to-refresh
 * and with the next page loading when the end of the list scrolls into view. The paging fields
 * page, hasMore, loading and pageFailed are shared by onRefresh, the scroll listener and the
 * callback built in loadHighlights. loadHighlights enqueues one request for the current page, and
 * its callback merges the result into historias. The fragment is retained, so historias and page
 * outlive each view, while binding, adapter and layoutManager are rebuilt in onCreateView and
 * onActivityCreated, in that order. Per-item actions find the story by position and hand it to
 * StoryActionsFragment helpers.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.SwipeRecyclerBinding3;
import app.ui.adapters.StoryAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;

public class HighlightsFragment extends StoryActionsFragment
        implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    /**
     * Zero-based page number sent to getDestaques. It is reset to 0 by onRefresh and by the first
     * load, and the scroll listener raises it only when the previous page did not fail.
     */
    private int page = 0;
    /**
     * hasMore turns false when a page comes back empty, and scroll loading then stops until
     * onRefresh sets it again. loading blocks onRefresh while a load is open. pageFailed makes the
     * next scroll request repeat the page that failed instead of skipping past it.
     */
    private boolean hasMore = true, loading = false, pageFailed = false;
    private SwipeRecyclerBinding3 binding;
    private StoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stories in the order they arrived, without duplicates. It survives view recreation with the
     * retained instance, and the adapter built on each new view is given it again.
     */
    private ArrayList historias;

    public HighlightsFragment() {
    }

    /**
     * The argument bundle is empty, and no arguments are read back.
     */
    public static HighlightsFragment newInstance() {
        HighlightsFragment fragment = new HighlightsFragment();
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
            loadHighlights();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it historias and page, across configuration changes; the
        // view and binding are still created anew each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SwipeRecyclerBinding3.inflate(inflater, container, false);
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

        // Tints the spinner with the theme color string from preferences, parsed with
        // Color.parseColor.
        Context context = binding.progressBar.getContext();
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(PreferencesManager.getInstance(context)
                        .getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN
        );
        binding.swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(binding.recyclerView.getContext());
        layoutManager = llm;
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setHasFixedSize(true);

        // A non-empty list survived in the retained instance, so it is shown without a network
        // call. Otherwise page 0 is requested.
        if (historias != null && !historias.isEmpty()) {
            binding.progressBar.setVisibility(View.GONE);
            binding.header.setVisibility(View.VISIBLE);
        } else {
            if (historias == null) {
                historias = new ArrayList();
            }
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHighlights();
        }

        // Starts the Mobile Ads SDK and logs the state of each adapter once initialization
        // completes. This runs again every time the view is created.
        MobileAds.initialize(binding.recyclerView.getContext(), initializationStatus -> {
            logAdapterStatuses(initializationStatus);
        });
        // historias is passed to the adapter here, so it must not be null, which both branches
        // above ensure. Later changes to it are followed by notify calls.
        adapter = new StoryAdapter(historias,
                PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(),
                PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list comes into view
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Worked example: 5 attached children, with the first visible at position 15,
                    // give 20. With 20 items the end of the list is in view, so the next page is
                    // requested.
                    int lastVisibleItemPosition = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                    if (lastVisibleItemPosition >= layoutManager.getItemCount()) {
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        // After a failure page is left unchanged, so the page that failed is
                        // requested again.
                        if (!pageFailed) {
                            page++;
                        }
                        loadHighlights();
                    }
                }
            }
        });

        // Tapping the empty text retries the current page.
        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(view -> onRetryClick(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result for request code 1025 by copying the story's favorite and library
        // flags onto the matching item in historias. A missing id extra reads as 0 and is skipped
        // by the check below.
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

    /**
     * Shows the spinner, hides the retry footer if it is visible, and reloads page without
     * changing it.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footer.getVisibility() == View.VISIBLE) {
            binding.footer.setVisibility(View.GONE);
        }

        loadHighlights();
    }

    /**
     * Turns the refresh spinner on and enqueues a request for the current page. Retrofit delivers
     * the outcome on the main thread, where the callback updates historias, the busy flags and
     * which panels are visible.
     */
    private void loadHighlights() {
        Callback callback = new Callback<ArrayList<Historia>>() {
            @Override
            public void onResponse(Call<ArrayList<Historia>> call, retrofit2.Response<ArrayList<Historia>> response) {
                ArrayList<Historia> body = response.body();
                // Responses that arrive after the fragment is detached or its activity is gone are
                // dropped before binding is touched. A null body, which Retrofit gives for
                // unsuccessful HTTP responses, is handled like a failure.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !HighlightsFragment.this.isAdded()) {
                    return;
                }
                if (body == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }

                // A successful response clears the busy state and pageFailed, so the next scroll
                // moves on to a new page.
                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                loading = false;
                pageFailed = false;
                if (historias == null) {
                    historias = new ArrayList();
                }
                // Page 0 replaces the list, so a refresh drops the stories that were shown before.
                if (page == 0) {
                    historias.clear();
                }
                if (!body.isEmpty()) {
                    // Stories already present are skipped. If page 1 returns A and B and A is
                    // already listed, only B is added.
                    for (Historia item : body) {
                        if (!historias.contains(item)) {
                            historias.add(item);
                        }
                    }
                    // The first non-empty page reveals the header and hides the retry footer.
                    if (binding.header.getVisibility() == View.GONE) {
                        binding.header.setVisibility(View.VISIBLE);
                        binding.footer.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page marks the end of the data, and loading stops until onRefresh
                    // sets hasMore again.
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !HighlightsFragment.this.isAdded()) {
                    return;
                }

                // While no list has been shown yet, a failure shows the retry footer. Once the
                // header is visible, a snackbar offers the retry instead and the list stays on
                // screen.
                if (binding.header.getVisibility() == View.GONE) {
                    binding.footer.setVisibility(View.VISIBLE);
                } else {
                    Snackbar.make(binding.coordinator,
                            R.string.sp_connection_error,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.sp_try_again,
                                    view -> retryLoad(view)
                            )
                            .show();
                }

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                loading = false;
                // Keeps page from advancing on the next scroll attempt.
                pageFailed = true;
            }

            // Requests the current page again; a failed load never advances page.
            private void retryLoad(View view) {
                loadHighlights();
            }
        };

        // The callback is built first, but no request is made once the fragment has no activity,
        // because RetrofitClient.getClient is given the activity.
        if (getActivity() == null)
            return;

        // The spinner is turned on here as well, so the first load and the retry paths show it
        // too. onRefresh and the scroll listener may already have turned it on.
        if (!binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(true);
        }

        RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDestaques(page)
                .enqueue(callback);
    }

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onCoverClicked(ImageView cover, int position) {
        // A position outside historias, such as -1, is ignored. Each action handler below repeats
        // this check before it hands the story to a StoryActionsFragment helper.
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

    /**
     * Highlights offer no remove-from-list or delete actions, so both callbacks do nothing.
     */
    @Override
    public void onRemoveFromList(int position) {

    }

    @Override
    public void onDelete(int position) {

    }

    /**
     * Logs each non-null adapter status, with its description and latency, under the Spirit tag.
     * Null entries are skipped.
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
