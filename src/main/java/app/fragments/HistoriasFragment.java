/*
 * Shows a paged list of the user's stories from the server, with swipe-to-refresh, loading of the
 * next page on scroll, and item actions that open other screens or share or copy a story link. The
 * fields page, loading, hasMore and lastLoadFailed are shared by the scroll listener, onRefresh,
 * onActivityResult and loadHistorias. A caller sets page first and then calls loadHistorias, whose
 * callback decides from that page whether to replace or extend the list. Because the instance is
 * retained across configuration changes, onActivityCreated reuses a list it already has instead of
 * fetching it again.
 */
package app.fragments;

import prefs.PreferencesManager;

import prefs.ShareUtils;

import util.ActivityUtils;

import util.ImageLoader;

import network.RetrofitClient;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ApagarHistoriaActivity;
import com.belnoza.android.activities.AtivacaoActivity;
import com.belnoza.android.activities.FormularioCapituloActivity;
import com.belnoza.android.activities.FormularioHistoriaActivity;
import com.belnoza.android.activities.GerenciarCapitulosActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.HistoriaFavoritosActivity;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.binding.RefreshableListBinding;

import app.ui.adapters.StoryListAdapter2;

/**
 * Paged, refreshable list of the user's own stories. Item actions open the
 * story, its chapters, its favorites and the edit/delete screens.
 */
public class HistoriasFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, StoryListAdapter2.StoryListListener {

    /**
     * Created in onCreateView and used by onActivityCreated and by every network callback to
     * toggle the progress bar, top bar, footer and status text.
     */
    private RefreshableListBinding binding;

    /**
     * The same instance is handed to the adapter, so the callbacks change it in place and then
     * call notifyDataSetChanged. Null means no load has started yet in this instance.
     */
    private ArrayList<Historia> historias;
    private StoryListAdapter2 adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Zero-based page index sent to getGerenciar. Page 0 is the only value that clears the list
     * before the new items are added.
     */
    private int page = 0;
    /**
     * Set before a scroll or refresh load and cleared by both callbacks. onRefresh does nothing
     * while it is true.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered loads until onRefresh or
     * a 1028 or 1001 result sets it again.
     */
    private boolean hasMore = true;
    /**
     * True after a load fails, so the next scroll request fetches that page again.
     */
    private boolean lastLoadFailed = false;

    public HistoriasFragment() {}

    public static HistoriasFragment newInstance() {
        HistoriasFragment fragment = new HistoriasFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps historias, page and the flags alive across configuration changes, which is what
        // the non-null branch in onActivityCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RefreshableListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set colors of progress bar
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // set swipe refresh layout
        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // Swiping down calls onRefresh, which restarts from page 0.
        binding.refreshLayout.setOnRefreshListener(this);

        // recycler view manager
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        // Item changes never resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        binding.recyclerView.setHasFixedSize(true);

        // load data or fill from retained instance
        if (historias != null) {
            // A retained list is shown at once. The top bar appears only if that list has items.
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty()) {
                binding.topBar.setVisibility(View.VISIBLE);
            }
        } else {
            // First creation: the list starts empty and page 0 is requested. The call is
            // asynchronous, so the adapter built below is normally in place before the response is
            // handled.
            historias = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHistorias();
        }

