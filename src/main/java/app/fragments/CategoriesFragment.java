/*
 * Shows the category types returned by the API in a vertical list and opens a screen for the one
 * the user taps. The fragment is retained, so the categories list outlives view recreation.
 * onActivityCreated reuses that list when it is present and otherwise starts loadCategories, whose
 * callback appends new items to the same list the adapter holds and then notifies the adapter. A
 * failure shows an inline footer while the list container is still hidden, or a retry snackbar
 * once it is visible. Tapping the empty text or the snackbar action calls loadCategories again.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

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

import app.binding.RecyclerListBinding;
import app.ui.adapters.CategoryTypeAdapter;
import app.ui.listeners.ItemClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.CategoriaActivity;
import com.belnoza.android.domain.CategoriaTipo;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lista de categorias
 */
public class CategoriesFragment extends Fragment implements ItemClickListener {

    /**
     * Holds the inflated views. Network callbacks also use it, but only after checking that the
     * fragment is still added.
     */
    private RecyclerListBinding binding;

    /**
     * Adaptador de lista
     */
    private CategoryTypeAdapter adapter;

    /**
     * Lista de itens
     */
    private ArrayList<CategoriaTipo> categories;

    /**
     * Factory Methodo
     */
    public static CategoriesFragment newInstance() {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Acionado quando a tela é criada pela primeira vez
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, which is what lets the categories
        // field survive and skip a second download in onActivityCreated.
        setRetainInstance(true);
    }

    /**
     * Acionado quando uma fragment é criada
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecyclerListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Acionado quando a tela é criada
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cor da ProgressBar
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // Configura a lista
        LinearLayoutManager layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Carrega a lista se não foram previamente salvos
        if (categories != null) {
            // A retained list means data was already loaded: the spinner is hidden and the
            // container is shown only if the list has items, so an empty retained list leaves the
            // container hidden.
            binding.progressBar.setVisibility(View.GONE);
            if (!categories.isEmpty()) {
                binding.containerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // On the first load the empty list is created before the adapter, so the adapter and
            // the response callback share one list object.
            categories = new ArrayList<>();
            binding.progressBar.setVisibility(View.VISIBLE);
            loadCategories();
        }

        // Adaptador
        adapter = new CategoryTypeAdapter(categories);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        // The empty text acts as the retry control and leads to onRetryClick.
        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(v -> onRetryClick());
    }

    /**
     * Tente novamente
     */
    private void onRetryClick() {
        // Mostra cabeçalho
        binding.progressBar.setVisibility(View.VISIBLE);
        // Hides the inline error footer that onFailure may have shown before the request is
        // retried.
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            binding.footerLayout.setVisibility(View.GONE);
        }

        // Atualiza
        loadCategories();
    }

    /**
     * Carrega a lista com catagorias
     */
    private void loadCategories() {
        // Both callback paths first check that the activity is alive and the fragment is added, so
        // a response arriving after the screen is gone changes nothing.
        Callback<ArrayList<CategoriaTipo>> callback = new Callback<ArrayList<CategoriaTipo>>() {
            @Override
            public void onResponse(Call<ArrayList<CategoriaTipo>> call, Response<ArrayList<CategoriaTipo>> response) {
                // Verifica se a janela continua valida
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // A null body means the request did not succeed. It is then reported like a
                    // failed request.
                    ArrayList<CategoriaTipo> res = response.body();
                    // Verifica se houve sucesso
                    if (res != null) {
                        binding.progressBar.setVisibility(View.GONE);
                        if (categories == null) {
                            categories = new ArrayList<>();
                        }

                        // Atualiza a lista
                        if (!res.isEmpty()) {
                            for (CategoriaTipo item : res) {
                                // Items already in the list, as judged by contains and so by
                                // CategoriaTipo equality, are skipped, so a retry that returns the
                                // same set adds no duplicate rows.
                                if (!categories.contains(item)) {
                                    categories.add(item);
                                }
                            }
                            // The first non-empty result reveals the list and hides the error
                            // footer; later results leave visibility as it is.
                            if (binding.containerLayout.getVisibility() == View.GONE) {
                                binding.containerLayout.setVisibility(View.VISIBLE);
                                binding.footerLayout.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null body is routed into the failure path with a null Throwable, which
                        // onFailure never reads.
                        onFailure(call, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CategoriaTipo>> call, Throwable t) {
                // Verifica se a janela continua valida
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Detalha o erro
                    if (binding.containerLayout.getVisibility() == View.GONE) {
                        // While nothing has been shown yet, the inline footer carries the error;
                        // once the list is visible, a snackbar that stays until dismissed offers a
                        // retry instead.
                        binding.progressBar.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinator, R.string.errors_internet_down, Snackbar.LENGTH_INDEFINITE).setAction(R.string.action_retry, v -> loadCategories()).show();
                    }
                }
            }
        };

        // Carrega da Internet
        if (getActivity() != null) {
            // Without an attached activity no request is sent, and the spinner is left as it is.
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<CategoriaTipo>> call = service.getCategoriasTipos();
            call.enqueue(callback);
        }
    }

    /**
     * Acionado quando um item é selecionado na lista
     */
    @Override
    public void onItemClick(int position) {
        // Verifica se a lista existe e se a posição está dentro do intervalo permitido
        if ((categories != null) && (position >= 0) && (position < categories.size())) {
            // Cria a navegação
            CategoriaTipo category = categories.get(position);
            Intent intent;
            // Category type id 27 goes to BrowseActivity with a fixed category id, a fixed name
            // and the item's title; every other type goes to CategoriaActivity with its own id,
            // name and title.
            if (category.getCategoriaTipoId() == 27) {
                intent = new Intent(getActivity(), BrowseActivity.class);
                intent.putExtra("itemCategoriaId", 1227L);
                intent.putExtra("itemCategoriaTitulo", category.getCategoriaTipoTitulo());
                intent.putExtra("itemCategoriaNome", "historias-originais");
            } else {
                intent = new Intent(getActivity(), CategoriaActivity.class);
                intent.putExtra("itemCategoriaTipoId", category.getCategoriaTipoId());
                intent.putExtra("itemCategoriaTipoNome", category.getCategoriaTipoNome());
                intent.putExtra("itemCategoriaTipoTitulo", category.getCategoriaTipoTitulo());
            }
            startActivity(intent);
        }
    }

    /**
     * Acionado quando uma activity é retornada
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1026 with a true itemThemeAlterado extra redraws the rows; any other result
        // goes to the superclass. A 1026 result without the flag is consumed and does nothing.
        if ((requestCode == 1026) && (data != null)) {
            boolean themeChanged = data.getBooleanExtra("itemThemeAlterado", false);
            if (themeChanged) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
