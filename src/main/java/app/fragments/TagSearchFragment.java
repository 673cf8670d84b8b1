/*
 * Searches tags for one query string and shows the pages in a TagAdapter backed by the shared
 * items list. onActivityCreated sets up swipe-to-refresh and an end-of-list scroll listener, then
 * reuses retained items or starts the first request. Every request goes through loadTags, whose
 * Retrofit callback merges results and switches between the toolbar container, bottom bar and
 * footer. page, loading, hasMore and lastLoadFailed coordinate the scroll listener, onRefresh and
 * the callback, with page 0 replacing the list and later pages appending. Tapping a row opens
 * TagActivity, whose result updates that tag's favorite flag in place.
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

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.TagActivity;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RecyclerScreenBinding;

import app.ui.adapters.TagAdapter;

import app.ui.listeners.ItemClickListener;

public class TagSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {

    /**
     * Search text from the "Query" argument, passed to getTags as is. It stays null if no
     * arguments were given.
     */
    private String query;
    private RecyclerScreenBinding mBinding;
    private TagAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter and changed only in place once the adapter exists. It is null until
     * the first onActivityCreated; with the retained instance, a re-created view can then skip the
     * initial request.
     */
    private ArrayList<Tag> items;
    /**
     * Set when the scroll listener or onRefresh starts a request, and cleared by either callback.
     * onRefresh ignores swipes while it is true.
     */
    private boolean loading = false;
    /**
     * False after an empty page. Scroll loading stays off until a refresh sets it back.
     */
    private boolean hasMore = true;
    /**
     * Zero-based page sent to getTags. Page 0 makes the response clear the list first.
     */
    private int page = 0;
    /**
     * Set by onFailure and cleared by a successful response.
     */
    private boolean lastLoadFailed = false;

    public TagSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the query into the arguments bundle so the framework can rebuild the fragment with it.
     */
    public static TagSearchFragment newInstance(String query) {
        TagSearchFragment fragment = new TagSearchFragment();
        Bundle args = new Bundle();
        args.putString("Query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);  // Mantém a instância do fragmento quando a atividade é recriada
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = RecyclerScreenBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            query = args.getString("Query");
        }

        // getThemeColor must return a string that Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        mBinding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(mBinding.progress.getContext()).getThemeColor()), android.graphics.PorterDuff.Mode.SRC_IN);

        mBinding.swipeRefresh.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN);
        mBinding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(mBinding.recycler.getContext());

        mBinding.recycler.setLayoutManager(layoutManager);

        mBinding.recycler.setHasFixedSize(true);

        // Retained items are shown without a request: toolbarContainer for a non-empty list and
        // bottomBar for an empty one, the same states the response callback sets.
        if (items != null) {
            mBinding.progress.setVisibility(View.GONE);
            if (!items.isEmpty()) {
                mBinding.toolbarContainer.setVisibility(View.VISIBLE);
            } else {
                mBinding.bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            items = new ArrayList<>();
            page = 0;
            mBinding.progress.setVisibility(View.VISIBLE);
            loadTags();
        }

        // The callback calls notifyDataSetChanged on this adapter. enqueue above returns before
        // any callback runs, so the adapter is attached first.
        adapter = new TagAdapter(items);
        adapter.setListener(this);

        mBinding.recycler.setAdapter(adapter);

        // Carrega a próxima página ao chegar no fim da lista
        mBinding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The refresh spinner, turned on by loadTags, keeps the listener from starting a
                // second load while one is pending.
                if (!mBinding.swipeRefresh.isRefreshing() && hasMore) {
                    // True once the last item is visible. For example, with 12 items, the first
                    // visible at 8 and 4 laid out, 8 + 4 = 12.
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                        mBinding.swipeRefresh.setRefreshing(true);

                        loading = true;
                        // The page moves forward before the request and stays there if it fails,
                        // so a retry or the next scroll requests the same page.
                        if (!lastLoadFailed) {
                            page++;
                        }

                        loadTags();
                    }
                }
            }
        });

        // The empty text acts as a retry button for the current page.
        mBinding.emptyText.setClickable(true);
        mBinding.emptyText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onRefresh() {
        // Swipes during a pending request are ignored. Otherwise paging starts over at page 0 with
        // hasMore restored, and the list jumps to the top.
        if (!loading) {
            page = 0;

            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }

            loading = true;
            hasMore = true;

            loadTags();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the current list are ignored.
        if (items != null && position >= 0 && position < items.size()) {
            Tag item = items.get(position);

            if (getActivity() != null) {
                // The tag's id, title, name and favorite flag go to TagActivity, which is started
                // from the host activity with request code 1004.
                Intent i = new Intent(getActivity(), TagActivity.class);
                i.putExtra("itemTagId", item.getTagId());
                i.putExtra("itemTagTitulo", item.getTagTitulo());
                i.putExtra("itemTagNome", item.getTagNome());
                i.putExtra("itemFavorito", item.isFavorito());
                getActivity().startActivityForResult(i, 1004);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only code 1004 results that are OK and carry data; all other results go to the
        // superclass.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK && data != null) {
            if (items != null) {
                // An absent id reads as 0 and is skipped.
                long tagId = data.getLongExtra("itemTagId", 0);
                if (tagId > 0) {
                    // The lookup depends on Tag.equals matching an object made from the id alone.
                    Tag item = new Tag(tagId);
                    int index = items.indexOf(item);

                    if (index >= 0) {
                        Tag tag = items.get(index);
                        // Only the favorite flag is copied back, and a missing extra reads as
                        // false.
                        tag.setFavorito(data.getBooleanExtra("itemFavorito", false));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Retries without touching page or loading, so the same index is requested again.
     */
    private void onRetryClick(View view) {
        mBinding.progress.setVisibility(View.VISIBLE);
        if (mBinding.footerContainer.getVisibility() == View.VISIBLE) {
            mBinding.footerContainer.setVisibility(View.GONE);
        }
        loadTags();
    }

    /**
     * Enqueues a request for the current query and page and returns at once; results are applied
     * in the callback.
     */
    private void loadTags() {
        Callback<ArrayList<Tag>> callback = new Callback<ArrayList<Tag>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Tag>> call, @NonNull Response<ArrayList<Tag>> response) {
                ArrayList<Tag> results = response.body();
                // The callback can outlive the screen, so views are updated only while the
                // activity and fragment are alive. A null body is handled as a failure.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    mBinding.progress.setVisibility(View.GONE);
                    if (mBinding.swipeRefresh.isRefreshing()) {
                        mBinding.swipeRefresh.setRefreshing(false);
                    }

                    loading = false;
                    if (results == null) {
                        // Retrofit gives an empty body for non-success codes. Sending it through
                        // onFailure brings up the error UI and sets lastLoadFailed.
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    lastLoadFailed = false;

                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    // A first load or a refresh replaces the list.
                    if (page == 0) {
                        items.clear();
                    }

                    if (!results.isEmpty()) {
                        for (Tag item : results) {
                            // Tags already listed, as judged by Tag.equals, are not added again.
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }

                        // The first non-empty result shows toolbarContainer and hides the bottom
                        // bar and footer.
                        if (mBinding.toolbarContainer.getVisibility() == View.GONE) {
                            mBinding.toolbarContainer.setVisibility(View.VISIBLE);
                            mBinding.bottomBar.setVisibility(View.GONE);
                            mBinding.footerContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page stops paging. Only an entirely empty list switches the
                        // screen to bottomBar.
                        hasMore = false;

                        if (items.isEmpty()) {
                            mBinding.toolbarContainer.setVisibility(View.GONE);
                            mBinding.bottomBar.setVisibility(View.VISIBLE);
                            mBinding.footerContainer.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Tag>> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // When either panel is visible, an indefinite snackbar offers a reload.
                    // Otherwise the footer shows the error.
                    if (mBinding.toolbarContainer.getVisibility() != View.GONE || mBinding.bottomBar.getVisibility() != View.GONE) {
                        Snackbar.make(mBinding.coordinator, R.string.connection_error_short, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.try_again, view -> {
                                    // Reloads the page index that failed.
                                    retryLoad();
                                })
                                .show();
                    } else {
                        mBinding.footerContainer.setVisibility(View.VISIBLE);
                    }

                    mBinding.progress.setVisibility(View.GONE);
                    if (mBinding.swipeRefresh.isRefreshing()) {
                        mBinding.swipeRefresh.setRefreshing(false);
                    }

                    // Clearing loading lets a later swipe refresh run again.
                    loading = false;
                    lastLoadFailed = true;
                }
            }

            private void retryLoad() {
                TagSearchFragment.this.loadTags();
            }
        };

        // When detached from an activity, nothing is requested and the spinner is not changed.
        if (getActivity() != null) {
            // The spinner being on is what the scroll listener treats as a pending request.
            if (!mBinding.swipeRefresh.isRefreshing()) {
                mBinding.swipeRefresh.setRefreshing(true);
            }

            RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .getTags(query, page)
                    .enqueue(callback);
        }
    }
}
