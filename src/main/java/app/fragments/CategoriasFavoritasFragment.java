/*
 * Lists favourite categories page by page from getCategoriasFavoritas, with pull-to-refresh,
 * loading when the list end is reached, and retry after a failed request. fetchCategorias is the
 * one request path. onRefresh, the scroll listener, the retry text and the snackbar action set
 * page and the flags, then call it. Its callback merges each page into categorias and switches
 * among the header, the empty panel and the retry footer. The instance is retained, so the list
 * and page survive view re-creation. Tapping an item opens BrowseActivity, and its result updates
 * that item's favourite flag.
 */
package app.fragments;

import prefs.PreferencesManager;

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
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import app.binding.SwipeRecyclerPanelBinding;
import app.ui.adapters.CategoryAdapter;

import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;

import app.ui.listeners.ItemClickListener;

public class CategoriasFavoritasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener
{
    private SwipeRecyclerPanelBinding binding;
    private CategoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Raw list of Categoria items loaded so far. It is created in onActivityCreated or the first
     * response, handed to CategoryAdapter, and changed in place before each notifyDataSetChanged.
     */
    private ArrayList categorias;

    /**
     * Page index sent to the API. onRefresh resets it to 0, the scroll listener adds one per
     * request, and onFailure steps it back after a failed later page.
     */
    private int page = 0;
    /**
     * True while a refresh or scroll request is pending. onRefresh ignores pulls while it is set,
     * and both callback paths clear it.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops scroll loading until onRefresh sets it
     * again.
     */
    private boolean hasMore = true;

