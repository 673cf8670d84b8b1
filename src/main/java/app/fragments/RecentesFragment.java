/*
 * Shows a paged, pull-to-refresh list of recent stories fetched from the API and hands each item
 * action to the inherited story helpers. fetchRecentes requests the current page through Retrofit.
 * Its callback appends stories not yet listed, replaces the list when the page is 0, and stops
 * paging when a page comes back empty. The fields loading, hasMore, page and retryPage are shared
 * by the swipe handler, the scroll listener and the callback. onCreateView must run before
 * onActivityCreated, which builds the adapter over the same historias list the callback fills.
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

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import app.ui.adapters.StoryAdapter;

import app.binding.RefreshListBinding4;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentesFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    /**
     * Inflated in onCreateView; every UI method below dereferences it, so they all assume the view
     * exists.
     */
    private RefreshListBinding4 binding;
    /**
     * True while a refresh or next-page request is in flight, and onRefresh ignores pulls while it
     * is set; the callback clears it only when the fragment is still attached.
     */
    private boolean loading = false;
    /**
     * Cleared when a page arrives empty, which stops the scroll listener from asking for more
     * until onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Zero-based page index sent to getRecentes; at 0 the callback replaces the list instead of
     * appending to it.
     */
    private int page = 0;
    /**
     * Set when the last request failed, so the next scroll requests the same page again.
     */
    private boolean retryPage = false;
    private StoryAdapter adapter;
    /**
     * Raw list of Historia shared by reference with the adapter. It stays null until the first
     * onActivityCreated and survives view recreation because the instance is retained.
     */
    private ArrayList historias;
    private LinearLayoutManager layoutManager;

    /**
     * Logs one debug line per adapter in the Mobile Ads initialization status, skipping entries
     * whose status is null.
     */
    private static void logAdapterStatuses(InitializationStatus status) {
        Map<String, AdapterStatus> adapterStatusMap = status.getAdapterStatusMap();
        for (final String adapterClass : adapterStatusMap.keySet()) {
            AdapterStatus adapterStatus = adapterStatusMap.get(adapterClass);
            if (adapterStatus != null) {
                Log.d("StoryApp",
                        String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass,
                                adapterStatus.getDescription(),
                                adapterStatus.getLatency()));
            }
        }
    }

    /**
     * Shows the spinner, hides the error footer and requests the same page again, because page is
     * left unchanged here.
     */
    private void onRetryClicked(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            binding.footerLayout.setVisibility(View.GONE);
        }
        fetchRecentes();
    }

    private void fetchRecentes() {
        // Both methods check that the activity is alive and the fragment is added before touching
        // binding, because the reply can arrive after the view is gone.
        final Callback callback = new Callback() {
            private void onRetry(View v) {
                fetchRecentes();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Set before the attachment check, so the next scroll repeats this page even if
                // the UI is not updated now.
                retryPage = true;
                if (ActivityUtils.isActivityAlive(getActivity()) && (isAdded())) {
                    // A hidden header means no story has been shown yet, so the full footer error
                    // appears; otherwise a snackbar with a retry action sits over the existing
                    // list.
                    if (binding.headerLayout.getVisibility() == View.GONE) {
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.containerLayout,
                                2131952449
                                , Snackbar.LENGTH_INDEFINITE)
                                .setAction(2131952435, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onRetry(view);
                                    }
                                })
                                .show();
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null body is turned into a failure whose message is "HTTP " plus the status
                // code, for example "HTTP 500", so the normal retry UI is shown.
                ArrayList tmpList = (ArrayList) response.body();
                if (tmpList == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && (isAdded()) && tmpList != null) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    retryPage = false;
                    if (historias == null) {
                        historias = new ArrayList();
                    }
                    // Page 0 comes from the first load or a pull-to-refresh, so the old items are
                    // dropped rather than kept.
                    if (page == 0) {
                        historias.clear();
                    }
                    if (!tmpList.isEmpty()) {
                        for (Historia story : (ArrayList<Historia>) tmpList) {
                            // Duplicates are skipped using Historia's equals: if page 0 gave A, B,
                            // C and page 1 gives C, D, the list becomes A, B, C, D.
                            if (!historias.contains(story)) {
                                historias.add(story);
                            }
                        }
                        // The first non-empty result reveals the header and hides any footer error
                        // left from an earlier failure.
                        if (binding.headerLayout.getVisibility() == View.GONE) {
                            binding.headerLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        hasMore = false;
                    }
                    // The list is changed in place, so the whole adapter is refreshed instead of a
                    // single range.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // RetrofitClient needs the activity as context, so nothing is requested while the fragment
        // is detached.
        if (getActivity() != null) {
            if (!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }

            // Asynchronous; the result arrives later in the callback, which reads page again, so
            // page must not change until then.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getRecentes(page).enqueue(callback);
        }
    }

    /**
     * Attaches an empty arguments bundle.
     */
    public static RecentesFragment newInstance() {
        RecentesFragment fragment =  new RecentesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onDelete(int position) {}

    @Override
    public void onRefresh() {
        // A pull during a load is ignored. Otherwise it scrolls to the top, re-enables paging and
        // fetches page 0, which clears the list when the reply arrives.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            fetchRecentes();
        }
    }

    @Override
    public void onRemoveFromList(int position) {}

    @Override
    public void onShare(int position) {
        // Positions outside the current list are ignored; the same bounds check guards each item
        // action below.
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            shareHistoria(historia);
        }
    }

    @Override
    public void onCopyLink(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            copyHistoriaLink(historia);
        }
    }

    @Override
    public void onAddToList(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            // The list picker is given only the story's content id.
            showListPicker(historia.getConteudoId());
        }
    }

    @Override
    public void onCoverClicked(ImageView coverImageView, int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            openHistoria(historia, coverImageView);
        }
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            addToLibrary(historia);
        }
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            final Historia historia = (Historia) historias.get(position);
            removeFromLibrary(historia);
        }
    }

    @Override
    protected void refreshStories() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The theme colour string goes through Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse it.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerList.getContext());
        binding.recyclerList.setLayoutManager(layoutManager);
        binding.recyclerList.setHasFixedSize(true);
        // A non-null list means the retained instance already holds data, so the view is rebuilt
        // from it without a network call.
        if (historias != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty()) {
                binding.headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // First creation: start at page 0 with the full-screen spinner.
            historias = new ArrayList();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchRecentes();
        }
        MobileAds.initialize(binding.recyclerList.getContext(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // O SDK do Google Mobile Ads foi inicializado.
                        // Printar informações de configuração e latência do adapter.
                        logAdapterStatuses(initializationStatus);
                    }
                }
        );
        // The adapter gets the same list object the callback fills; the premium flag and theme
        // colour are read once here.
        adapter = new StoryAdapter(historias, PreferencesManager.getInstance(binding.recyclerList.getContext()).isPremium(), PreferencesManager.getInstance(binding.recyclerList.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerList.setAdapter(adapter);
        binding.recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The end is reached when the visible count plus the first visible position covers
            // every item, for example 5 visible from position 15 of 20 gives 20 >= 20.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Carrega a próxima página ao chegar no fim da lista.
                if (!binding.refreshLayout.isRefreshing() && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    binding.refreshLayout.setRefreshing(true);
                    // loading is set and page advanced (unless the last request failed) before the
                    // fetch, so the callback sees the new page number.
                    loading = true;
                    // After a failure on page 3 the page stays 3. A success clears retryPage, so
                    // the next scroll moves on to 4.
                    if (!retryPage) {
                        page++;
                    }
                    fetchRecentes();
                }
            }
        });
        // Tapping the empty text runs the same retry as the footer button.
        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked(view);
            }
        });
    }

    /**
     * Recebe o resultado da atividade anterior alterando suas informações.
     *
     * @param requestCode Código da solicitação.
     * @param resultCode Código do resultado.
     * @param intent Intent com as informações.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 1025 with RESULT_OK and an intent is handled here. Everything else
        // goes to super.
        if (requestCode != 1025 || resultCode != Activity.RESULT_OK || intent == null) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (historias != null) {
            // A missing extra reads as 0, so only positive ids are handled.
            final long historiaId = intent.getLongExtra("itemHistoriaId", 0);
            if (historiaId > 0) {
                // Found by indexOf with a Historia built from the id alone. On a match, the
                // favourite and library flags are copied from the intent and default to false.
                int index = historias.indexOf(new Historia(historiaId));
                if (index >= 0) {
                    final Historia story = (Historia) historias.get(index);
                    story.setFavorito(intent.getBooleanExtra("ItemFavorito", false));
                    story.setBiblioteca(intent.getBooleanExtra("itemBiblioteca", false));
                }
            }
        }
    }

    /**
     * Método chamado quando o fragmento é criado.
     *
     * @param savedInstanceState Bundle com informações.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity recreation, which is what lets
        // onActivityCreated reuse historias.
        setRetainInstance(true);
    }

    /**
     * Cria o layout da tela.
     *
     * @param inflater LayoutInflater utilizado para inflar a view.
     * @param container ViewGroup container.
     * @param savedInstanceState Bundle com informações.
     * @return View View criada.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the returned root is attached by the fragment
        // framework.
        binding = RefreshListBinding4.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Gives the inherited helpers this layout to anchor their snackbars on.
        return binding.containerLayout;
    }
}
