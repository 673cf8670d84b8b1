/*
 * Shows a paged list of users for one content id, fetched through getHistoriaFavoritos and
 * displayed by a UserAdapter over the shared items list. onActivityCreated sets up
 * swipe-to-refresh and an end-of-list scroll listener, then either reuses retained items or starts
 * the first load. Every load goes through loadPage, whose callback merges results and switches the
 * empty, bottom and footer panels. The fields page, loading, hasMore and pageFailed are shared by
 * the scroll listener, onRefresh and the callback: page 0 replaces the list, later pages append,
 * and a failed page is requested again rather than skipped.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RecyclerRefreshBinding;

import app.ui.adapters.UserAdapter;

public class FavoriteUsersFragment extends BaseUserFragment implements SwipeRefreshLayout.OnRefreshListener, UserAdapter.UserClickListener {

    /**
     * Content id sent with every request. It is read from the "ConteudoId" argument in
     * onActivityCreated and stays 0 if no arguments were set.
     */
    private long conteudoId;
    private RecyclerRefreshBinding mBinding;
    private UserAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is built over this list, so results are added and cleared in place. It is null
     * only before the first onActivityCreated.
     */
    private ArrayList<Usuario> items;
    /**
     * Set when the scroll listener or onRefresh starts a request, and cleared by both callbacks.
     * onRefresh does nothing while it is true.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty. The scroll listener then requests nothing more until
     * onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Zero-based page index sent to the API. Page 0 replaces the list contents, and any higher
     * page appends to them.
     */
    private int page = 0;
    /**
     * Set by onFailure and cleared by a successful response. While it is set, the scroll listener
     * requests the same page again instead of advancing.
     */
    private boolean pageFailed = false;

    public FavoriteUsersFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the content id in the arguments bundle so the framework can rebuild the fragment with
     * it.
     */
    public static FavoriteUsersFragment newInstance(long conteudoId) {
        FavoriteUsersFragment fragment = new FavoriteUsersFragment();
        Bundle args = new Bundle();
        args.putLong("ConteudoId", conteudoId);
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
        mBinding = RecyclerRefreshBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            conteudoId = args.getLong("ConteudoId");
        }

        // getThemeColor must return a string that Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise this throws IllegalArgumentException.
        mBinding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(mBinding.progressBar.getContext()).getThemeColor()), android.graphics.PorterDuff.Mode.SRC_IN);

        mBinding.refreshLayout.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN);
        mBinding.refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(mBinding.recyclerView.getContext());

        mBinding.recyclerView.setLayoutManager(layoutManager);

        mBinding.recyclerView.setHasFixedSize(true);

        // With the retained instance, items survives activity re-creation, so the list is shown
        // again without a request. A non-empty list shows emptyPanel and an empty one shows
        // bottomPanel, matching what the response callback sets. Otherwise a fresh list is created
        // and page 0 is loaded.
        if (items != null) {
            mBinding.progressBar.setVisibility(View.GONE);
            if (!items.isEmpty()) {
                mBinding.emptyPanel.setVisibility(View.VISIBLE);
            } else {
                mBinding.bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            items = new ArrayList<>();
            page = 0;
            mBinding.progressBar.setVisibility(View.VISIBLE);
            loadPage();
        }

        // The request above only enqueues, and its callback calls adapter.notifyDataSetChanged.
        // Retrofit on Android delivers that callback on the main thread after this method returns,
        // so the adapter exists by then.
        adapter = new UserAdapter(items);
        adapter.setListener(this);

        mBinding.recyclerView.setAdapter(adapter);

        // Carrega a próxima página ao chegar no fim da lista
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The refresh spinner doubles as the in-flight flag here. loadPage turns it on, so
                // scrolling during a load does not enqueue another request.
                if (!mBinding.refreshLayout.isRefreshing() && hasMore) {
                    // Fires once the last item is in view. For example, with 20 items, the first
                    // visible at 15 and 5 children laid out, 5 + 15 = 20 triggers a load.
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                        mBinding.refreshLayout.setRefreshing(true);

                        loading = true;
                        // After a failed page the index is not advanced, so the page that failed
                        // is fetched again.
                        if (!pageFailed) {
                            page++;
                        }

                        loadPage();
                    }
                }
            }
        });

        // Tapping the status text retries the current page.
        mBinding.statusText.setClickable(true);
        mBinding.statusText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onAvatarClick(ImageView imageView, int position) {
        // Any position outside the current list, such as -1, is ignored. A valid one hands the
        // user and avatar view to the base class openPerfil.
        if (items != null && position >= 0 && position < items.size()) {
            Usuario user = items.get(position);
            openPerfil(user, imageView);
        }
    }

    @Override
    public void onFollowClick(AppCompatButton button, int position) {
        // Same bounds check. The chosen user and button go to the base class follow helper.
        if (items != null && position >= 0 && position < items.size()) {
            Usuario user = items.get(position);
            follow(user, button);
        }
    }

    @Override
    public void onUnfollowClick(AppCompatButton button, int position) {
        // Same bounds check, delegating to the base class unfollow helper.
        if (items != null && position >= 0 && position < items.size()) {
            Usuario user = items.get(position);
            unfollow(user, button);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe is ignored while another request is pending. Resetting page to 0 makes the
        // response clear the list before adding results, and hasMore is restored so scrolling can
        // reach later pages.
        if (!loading) {
            page = 0;

            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }

            loading = true;
            hasMore = true;

            loadPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1030 with RESULT_OK and non-null data is handled here; every other
        // result goes to the superclass.
        if (requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null) {
            if (items != null) {
                // A missing id defaults to 0 and is skipped by the check below.
                long userId = data.getLongExtra("itemUsuarioId", 0);
                if (userId > 0) {
                    // A Usuario built from the id alone serves as the lookup key, so indexOf finds
                    // an entry only if Usuario.equals matches on that id.
                    Usuario item = new Usuario(userId);
                    int index = items.indexOf(item);

                    if (index >= 0) {
                        Usuario user = items.get(index);
                        // A missing string extra becomes null and a missing boolean extra false,
                        // and these overwrite the entry's current values.
                        user.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                        user.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                        user.setSeguido(data.getBooleanExtra("ItemSeguido", false));
                        user.setSeguidoNotificacao(data.getBooleanExtra("ItemSeguidoNotificacao", false));

                        if (adapter != null) {
                            // Only the changed row is rebound.
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        // Valid only after onCreateView has set the binding.
        return mBinding.coordinator;
    }

    /**
     * Retries the current page index, leaving page and loading as they are, unlike the scroll
     * listener.
     */
    private void onRetryClick(View view) {
        mBinding.progressBar.setVisibility(View.VISIBLE);
        if (mBinding.footerPanel.getVisibility() == View.VISIBLE) {
            mBinding.footerPanel.setVisibility(View.GONE);
        }
        loadPage();
    }

    /**
     * Requests the page in the page field and returns at once; all state changes happen in the
     * callback.
     */
    private void loadPage() {
        Callback<ArrayList<Usuario>> callback = new Callback<ArrayList<Usuario>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Usuario>> call, @NonNull Response<ArrayList<Usuario>> response) {
                ArrayList<Usuario> results = response.body();
                // The response may arrive after the activity or fragment is gone, so the binding
                // is touched only while both are alive. A null body is handled like a failure.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    mBinding.progressBar.setVisibility(View.GONE);
                    if (mBinding.refreshLayout.isRefreshing()) {
                        mBinding.refreshLayout.setRefreshing(false);
                    }

                    loading = false;

                    if (results == null) {
                        // Retrofit gives a null body for non-success codes. Routing it through
                        // onFailure shows the same error UI and sets pageFailed.
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    pageFailed = false;

                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    // A first load or a refresh replaces the list instead of appending to it.
                    if (page == 0) {
                        items.clear();
                    }

                    if (!results.isEmpty()) {
                        for (Usuario item : results) {
                            // Entries already present, as judged by Usuario.equals, are skipped so
                            // overlapping pages do not duplicate rows.
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }

                        // The first non-empty result shows emptyPanel and hides the bottom and
                        // footer panels; later pages leave them as they are.
                        if (mBinding.emptyPanel.getVisibility() == View.GONE) {
                            mBinding.emptyPanel.setVisibility(View.VISIBLE);
                            mBinding.bottomPanel.setVisibility(View.GONE);
                            mBinding.footerPanel.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging. The screen switches to bottomPanel only when
                        // the whole list is empty; an empty later page keeps the rows already
                        // shown.
                        hasMore = false;

                        if (items.isEmpty()) {
                            mBinding.emptyPanel.setVisibility(View.GONE);
                            mBinding.bottomPanel.setVisibility(View.VISIBLE);
                            mBinding.footerPanel.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Usuario>> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // With either panel visible, the error shows in an indefinite snackbar whose
                    // action reloads. Otherwise the footer panel shows it.
                    if (mBinding.emptyPanel.getVisibility() != View.GONE || mBinding.bottomPanel.getVisibility() != View.GONE) {
                        Snackbar.make(mBinding.coordinator, R.string.connection_error_short, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.try_again, view -> {
                                    // The snackbar action reloads the same page index that failed.
                                    retryLoad();
                                })
                                .show();
                    } else {
                        mBinding.footerPanel.setVisibility(View.VISIBLE);
                    }

                    mBinding.progressBar.setVisibility(View.GONE);
                    if (mBinding.refreshLayout.isRefreshing()) {
                        mBinding.refreshLayout.setRefreshing(false);
                    }

                    loading = false;
                    // Keeps the scroll listener from advancing past this page on the next attempt.
                    pageFailed = true;
                }
            }

            private void retryLoad() {
                FavoriteUsersFragment.this.loadPage();
            }
        };

        // Without an activity no request is made and the refresh state is left untouched.
        if (getActivity() != null) {
            // Turning the spinner on is what the scroll listener treats as a pending request.
            if (!mBinding.refreshLayout.isRefreshing()) {
                mBinding.refreshLayout.setRefreshing(true);
            }

            RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .getHistoriaFavoritos(conteudoId, page)
                    .enqueue(callback);
        }
    }
}