        // adapter
        adapter = new StoryListAdapter2(historias);
        // Item taps on the adapter are routed to the on* methods of this fragment.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // scroll listener: load the next page when the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // loadHistorias turns the refresh indicator on before it enqueues, so while a page
                // is in flight further scroll events skip this block and the same page is not
                // requested twice.
                if (!binding.refreshLayout.isRefreshing() && hasMore) {
                    // Counts the items up to the bottom of the visible area. With 8 rows on screen
                    // and the first visible at position 12, 8 + 12 = 20, and if the list holds 20
                    // items the next page is requested.
                    int seenItemCount = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (seenItemCount >= totalItemCount) {
                        // Switched on here as well as in loadHistorias, so a second scroll event
                        // arriving before the request is enqueued already sees the indicator and
                        // is ignored.
                        binding.refreshLayout.setRefreshing(true);
                        loading = true;
                        // page is advanced before the call because loadHistorias reads it to
                        // choose which page to fetch. After a failure, the failed page is fetched again.
                        if (!lastLoadFailed) {
                            page++;
                        }
                        loadHistorias();
                    }
                }
            }
        });

        // retry and new story buttons
        binding.addButton.setClickable(true);
        // addButton retries the last load through onRetryClick, and newStoryButton opens the story
        // form with request code 1015.
        binding.addButton.setOnClickListener(this::onRetryClick);
        binding.newStoryButton.setOnClickListener(this::onNewHistoriaClick);

        if (getActivity() != null) {
            // When the stored int "UsuarioAtivado" is 0, an indefinite snackbar offers the
            // activation screen.
            if (PreferencesManager.getInstance(getActivity()).getInt("UsuarioAtivado") == 0) {
                Snackbar.make(binding.container, R.string.activate_message, Snackbar.LENGTH_INDEFINITE).setAction(R.string.activate, this::onActivateClick).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running. Otherwise it returns to page 0 and sets hasMore again,
        // so a list that had reached its end can be paged once more, and the page 0 response
        // replaces the whole list.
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
    public void onCoverClick(ImageView coverView, int position) {
        // Each action checks the position against the current list, so a tap on a row that no
        // longer exists does nothing.
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), HistoriaActivity.class);
                intent.putExtra("itemHistoriaId", historia.getConteudoId());
                intent.putExtra("itemUsuarioId", historia.getUsuarioId());
                intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
                intent.putExtra("itemHistoriaNome", historia.getConteudoNome());
                intent.putExtra("itemHistoriaImagem", historia.getConteudoImagem());
                intent.putExtra("itemHistoriaFavoritos", historia.getConteudoFavoritos());

                // The shared-element transition is used only if the cover view has a transition
                // name. Either way the story screen starts with request code 1025.
                if (ImageLoader.hasTransitionName(coverView)) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), coverView, "HistoriaActivity:image");
                    getActivity().startActivityForResult(intent, 1025, options.toBundle());
                } else {
                    getActivity().startActivityForResult(intent, 1025);
                }

            }
        }
    }

    @Override
    public void onPrimaryAction(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), FormularioCapituloActivity.class);
                intent.putExtra("itemHistoriaId", historia.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
                getActivity().startActivityForResult(intent, 1018);
            }
        }
    }

    @Override
    public void onShare(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), HistoriaFavoritosActivity.class);
                intent.putExtra("itemHistoriaId", historia.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
                intent.putExtra("itemHistoriaFavoritos", historia.getConteudoFavoritos());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onSecondaryAction(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), GerenciarCapitulosActivity.class);
                intent.putExtra("itemParentId", historia.getConteudoId());
                intent.putExtra("itemParentTitulo", historia.getConteudoTitulo());
                intent.putExtra("itemParentNome", historia.getConteudoNome());
                intent.putExtra("itemConteudoTerminado", historia.isConteudoTerminado());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onBookmark(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ApagarHistoriaActivity.class);
                intent.putExtra("itemHistoriaId", historia.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
                getActivity().startActivityForResult(intent, 1028);
            }
        }
    }

    @Override
    public void onRemove(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, historia.getConteudoTitulo());
            intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.buildHistoriaLink(historia.getConteudoId(), historia.getConteudoNome()));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    @Override
    public void onArchive(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", ShareUtils.buildHistoriaLink(historia.getConteudoId(), historia.getConteudoNome()));
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(binding.container, R.string.copied_link_to_clipboard, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRate(int position) {
        if (historias != null && position >= 0 && position < historias.size()) {
            Historia historia = historias.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), FormularioHistoriaActivity.class);
                intent.putExtra("itemHistoriaId", historia.getConteudoId());
                getActivity().startActivityForResult(intent, 1016);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1015, 1016 and 1018 reset to page 0, scroll to the top and reload. 1028 and 1001 also
        // set hasMore again so paging resumes. 1026 only redraws the rows when the returned extra
        // "itemThemeAlterado" is true. Every other code goes to the superclass.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadHistorias();
        } else if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.card_votado_success), Snackbar.LENGTH_LONG).show();
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadHistorias();
        } else if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadHistorias();
        } else if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.card_remove_success), Snackbar.LENGTH_LONG).show();
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            hasMore = true;
            loadHistorias();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            hasMore = true;
            loadHistorias();
        } else if (requestCode == 1026 && data != null) {
            if (data.getBooleanExtra("itemThemeAlterado", false)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onRetryClick(View view) {
        // Shows the progress bar and hides the inline status text, then fetches the current page
        // again without changing it, so a page that failed is the one retried.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.statusText.getVisibility() == View.VISIBLE) {
            binding.statusText.setVisibility(View.GONE);
        }
        loadHistorias();
    }

    private void onNewHistoriaClick(View view) {
        // Request code 1015 is handled in onActivityResult by reloading from page 0.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FormularioHistoriaActivity.class);
            getActivity().startActivityForResult(intent, 1015);
        }
    }

    private void onActivateClick(View view) {
        if (getActivity() != null) {
            // 1029 has no branch in onActivityResult, so its result goes to the superclass.
            Intent intent = new Intent(getActivity(), AtivacaoActivity.class);
            getActivity().startActivityForResult(intent, 1029);
        }
    }

    private void loadHistorias() {
        // page can change before the response arrives, for example when a refresh sets it to 0
        // while page 3 is still in flight. The callback therefore uses the page this call asked
        // for, captured here.
        final int requestedPage = page;
        Callback<ArrayList<Historia>> callback = new Callback<ArrayList<Historia>>() {
            @Override
            public void onResponse(Call<ArrayList<Historia>> call, Response<ArrayList<Historia>> response) {
                ArrayList<Historia> serverData = response.body();
                // Responses are dropped if they arrive after the fragment is detached or its
                // activity is gone. A null body, which Retrofit returns for non-2xx responses, is
                // handled like a failure and leaves the list untouched.
                if (serverData == null) {
                    // A null body is sent to onFailure with the HTTP code in the message. This
                    // marks lastLoadFailed, so the next scroll asks for the same page again.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    // A successful response clears both flags, so the next scroll moves on to the
                    // following page.
                    lastLoadFailed = false;

                    // Covers a callback that arrives after the list field was never set, so that
                    // add and clear have a list to work on.
                    if (historias == null) {
                        historias = new ArrayList<>();
                    }

                    // The page requested by this call decides: page 0 replaces the list, and any
                    // other page appends.
                    if (requestedPage == 0) {
                        historias.clear();
                    }

                    if (!serverData.isEmpty()) {

                        for (Historia historia : serverData) {
                            // Items already in the list, as judged by Historia.equals, are
                            // skipped, so pages that overlap after inserts or deletes on the
                            // server do not show rows twice.
                            if (!historias.contains(historia)) {
                                historias.add(historia);
                            }
                        }

                        // The first page with data reveals the top bar and hides the empty-state
                        // footer and the error text. Later pages leave the visibility as it is.
                        if (binding.topBar.getVisibility() == View.GONE) {
                            binding.topBar.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                            binding.statusText.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging. The empty-state footer appears only if the
                        // list itself has nothing, for example when page 0 comes back empty after
                        // the clear.
                        hasMore = false;
                        if (historias.isEmpty()) {
                            binding.topBar.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.VISIBLE);
                            binding.statusText.setVisibility(View.GONE);
                        }
                    }
                    // The adapter holds this same list, so one full refresh shows the cleared,
                    // appended or unchanged contents.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Historia>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The inline status text appears when both the bar and the footer are hidden;
                    // otherwise a retry snackbar is shown.
                    if (binding.topBar.getVisibility() == View.GONE && binding.footer.getVisibility() == View.GONE) {
                        binding.statusText.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.container, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.card_tentar_novamente, this::onRetryLoad).show();
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    // Because page was already advanced before the failed call, leaving this flag
                    // set stops the next scroll from advancing it again. If page 4 fails, the next
                    // scroll requests page 4 once more.
                    lastLoadFailed = true;
                }
            }

            // Calls loadHistorias with page unchanged, so the request that failed is the one
            // repeated.
            private void onRetryLoad(View view) {
                loadHistorias();
            }

        };

        if (getActivity() != null) {
            // The indicator doubles as the in-flight marker that the scroll listener checks.
            if (!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }
            Retrofit retrofit = RetrofitClient.getClient(getActivity());
            ApiInterface apiService = retrofit.create(ApiInterface.class);
            // Reads page in the same method call that captured requestedPage, so the request and
            // the callback agree on the page.
            Call<ArrayList<Historia>> call = apiService.getGerenciar(page);
            call.enqueue(callback);
        }
    }
}
