/*
 * Shows a paged, pull-to-refresh list of deleted stories fetched through Retrofit, and lets the
 * user open a story or start restoring it. loadExcludedStories requests whatever page the page
 * field holds, and its callback merges the reply into stories, the same list object the adapter
 * wraps. The page, loading, hasMore and pageFailed fields are shared by the swipe handler, the
 * scroll listener, the retry paths and the activity results, and callers that change page or
 * hasMore do so before starting a load. Because the instance is retained, stories survives view
 * recreation and onActivityCreated can reuse it.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.DeletedStoryAdapter;

import app.binding.SwipeListBinding;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.RestaurarHistoriaActivity;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExcludedStoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DeletedStoryAdapter.DeletedStoryListener {

    /**
     * View binding assigned in onCreateView; every UI step below reads it, so a load is only
     * started once the view exists.
     */
    private SwipeListBinding binding;
    private LinearLayoutManager layoutManager;
    private DeletedStoryAdapter adapter;
    /**
     * Backing list for the adapter, passed by reference. It is null until the first
     * onActivityCreated or reply, and it outlives the view because the fragment is retained.
     */
    private ArrayList<Historia> stories;
    /**
     * Zero-based page index sent to the server. Refresh and successful restore results reset it to
     * 0, and the scroll listener advances it.
     */
    private int page = 0;
    /**
     * Set by onRefresh and the scroll listener while a request is in flight, and cleared by both
     * callback paths; onRefresh ignores swipes while it is true.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered loads until a refresh or
     * an activity result sets it again.
     */
    private boolean hasMore = true;
    /**
     * Set by a failed request and cleared by a successful one. While it is set, the scroll
     * listener asks for the same page again instead of advancing.
     */
    private boolean pageFailed = false;

    /**
     * Retry handler for the status text: shows the spinner, hides the bottom retry bar and
     * requests the current page again without changing page.
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.bottomBar.getVisibility() == View.VISIBLE) {
            binding.bottomBar.setVisibility(View.GONE);
        }
        loadExcludedStories();
    }

    /**
     * Issues one asynchronous request for the page held in page. It never changes page or hasMore
     * itself, and it does nothing when the fragment has no activity.
     */
    private void loadExcludedStories() {
        Callback<ArrayList<Historia>> callback = new Callback<ArrayList<Historia>>() {
            // Snackbar action target; it requests the same page as the call that failed.
            private void retryFromSnackbar(View view) {
                loadExcludedStories();
            }
            @Override
            public void onResponse(@NonNull Call<ArrayList<Historia>> call, @NonNull Response<ArrayList<Historia>> response) {
                ArrayList<Historia> novas = response.body();
                // A null body (an unsuccessful HTTP reply) is handled as a failure.
                if (novas == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // Replies can arrive after the fragment is detached or the activity is gone. In
                // that case the reply is dropped without touching the UI, and loading keeps its
                // value.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (novas != null) {
                        binding.progressBar.setVisibility(View.GONE);
                        if (binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(false);
                        loading = false;
                        pageFailed = false;

                        if (stories == null) {
                            stories = new ArrayList<>();
                        }

                        // Page 0 replaces the list, so a refresh or a reload after a restore
                        // starts from a clean set instead of appending to rows from an earlier
                        // load.
                        if (page == 0) {
                            stories.clear();
                        }

                        if (!novas.isEmpty()) {
                            // Adds only stories not already held, using contains and therefore
                            // Historia.equals, so overlapping pages do not duplicate rows. The
                            // check is a linear scan: merging 20 new stories into 60 held ones
                            // costs up to 1200 equals calls.
                            for (Historia s : novas) {
                                if (!stories.contains(s)) {
                                    stories.add(s);
                                }
                            }
                            // The first non-empty reply after an empty state switches the layout
                            // from the empty footer back to the list header.
                            if (binding.topBar.getVisibility() == View.GONE) {
                                binding.topBar.setVisibility(View.VISIBLE);
                                binding.footer.setVisibility(View.GONE);
                                binding.bottomBar.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page ends paging. The empty-state footer replaces the
                            // header only when nothing at all is held.
                            hasMore = false;
                            if (stories.isEmpty()) {
                                binding.topBar.setVisibility(View.GONE);
                                binding.footer.setVisibility(View.VISIBLE);
                                binding.bottomBar.setVisibility(View.GONE);
                            }
                        }

                        // A full refresh is used because a single reply can clear rows, append
                        // rows, or do both.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ArrayList<Historia>> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The snackbar appears while topBar or footer is visible. Otherwise the bottom
                    // retry bar is shown. Either path reloads the current page.
                    if (binding.topBar.getVisibility() != View.GONE || binding.footer.getVisibility() != View.GONE) {
                        Snackbar.make(binding.container, R.string.offline, Snackbar.LENGTH_INDEFINITE).setAction(R.string.tente_novamente, this::retryFromSnackbar).show();
                    } else {
                        binding.bottomBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(false);
                    loading = false;
                    pageFailed = true;
                }
            }
        };
        if (getActivity() != null) {
            // The swipe spinner shows for every load. onScrolled checks it, so a second page load
            // is not started while one is pending.
            if (!binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(true);
            ApiInterface apiService = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Historia>> call = apiService.getGerenciarExcluidas(page);
            call.enqueue(callback);
        }
    }

    /**
     * Factory that sets an empty argument bundle on a new fragment.
     */
    public static ExcludedStoriesFragment newInstance() {
        ExcludedStoriesFragment fragment = new ExcludedStoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            page = 0;
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;
            loadExcludedStories();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the spinner with the theme color string from preferences; Color.parseColor throws
        // if that string is not a valid color.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        if (stories == null) {
            stories = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadExcludedStories();
        } else {
            binding.progressBar.setVisibility(View.GONE);
            if (!stories.isEmpty()) {
                binding.topBar.setVisibility(View.VISIBLE);
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                page = 0;
                loadExcludedStories();
            }
        }

        // Created after stories is known to be non-null, and wraps the same list object that the
        // callback mutates.
        adapter = new DeletedStoryAdapter(stories);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Loads the next page once the list is scrolled to its end
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!binding.refreshLayout.isRefreshing()) {
                    // Loads more once the end of the list is visible. For example, 10 visible
                    // children from first position 25 give 35, which meets an item count of 35, so
                    // the next page is requested.
                    if (hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        binding.refreshLayout.setRefreshing(true);
                        loading = true;
                        // page advances before the request, except after a failure, so the next
                        // scroll and a retry ask for the failed page again.
                        if (!pageFailed) page = page + 1;
                        loadExcludedStories();
                    }
                }
            }
        });
        // The status text doubles as a retry button.
        binding.statusText.setClickable(true);
        binding.statusText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.historia_restaurada_sucesso), Snackbar.LENGTH_LONG).show();
            page = 0;
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            hasMore = true;
            loadExcludedStories();
        } else if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            page = 0;
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            hasMore = true;
            loadExcludedStories();
        } else if (requestCode == 1026 && data != null) {
            boolean itemThemeAlterado = data.getBooleanExtra("itemThemeAlterado", false);
            if (itemThemeAlterado) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (stories != null && position >= 0 && position < stories.size()) {
            Historia story = stories.get(position);
            Intent intent = new Intent(getActivity(), HistoriaActivity.class);
            intent.putExtra("itemHistoriaId", story.getConteudoId());
            intent.putExtra("itemHistoriaTitulo", story.getConteudoTitulo());
            intent.putExtra("itemHistoriaNome", story.getConteudoNome());
            startActivity(intent);
        }
    }

    @Override
    public void onMenuAction(int position) {
        if (stories != null && position >= 0 && position < stories.size()) {
            Historia story = stories.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), RestaurarHistoriaActivity.class);
                intent.putExtra("itemHistoriaId", story.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", story.getConteudoTitulo());
                getActivity().startActivityForResult(intent, 1001);
            }
        }
    }
}
