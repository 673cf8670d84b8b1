/*
 * Loads the list of theme colors from the server into a four-column grid and handles a tap on a
 * color. A premium color chosen by a non-premium user opens the subscription screen, and any other
 * color is sent to the server. Once the server confirms, the color is stored in preferences, the
 * grid is redrawn, and a ConfiguracoesThemeActivity host is told to finish with the theme changed.
 * The themes list is retained across configuration changes and shared with the adapter, and a
 * reload only adds colors that are not already in it.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import network.RetrofitClient;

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
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.AssinaturaActivity;
import com.belnoza.android.activities.ConfiguracoesThemeActivity;
import com.belnoza.android.domain.Theme;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.binding.RecyclerProgressBinding2;

import app.ui.adapters.ThemeAdapter;

import app.ui.listeners.ItemClickListener;

/**
 * Theme color picker grid. Picking a color saves it on the server and
 * locally; premium colors require a subscription.
 */
public class ThemesFragment extends Fragment implements ItemClickListener {

    /**
     * Created in onCreateView and used by onActivityCreated and by the network callbacks to switch
     * between the progress bar, the grid container and the footer.
     */
    private RecyclerProgressBinding2 binding;

    /**
     * Shared with the adapter, so the load callback fills it in place and then notifies. It
     * survives recreation because the instance is retained.
     */
    private ArrayList<Theme> themes;
    private ThemeAdapter adapter;

    public ThemesFragment() {
    }

    public static ThemesFragment newInstance() {
        ThemesFragment fragment = new ThemesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps themes across configuration changes, so a rotation does not fetch the colors
        // again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecyclerProgressBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set colors of progress bar
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // recycler view manager
        GridLayoutManager layoutManager = new GridLayoutManager(binding.recyclerView.getContext(), 4);
        // Four columns per row. A grid of 12 colors shows as 3 rows.
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // load data or fill from retained instance
        if (themes != null && !themes.isEmpty()) {
            // Only a non-empty retained list is reused. A null or empty list is replaced with a
            // fresh one and fetched again.
            binding.progressBar.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.VISIBLE);
        } else {
            themes = new ArrayList<>();
            binding.progressBar.setVisibility(View.VISIBLE);
            loadThemes();
        }

        // adapter
        adapter = new ThemeAdapter(themes);
        // Taps on a color come to onItemClick.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // retry button
        binding.emptyText.setClickable(true);
        // emptyText inside the footer acts as the retry control after a failed first load.
        binding.emptyText.setOnClickListener(this::onRetryClick);
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1088 returns from the subscription screen opened in onItemClick. It was started with
        // the fragment's own startActivityForResult, so the result arrives here. The grid is
        // redrawn whatever the result code.
        if (requestCode == 1088) {
            // The redraw lets the rows reflect whatever the subscription screen changed.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onRetryClick(View view) {
        // Shows the progress bar, hides the footer that holds the retry text, and fetches the
        // colors again.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            binding.footerLayout.setVisibility(View.GONE);
        }
        loadThemes();
    }

    private void loadThemes() {
        Callback<ArrayList<Theme>> callback = new Callback<ArrayList<Theme>>() {
            @Override
            public void onResponse(Call<ArrayList<Theme>> call, Response<ArrayList<Theme>> response) {
                ArrayList<Theme> serverData = response.body();
                // A null body, as Retrofit gives for non-2xx responses, takes the same path as a
                // network failure.
                if (serverData == null) {
                    onFailure(call, new Throwable());
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && serverData != null) {
                    binding.progressBar.setVisibility(View.GONE);

                    if (themes == null) {
                        themes = new ArrayList<>();
                    }

                    if (!serverData.isEmpty()) {
                        for (Theme theme : serverData) {
                            // Colors already present, as judged by Theme.equals, are skipped, so a
                            // retry after a partial load does not show any color twice.
                            if (!themes.contains(theme)) {
                                themes.add(theme);
                            }
                        }
                        // The first data reveals the grid container and hides the footer. Later
                        // loads leave the visibility alone.
                        if (binding.containerLayout.getVisibility() == View.GONE) {
                            binding.containerLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Theme>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // When the grid has never been shown, the failure leaves only the footer with
                    // its retry text. Otherwise the grid stays and an indefinite snackbar offers a
                    // retry.
                    if (binding.containerLayout.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinator, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.card_tentar_novamente, this::onRetrySnackbar).show();
                    }
                }
            }

            private void onRetrySnackbar(View view) {
                loadThemes();
            }

        };

        if (getActivity() != null) {
            Retrofit retrofit = RetrofitClient.getClient(getActivity());
            ApiInterface apiService = retrofit.create(ApiInterface.class);
            Call<ArrayList<Theme>> call = apiService.getThemes();
            call.enqueue(callback);
        }
    }

    // apply theme color
    private void applyThemeColor(String themeColor) {
        Callback<Theme> callback = new Callback<Theme>() {
            @Override
            public void onResponse(Call<Theme> call, Response<Theme> response) {
                Theme serverData = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Success is decided by the status field in the response body, not by the HTTP
                    // code. The color saved is the one the server returns, not the one that was
                    // sent.
                    if (serverData != null && serverData.getStatus() == 200) {
                        PreferencesManager.getInstance(getActivity()).setThemeColor(serverData.getThemeColor());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (getActivity() instanceof ConfiguracoesThemeActivity) {
                            ((ConfiguracoesThemeActivity) getActivity()).finishWithThemeChanged();
                        }
                    } else if (serverData != null) {
                        // Any other status shows the server's message. A null body shows nothing.
                        Snackbar.make(binding.coordinator, serverData.getMensagem(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Theme> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.card_tentar_novamente, this::onRetryApply).show();
                }
            }

            private void onRetryApply(View view) {
                // Sends the same color again, because the lambda captures the color of the
                // original call.
                applyThemeColor(themeColor);
            }
        };

        if (getActivity() != null) {
            Retrofit retrofit = RetrofitClient.getClient(getActivity());
            ApiInterface apiService = retrofit.create(ApiInterface.class);
            Call<Theme> call = apiService.setThemeColor(themeColor);
            call.enqueue(callback);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (themes != null && position >= 0 && position < themes.size()) {
            Theme theme = themes.get(position);
            if (getActivity() != null) {
                // Only the combination of a premium color and a non-premium user opens the
                // subscription screen. Every other tap sends the color to the server straight
                // away.
                if (!PreferencesManager.getInstance(getActivity()).isPremium() && theme.isThemeColorPremium()) {
                    Intent intent = new Intent(getActivity(), AssinaturaActivity.class);
                    startActivityForResult(intent, 1088);
                } else {
                    applyThemeColor(theme.getThemeColor());
                }
            }
        }
    }
}
