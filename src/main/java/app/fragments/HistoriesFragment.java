/*
 * Shows a paged, pull-to-refresh list of Historia items from the getAtualizacoes endpoint and
 * passes the adapter's story actions on to the inherited StoryActionsFragment helpers.
 * onActivityCreated sets up the list and adapter, then either loads page 0 or reuses the retained
 * list. The scroll listener and onRefresh set page and call loadHistories. Its callback merges
 * results into the shared histories list and switches between the top, empty and bottom layouts.
 * The page, loading, hasMore and pageFailed fields tie these paths together, and the instance is
 * retained so the list outlives view recreation.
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

import app.binding.RefreshListAltBinding3;
import app.ui.adapters.StoryAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoriesFragment
        extends StoryActionsFragment
        implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    /**
     * Taken from the host in onCreateView only when it is a HomeActivity; it stays null otherwise,
     * and each use checks for that.
     */
    private TabLayout tabLayout;

    private RefreshListAltBinding3 binding;

    private StoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The list object handed to StoryAdapter; the callback changes it in place and then notifies
     * the adapter. Null means nothing was ever loaded, which onActivityCreated uses to choose
     * between loading and reuse.
     */
    private ArrayList<Historia> histories;

    /**
     * Zero-based page sent to getAtualizacoes; a response while it is 0 replaces the list instead
     * of appending.
     */
    private int page = 0;
    /**
     * Blocks onRefresh from starting a second request; cleared by both callback paths.
     */
    private boolean loading = false;
    /**
     * Cleared by an empty page, which stops scroll paging until onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Set on failure so the next scroll asks for the same page again instead of advancing.
     */
    private boolean pageFailed = false;

    /**
     * Click handler for the empty text; reloads the current page unchanged after hiding the bottom
     * error layout.
     */
    private void retry(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
            binding.bottomLayout.setVisibility(View.GONE);
        }
        loadHistories();
    }

    /**
     * Builds the callback, then enqueues one request for whatever page holds at call time; callers
     * set page first.
     */
    private void loadHistories() {
        Callback<ArrayList<Historia>> callback = new Callback<ArrayList<Historia>>() {
            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                // The response can arrive after the activity or view is gone, so all view work is
                // skipped in that case.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // With no list shown, the bottom error layout is the retry surface; with items
                    // already visible, an indefinite snackbar offers a retry that re-requests the
                    // same page.
                    if (binding.topLayout.getVisibility() == View.GONE) {
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinatorLayout, 2131952449, Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> loadHistories()).show();
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
                    loading = false;
                    // For example, a failed page 3 leaves page at 3, and the next scroll trigger
                    // requests page 3 again.
                    pageFailed = true;
                }
            }

            @Override
            public void onResponse(Call<ArrayList<Historia>> call, Response<ArrayList<Historia>> response) {
                ArrayList<Historia> list = response.body();
                // When the fragment is detached, nothing changes; a null body is handled like a
                // failure.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
                    loading = false;
                    if (list == null) {
                        // Progress and loading were already reset above; the status code only goes
                        // into the exception message.
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }

                    pageFailed = false;
                    if (histories == null) histories = new ArrayList<>();
                    // Page 0 is a first load or refresh, so old items are dropped before the new
                    // page is merged.
                    if (page == 0 && histories != null) {
                        histories.clear();
                    }
                    if (!list.isEmpty()) {
                        for (Historia historia : list) {
                            // Relies on Historia.equals, so a page requested twice does not
                            // duplicate items.
                            if (!histories.contains(historia)) {
                                histories.add(historia);
                            }
                        }

                        // The first non-empty result replaces the empty or error state with the
                        // list.
                        if (binding.topLayout.getVisibility() == View.GONE) {
                            binding.topLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                            binding.bottomLayout.setVisibility(View.GONE);

                        }
                    } else {
                        hasMore = false;

                        // Only when nothing at all was loaded does the empty layout replace the
                        // list; a later empty page just ends paging.
                        if (histories.isEmpty()) {
                            binding.topLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.VISIBLE);
                            binding.bottomLayout.setVisibility(View.GONE);
                        }
                    }
                    // A full notify is used because a clear or an append can change any position.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Without an activity there is no Context for RetrofitClient, so no request is made.
        if (getActivity() == null) return;
        // The refresh indicator doubles as the in-flight marker that the scroll listener checks,
        // so it is turned on before enqueuing.
        if (!binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(true);
        ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
        Call<ArrayList<Historia>> call = apiInterface.getAtualizacoes(page);
        call.enqueue(callback);
    }

    public static HistoriesFragment newInstance() {
        HistoriesFragment fragment = new HistoriesFragment();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        return binding.coordinatorLayout;
    }

    /**
     * Left empty: this screen reloads only through onRefresh, scrolling and the retry paths.
     */
    @Override
    protected void refreshStories() {

    }

    @Override
    public void onRefresh() {
        // While a request is running the pull is ignored; otherwise paging restarts at page 0 with
        // hasMore re-enabled.
        if (!loading) {
            page = 0;
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;

            loadHistories();
        }
    }

    /**
     * Like the other action handlers, it checks the adapter position against histories before
     * using it, so a stale position is ignored.
     */
    @Override
    public void onShare(int position) {
        // This action shares the story; opening it is handled by onCoverClicked.
        if (histories != null && position >= 0 && position < histories.size()) {
            shareHistoria(histories.get(position));
        }
    }

    @Override
    public void onRemoveFromList(int position) {
    }

    @Override
    public void onDelete(int position) {
    }

    @Override
    public void onCopyLink(int position) {
        if (histories != null && position >= 0 && position < histories.size()) {
            copyHistoriaLink(histories.get(position));
        }
    }

    @Override
    public void onAddToLibrary(int position) {
        if (histories != null && position >= 0 && position < histories.size()) {
            addToLibrary(histories.get(position));
        }
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (histories != null && position >= 0 && position < histories.size()) {
            removeFromLibrary(histories.get(position));
        }
    }

    @Override
    public void onAddToList(int position) {
        if (histories != null && position >= 0 && position < histories.size()) {
            // The add-to-list action opens the list picker for the story's content id.
            showListPicker(histories.get(position).getConteudoId());
        }
    }

    @Override
    public void onCoverClicked(ImageView imageView, int position) {
        if (histories != null && position >= 0 && position < histories.size()) {
            openHistoria(histories.get(position), imageView);
        }
    }

    /**
     * Runs each time the view is rebuilt; because the instance is retained, histories may already
     * hold items.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (tabLayout != null) tabLayout.setVisibility(View.GONE);

        // The theme color string comes from preferences; Color.parseColor throws
        // IllegalArgumentException if it cannot be parsed.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                android.graphics.PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        if (histories == null) {
            histories = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHistories();
        } else {
            // Reuse path: no request is made; the list or the empty layout is shown from the
            // retained data.
            binding.progressBar.setVisibility(View.GONE);
            if (!histories.isEmpty()) {
                binding.topLayout.setVisibility(View.VISIBLE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Initialization only reports back to logAdapterStatuses; nothing else here waits for it.
        MobileAds.initialize(binding.recyclerView.getContext(), HistoriesFragment::logAdapterStatuses);

        // Created after histories is non-null so the adapter wraps the same list the callback
        // mutates.
        adapter = new StoryAdapter(histories,
                PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(),
                PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());

        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Loads the next page once the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Fires when the last item is on screen; e.g. 5 visible children starting at
                    // position 15 with 20 items gives 20 >= 20.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Turning the indicator on here makes the isRefreshing check above reject
                        // further triggers until the callback turns it off.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        // After a failure page is kept so the failed page is requested again;
                        // otherwise the next page is requested.
                        if (!pageFailed) ++page;
                        loadHistories();
                    }
                }
            }
        });

        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(this::retry);
    }

    /**
     * Writes one debug line per ad adapter with its description and latency; null statuses are
     * skipped.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        final Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                Log.d("Spirit", String.format("Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the returned data reports a theme change, the tab indicator and selected text color
        // are re-read from preferences.
        if (requestCode == 1026 && data != null) {
            if (data.getBooleanExtra("itemThemeAlterado", false)) {
                if (tabLayout != null) {
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
                    tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
                }
            }
        } else if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            if (histories != null) {
                long historiaId = data.getLongExtra("itemHistoriaId", 0);
                if (historiaId > 0) {
                    Historia historia = new Historia(historiaId);
                    int index = histories.indexOf(historia);
                    if (index >= 0) {
                        historia = histories.get(index);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields such as histories and page across configuration changes while the view is
        // recreated, which is what the reuse branch in onActivityCreated depends on.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshListAltBinding3.inflate(inflater, container, false);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            tabLayout = ((HomeActivity) getActivity()).getTabLayout();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title, selects a menu item in HomeActivity and logs a screen view to Firebase
        // Analytics, only while attached.
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            getActivity().setTitle(getString(2131951778));
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).selectMenuItem(4);
            }
            Bundle bd = new Bundle();
            bd.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Atualiza\u00e7\u00f5es");
            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bd);
        }
    }
}
