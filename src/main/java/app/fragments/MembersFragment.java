/*
 * Shows a paged, pull-to-refresh list of Usuario results for a query passed in the arguments,
 * fetched through getMembros, and passes follow, unfollow and avatar taps to BaseUserFragment
 * helpers. onActivityCreated reads the query, sets up the list and adapter, and loads page 0
 * unless the retained users list already exists. Scrolling and onRefresh move page and call
 * loadUsers. loadUsers records the page it asked for, so a failure can step page back and the
 * snackbar retry can restore it. A success merges into the shared users list and switches between
 * the container, footer and empty layouts.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.SwipeRecyclerTextBinding;
import app.ui.adapters.UserAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembersFragment
        extends BaseUserFragment
        implements SwipeRefreshLayout.OnRefreshListener, UserAdapter.UserClickListener {

    private SwipeRecyclerTextBinding binding;

    /**
     * Read from the "Query" argument in onActivityCreated and sent with every page request; null
     * when no arguments were set.
     */
    private String query;
    private UserAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The list object handed to UserAdapter; null means never loaded, which selects the load or
     * reuse branch in onActivityCreated.
     */
    private ArrayList<Usuario> users;

    /**
     * Zero-based page sent to getMembros; a failure steps it back, so no separate failed flag is
     * kept.
     */
    private int page = 0;
    private boolean loading = false;
    /**
     * Cleared by an empty page; scroll paging stays off until onRefresh sets it again.
     */
    private boolean hasMore = true;

    /**
     * Click handler for the title view; hides the empty layout and reloads the current page.
     */
    private void retry(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }
        loadUsers();
    }

    private void loadUsers() {
        // Snapshot of the page this request is for, compared later to tell whether page moved
        // while the request was in flight.
        final int requestedPage = page;
        Callback<ArrayList<Usuario>> callback = new Callback<ArrayList<Usuario>>() {
            @Override
            public void onFailure(Call<ArrayList<Usuario>> call, Throwable t) {
                // Cleared before the attached check so a detached failure cannot leave onRefresh
                // blocked.
                loading = false;
                // Steps back so the next scroll asks for the failed page again; the snackbar
                // retry below restores it first.
                if (page == requestedPage && page > 0) page--;
                // View updates are skipped once the activity or fragment is gone.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The retry snackbar is used when the list container or the footer is
                    // showing; when both are gone the empty layout is shown instead.
                    if ((binding.container.getVisibility() != View.GONE || binding.footerLayout.getVisibility() != View.GONE)) {
                        Snackbar.make(binding.coordinator,
                                2131952449,
                                Snackbar.LENGTH_INDEFINITE).setAction(2131952435, view -> {
                                    // Example: scrolling moves page from 2 to 3, the request fails
                                    // and page drops to 2; tapping retry sees 2 == 3 - 1, sets
                                    // page back to 3 and requests it. If a refresh has reset page
                                    // to 0 meanwhile, the current page is kept.
                                    if (page == requestedPage - 1) page = requestedPage;
                                    loadUsers();
                                }).show();
                    } else {
                        // With neither the list nor the footer visible, the empty layout serves as
                        // the error state.
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onResponse(Call<ArrayList<Usuario>> call, Response<ArrayList<Usuario>> response) {
                ArrayList<Usuario> list = response.body();
                if (list == null) {
                    // A null body goes through the failure path, including the page step-back; the
                    // throwable is not used there.
                    onFailure(call, null);
                    return;
                }
                loading = false;
                // A null body is handled as a failure. When the fragment is no longer attached,
                // only the loading flag is cleared.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && list != null) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
                    loading = false;

                    if (users == null) users = new ArrayList<>();
                    // Page 0 is a first load or refresh, so old results are dropped before
                    // merging.
                    if (page == 0 && users != null) {
                        users.clear();
                    }
                    if (!list.isEmpty()) {
                        for (Usuario usuario : list) {
                            // Relies on Usuario.equals, so overlapping pages do not duplicate
                            // users.
                            if (!users.contains(usuario)) {
                                users.add(usuario);
                            }
                        }

                        // The first non-empty result switches from the footer or empty state to
                        // the list.
                        if (binding.container.getVisibility() == View.GONE) {
                            binding.container.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);

                        }
                    } else {
                        hasMore = false;

                        // Only when nothing at all was loaded is the footer shown as the
                        // no-results state; a later empty page just ends paging.
                        if (users.isEmpty()) {
                            binding.container.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // A full notify, since clearing or appending can change any position.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Without an activity there is no Context for RetrofitClient, so no request is sent.
        if (getActivity() == null) return;
        // The indicator doubles as the in-flight marker checked by the scroll listener.
        if (!binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(true);
        ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
        Call<ArrayList<Usuario>> call = apiInterface.getMembros(query, page);
        call.enqueue(callback);
    }

    /**
     * The query is stored under "Query" and only read back in onActivityCreated.
     */
    public static MembersFragment newInstance(String query) {
        MembersFragment fragment = new MembersFragment();
        Bundle bd = new Bundle();
        bd.putString("Query", query);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return binding.coordinator;
    }

    @Override
    public void onFollowClick(AppCompatButton btnSeguir, int position) {
        // Each click handler checks the position against users before forwarding, so a stale
        // adapter position is ignored.
        if (users != null && position >= 0 && position < users.size()) {
            follow(users.get(position), btnSeguir);
        }
    }

    @Override
    public void onUnfollowClick(AppCompatButton btnSeguir, int position) {
        if (users != null && position >= 0 && position < users.size()) {
            unfollow(users.get(position), btnSeguir);
        }
    }

    @Override
    public void onAvatarClick(ImageView imgAvatar, int position) {
        if (users != null && position >= 0 && position < users.size()) {
            openPerfil(users.get(position), imgAvatar);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running; otherwise restarts at page 0 and re-enables paging.
        if (!loading) {
            page = 0;
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;

            loadUsers();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bd = getArguments();
        if (bd != null) {
            query = bd.getString("Query");
        }

        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                android.graphics.PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // On first creation the list is created and page 0 is loaded; the retained case shows the
        // list or footer from existing data without a request.
        if (users == null) {
            users = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadUsers();
        } else {
            binding.progressBar.setVisibility(View.GONE);
            if (!users.isEmpty()) {
                binding.container.setVisibility(View.VISIBLE);
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        }

        // Built after users is non-null so the adapter shares the list object the callback
        // changes.
        adapter = new UserAdapter(users);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Loads the next page once the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Fires when the last item is on screen; e.g. 8 visible children from position
                    // 12 with 20 items gives 20 >= 20.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Turning the indicator on blocks further triggers until the callback
                        // clears it.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        // Always advances here; if the request fails, onFailure steps page back.
                        ++page;
                        loadUsers();
                    }
                }
            }
        });

        binding.titleView.setClickable(true);
        binding.titleView.setOnClickListener(this::retry);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the matching user's avatar, username and follow flags are updated in place
        // and only that row is redrawn; the lookup relies on Usuario.equals matching an instance
        // built from the id alone.
        if (requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null) {
            if (users != null) {
                long idUsuario = data.getLongExtra("itemUsuarioId", 0);
                if (idUsuario > 0) {
                    Usuario usuario = new Usuario(idUsuario);
                    int index = users.indexOf(usuario);
                    if (index >= 0) {
                        usuario = users.get(index);
                        usuario.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                        usuario.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                        usuario.setSeguido(data.getBooleanExtra("ItemSeguido", false));
                        usuario.setSeguidoNotificacao(data.getBooleanExtra("ItemSeguidoNotificacao", false));

                        if (adapter != null) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps users, page and query across configuration changes so onActivityCreated can reuse
        // them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeRecyclerTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
