/*
 * Lists one user's favourite stories, fetched from the API page by page for the login given in the
 * arguments. The retained stories list is shared with the adapter: loadStories clears it for page
 * 0 and otherwise appends items not yet present. The scroll listener raises page when the last row
 * shows, onFailure steps it back, and pull-to-refresh resets it. hasMore stops scroll loads after
 * an empty page, and loading guards pull-to-refresh. Row actions are handed to inherited helpers,
 * and results from a story screen update that story's favourite and library flags.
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

import app.binding.RefreshGridBinding;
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

/**
 * Historias favoritas
 */
public class FavoritesFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, StoryAdapter.StoryActionListener {

    private RefreshGridBinding binding;

    /**
     * Tema atual
     */
    private String themeColor;

    /**
     * Adaptador de lista
     */
    private StoryAdapter adapter;

    /**
     * Lista de itens
     */
    private ArrayList<Historia> stories;

    /**
     * Gerencia o layout da lista
     */
    private LinearLayoutManager layoutManager;

    /**
     * Usuário atual
     */
    private String userLogin;

    /**
     * Paginação
     */
    private int page = 0;
    /**
     * Set by onRefresh and cleared by every response or failure, and by the scroll listener before
     * it loads a page; while it is true, a pull-to-refresh is ignored.
     */
    private boolean loading = false;
    /**
     * Becomes false when a page comes back empty, which stops scroll-triggered loads until a
     * pull-to-refresh sets it again.
     */
    private boolean hasMore = true;

    /**
     * Factory Methodo
     */
    public static FavoritesFragment newInstance(String userLogin, String theme) {
        // The login selects whose favourites are fetched. The theme string colours the spinner and
        // is passed to the adapter, so it must be a colour Color.parseColor accepts, otherwise
        // that call throws.
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString("UsuarioLogin", userLogin);
        args.putString("UsuarioThemeColor", theme);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acionado quando a tela é criada pela primeira vez
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps stories, page and the paging flags across configuration
        // changes, so onActivityCreated can redisplay the list without fetching it again.
        setRetainInstance(true);
    }

