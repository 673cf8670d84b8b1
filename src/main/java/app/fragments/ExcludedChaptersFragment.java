/*
 * Lists a story's deleted chapters and lets the user begin restoring one. loadChapters fetches the
 * full list for historiaId in a single call and rebuilds chapters, the same list the
 * DeletedChapterAdapter shows. It then shows the list bar, an empty footer, or a bottom error bar
 * with retry. The story id and title come from the arguments and are read in onActivityCreated
 * before the first load. A restore tap opens the restore screen; on a 1003 result, or a 1027
 * result, the list is scrolled to the top and loaded again.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ProgressListBinding;
import app.ui.adapters.DeletedChapterAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.RestaurarCapituloActivity;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Iterator;

import network.RetrofitClient;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import util.ActivityUtils;

public class ExcludedChaptersFragment extends Fragment implements DeletedChapterAdapter.DeletedChapterListener {

    private ProgressListBinding binding;
    private DeletedChapterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private long historiaId;
    private String historiaTitulo;
    /**
     * Null until the first onActivityCreated, then shared with the adapter and kept across
     * configuration changes because the instance is retained.
     */
    private ArrayList chapters;

    /**
     * Retry from the bottom error bar: it hides the bar and shows progress until the next reply.
     */
    private void onReloadClicked(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);

        if (binding.bottomBar.getVisibility() == View.VISIBLE) {
            binding.bottomBar.setVisibility(View.GONE);
        }

        loadChapters();
    }

    private void loadChapters() {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded())
                    return;

                // With both the list bar and the footer hidden the first load has failed, so the
                // progress bar gives way to the error bar; otherwise a snackbar with retry appears
                // over the current list.
                if (binding.topBar.getVisibility() == View.GONE && binding.footer.getVisibility() == View.GONE) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.bottomBar.setVisibility(View.VISIBLE);
                } else
                    Snackbar.make(binding.container, R.string.fatal_error_message, Snackbar.LENGTH_INDEFINITE).setAction(R.string.fatal_error_button, v -> retry(v)).show();
            }

            private void retry(View v) {
                loadChapters();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList list = (ArrayList) response.body();
                // A null body is handled as a failure, so the error and retry are shown.
                if (list == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded())
                    return;

                binding.progressBar.setVisibility(View.GONE);

                if (chapters == null)
                    chapters = new ArrayList<>();
                // Each load replaces the whole list, since the call has no paging.
                chapters.clear();

                if (!list.isEmpty()) {
                    for (Iterator it = list.iterator(); it.hasNext();) {
                        Capitulo capitulo = (Capitulo) it.next();
                        // Capitulo.equals decides which repeated chapters in the reply are
                        // dropped.
                        if (!chapters.contains(capitulo))
                            chapters.add(capitulo);
                    }
                    // The first non-empty reply shows the list bar and hides the footer and the
                    // error bar.
                    if (binding.topBar.getVisibility() == View.GONE) {
                        binding.topBar.setVisibility(View.VISIBLE);
                        binding.footer.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.GONE);
                    }
                } else {
                    // An empty reply shows the footer, and any earlier list is already cleared.
                    binding.topBar.setVisibility(View.GONE);
                    binding.footer.setVisibility(View.VISIBLE);
                    binding.bottomBar.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }
        };

        // When the fragment is detached no request is sent and the progress bar stays as it is.
        Context ctx = getActivity();
        if (ctx != null) {
            Retrofit retrofit = RetrofitClient.getClient(ctx);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            apiInterface.getCapitulosExcluidos(historiaId).enqueue(callback);
        }
    }

    public static ExcludedChaptersFragment newInstance(long historiaId, String historiaTitulo) {
        ExcludedChaptersFragment fragment = new ExcludedChaptersFragment();

        Bundle args = new Bundle();
        // These keys are the ones onActivityCreated reads back into historiaId and historiaTitulo.
        args.putLong("HistoriaId", historiaId);
        args.putString("HistoriaTitulo", historiaTitulo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            historiaId = args.getLong("HistoriaId");
            historiaTitulo = args.getString("HistoriaTitulo");
        }

        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance that already has chapters shows them without a request; the list bar
        // appears only when the list is non-empty.
        if (chapters != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!chapters.isEmpty())
                binding.topBar.setVisibility(View.VISIBLE);
        }
        else {
            chapters = new ArrayList<>();
            binding.progressBar.setVisibility(View.VISIBLE);
            loadChapters();
        }

        // The adapter gets the chapters object itself, so loadChapters refills it and calls
        // notifyDataSetChanged.
        adapter = new DeletedChapterAdapter(chapters);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.statusText.setClickable(true);
        binding.statusText.setOnClickListener(v -> onReloadClicked(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 1003 result comes from the restore screen opened in onRestore and shows a confirmation
        // before the reload.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.chapter_restored_message), Snackbar.LENGTH_SHORT).show();

            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loadChapters();
        } else if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            loadChapters();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ProgressListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onRestore(int position) {
        // Positions outside the current list are ignored, which guards against stale taps after a
        // reload.
        if (chapters != null && position >= 0 && position < chapters.size()) {
            Capitulo model = (Capitulo) chapters.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), RestaurarCapituloActivity.class);
                intent.putExtra("itemCapituloId", model.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", historiaTitulo);
                intent.putExtra("itemCapituloTitulo", model.getConteudoTitulo());
                // The activity starts the restore screen, so the 1003 result reaches the host
                // activity first.
                getActivity().startActivityForResult(intent, 1003);
            }
        }
    }
}
