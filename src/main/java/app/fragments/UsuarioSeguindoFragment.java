/*
 * Loads pages of users that a given login follows and shows them in a RecyclerView with
 * pull-to-refresh and paging on scroll. It follows the same flow as the favorites list, but on
 * failure it sets pageFailed instead of moving page back, and the next scroll then asks for the
 * same page. onActivityCreated reads the login, sets up the views and either reuses the kept list
 * or starts loading. loadSeguindo's callback merges results and switches between content, the
 * empty footer and the error layout. Row taps and follow buttons are passed by position to helpers
 * in BaseUserFragment.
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

import app.binding.ListScreenBinding2;
import app.ui.adapters.UserAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsuarioSeguindoFragment extends BaseUserFragment implements SwipeRefreshLayout.OnRefreshListener, UserAdapter.UserClickListener {

    /**
     * Zero-based page sent with the login; a response for page 0 replaces the list.
     */
    private int          page    = 0;
    /**
     * Checked only by onRefresh, so pull-to-refresh is ignored while a request it or scrolling
     * started is pending.
     */
    private boolean      loading = false;
    /**
     * Cleared by an empty page; only onRefresh sets it again.
     */
    private boolean      hasMore = true;
    /** True when the last request got no page, so the next scroll asks for the same page again. */
    private boolean      pageFailed = false;

    private ListScreenBinding2 binding;
    private UserAdapter      adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the arguments on every onActivityCreated and sent with each request.
     */
    private String           login;
    /**
     * Same instance the adapter holds, kept across view recreation by the retained instance.
     */
    private ArrayList<Usuario> usuarios;

    /**
     * Bound to a tap on titleText; hides the error layout and reloads the current page.
     */
    private void onErrorRetry(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }
        loadSeguindo();
    }

    private void loadSeguindo() {
        Callback<ArrayList<Usuario>> callback = new Callback<ArrayList<Usuario>>() {

            @Override
            public void onFailure(Call<ArrayList<Usuario>> call, Throwable t) {
                // Skips all view updates once the activity is gone or the fragment is detached.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !UsuarioSeguindoFragment.this.isAdded())
                    return;

                // page is left unchanged here. Example: page 2 fails, the next scroll skips the
                // increment and asks for 2 again, and only after it succeeds does a scroll move to
                // 3.
                pageFailed = true;
                // In this layout emptyLayout is the error view and footerLayout the empty state;
                // with neither content nor the empty state shown, the error view takes the screen,
                // otherwise a snackbar offers a retry.
                if (binding.contentLayout.getVisibility() == View.GONE
                    && binding.footerLayout.getVisibility() == View.GONE) {
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }
                else {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snackbar_action, view -> retry(view))
                        .show();
                }
                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onResponse(Call<ArrayList<Usuario>> call, Response<ArrayList<Usuario>> response) {
                final ArrayList<Usuario> safeUsers = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !UsuarioSeguindoFragment.this.isAdded())
                    return;

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setRefreshing(false);
                loading = false;
                // A null body, which Retrofit gives for an unsuccessful response, is handled as a
                // failure.
                if (safeUsers == null) {
                    // onFailure never reads the throwable, so passing null is accepted.
                    onFailure(call, null);
                    return;
                }
                // Cleared only by a successful response; onRefresh does not reset it.
                pageFailed = false;
                if (usuarios == null)
                    usuarios = new ArrayList<>();
                // A first load or refresh drops old entries before merging.
                if (page == 0)
                    usuarios.clear();

                if (!safeUsers.isEmpty()) {
                    for (Usuario safeUser : safeUsers) {
                        // contains relies on Usuario.equals to skip users already listed from an
                        // earlier page.
                        if (!usuarios.contains(safeUser)) {
                            usuarios.add(safeUser);
                        }
                    }
                    if (binding.contentLayout.getVisibility() == View.GONE) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.footerLayout.setVisibility(View.GONE);
                        binding.emptyLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    // An empty page means there is nothing more to load
                    hasMore = false;
                    // Only an empty first result shows the empty-state footer; a later empty page
                    // just stops paging.
                    if (usuarios.isEmpty()) {
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        binding.emptyLayout.setVisibility(View.GONE);
                    }
                }
                // A full refresh because entries may have been cleared as well as added.
                adapter.notifyDataSetChanged();
            }

            private void retry(View view) {
                loadSeguindo();
            }

        };

        if (getActivity() != null) {
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            // The login is sent with the page; it may be null if no arguments were set.
            service.getPerfilSeguindo(login, page).enqueue(callback);
        }
    }

    public static UsuarioSeguindoFragment newInstance(String login) {
        UsuarioSeguindoFragment fragment = new UsuarioSeguindoFragment();
        Bundle args = new Bundle();
        args.putString("UsuarioLogin", login);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Unlike the kept list, login is taken from the arguments again on each view setup.
        if (args != null) {
            login = args.getString("UsuarioLogin");
        }

        // Color.parseColor throws IllegalArgumentException if the stored theme color cannot be
        // parsed.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A kept list means no request; only the content or empty-state panel is shown again.
        if (usuarios != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!usuarios.isEmpty())
                binding.contentLayout.setVisibility(View.VISIBLE);
            else
                binding.footerLayout.setVisibility(View.VISIBLE);
        }
        else {
            // First creation starts at page 0 with an empty list that the adapter below shares.
            usuarios = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadSeguindo();
        }

        adapter = new UserAdapter(usuarios);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        // Paging continues while hasMore holds, incrementing page before each request unless the
        // last one failed.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Request the next page once the end of the list is visible
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Fires when the last attached child reaches the item count, e.g. 8 items with
                    // first visible 3 and 5 children gives 8 >= 8; the spinner set next blocks
                    // repeats until the callback clears it.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        if (!pageFailed)
                            page++;
                        loadSeguindo();
                    }
                }
            }
        });
        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(view -> onErrorRetry(view));
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return binding.coordinatorLayout;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            page = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loading = true;
            hasMore = true;
            loadSeguindo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1030 with data are handled; others go to the superclass.
        if (requestCode == 1030
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // Apply the profile changes returned for the user
            if (usuarios != null) {
                long idAutor = data.getLongExtra("itemUsuarioId", 0L);
                if (idAutor > 0L) {
                    // An id-only Usuario finds the row through equals; only that row is redrawn
                    // with the returned avatar, name and follow flags.
                    int index = usuarios.indexOf(new Usuario(idAutor));
                    if (index >= 0) {
                        Usuario changed = usuarios.get(index);
                        changed.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                        changed.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                        changed.setSeguido(data.getBooleanExtra("ItemSeguido", false));
                        changed.setSeguidoNotificacao(data.getBooleanExtra("ItemSeguidoNotificacao", false));
                        if (adapter != null)
                            adapter.notifyItemChanged(index);
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps page, flags, login and the list across configuration changes while the binding is
        // re-inflated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListScreenBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAvatarClick(ImageView view, int position) {
        // Each click handler checks the position against the current list so a stale position does
        // nothing.
        if (usuarios != null && position >= 0 && position < usuarios.size()) {
            openPerfil(usuarios.get(position), view);
        }
    }

    @Override
    public void onFollowClick(AppCompatButton button, int position) {
        if (usuarios != null && position >= 0 && position < usuarios.size()) {
            follow(usuarios.get(position), button);
        }
    }

    @Override
    public void onUnfollowClick(AppCompatButton button, int position) {
        if (usuarios != null && position >= 0 && position < usuarios.size()) {
            unfollow(usuarios.get(position), button);
        }
    }

}
