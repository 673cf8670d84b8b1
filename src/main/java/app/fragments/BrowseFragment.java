/*
 * Shows a paged, filterable story search list. loadHistorias asks the API for the page held in
 * page, using the query and the BrowseOpcoes filters; its callback adds the results to historias,
 * the same list the StoryAdapter displays, and switches among the list, an empty-result footer and
 * an error layout. The fields page, loading and hasMore are shared by swipe refresh, the
 * end-of-list scroll listener and the callbacks: refresh and filter changes reset to page 0,
 * scrolling to the end moves forward one page, and a failure steps back. Adapter actions are
 * mapped by position to StoryActionsFragment helpers such as shareHistoria.
 */
package app.fragments;

import prefs.LanguagePrefs;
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

import app.binding.FabSwipeRecyclerBinding;
import app.ui.adapters.StoryAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.BuscaFiltroHistoriasActivity;
import com.belnoza.android.activities.ConfiguracoesIdiomasActivity;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BrowseFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    private FabSwipeRecyclerBinding binding;
    private StoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BrowseOpcoes browseOpcoes;
    /**
     * Null until the first onActivityCreated, then the same object the adapter holds, so it is
     * changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList historias;
    private String query;
    /**
     * Sent as-is to getBusca; 0 means the first page, and a page-0 response replaces the list
     * instead of adding to it.
     */
    private int page = 0;
    /**
     * Set by refresh and by scroll paging, and cleared in both callbacks; only onRefresh checks
     * it.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll paging until a refresh or a new
     * filter sets it again.
     */
    private boolean hasMore = true;

    /**
     * Logs each mediation adapter reported by MobileAds initialization with its description and
     * latency; entries whose status is null are skipped.
     */
    private static void logAdapterStatuses(InitializationStatus status) {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus adapterStatus = statusMap.get(adapterClass);
            if (adapterStatus != null)
                Log.d("StoryApp", String.format("Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
        }
    }

    /**
     * Passes the current query and filters to the filter screen, whose result is handled under
     * request code 1007 in onActivityResult.
     */
    private void onFilterClick(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BuscaFiltroHistoriasActivity.class);
            intent.putExtra("itemQuery", query);
            intent.putExtra("itemBrowseOpcoes", browseOpcoes);
            getActivity().startActivityForResult(intent, 1007);
        }
    }

    private void onLanguageClick(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ConfiguracoesIdiomasActivity.class);
            getActivity().startActivityForResult(intent, 1076);
        }
    }

    /**
     * Retry from the full-screen error layout: it hides that layout and shows the progress bar
     * while page stays as it was.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);

        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }

        loadHistorias();
    }

    private void loadHistorias() {
        // page can change before the reply arrives, so the callbacks compare it with the page this
        // request asked for. Example: page 3 fails while page is still 3, so page drops to 2 and
        // the next scroll asks for 3 again; if a refresh reset page to 0 in between, page is left
        // alone.
        final int requestedPage = page;
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded())
                    return;

                // With both the list and the footer hidden nothing has been shown yet, so the
                // full-screen error layout appears; otherwise the list stays and a snackbar with
                // retry appears.
                if (binding.container.getVisibility() == View.GONE && binding.footerLayout.getVisibility() == View.GONE) {
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                } else
                    Snackbar.make(binding.coordinator, R.string.fatal_error_message, Snackbar.LENGTH_INDEFINITE).setAction(R.string.fatal_error_button, v -> retry(v)).show();

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;
                // The failed page is asked for again on the next scroll to the end.
                if (page == requestedPage && page > 0)
                    page--;
            }

            // Undoes the failure step back. Example: requestedPage 3 with page now 2 puts page
            // back to 3, so the same page is fetched. A failed page 0 was never stepped back and
            // is loaded again as it is.
            private void retry(View view) {
                if (page == requestedPage - 1)
                    page = requestedPage;
                loadHistorias();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList list = (ArrayList) response.body();
                // Retrofit gives a null body for an unsuccessful HTTP reply: a failed load, so the
                // page is stepped back and the error is shown.
                if (list == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // This check follows the null-body branch because onFailure makes its own liveness
                // check.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded())
                    return;

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;

                if (historias == null)
                    historias = new ArrayList<>();

                // Page 0 comes from a refresh, a new filter or the first load, so the old results
                // are dropped.
                if (page == 0)
                    historias.clear();

                if (!list.isEmpty()) {
                    for (Iterator it = list.iterator(); it.hasNext();) {
                        Historia historia = (Historia) it.next();
                        // Skips stories already in the list, such as ones repeated across pages;
                        // this relies on Historia.equals.
                        if (!historias.contains(historia))
                            historias.add(historia);
                    }

                    // The first non-empty result shows the list and hides the footer and error
                    // layouts.
                    if (binding.container.getVisibility() == View.GONE) {
                        binding.container.setVisibility(View.VISIBLE);
                        binding.footerLayout.setVisibility(View.GONE);
                        binding.emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page ends paging. The footer replaces the list only when no story
                    // has been loaded at all; earlier pages stay visible.
                    hasMore = false;
                    if (historias.isEmpty()) {
                        binding.container.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        binding.emptyLayout.setVisibility(View.GONE);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        };

        // When the fragment is detached no request is made, and the refresh spinner is not
        // started.
        Context ctx = getActivity();
        if (ctx != null) {
            // The spinner also marks a request in progress for the scroll listener, which checks
            // isRefreshing.
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);
            Retrofit retrofit = RetrofitClient.getClient(ctx);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // browseOpcoes must be non-null here. onActivityCreated creates it before the first
            // load, and a 1007 result replaces it.
            apiInterface.getBusca(query, browseOpcoes.getCategoriaNome(), browseOpcoes.getSegundaCategoriaNome(), browseOpcoes.getPersonagemNome(),
                    browseOpcoes.getSegundoPersonagemNome(), browseOpcoes.getGeneroNome(), browseOpcoes.getSegundoGeneroNome(), browseOpcoes.getClassificacaoNome(),
                    browseOpcoes.getTerminadaNome(), browseOpcoes.getPalavraNome(), browseOpcoes.getTagNome(), browseOpcoes.getSegundaTagNome(),
                    browseOpcoes.getRemoverPersonagemNome(), browseOpcoes.getRemoverGeneroNome(), browseOpcoes.getRemoverTagNome(), page).enqueue(callback);
        }
    }

    public static BrowseFragment newInstance(String query) {
        BrowseFragment fragment = new BrowseFragment();

        Bundle args = new Bundle();
        // Read back in onActivityCreated, each time the view is created.
        args.putString("Query", query);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onRemoveFromList(int position) {
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is in progress. Otherwise it restarts from page 0 and turns paging
        // back on.
        if (!loading) {
            page = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);

            loading = true;
            hasMore = true;
            loadHistorias();
        }
    }

    @Override
    public void onShare(int position) {
        // The bounds check guards against a position from the adapter that no longer fits the list
        // after a reload.
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            shareHistoria(model);
        }
    }

    @Override
    public void onCopyLink(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            copyHistoriaLink(model);
        }
    }

    @Override
    public void onAddToList(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            showListPicker(model.getConteudoId());
        }
    }

    @Override
    public void onCoverClicked(ImageView view, int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            openHistoria(model, view);
        }
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            removeFromLibrary(model);
        }
    }

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia model = (Historia) historias.get(position);
            addToLibrary(model);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            query = args.getString("Query");
        }

        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance that already has results shows them without a request: the list if
        // it has stories, otherwise the empty footer.
        if (historias != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty())
                binding.container.setVisibility(View.VISIBLE);
            else
                binding.footerLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Filters already set on this instance are kept; new ones are created only when none
            // exist.
            if (browseOpcoes == null)
                browseOpcoes = new BrowseOpcoes();
            historias = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHistorias();
        }

        // Runs each time the view is created; the callback only logs the status of the ad
        // adapters.
        MobileAds.initialize(binding.recyclerView.getContext(), status -> logAdapterStatuses(status));

        // The premium flag and theme color are read once, when the adapter is built.
        adapter = new StoryAdapter(historias, PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(), PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Load the next page once the list is scrolled to its end
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll paging starts only while no load is showing the spinner and more pages
                // may exist.
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    int totalCount = layoutManager.getItemCount();
                    // Compared with getItemCount(). For example, 12 + 8 = 20 against a count of 20 requests the
                    // next page. It fires only while not refreshing and while hasMore is set.
                    int lastVisiblePosition = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                    if (lastVisiblePosition >= totalCount) {
                        // The spinner is set before the load, so later scroll events in the same
                        // fling fail the isRefreshing check and ask for no extra page.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        page++;
                        loadHistorias();
                    }
                }
            }
        });

        binding.fab.setOnClickListener(v -> onFilterClick(v));

        // Fills the language_medium format string with the current language name.
        binding.subtitleView.setText(String.format(getString(R.string.language_medium), LanguagePrefs.getInstance(binding.recyclerView.getContext()).getLanguageName()));

        binding.titleView.setClickable(true);
        binding.titleView.setOnClickListener(v -> onLanguageClick(v));

        binding.messageView.setClickable(true);
        binding.messageView.setOnClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            if (historias != null) {
                // Updates the favorite and library flags of the story in place. The lookup uses a
                // Historia built from the id alone, so it depends on Historia equality matching on
                // that id.
                long itemHistoriaId = data.getLongExtra("itemHistoriaId", 0);
                if (itemHistoriaId > 0) {
                    int index = historias.indexOf(new Historia(itemHistoriaId));
                    if (index >= 0) {
                        Historia historia = (Historia) historias.get(index);
                        historia.setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        historia.setBiblioteca(data.getBooleanExtra("itemBiblioteca", false));
                    }
                }
            }
        } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            // New filters replace the old ones. Paging is reset, every layout is hidden behind the
            // progress bar, and page 0 is loaded.
            browseOpcoes = data.getParcelableExtra("itemBrowseOpcoes");
            page = 0;
            hasMore = true;
            binding.progressBar.setVisibility(View.VISIBLE);

            if (binding.container.getVisibility() == View.VISIBLE)
                binding.container.setVisibility(View.GONE);
            if (binding.footerLayout.getVisibility() == View.VISIBLE)
                binding.footerLayout.setVisibility(View.GONE);
            if (binding.emptyLayout.getVisibility() == View.VISIBLE)
                binding.emptyLayout.setVisibility(View.GONE);

            loadHistorias();
        } else if (requestCode == 1076 && resultCode == Activity.RESULT_OK) {
            //Language Preference Changed
            binding.subtitleView.setText(String.format(getString(R.string.language_medium), LanguagePrefs.getInstance(binding.recyclerView.getContext()).getLanguageName()));
            // Reloads from page 0 through onRefresh, which does nothing if a load is already
            // running.
            onRefresh();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps historias, page and the filters across configuration
        // changes, so onActivityCreated can show the list again without a request.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FabSwipeRecyclerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Snackbars raised by the StoryActionsFragment helpers are placed in this coordinator.
        return binding.coordinator;
    }

    @Override
    public void onDelete(int position) {
    }
}