    public static CategoriasFavoritasFragment newInstance()
    {
        CategoriasFavoritasFragment fragment = new CategoriasFavoritasFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A pull while a request is pending is ignored. Otherwise it returns to page 0 and the top of
     * the list and re-enables paging, and the page-0 response then clears the old rows.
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

            fetchCategorias();
        }
    }

    /**
     * Asks again for the current page after a failure shown through the footer. The footer is
     * hidden and the progress bar shown while the request runs.
     */
    private void onRetryClick(View containerView)
    {
        binding.progressBar.setVisibility(View.VISIBLE);

        if (binding.footer.getVisibility() == View.VISIBLE)
            binding.footer.setVisibility(View.GONE);

        fetchCategorias();
    }

    private void fetchCategorias()
    {
        // Captured per request so that onFailure only steps page back while it still names this
        // request's page, and so that retry can restore it.
        final int requestedPage = page;
        final Callback<ArrayList<Categoria>> callback;

        callback = new Callback<ArrayList<Categoria>>()
        {
            @Override
            public void onResponse(Call<ArrayList<Categoria>> call, Response<ArrayList<Categoria>> response)
            {
                // Retrofit gives a null body for an unsuccessful response, which is handled as a
                // failed request.
                final ArrayList<Categoria> categorias = response.body();

                // Views are touched only while the activity is alive and the fragment is added. A
                // null body goes to the else branch instead.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && categorias != null)
                {
                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);

                    loading = false;

                    if (CategoriasFavoritasFragment.this.categorias == null)
                        CategoriasFavoritasFragment.this.categorias = new ArrayList<>();

                    // The first page replaces whatever was loaded before
                    if (page == 0)
                        CategoriasFavoritasFragment.this.categorias.clear();

                    if (!categorias.isEmpty())
                    {
                        Categoria itemCategoria;

                        for (Categoria categoria : categorias)
                        {
                            itemCategoria = categoria;

                            // Items already present are skipped, as judged by contains and so by
                            // Categoria's equals. This keeps a page that is asked for again from
                            // adding duplicate rows.
                            if (!CategoriasFavoritasFragment.this.categorias.contains(itemCategoria))
                                CategoriasFavoritasFragment.this.categorias.add(itemCategoria);
                        }

                        // The first non-empty page switches to the list: the header is shown, and
                        // the empty panel and retry footer are hidden.
                        if (binding.header.getVisibility() == View.GONE)
                        {
                            binding.header.setVisibility(View.VISIBLE);
                            binding.extraPanel.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // An empty page means there is nothing more to load
                        hasMore = false;

                        // Only an empty first load shows the empty panel. An empty later page
                        // leaves the existing rows on screen.
                        if (CategoriasFavoritasFragment.this.categorias.isEmpty())
                        {
                            binding.header.setVisibility(View.GONE);
                            binding.extraPanel.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                else if (categorias == null)
                {
                    // A null body is routed through onFailure with the HTTP status in the
                    // exception, so it gets the same page step-back and retry UI as a network
                    // error.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                }
            }

            // The page step-back runs even when the fragment is gone, while the view updates below
            // are skipped.
            @Override
            public void onFailure(Call<ArrayList<Categoria>> call, Throwable t)
            {
                // The page is stepped back so the next scroll asks for the failed page again.
                if (page == requestedPage && page > 0)
                    page--;

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded())
                {
                    // With both the header and the empty panel hidden, the footer serves as the
                    // retry control. Otherwise a snackbar offers retry.
                    if (binding.header.getVisibility() == View.GONE && binding.extraPanel.getVisibility() == View.GONE)
                    {
                        binding.footer.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Snackbar.make(binding.coordinator, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry, v -> retry(v)).show();
                    }

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);

                    loading = false;
                }
            }

            // Undoes the step-back before asking again. Example: page 3 fails and page drops to 2.
            // Tapping retry sees 2 == 3 - 1, sets page back to 3 and requests page 3.
            private void retry(View v)
            {
                if (page == requestedPage - 1)
                    page = requestedPage;

                fetchCategorias();
            }
        };

        if (getActivity() != null)
        {
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);

            // Runs asynchronously, so the callback may arrive after the view is destroyed, hence
            // its alive checks.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getCategoriasFavoritas(page).enqueue(callback);
        }
    }

    /**
     * Indexes outside the loaded list are ignored. Otherwise the category's id, title, name,
     * active flag and favourite flag go to BrowseActivity as extras.
     */
    @Override
    public void onItemClick(int idx)
    {
        if (categorias != null)
        {
            if (idx >= 0 && idx < categorias.size())
            {
                final Categoria categoria = (Categoria) categorias.get(idx);

                if (getActivity() != null)
                {
                    Intent intent = new Intent(getActivity(), BrowseActivity.class);

                    intent.putExtra("itemCategoriaId", categoria.getCategoriaId());
                    intent.putExtra("itemCategoriaTitulo", categoria.getCategoriaTitulo());
                    intent.putExtra("itemCategoriaNome", categoria.getCategoriaNome());
                    intent.putExtra("itemCategoriaAtiva", categoria.isCategoriaAtiva());
                    intent.putExtra("itemFavorito", categoria.isFavorito());

                    // Started on the host activity with code 1022, the code that onActivityResult
                    // below matches.
                    getActivity().startActivityForResult(intent, 1022);
                }
            }
        }
    }

    /**
     * Finds the returned id with indexOf on a Categoria built from that id, so the match relies on
     * Categoria's equals. A missing or non-positive id, or a category no longer loaded, changes
     * nothing. Only the favourite flag is copied back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK && data != null)
        {
            if (categorias != null)
            {
                long itemCategoriaId = data.getLongExtra("itemCategoriaId", 0);

                if (itemCategoriaId > 0)
                {
                    final int idx = categorias.indexOf(new Categoria(itemCategoriaId));

                    if (idx >= 0)
                    {
                        final Categoria categoria = (Categoria) categorias.get(idx);

                        categoria.setFavorito(data.getBooleanExtra("itemFavorito", false));
                    }
                }
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the spinner, the refresh layout, the layout manager, the adapter, scroll paging and
     * the retry tap on each new view. It needs the binding that onCreateView inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Color.parseColor throws IllegalArgumentException if the theme colour string from
        // PreferencesManager is not a colour it can parse.
        binding.progressBar.getIndeterminateDrawable()
            .setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                PorterDuff.Mode.SRC_IN);

        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance keeps its list, so only load when there is none yet
        if (categorias != null)
        {
            binding.progressBar.setVisibility(View.GONE);

            if (!categorias.isEmpty())
            {
                binding.header.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.extraPanel.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            categorias = new ArrayList<>();
            page = 0;

            binding.progressBar.setVisibility(View.VISIBLE);

            fetchCategorias();
        }

        adapter = new CategoryAdapter(categorias);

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
                    // Fires when the last item is on screen. Example: with 20 items, first visible
                    // position 14 and 6 attached children, 6 + 14 >= 20, so the next page is
                    // requested.
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount())
                    {
                        // Setting the indicator first makes later scroll events fail the
                        // isRefreshing check until the callback clears it.
                        binding.swipeRefresh.setRefreshing(true);
                        loading = true;
                        page++;

                        fetchCategorias();
                    }
                }
            }
        });

        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps categorias, page and hasMore across activity re-creation. Only the view and the
        // binding are rebuilt.
        setRetainInstance(true);
    }

    /**
     * Inflated anew for each view. Every other method reaches its views through this binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = SwipeRecyclerPanelBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }
}
