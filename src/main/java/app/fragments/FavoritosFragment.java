/*
 * Loads pages of favorite stories from the API into a list that survives view recreation, and
 * shows them in a RecyclerView with pull-to-refresh and paging on scroll. onActivityCreated sets
 * up the views and either reuses the kept list or starts the first request. loadFavoritos sends a
 * request for the current page; its callback merges the results and switches between the header,
 * the empty panel and the error footer. The scroll listener and onRefresh change page, loading and
 * hasMore, which the callback reads and resets. Row actions from the adapter are passed by
 * position to helpers in StoryActionsFragment.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import android.app.Activity;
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

import app.binding.SwipeRecyclerFormBinding;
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
import retrofit2.Response;

public class FavoritosFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    /**
     * Zero-based page index sent to getFavoritos; a response for page 0 replaces the list instead
     * of appending to it.
     */
    private int          page    = 0;
    /**
     * Set by scroll paging and onRefresh and cleared by both callback outcomes; only onRefresh
     * checks it, so a pull-to-refresh is ignored while a request is in flight.
     */
    private boolean      loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll paging until onRefresh sets it
     * again.
     */
    private boolean      hasMore = true;

    private SwipeRecyclerFormBinding binding;
    private StoryAdapter           adapter;
    private LinearLayoutManager    layoutManager;
    /**
     * Same list instance the adapter displays, so callback changes show after
     * notifyDataSetChanged; the retained instance keeps it across view recreation.
     */
    private ArrayList<Historia>    historias;
    /**
     * Called by the MobileAds initialization callback; entries with a null status are skipped
     * rather than logged.
     */
    private static void logAdapterStatus(InitializationStatus status) {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus adapterStatus = statusMap.get(adapterClass);
            if (adapterStatus != null) {
                Log.d("StoriesApp", String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass,
                    adapterStatus.getDescription(),
                    adapterStatus.getLatency()));
            }
        }
    }

    /**
     * Bound to a tap on titleText; it reloads whatever page value is current, hiding the
     * full-screen error footer first.
     */
    private void onErrorRetry(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footer.getVisibility() == View.VISIBLE) {
            binding.footer.setVisibility(View.GONE);
        }
        loadFavoritos();
    }

    /**
     * The callback is built on each call. The request is enqueued only while an activity is
     * attached; otherwise nothing is sent and the refresh spinner is left as it was.
     */
    private void loadFavoritos() {
        Callback<ArrayList<Historia>> callback = new Callback<ArrayList<Historia>>() {

            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                // Responses can arrive after the fragment is detached; returning early keeps the
                // views from being touched after teardown.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !FavoritosFragment.this.isAdded())
                    return;

                // Captured before the decrement below so the snackbar action asks for the same
                // page again. Example: page 3 fails, page drops to 2, and tapping retry sets it
                // back to 3 before reloading.
                final int failedPage = page;
                // With neither the header nor the empty panel showing, nothing has loaded yet, so
                // the full-screen footer replaces content; otherwise the list stays and an
                // indefinite snackbar offers a retry.
                if (binding.header.getVisibility() == View.GONE
                    && binding.extraPanel.getVisibility() == View.GONE) {
                    binding.footer.setVisibility(View.VISIBLE);
                }
                else {
                    Snackbar.make(binding.coordinator, R.string.error_message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snackbar_action, view -> {
                            page = failedPage;
                            retry(view);
                        })
                        .show();
                }
                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;
                // Stepping back means the next scroll increment requests the failed page again;
                // page 0 is not decremented.
                if (page > 0)
                    page--;
            }

            @Override
            public void onResponse(Call<ArrayList<Historia>> call, Response<ArrayList<Historia>> response) {
                // Retrofit gives a null body for unsuccessful responses; that case is routed
                // through onFailure below with the HTTP code, so it gets the same error UI and
                // page rollback.
                final ArrayList<Historia> safeHistorias = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !FavoritosFragment.this.isAdded())
                    return;

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;
                if (safeHistorias == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                if (historias == null)
                    historias = new ArrayList<>();
                // Page 0 means a first load or a refresh, so old entries are dropped before
                // merging.
                if (page == 0)
                    historias.clear();

                if (!safeHistorias.isEmpty()) {
                    for (Historia safeHistoria : safeHistorias) {
                        // contains relies on Historia.equals, so an item already in the list from
                        // an earlier page is not added twice.
                        if (!historias.contains(safeHistoria)) {
                            historias.add(safeHistoria);
                        }
                    }
                    // The first non-empty result replaces the empty or error state with the
                    // header.
                    if (binding.header.getVisibility() == View.GONE) {
                        binding.header.setVisibility(View.VISIBLE);
                        binding.extraPanel.setVisibility(View.GONE);
                        binding.footer.setVisibility(View.GONE);
                    }
                }
                else {
                    // An empty page means there is nothing more to load
                    hasMore = false;
                    // Only an empty first result shows the empty panel; an empty later page just
                    // ends paging.
                    if (historias.isEmpty()) {
                        binding.header.setVisibility(View.GONE);
                        binding.extraPanel.setVisibility(View.VISIBLE);
                        binding.footer.setVisibility(View.GONE);
                    }
                }
                // A full refresh is used because the list may have been both cleared and appended
                // to.
                adapter.notifyDataSetChanged();
            }

            private void retry(View view) {
                loadFavoritos();
            }

        };

        if (getActivity() != null) {
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);
            // A Retrofit service is created for each request from the client for this activity.
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            service.getFavoritos(page).enqueue(callback);
        }
    }

    public static FavoritosFragment newInstance() {
        FavoritosFragment fragment = new FavoritosFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onRemoveFromList(int position) {
    }

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Color.parseColor throws IllegalArgumentException if the stored theme color string cannot
        // be parsed.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A non-null list means the retained instance already has data, so no request is made and
        // only the matching panel is shown again.
        if (historias != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty())
                binding.header.setVisibility(View.VISIBLE);
            else
                binding.extraPanel.setVisibility(View.VISIBLE);
        }
        else {
            // First creation: start empty at page 0 and load; the adapter created below gets this
            // same list.
            historias = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadFavoritos();
        }

        // Ad initialization runs on each view setup; its callback only logs adapter status.
        MobileAds.initialize(binding.recyclerView.getContext(), status -> logAdapterStatus(status));

        adapter = new StoryAdapter(historias, PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(), PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Request the next page once the end of the list is visible
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Fires when the last attached child reaches the end of the data. Example: 10
                    // items, first visible position 4 and 6 children give 10 >= 10, so the next
                    // page is requested; the spinner set here blocks further requests until the
                    // callback clears it.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        page++;
                        loadFavoritos();
                    }
                }
            }
        });
        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(view -> onErrorRetry(view));
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        return binding.coordinator;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            page = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;
            loadFavoritos();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1025 with data are handled here; anything else goes to the
        // superclass.
        if (requestCode == 1025
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // Apply the favorite and library flags returned for the story
            if (historias != null) {
                long idHistoria = data.getLongExtra("itemHistoriaId", 0L);
                if (idHistoria > 0L) {
                    // Looks up the row with an id-only Historia, relying on equals to match by
                    // that id; a missing or non-positive id leaves the list unchanged.
                    int index = historias.indexOf(new Historia(idHistoria));
                    if (index >= 0) {
                        Historia changed = historias.get(index);
                        changed.setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        changed.setBiblioteca(data.getBooleanExtra("itemBiblioteca", false));
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps page, flags and historias across configuration changes while the binding is
        // re-inflated in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeRecyclerFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onShare(int position) {
        // Each row action checks the position against the current list so a stale adapter position
        // is ignored instead of throwing.
        if (historias != null && position >= 0 && position < historias.size()) {
            shareHistoria(historias.get(position));
        }
    }

    @Override
    public void onCopyLink(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            copyHistoriaLink(historias.get(position));
        }
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            removeFromLibrary(historias.get(position));
        }
    }

    @Override
    public void onAddToList(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            // Only the story's content id is passed to the list picker.
            showListPicker(historias.get(position).getConteudoId());
        }
    }

    @Override
    public void onDelete(int position) {
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            addToLibrary(historias.get(position));
        }
    }

    @Override
    public void onCoverClicked(ImageView view, int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            openHistoria(historias.get(position), view);
        }
    }

}
