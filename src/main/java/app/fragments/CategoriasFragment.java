/*
 * Shows a paged, pull-to-refresh list of categories fetched through Retrofit, either by a search
 * query or by a type name and letter taken from the fragment arguments. onActivityCreated reads
 * the arguments, wires the refresh layout, list and scroll listener, and starts the first load
 * unless a retained list already exists. loadCategorias asks for the current page, and its
 * callback appends new entries, clears the list on page 0, and switches the header, footer, empty
 * layout and progress views. The page, loading and hasMore fields are shared by the refresh
 * handler, the scroll listener and the callback. Tapping an item opens BrowseActivity for a result
 * that updates that item's favorite flag.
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

import app.binding.SimpleListBinding;
import app.ui.adapters.CategoryAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ActivityUtils;
import network.RetrofitClient;

import app.ui.listeners.ItemClickListener;

public class CategoriasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {

    /**
     * Request code used both when starting BrowseActivity and to recognize its result in
     * onActivityResult.
     */
    private static final int CATEGORY_ITEM_REQUEST = 1022;
    /**
     * Raw list of Categoria; the adapter is built on this same list, so changes to it show once
     * notifyDataSetChanged is called.
     */
    private ArrayList categorias;
    private CategoryAdapter adapter;
    private String query;
    private String tipoNome;
    private String letra;
    /**
     * Zero-based page index sent with each request; page 0 makes the callback clear the list
     * before adding.
     */
    private int page = 0;
    private boolean loading = false;
    /**
     * Set false once a page comes back empty, which stops the scroll listener from asking for more
     * pages until a refresh sets it true again.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    private SimpleListBinding binding;

    /**
     * Builds a fragment that searches by query; tipoNome stays null, so loadCategorias uses the
     * query overload.
     */
    public static CategoriasFragment newInstance(final String query) {
        CategoriasFragment fragment = new CategoriasFragment();

        Bundle args = new Bundle();
        args.putString("Query", query);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The categories of one type starting with a letter ("" for all, "Outras" for the rest), as
     * CategoriaActivity lists them.
     */
    public static CategoriasFragment newInstance(final String tipoNome, final String letra) {
        CategoriasFragment fragment = new CategoriasFragment();

        Bundle args = new Bundle();
        // A non-null type name is what selects the type-and-letter request in loadCategorias.
        args.putString("CategoriaTipoNome", tipoNome);
        args.putString("Letra", letra);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        binding = SimpleListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is in flight, so a pull-to-refresh does not start a second request
        // alongside it.
        if (!loading) {
            // Going back to page 0 makes the next response replace the list instead of appending
            // to it.
            page = 0;

            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }

            loading = true;
            hasMore = true;
            loadCategorias();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only one argument set is filled, depending on which newInstance built the fragment; the
        // other keys read as null.
        if (getArguments() != null) {
            query = getArguments().getString("Query");
            tipoNome = getArguments().getString("CategoriaTipoNome");
            letra = getArguments().getString("Letra");
        }

        // Tints the spinner with the theme color from preferences; Color.parseColor throws if the
        // stored string is not a valid color.
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                        PorterDuff.Mode.SRC_IN);

        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A null list means a first start; a retained instance keeps its list and only restores
        // the header or footer without reloading.
        if (categorias == null) {
            categorias = new ArrayList();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadCategorias();
        } else {
            binding.progressBar.setVisibility(View.GONE);

            if (!categorias.isEmpty()) {
                binding.headerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        }

        adapter = new CategoryAdapter(categorias);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Load the next page once the end of the list is reached
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                if (!binding.refreshLayout.isRefreshing() && hasMore) {
                    // True when the last item is on screen: for example 10 visible children
                    // starting at position 40 of 50 items gives 50 >= 50, so the next page is
                    // requested.
                    if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Setting refreshing here makes later scroll events skip this block until
                        // the callback clears it.
                        binding.refreshLayout.setRefreshing(true);
                        loading = true;
                        page++;
                        loadCategorias();
                    }
                }
            }
        });

        binding.statusText.setClickable(true);
        // Tapping the status text hides the empty layout and reloads the current page.
        binding.statusText.setOnClickListener(v -> {
            binding.progressBar.setVisibility(View.VISIBLE);
            if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
                binding.emptyLayout.setVisibility(View.GONE);
            }
            loadCategorias();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CATEGORY_ITEM_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            if (categorias != null) {
                long categoriaId = data.getLongExtra("itemCategoriaId", 0);
                if (categoriaId > 0) {
                    // Looks up the entry equal to a Categoria built from the id alone, so the
                    // match depends on how Categoria defines equality.
                    int location = categorias.indexOf(new Categoria(categoriaId));
                    if (location >= 0) {
                        Categoria categoria = (Categoria) categorias.get(location);
                        // Only the flag on the stored object changes; the adapter is not notified
                        // here.
                        categoria.setFavorito(data.getBooleanExtra("itemFavorito", false));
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
        // Keeps this instance, and so categorias, page and hasMore, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onItemClick(int position) {
        if (categorias != null && position >= 0 && position < categorias.size()) {
            Categoria categoria = (Categoria) categorias.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BrowseActivity.class);
                intent.putExtra("itemCategoriaId", categoria.getCategoriaId());
                intent.putExtra("itemCategoriaTitulo", categoria.getCategoriaTitulo());
                intent.putExtra("itemCategoriaNome", categoria.getCategoriaNome());
                intent.putExtra("itemCategoriaAtiva", categoria.isCategoriaAtiva());
                intent.putExtra("itemFavorito", categoria.isFavorito());

                // Started from the hosting activity, so the result is delivered to that activity's
                // onActivityResult.
                getActivity().startActivityForResult(intent, CATEGORY_ITEM_REQUEST);
            }
        }
    }

    private void loadCategorias() {
        // Captured so retry can ask again for the page this call requested, even after onFailure
        // has stepped page back.
        final int requestedPage = page;
        final Callback callback = new Callback() {
            private void retry(final View view) {
                page = requestedPage;
                loadCategorias();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The page is stepped back so the next scroll asks for the failed page again.
                if (page > 0) {
                    page--;
                }

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // A retry snackbar is offered when the header or footer is shown;
                    // otherwise the empty layout is shown.
                    if (binding.headerLayout.getVisibility() != View.GONE ||
                            binding.footerLayout.getVisibility() != View.GONE) {
                        Snackbar.make(binding.coordinator, R.string.connection_failed,
                                Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry,
                                view -> retry(view)).show();
                    } else {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    }

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }

                    // Reset only while the fragment is still attached; a failure after detaching
                    // leaves loading unchanged.
                    loading = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ArrayList serverResponse = (ArrayList) response.body();

                // A null body is handled as a failed load.
                if (serverResponse == null) {
                    // Passes a null Throwable, which onFailure never reads.
                    onFailure(call, null);
                    return;
                }

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && serverResponse != null) {

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }

                    loading = false;

                    if (categorias == null) {
                        categorias = new ArrayList();
                    }

                    // On page 0 the old entries are dropped and this response replaces them.
                    if (page == 0) {
                        categorias.clear();
                    }

                    if (!serverResponse.isEmpty()) {

                        for (Categoria categoria : (ArrayList<Categoria>) serverResponse) {
                            // Entries already in the list are skipped, so overlapping pages do not
                            // add duplicates.
                            if (!categorias.contains(categoria)) {
                                categorias.add(categoria);
                            }
                        }

                        if (binding.headerLayout.getVisibility() == View.GONE) {
                            binding.headerLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page marks the end of the data; if nothing was ever loaded, the
                        // footer is shown in place of the header.
                        hasMore = false;

                        if (categorias.isEmpty()) {
                            binding.headerLayout.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    // Runs on every handled response because the adapter holds the very list that
                    // was just changed.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        if (getActivity() != null) {
            if (!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }
            final ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            // A type name, from the two-argument newInstance, selects the type-and-letter
            // endpoint; otherwise the query is sent with the page.
            if (tipoNome != null) {
                apiInterface.getCategorias(tipoNome, letra, page).enqueue(callback);
            } else {
                apiInterface.getCategorias(query, page).enqueue(callback);
            }
        }
    }
}
