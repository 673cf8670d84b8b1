/*
 * Shows the languages fetched from the server and, when one is tapped, asks the server to make it
 * the user's reading language. onActivityCreated attaches the list field to a LanguageListAdapter
 * and starts loadIdiomas only when no languages are held yet; the load callback fills that same
 * list and notifies the adapter. A tap goes from onItemClick to requestSetIdioma, which on status
 * 200 stores the title and name in LanguagePrefs and, when hosted by ConfiguracoesIdiomasActivity,
 * ends it through finishWithIdiomaChanged. Because the instance is retained, list outlives the
 * view, and the view and adapter are rebuilt around it.
 */
package app.fragments;

import prefs.LanguagePrefs;
import prefs.PreferencesManager;

import util.ActivityUtils;

import network.RetrofitClient;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ConfiguracoesIdiomasActivity;
import com.belnoza.android.domain.Idioma;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.FragmentEmptyBinding;

import app.ui.adapters.LanguageListAdapter;

import app.ui.listeners.ItemClickListener;

public class IdiomasFragment extends Fragment implements ItemClickListener {

    private FragmentEmptyBinding binding;
    private LanguageListAdapter adapter;
    /**
     * Handed to a new adapter on each onActivityCreated; the load callback only changes it in
     * place and then notifies the adapter.
     */
    private ArrayList<Idioma> list;

    /**
     * The argument Bundle is empty, so getArguments is non-null but carries no keys.
     */
    public static IdiomasFragment newInstance() {
        IdiomasFragment fragment = new IdiomasFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * View creation methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEmptyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it list, across activity recreation, so onActivityCreated
        // can skip the request when languages are already held.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * ProgressBar initialization
         */
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(
                        PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                        PorterDuff.Mode.SRC_IN);

        /**
         * Recycler view initialization
         */
        LinearLayoutManager manager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained non-empty list is shown again; otherwise the languages are requested.
        if (list != null && !list.isEmpty()) {
            binding.progressBar.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            // A retained but empty list is kept as the same object and filled by the new request.
            if (list == null) {
                list = new ArrayList<>();
            }
            binding.progressBar.setVisibility(View.VISIBLE);
            // The request is enqueued before the adapter exists. Retrofit delivers callbacks on
            // the main thread, which is busy running this method, so adapter is assigned before
            // onResponse can use it.
            loadIdiomas();
        }

        adapter = new LanguageListAdapter(list);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.titleText.setClickable(true);
        // Tapping the title reloads through onRetryClick.
        binding.titleText.setOnClickListener(this::onRetryClick);
    }

    /**
     * On retry click
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);

        // The footer is what onFailure shows when nothing has loaded yet, so it is hidden while
        // the retry runs.
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            binding.footerLayout.setVisibility(View.GONE);
        }

        loadIdiomas();
    }

    /**
     * Generic data load method
     */
    private void loadIdiomas() {
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A null body goes to onFailure with a null Throwable, so onFailure must not rely
                // on t.
                ArrayList<Idioma> outList = (ArrayList<Idioma>) response.body();
                if (outList == null) {
                    onFailure(call, null);
                    return;
                }
                // UI work is skipped when the response arrives after the fragment has left a live
                // activity.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    if (!outList.isEmpty()) {
                        for (Idioma idioma : outList) {
                            // Entries already present by Idioma.equals are skipped, so a second
                            // load after a retry does not list a language twice.
                            if (!list.contains(idioma)) {
                                list.add(idioma);
                            }
                        }

                        // The first non-empty result swaps the footer for the content. An empty
                        // result hides the progress bar and leaves the content hidden.
                        if (binding.contentLayout.getVisibility() == View.GONE) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // With no content shown yet, the progress bar gives way to the footer. With
                    // content shown, it stays and an indefinite Snackbar offers a retry instead.
                    if (binding.contentLayout.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinator, R.string.error_fail_connect_server, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.text_retry, view -> loadIdiomas()).show();
                    }
                }
            }
        };

        // Without an activity nothing is enqueued and the progress bar stays as it is.
        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getIdiomas().enqueue(callback);
        }

    }

    private void requestSetIdioma(String idiomaNome) {
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                final Idioma inIdioma = (Idioma) response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && inIdioma != null) {
                    // Only status 200 changes anything; any other status, or a null body, ends
                    // without a message.
                    if (inIdioma.getStatus() == 200) {
                        //User changed his language
                        LanguagePrefs.getInstance(getActivity()).setLanguageTitle(inIdioma.getIdiomaTitulo());
                        LanguagePrefs.getInstance(getActivity()).setLanguageName(inIdioma.getIdiomaNome());

                        if (adapter != null) {
                            //Update adapter
                            adapter.notifyDataSetChanged();
                        }

                        // Outside ConfiguracoesIdiomasActivity the fragment stays open after the
                        // change is saved.
                        if (getActivity() instanceof ConfiguracoesIdiomasActivity) {
                            ((ConfiguracoesIdiomasActivity) getActivity()).finishWithIdiomaChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_fail_connect_server, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_retry, view -> IdiomasFragment.this.requestSetIdioma(idiomaNome)).show();
                }
            }
        };

        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).setIdiomaLeitura(idiomaNome).enqueue(callback);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (list != null) {
            // Positions outside list are ignored, so a click on a position list no longer has does
            // not throw.
            if (position >= 0 && position < list.size()) {
                Idioma idioma = list.get(position);
                requestSetIdioma(idioma.getIdiomaNome());
            }
        }
    }
}
