/*
 * Shows the genre list in a recycler view. The first time a view is created, it requests the
 * genres through RetrofitClient, and the callback adds any new genres to the generos field, which
 * was passed to GenreAdapter, then refreshes the adapter. The fragment retains its instance, so
 * the list survives view recreation, and onActivityCreated skips the request when the list is
 * already filled. A failure shows the footer layout while nothing is shown yet, or an indefinite
 * snackbar with a retry otherwise. Tapping the empty text also retries, and tapping a row opens
 * GeneroActivity with that genre's id, title and name as extras.
 */
package app.fragments;

import prefs.PreferencesManager;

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

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.GeneroActivity;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RecyclerSimpleBinding;
import app.ui.listeners.ItemClickListener;
import app.ui.adapters.GenreAdapter;
import util.ActivityUtils;
import network.RetrofitClient;

public class GeneroListFragment extends Fragment implements ItemClickListener {

    /**
     * Replaced on every onCreateView. The callbacks use it only after checking that the activity
     * is alive and the fragment is added.
     */
    private RecyclerSimpleBinding binding;
    private GenreAdapter adapter;
    /**
     * Passed to the adapter in onActivityCreated. onResponse adds into it and then calls
     * notifyDataSetChanged. It stays null until the first view or response creates it.
     */
    private ArrayList<Genero> generos;

    /**
     * Shows the spinner and hides the footer before requesting again, so the error footer does not
     * stay up while the retry runs.
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            binding.footerLayout.setVisibility(View.GONE);
        }
        loadGeneros();
    }

    private void loadGeneros() {
        // The callback can run after the view or activity is gone, so each branch first checks
        // isActivityAlive and isAdded before touching the binding.
        Callback<ArrayList<Genero>> loadCallback = new Callback<>() {

            // Used as the snackbar action. It starts a new request with a new callback rather than
            // reusing this one.
            private void retry(View v) {
                loadGeneros();
            }

            public void onFailure(Call<ArrayList<Genero>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && GeneroListFragment.this.isAdded()) {
                    // A hidden container means no genre has been shown yet, so the footer takes
                    // the spinner's place. Otherwise the shown list stays and a snackbar offers a
                    // retry.
                    if (binding.containerLayout.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar
                                .make(binding.coordinator, R.string.messagem_erro, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.action_retry, view -> retry(view))
                                .show();
                    }
                }
            }

            public void onResponse(Call<ArrayList<Genero>> call, Response<ArrayList<Genero>> response) {
                final ArrayList<Genero> generos = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && GeneroListFragment.this.isAdded()) {
                    // A null body is handled like a failed request.
                    if (generos == null) {
                        onFailure(call, null);
                    } else {
                        binding.progressBar.setVisibility(View.GONE);
                        // Created here as well, in case a response arrives while the field is
                        // still null.
                        if (GeneroListFragment.this.generos == null) {
                            GeneroListFragment.this.generos = new ArrayList<>();
                        }
                        if (!generos.isEmpty()) {
                            // Adds only genres the list does not already contain, so a repeated
                            // load adds no duplicate rows. For example, holding [A, B] and
                            // receiving [B, C] leaves [A, B, C].
                            for (Genero genero : generos) {
                                if (!GeneroListFragment.this.generos.contains(genero)) {
                                    GeneroListFragment.this.generos.add(genero);
                                }
                            }
                            // The container is revealed only when the first items arrive. An empty
                            // response leaves the current layouts as they are.
                            if (binding.containerLayout.getVisibility() == View.GONE) {
                                binding.containerLayout.setVisibility(View.VISIBLE);
                                binding.footerLayout.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Without an activity there is no context for the client, so no request is sent.
        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .getGeneros()
                    .enqueue(loadCallback);

        }
    }

    /**
     * The arguments bundle is left empty because the fragment reads no parameters.
     */
    public static GeneroListFragment newInstance() {
        GeneroListFragment fragment = new GeneroListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The position is checked against the current list, so a click that arrives after the list
        // changed cannot index out of range.
        if (generos != null && position >= 0 && position < generos.size()) {
            final Genero item = generos.get(position);
            if (getActivity() != null) {
                final Intent intent = new Intent(getActivity(), GeneroActivity.class);
                intent.putExtra("itemGeneroId", item.getGeneroId());
                intent.putExtra("itemGeneroTitulo", item.getGeneroTitulo());
                intent.putExtra("itemGeneroNome", item.getGeneroNome());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the spinner with the theme color string from preferences. Color.parseColor throws
        // if that string is not a valid color.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                PorterDuff.Mode.SRC_IN);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // A non-empty list is one retained from an earlier view, so no request is made and the
        // container is shown. Otherwise the list is requested again.
        if (generos != null && !generos.isEmpty()) {
            binding.progressBar.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.VISIBLE);
        } else {
            if (generos == null) {
                generos = new ArrayList<>();
            }
            binding.progressBar.setVisibility(View.VISIBLE);
            loadGeneros();
        }
        // The adapter is rebuilt for each new view but gets the same generos list, which
        // loadGeneros may still be filling.
        adapter = new GenreAdapter(generos);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.emptyText.setClickable(true);
        binding.emptyText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1026 with data is handled here. A true itemThemeAlterado extra rebinds
        // every row, and any other result goes to the superclass.
        if (requestCode == 1026 && data != null) {
            final boolean themeChanged = data.getBooleanExtra("itemThemeAlterado", false);
            if (themeChanged) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so generos, across configuration changes, while the binding is
        // recreated with each view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the returned root is placed by the fragment manager.
        binding = RecyclerSimpleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