    /**
     * Acionado quando uma fragment é criada
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RefreshGridBinding.inflateAttached(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Returns this screen's coordinator as the container the base class asks for.
        return binding.coordinator;
    }

    /**
     * Acionado quando a tela é criada
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Usuário atual através de seu login
        Bundle args = getArguments();
        if (args != null) {
            // Arguments are read here, before the first loadStories further down, so userLogin and
            // themeColor are set by the time of that call; with no arguments both stay null.
            userLogin = args.getString("UsuarioLogin");
            themeColor = args.getString("UsuarioThemeColor");
        }

        // Cor da ProgressBar
        binding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);

        // Define a ProgressBar do cabeçalho
        binding.refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

        // Recarrega a lista através de um arrastar
        binding.refresh.setOnRefreshListener(this);

        // Configura a lista
        layoutManager = new LinearLayoutManager(binding.recycler.getContext());
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setHasFixedSize(true);

        // Carrega a lista se não foram previamente salvos
        if (stories != null) {
            // A retained list skips the network: a non-empty list shows the content layout, and an
            // empty one shows the same layout an empty result uses.
            binding.progress.setVisibility(View.GONE);
            if (!stories.isEmpty()) {
                binding.topLayout.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The first load starts at page 0 with a fresh list, which the adapter created below
            // will share.
            stories = new ArrayList<>();
            page = 0;
            binding.progress.setVisibility(View.VISIBLE);
            loadStories();
        }

        // Adaptador
        MobileAds.initialize(binding.recycler.getContext(), FavoritesFragment::logAdapterStatuses);
        adapter = new StoryAdapter(stories, PreferencesManager.getInstance(binding.recycler.getContext()).isPremium(), themeColor);
        adapter.setListener(this);
        binding.recycler.setAdapter(adapter);

        // Controle de paginação
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the last item is on screen, where total is the visible
                // child count plus the first visible position. With 20 items, 5 children and first
                // visible 15, total is 20, so page is raised and fetched. The spinner is turned on
                // at once, and the isRefreshing check blocks further triggers until the response
                // turns it off.
                if (!binding.refresh.isRefreshing()) {
                    if (hasMore) {
                        int total = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                        if (total >= layoutManager.getItemCount()) {
                            binding.refresh.setRefreshing(true);
                            loading = false;
                            page++;
                            loadStories();
                        }
                    }
                }
            }
        });
        binding.title.setClickable(true);
        binding.title.setOnClickListener(v -> onRetryClick());
    }

    /**
     * Writes a debug log line for each ad adapter with its class name, description and latency
     * from the initialisation status map, skipping null entries.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                Log.d("StoryHub", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
            }
        }
    }

    /**
     * Atualiza a lista de historias através de um arrastar
     */
    @Override
    public void onRefresh() {
        // A pull that arrives while loading is ignored. Otherwise the list scrolls to the top and
        // page 0 is requested, which makes the response clear old items; hasMore is set back to
        // true so scrolling can page again.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            loadStories();
        }
    }

    /**
     * Tente novamente
     */
    private void onRetryClick() {
        // Retries the current page after an error, hiding the inline error layout first.
        binding.progress.setVisibility(View.VISIBLE);
        if (binding.middleLayout.getVisibility() == View.VISIBLE) {
            binding.middleLayout.setVisibility(View.GONE);
        }
        loadStories();
    }

    /**
     * Carrega a lista com historias favoritas
     */
    private void loadStories() {
        Callback<ArrayList<Historia>> callback = new Callback<ArrayList<Historia>>() {
            @Override
            public void onResponse(Call<ArrayList<Historia>> call, Response<ArrayList<Historia>> response) {
                // Verifica se a janela continua valida
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // A null body means the request did not succeed and is handled like a failure.
                    ArrayList<Historia> res = response.body();
                    // Verifica se houve sucesso
                    if (res != null) {
                        binding.progress.setVisibility(View.GONE);
                        if (binding.refresh.isRefreshing()) {
                            binding.refresh.setRefreshing(false);
                        }

                        // Atualiza a lista
                        loading = false;
                        if (stories == null) {
                            stories = new ArrayList<>();
                        }
                        // Page 0 replaces the whole list, so a refresh drops stories that are no
                        // longer returned; later pages only append items that contains does not
                        // find.
                        if (page == 0) {
                            stories.clear();
                        }
                        if (!res.isEmpty()) {
                            for (Historia item : res) {
                                if (!stories.contains(item)) {
                                    stories.add(item);
                                }
                            }
                            if (binding.topLayout.getVisibility() == View.GONE) {
                                binding.topLayout.setVisibility(View.VISIBLE);
                                binding.bottomLayout.setVisibility(View.GONE);
                                binding.middleLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page ends paging; if the whole list is empty, the
                            // empty-result bottom layout replaces the content.
                            hasMore = false;
                            if (stories.isEmpty()) {
                                binding.topLayout.setVisibility(View.GONE);
                                binding.bottomLayout.setVisibility(View.VISIBLE);
                                binding.middleLayout.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A response without a body, such as an HTTP error, goes through the same
                        // failure handling as a network error.
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                // The page counter steps back so the next scroll to the bottom asks for the
                // failed page again.
                final int failedPage = page;
                // Runs before the liveness check, so the counter is corrected even if the screen
                // is gone. For example, if page 3 fails, page becomes 2 and the next scroll to the
                // bottom requests 3 again; the snackbar retry instead restores page to the
                // captured 3 directly.
                if (page > 0) {
                    page--;
                }
                // Verifica se a janela continua valida
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The inline middleLayout error is used when both layouts are hidden.
                    // Otherwise an indefinite snackbar offers to request the failed page again.
                    if ((binding.topLayout.getVisibility() == View.GONE) && (binding.bottomLayout.getVisibility() == View.GONE)) {
                        binding.middleLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinator, R.string.errors_internet_down, Snackbar.LENGTH_INDEFINITE).setAction(R.string.action_retry, v -> {
                            page = failedPage;
                            loadStories();
                        }).show();
                    }
                    binding.progress.setVisibility(View.GONE);
                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }
                    loading = false;
                }
            }
        };

        // Carrega da Internet
        if (getActivity() != null) {
            // Turning the spinner on before enqueueing makes the scroll listener stand down while
            // this request is pending.
            if (!binding.refresh.isRefreshing()) {
                binding.refresh.setRefreshing(true);
            }
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Historia>> call = service.getPerfilFavoritos(userLogin, page);
            call.enqueue(callback);
        }
    }

    /**
     * Acionado quando uma activity é retornada
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 1025 is handled here. The story is looked up
        // with a Historia built from the id alone, so the match depends on Historia equality, and
        // the returned favourite and library flags are copied onto it. An id of 0 or less is
        // ignored.
        if ((requestCode == 1025) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // Atualiza o estado de favorito e biblioteca da historia
            if (stories != null) {
                long itemHistoriaId = data.getLongExtra("itemHistoriaId", 0);
                if (itemHistoriaId > 0) {
                    int index = stories.indexOf(new Historia(itemHistoriaId));
                    if (index >= 0) {
                        Historia story = stories.get(index);
                        story.setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        story.setBiblioteca(data.getBooleanExtra("itemBiblioteca", false));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Funcionalidade de adicionar na biblioteca
     */
    @Override
    public void onAddToLibrary(int position) {
        // A position outside the list is ignored, here and in the other row actions.
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            addToLibrary(stories.get(position));
        }
    }

    /**
     * Funcionalidade de remover da lista
     */
    @Override
    public void onRemoveFromList(int position) {

    }

    /**
     * Funcionalidade de remover
     */
    @Override
    public void onDelete(int position) {

    }

    /**
     * Funcionalidade de abrir a página
     */
    @Override
    public void onShare(int position) {
        // This action opens the story rather than sharing it.
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            openHistoria(stories.get(position), null);
        }
    }

    /**
     * Funcionalidade de compartilhar
     */
    @Override
    public void onCopyLink(int position) {
        // This action shares the story rather than copying its link.
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            shareHistoria(stories.get(position));
        }
    }

    /**
     * Funcionalidade de adicionar a uma lista
     */
    @Override
    public void onAddToList(int position) {
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            Historia item = stories.get(position);
            // Opens a list picker for the story's content id.
            showListPicker(item.getConteudoId());
        }
    }

    /**
     * Acionado quando a capa é clicada
     */
    @Override
    public void onCoverClicked(ImageView cover, int position) {
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            // The cover view is passed along with the story, whereas onShare opens the same story
            // without one.
            openHistoria(stories.get(position), cover);
        }
    }

    @Override
    protected void refreshStories() {
        // Não faz nada
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if ((stories != null) && (position >= 0) && (position < stories.size())) {
            removeFromLibrary(stories.get(position));
        }
    }

}
