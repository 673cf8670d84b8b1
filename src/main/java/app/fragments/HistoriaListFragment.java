/*
 * Shows one user's stories in a paged list with pull-to-refresh. loadHistorias requests the page
 * held in the page field for usuarioLogin. Its callback clears the retained list on page 0,
 * appends the stories not yet held, and switches among the top layout (list), the bottom layout
 * (empty) and the middle layout shown on failure. Scrolling to the end raises page and loads again
 * until an empty page clears hasMore, while swipe-to-refresh goes back to page 0. Row actions hand
 * the story at a position to helpers from StoryActionsFragment, and a result for request code 1025
 * updates a story's favorite and library flags in place.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RefreshPanelBinding;
import app.ui.adapters.StoryAdapter;
import network.RetrofitClient;

public class HistoriaListFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    private RefreshPanelBinding binding;
    private StoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<Historia> historias;
    /**
     * Zero-based index of the page that the current or next request fetches. The scroll listener
     * raises it, onRefresh resets it and onFailure steps it back.
     */
    private int page = 0;
    /**
     * Stops onRefresh from starting a second first-page load while one is flagged as running. It
     * is cleared when a response or failure is handled.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops the scroll listener from asking for more.
     * onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Read from the arguments in onActivityCreated and sent with every page request.
     */
    private String usuarioLogin;
    private String themeColor;

    /**
     * Completion listener for MobileAds.initialize. It logs each ad adapter's description and
     * latency under the StoryApp tag and skips entries that have no status.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        final Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                Log.d("StoryApp",
                        String.format("Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
            }
        }
    }

    /**
     * Shows the spinner and hides the middle layout, then requests the current page again.
     */
    private void onRetryClick(View view) {
        binding.progress.setVisibility(View.VISIBLE);
        if (binding.middleLayout.getVisibility() == View.VISIBLE) {
            binding.middleLayout.setVisibility(View.GONE);
        }
        loadHistorias();
    }

    private void loadHistorias() {
        // The callback may run after the activity is gone. onFailure checks liveness itself, and
        // onResponse checks it after the null-body test.
        final Callback<ArrayList<Historia>> loadCallback = new Callback<>() {

            private void retry(View v) {
                loadHistorias();
            }

            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && HistoriaListFragment.this.isAdded()) {
                    // The snackbar is used while the top or the bottom layout shows. Otherwise the
                    // middle layout is shown.
                    // A failed later page is requested again by the next scroll or the retry.
                    final int failedPage = page;
                    if (page > 0) {
                        page -= 1;
                    }
                    if (binding.topLayout.getVisibility() != View.GONE || binding.bottomLayout.getVisibility() != View.GONE) {
                        Snackbar
                                .make(binding.coordinator, R.string.messagem_erro, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.action_retry, view -> {
                                    page = failedPage;
                                    retry(view);
                                })
                                .show();
                    } else {
                        binding.middleLayout.setVisibility(View.VISIBLE);
                    }
                    // The spinner and refresh indicator are cleared in both branches, and loading
                    // is reset so onRefresh can run again.
                    binding.progress.setVisibility(View.GONE);
                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }
                    loading = false;
                }
            }

            public void onResponse(Call<ArrayList<Historia>> call, Response<ArrayList<Historia>> response) {
                final ArrayList<Historia> historias = response.body();
                // Checked before the liveness test because onFailure performs that test. The HTTP
                // status code goes into the exception message.
                if (historias == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && HistoriaListFragment.this.isAdded()) {
                    // A null body is handled as a failure above.
                    if (historias != null) {
                        binding.progress.setVisibility(View.GONE);
                        if (binding.refresh.isRefreshing()) {
                            binding.refresh.setRefreshing(false);
                        }
                        loading = false;
                        if (HistoriaListFragment.this.historias == null) {
                            HistoriaListFragment.this.historias = new ArrayList<>();
                        }
                        // Page 0 means a first load or a refresh, so the held stories are replaced
                        // rather than appended to.
                        if (page == 0) {
                            HistoriaListFragment.this.historias.clear();
                        }
                        if (!historias.isEmpty()) {
                            // Skips stories the list already contains, so overlapping pages add no
                            // duplicate rows. For example, holding [A, B] and receiving [B, C]
                            // leaves [A, B, C].
                            for (Historia historia : historias) {
                                if (!HistoriaListFragment.this.historias.contains(historia)) {
                                    HistoriaListFragment.this.historias.add(historia);
                                }
                            }
                            // Switches to the list layout only on the first non-empty page, hiding
                            // the empty and failure layouts at the same time.
                            if (binding.topLayout.getVisibility() == View.GONE) {
                                binding.topLayout.setVisibility(View.VISIBLE);
                                binding.bottomLayout.setVisibility(View.GONE);
                                binding.middleLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page ends paging. The empty layout appears only when no
                            // story is held at all, such as after an empty page 0. An empty later
                            // page leaves the list on screen.
                            hasMore = false;
                            if (HistoriaListFragment.this.historias.isEmpty()) {
                                binding.topLayout.setVisibility(View.GONE);
                                binding.bottomLayout.setVisibility(View.VISIBLE);
                                binding.middleLayout.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Turning the indicator on here blocks the scroll listener, which checks isRefreshing,
        // from asking for another page while this one is in flight.
        if (getActivity() != null) {
            if (!binding.refresh.isRefreshing()) {
                binding.refresh.setRefreshing(true);
            }
            RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .getPerfilHistorias(usuarioLogin, page)
                    .enqueue(loadCallback);
        }
    }

    /**
     * Both values are read back in onActivityCreated. themeColor must be a string that
     * Color.parseColor accepts, or tinting the spinner throws.
     */
    public static HistoriaListFragment newInstance(String usuarioLogin, String themeColor) {
        HistoriaListFragment fragment = new HistoriaListFragment();
        Bundle args = new Bundle();
        args.putString("UsuarioLogin", usuarioLogin);
        args.putString("UsuarioThemeColor", themeColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRemoveFromList(int position) {
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is flagged as running. Otherwise paging restarts from page 0 at the
        // top of the list, and hasMore is set again so an earlier empty page no longer blocks
        // scrolling.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            loadHistorias();
        }
    }

    @Override
    public void onShare(int position) {
        // Each row action checks the position against the current list before reading it, so a
        // click that arrives after the list changed is dropped.
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            shareHistoria(historia);
        }
    }

    @Override
    public void onCopyLink(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            copyHistoriaLink(historia);
        }
    }

    @Override
    public void onAddToList(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            showListPicker(historia.getConteudoId());
        }
    }

    @Override
    public void onCoverClicked(ImageView img, int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            openHistoria(historia, img);
        }
    }

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            addToLibrary(historia);
        }
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = historias.get(position);
            removeFromLibrary(historia);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            usuarioLogin = args.getString("UsuarioLogin");
            themeColor = args.getString("UsuarioThemeColor");
        }
        binding.progress.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(themeColor),
                PorterDuff.Mode.SRC_IN);
        binding.refresh.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN
        );
        binding.refresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recycler.getContext());
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setHasFixedSize(true);
        // A non-null list means this retained instance has loaded before, so the held stories or
        // the empty layout are shown without a request. A new instance creates the list and
        // requests page 0.
        if (historias != null) {
            binding.progress.setVisibility(View.GONE);
            if (!historias.isEmpty()) {
                binding.topLayout.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historias = new ArrayList<>();
            page = 0;
            binding.progress.setVisibility(View.VISIBLE);
            loadHistorias();
        }
        // Runs asynchronously; logAdapterStatuses is called when initialization completes.
        MobileAds.initialize(binding.recycler.getContext(), HistoriaListFragment::logAdapterStatuses);
        // The adapter gets the held list, the premium flag read from preferences and the theme
        // color.
        adapter = new StoryAdapter(historias, PreferencesManager.getInstance(binding.recycler.getContext()).isPremium(), themeColor);
        adapter.setListener(this);
        binding.recycler.setAdapter(adapter);
        // Loads the next page once the end of the list is visible
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!binding.refresh.isRefreshing() && hasMore) {
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                        binding.refresh.setRefreshing(true);
                        loading = false;
                        page += 1;
                        loadHistorias();
                    }
                }
            }
        });
        // Tapping the title retries a failed load.
        binding.title.setClickable(true);
        binding.title.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1025 with RESULT_OK and data is handled. An id of 0, the default when
        // the extra is missing, is ignored. Otherwise the story is found with indexOf on a
        // Historia built from that id, and its favorite and library flags are set from the extras.
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            if (historias != null) {
                final long id = data.getLongExtra("itemHistoriaId", 0);
                if (id > 0) {
                    final int index = historias.indexOf(new Historia(id));
                    if (index >= 0) {
                        Historia historia = historias.get(index);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and with it the list, page and paging flags, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onDelete(int position) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RefreshPanelBinding.inflateAttached(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        return binding.coordinator;
    }
}
