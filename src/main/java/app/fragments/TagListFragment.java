/*
 * Shows a paged list of tags fetched through ApiInterface.getTagsFavoritas, with pull-to-refresh
 * and loading on scroll. onActivityCreated wires the views and either restores the retained mTags
 * or fetches page 0. onRefresh and the scroll listener set mPage and the flags, then loadTags
 * merges each page into mTags, the list handed to TagAdapter. Its callbacks switch between
 * emptyState (tags present), extraPanel (no tags) and footer (first load failed), and a failed
 * page steps mPage back so it is requested again. Tapping a tag opens TagActivity, and its result
 * updates that tag's favorite flag.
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

import app.binding.SwipeRecyclerThirdBinding;

import app.ui.adapters.TagAdapter;

import app.ui.listeners.ItemClickListener;

public class TagListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    /**
     * Page index requested next; the scroll listener raises it and a failed load steps it back.
     */
    private int mPage = 0;
    /**
     * Set by onRefresh and the scroll listener and cleared by both load callbacks; onRefresh does
     * nothing while it is true.
     */
    private boolean mLoading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll loads until onRefresh sets it
     * again.
     */
    private boolean mHasMore = true;
    private SwipeRecyclerThirdBinding binding;
    private TagAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<Tag> mTags;

    /**
     * Title click handler: hides the footer error view and asks for the current mPage again.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if(binding.footer.getVisibility() == View.VISIBLE) {
            binding.footer.setVisibility(View.GONE);
        }
        loadTags();
    }

    private void loadTags() {
        // The page this request asks for, captured so the failure path can tell whether mPage has
        // moved since and step it back only once.
        final int requestedPage = mPage;
        Callback<ArrayList<Tag>> callback = new Callback<>() {
            @Override
            public void onResponse(Call<ArrayList<Tag>> call, Response<ArrayList<Tag>> response) {
                ArrayList<Tag> tags = response.body();

                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                if(tags != null) {
                    binding.progressBar.setVisibility(View.GONE);
                    if(binding.swipeRefresh.isRefreshing()) {
                        binding.swipeRefresh.setRefreshing(false);
                    }

                    mLoading = false;

                    if(mTags == null) {
                        mTags = new ArrayList<>();
                    }

                    // Page 0 is a full reload, so earlier tags are dropped before merging.
                    if(mPage == 0) {
                        mTags.clear();
                    }

                    if(!tags.isEmpty()) {
                        // contains skips tags already present, so a tag returned on two pages
                        // appears only once, as far as Tag equality matches them.
                        for(Tag tag : tags) {
                            if(!mTags.contains(tag)) {
                                mTags.add(tag);
                            }
                        }
                        // emptyState is the view shown while the list has tags; it replaces
                        // extraPanel and footer once the first tags arrive.
                        if(binding.emptyState.getVisibility() == View.GONE) {
                            binding.emptyState.setVisibility(View.VISIBLE);
                            binding.extraPanel.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging; if there are no tags at all, extraPanel is
                        // shown.
                        mHasMore = false;
                        if(mTags.isEmpty()) {
                            binding.emptyState.setVisibility(View.GONE);
                            binding.extraPanel.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null body is handled like a network failure; the null Throwable is never
                    // read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Tag>> call, Throwable t) {

                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                // Nothing has been shown yet, so the footer error view takes the screen; once
                // content is visible, a snackbar is used instead and the list stays.
                if(binding.emptyState.getVisibility() == View.GONE && binding.extraPanel.getVisibility() == View.GONE) {
                    binding.footer.setVisibility(View.VISIBLE);
                } else {
                    Snackbar.make(binding.coordinator,
                    R.string.conexao_problemas,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.tentar_novamente,
                    view -> {
                        // The retry runs after the step-back below, so mPage is restored to the
                        // failed page first. For example, if page 3 fails, mPage becomes 2, and
                        // the retry sets it back to 3 and requests 3. If mPage has moved elsewhere
                        // since, the current page is loaded.
                        if(mPage == requestedPage - 1) {
                            mPage = requestedPage;
                        }
                        loadTags();
                    }).show();
                }

                binding.progressBar.setVisibility(View.GONE);
                if(binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }

                // Steps back so the next scroll asks for the failed page again; the snackbar
                // retry restores it first.
                if(mPage == requestedPage && mPage > 0) {
                    mPage--;
                }

                mLoading = false;
            }
        };

        if(getActivity() != null) {
            // Showing the refresh indicator before the request also blocks the scroll listener
            // until the callback turns it off.
            if(!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }

            ApiInterface client = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Tag>> call = client.getTagsFavoritas(mPage);
            call.enqueue(callback);
        }
    }

    /**
     * The argument bundle is empty; this class reads no arguments.
     */
    public static TagListFragment newInstance() {
        TagListFragment fragment = new TagListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {

        // Pulls during a load are ignored; the running load's callback hides the spinner.
        if(mLoading) return;

        // Restarting at page 0 clears the list when the response arrives, and mHasMore re-enables
        // paging.
        mPage = 0;
        if(mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
        mLoading = true;
        mHasMore = true;
        loadTags();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance preserves mTags, mPage and the flags when the activity is
        // recreated, so onActivityCreated can restore the view without a request.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeRecyclerThirdBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Color.parseColor throws IllegalArgumentException if the stored theme color string cannot
        // be parsed.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        mLayoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Non-null tags mean a retained instance, so only the state view is restored and no
        // request is sent.
        if(mTags != null) {

            binding.progressBar.setVisibility(View.GONE);

            if(!mTags.isEmpty()) {
                binding.emptyState.setVisibility(View.VISIBLE);
            } else {
                binding.extraPanel.setVisibility(View.VISIBLE);
            }

        } else {
            mTags = new ArrayList<>();
            mPage = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadTags();
        }

        // The adapter gets mTags itself, so later in-place changes followed by
        // notifyDataSetChanged update the rows.
        mAdapter = new TagAdapter(mTags);
        mAdapter.setListener(this);
        binding.recyclerView.setAdapter(mAdapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!binding.swipeRefresh.isRefreshing() && mHasMore) {
                    // Fires when the last item is in view; for example, 15 items with the first
                    // visible at 9 and 6 rows on screen gives 9 + 6 >= 15.
                    if (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                        binding.swipeRefresh.setRefreshing(true);
                        mLoading = true;
                        // Always advances; on failure, loadTags' callback undoes this step so the
                        // same page is tried on the next scroll.
                        mPage++;
                        loadTags();
                    }
                }
            }
        });

        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 is the request code onItemClick starts TagActivity with. The returned favorite flag
        // is written into the matching tag object, which is found through Tag equality against an
        // instance built only from the id.
        if(requestCode == 1004 && resultCode == Activity.RESULT_OK && data != null) {

            if(mTags != null) {
                long tagId = data.getLongExtra("itemTagId", 0);
                // An id of 0 or less means none was returned, and nothing is changed.
                if(tagId > 0) {
                    int idx = mTags.indexOf(new Tag(tagId));
                    if(idx >= 0) {
                        Tag tag = mTags.get(idx);
                        tag.setFavorito(data.getBooleanExtra("itemFavorito", false));
                    }
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the current list are ignored, so a stale tap opens nothing.
        if(mTags == null || position < 0 || position >= mTags.size()) return;

        Tag tag = mTags.get(position);

        if(getActivity() != null) {
            Intent tagActivity = new Intent(getActivity(), TagActivity.class);
            tagActivity.putExtra("itemTagId", tag.getTagId());
            tagActivity.putExtra("itemTagTitulo", tag.getTagTitulo());
            tagActivity.putExtra("itemTagNome", tag.getTagNome());
            tagActivity.putExtra("itemFavorito", tag.isFavorito());
            getActivity().startActivityForResult(tagActivity, 1004);
        }
    }

}
