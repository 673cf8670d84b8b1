/*
 * Lists the followers of one user, named by the login given to newInstance, page by page from
 * getPerfilSeguidores. It has pull-to-refresh, loading when the list end is reached, and retry
 * after failures. fetchSeguidores is the one request path. onRefresh, the scroll listener, the
 * retry text and the snackbar action set page and the flags before calling it. Its callback merges
 * each page into usuarios and switches among the content, empty and retry layouts. A failed page
 * sets pageFailed, so the next scroll asks for that page again. The instance is retained, and
 * avatar and follow taps go to inherited helpers with the tapped user.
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

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RefreshListAltBinding2;

import app.ui.adapters.UserAdapter;

public class SeguidoresFragment extends BaseUserFragment implements SwipeRefreshLayout.OnRefreshListener, UserAdapter.UserClickListener
{
    private RefreshListAltBinding2 binding;
    private UserAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Raw list of Usuario items loaded so far. It is created in onActivityCreated, handed to
     * UserAdapter, and changed in place before each notification.
     */
    private ArrayList usuarios;

    /**
     * Login whose followers are requested. It is read from the "UsuarioLogin" argument in
     * onActivityCreated before the first fetch there.
     */
    private String usuarioLogin;
    /**
     * Zero-based page sent to the API. A refresh sets it to 0, and the scroll listener adds one
     * per request unless the previous request failed.
     */
    private int page = 0;
    /**
     * True while a refresh or scroll request is pending. onRefresh ignores pulls while it is set.
     */
    private boolean loading = false;
    /**
     * Cleared by an empty page, which stops scroll loading until onRefresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * True when the last request got no page, so the scroll listener asks for the same page again.
     */
    private boolean pageFailed = false;

    /**
     * Stores the login under "UsuarioLogin", the key that onActivityCreated reads back.
     */
    public static SeguidoresFragment newInstance(String usuarioLogin)
    {
        SeguidoresFragment fragment = new SeguidoresFragment();

        Bundle args = new Bundle();

        args.putString("UsuarioLogin", usuarioLogin);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns to page 0 and the top and re-enables paging. pageFailed is not reset here, but page
     * is set directly, so the request still asks for page 0 and the page-0 response clears the old
     * rows.
     */
    @Override
    public void onRefresh()
    {
        if (!loading)
        {
            page = 0;

            if (layoutManager != null)
                layoutManager.scrollToPosition(0);

            loading = true;
            hasMore = true;

            fetchSeguidores();
        }
    }

    /**
     * Hides the retry layout and shows the progress bar, then asks again for the same page, since
     * a failure leaves page unchanged.
     */
    private void onRetryClick(View containerView)
    {
        binding.progressBar.setVisibility(View.VISIBLE);

        if (binding.emptyLayout.getVisibility() == View.VISIBLE)
            binding.emptyLayout.setVisibility(View.GONE);

        fetchSeguidores();
    }

    /**
     * The request uses page and usuarioLogin as they are at call time. The callback reads page
     * again on arrival to decide whether to clear the list.
     */
    private void fetchSeguidores()
    {
        final Callback<ArrayList<Usuario>> callback;

        callback = new Callback<ArrayList<Usuario>>()
        {
            @Override
            public void onResponse(Call<ArrayList<Usuario>> call, Response<ArrayList<Usuario>> response)
            {
                // Retrofit gives a null body for an unsuccessful response, and a null body is
                // handled as a failed request.
                final ArrayList<Usuario> usuarios = response.body();

                // View changes wait for a live activity and an added fragment. A late response
                // after the view is gone is dropped, including its null-body failure handling.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded())
                {
                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);

                    loading = false;

                    // A null body goes to onFailure, which sets pageFailed and shows retry.
                    // Progress and loading were already reset above.
                    if (usuarios == null)
                    {
                        onFailure(call, null);
                        return;
                    }

                    // Any received page, even an empty one, clears pageFailed so the next scroll
                    // moves on to a new page.
                    pageFailed = false;

                    if (SeguidoresFragment.this.usuarios == null)
                        SeguidoresFragment.this.usuarios = new ArrayList<>();

                    // The first page replaces whatever was loaded before
                    if (page == 0)
                        SeguidoresFragment.this.usuarios.clear();

                    if (!usuarios.isEmpty())
                    {
                        Usuario itemUsuario;

                        for (Usuario usuario : usuarios)
                        {
                            itemUsuario = usuario;

                            // Skips users already listed, as judged by contains and so by
                            // Usuario's equals. A failed page that is asked for again cannot add
                            // duplicate rows this way.
                            if (!SeguidoresFragment.this.usuarios.contains(itemUsuario))
                                SeguidoresFragment.this.usuarios.add(itemUsuario);
                        }

                        // The first non-empty page shows the content and hides the empty-state
                        // footer and the retry layout.
                        if (binding.contentLayout.getVisibility() == View.GONE)
                        {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // An empty page means there is nothing more to load
                        hasMore = false;

                        // Only an empty first load shows footerLayout as the empty state. An empty
                        // later page keeps the existing rows.
                        if (SeguidoresFragment.this.usuarios.isEmpty())
                        {
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            // Page is not changed here. pageFailed alone makes the next scroll request repeat this
            // page.
            @Override
            public void onFailure(Call<ArrayList<Usuario>> call, Throwable t)
            {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded())
                {
                    // With both the content and the empty state hidden, the retry layout shows.
                    // Otherwise a snackbar offers retry.
                    pageFailed = true;

                    if (binding.contentLayout.getVisibility() == View.GONE && binding.footerLayout
                            .getVisibility() == View.GONE)
                    {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Snackbar.make(binding.coordinatorLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry, v -> retry(v)).show();
                    }

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);

                    loading = false;
                }
            }

            // Asks again for the unchanged page. pageFailed stays set until a response arrives.
            private void retry(View v)
            {
                fetchSeguidores();
            }
        };

        if (getActivity() != null)
        {
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);

            // Runs asynchronously, so the callback may arrive after the view is destroyed, hence
            // its live checks.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class)
                          .getPerfilSeguidores(usuarioLogin, page).enqueue(callback);
        }
    }

    /**
     * Hands this binding's coordinator to the superclass. It is only valid after onCreateView has
     * set binding.
     */
    @Override
    protected CoordinatorLayout getCoordinatorLayout()
    {
        return binding.coordinatorLayout;
    }

    /**
     * Handles results for request code 1030. It finds the user with indexOf on a Usuario built
     * from the returned id, so the match relies on Usuario's equals. It copies back the avatar,
     * the username and both follow flags, then redraws only that row. A missing id, or a user not
     * in the list, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null)
        {
            if (usuarios != null)
            {
                long itemUsuarioId = data.getLongExtra("itemUsuarioId", 0);

                if (itemUsuarioId > 0)
                {
                    final int idx = usuarios.indexOf(new Usuario(itemUsuarioId));

                    if (idx >= 0)
                    {
                        final Usuario usuario = (Usuario) usuarios.get(idx);

                        usuario.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                        usuario.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                        usuario.setSeguido(data.getBooleanExtra("ItemSeguido", false));
                        usuario.setSeguidoNotificacao(data.getBooleanExtra("ItemSeguidoNotificacao", false));

                        if (adapter != null)
                            adapter.notifyItemChanged(idx);
                    }
                }
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final Bundle args;

        // Arguments are read before the fetch below, because that request sends usuarioLogin.
        args = getArguments();

        if (args != null)
        {
            usuarioLogin = args.getString("UsuarioLogin");
        }

        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // colour it can parse.
        binding.progressBar.getIndeterminateDrawable()
               .setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                               PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance keeps its list, so only load when there is none yet
        if (usuarios != null)
        {
            binding.progressBar.setVisibility(View.GONE);

            if (!usuarios.isEmpty())
            {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            usuarios = new ArrayList<>();
            page = 0;

            binding.progressBar.setVisibility(View.VISIBLE);

            fetchSeguidores();
        }

        // A new adapter is built for each view over the current list, whether retained or new.
        adapter = new UserAdapter(usuarios);

        adapter.setListener(this);

        binding.recyclerView.setAdapter(adapter);

        // Load the next page once the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int j)
            {
                if (!binding.swipeRefresh.isRefreshing() && hasMore)
                {
                    // Fires when the last item is on screen. Example: with 30 items, first visible
                    // position 24 and 6 attached children, 6 + 24 >= 30, so a request is made.
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount())
                    {
                        // The indicator is set first, so later scroll events fail the isRefreshing
                        // check until the callback clears it.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        // Page is incremented before the request, so it asks for the following
                        // page. After pages 0 and 1, page becomes 2. A failed page is asked again.
                        if (!pageFailed)
                            page++;

                        fetchSeguidores();
                    }
                }
            }
        });

        // Tapping the empty text runs onRetryClick for the same page.
        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps usuarios, page, pageFailed and hasMore across activity re-creation. Only the view
        // and the binding are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated anew for each view. The other methods reach their views through it.
        binding = RefreshListAltBinding2.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * Out-of-range indexes are ignored. Otherwise the tapped user and the avatar view go to
     * openPerfil.
     */
    @Override
    public void onAvatarClick(final ImageView imgAvatar, int idx)
    {
        if (usuarios != null)
        {
            if (idx >= 0 && idx < usuarios.size())
            {
                openPerfil((Usuario) usuarios.get(idx), imgAvatar);
            }
        }
    }

    /**
     * Checked against the list bounds like onAvatarClick, then the user and the button go to
     * follow.
     */
    @Override
    public void onFollowClick(final AppCompatButton btnSeguir, int idx)
    {
        if (usuarios != null)
        {
            if (idx >= 0 && idx < usuarios.size())
            {
                follow((Usuario) usuarios.get(idx), btnSeguir);
            }
        }
    }

    /**
     * The same bounds check, then the user and the button go to unfollow.
     */
    @Override
    public void onUnfollowClick(final AppCompatButton btnSeguir, int idx)
    {
        if (usuarios != null)
        {
            if (idx >= 0 && idx < usuarios.size())
            {
                unfollow((Usuario) usuarios.get(idx), btnSeguir);
            }
        }
    }
}
