/*
 * Shows the chapters of one story in a list, fetched with ApiInterface.getCapitulos(storyId) and
 * drawn by ChapterAdapter, and lets the user open, add, edit or delete a chapter. Story data is
 * passed in through newInstance arguments and read back in onActivityCreated, which also sets up
 * the list and starts the first load. The single chapters list is shared with the adapter and
 * refilled in place by each load. Adapter callbacks start other activities, and when their results
 * come back through onActivityResult the list scrolls to the top and reloads.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ApagarCapituloActivity;
import com.belnoza.android.activities.ComentariosActivity;
import com.belnoza.android.activities.FormularioCapituloActivity;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import prefs.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.ListWithFabBinding;

import app.ui.adapters.ChapterAdapter;

public class ChapterListFragment2 extends Fragment implements ChapterAdapter.ChapterActionListener {

    /**
     * Inflated in onCreateView, which runs before onActivityCreated reads it.
     */
    private ListWithFabBinding binding;
    private long storyId;
    private long userId;
    private String storyTitle;
    private String storyName;
    private boolean storyFinished;
    private ChapterAdapter adapter;
    /**
     * Raw list of Capitulo items, and the same instance handed to the adapter, so loads clear and
     * refill it rather than replace it. Readers cast each element.
     */
    private ArrayList chapters;
    private LinearLayoutManager layoutManager;

    /**
     * Bound to the status text click in onActivityCreated. It hides the bottom bar and shows the
     * progress bar while the request runs again.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.bottomBar.getVisibility() == View.VISIBLE) {
            binding.bottomBar.setVisibility(View.GONE);
        }
        loadChapters();
    }

    private void onAddChapterClick(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FormularioCapituloActivity.class);
            intent.putExtra("itemHistoriaId", storyId);
            intent.putExtra("itemHistoriaTitulo", storyTitle);
            // The activity starts the form, so this fragment's onActivityResult sees request 1018
            // only if the host activity passes the result on.
            getActivity().startActivityForResult(intent, 1018);
        }
    }

    /**
     * Nothing is sent when the fragment has no activity, and the progress bar is then left as it
     * was.
     */
    private void loadChapters() {
        Callback<ArrayList<Capitulo>> callback = new Callback<ArrayList<Capitulo>>() {
            @Override
            public void onResponse(Call<ArrayList<Capitulo>> call, Response<ArrayList<Capitulo>> response) {
                ArrayList<Capitulo> list = response.body();

                // The response can arrive after the fragment is detached. A null body is handled
                // as a failure, so the error and retry are shown.
                if (list == null) {
                    onFailure(call, new IllegalStateException("Response body is null"));
                    return;
                }
                if (!ActivityUtils.isActivityAlive(getActivity()) || !ChapterListFragment2.this.isAdded()) {
                    return;
                }

                binding.progressBar.setVisibility(View.GONE);

                if (ChapterListFragment2.this.chapters == null) {
                    ChapterListFragment2.this.chapters = new ArrayList<>();
                }

                ChapterListFragment2.this.chapters.clear();

                // Duplicates are dropped by Capitulo.equals and the first occurrence keeps its
                // place, so a body of [A, B, A] leaves the list as [A, B].
                if (!list.isEmpty()) {
                    for (Capitulo capitulo : list) {
                        if (!ChapterListFragment2.this.chapters.contains(capitulo)) {
                            ChapterListFragment2.this.chapters.add(capitulo);
                        }
                    }

                    // The bars only change when the top bar is hidden, which happens after an
                    // empty result or on first load.
                    if (binding.topBar.getVisibility() == View.GONE) {
                        binding.topBar.setVisibility(View.VISIBLE);
                        binding.footer.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.GONE);
                    }
                } else {
                    ChapterListFragment2.this.chapters.size();
                    // An empty result shows the footer instead of the top bar, and onFailure reads
                    // that state to choose how to offer a retry.
                    binding.topBar.setVisibility(View.GONE);
                    binding.footer.setVisibility(View.VISIBLE);
                    binding.bottomBar.setVisibility(View.GONE);
                }

                // The adapter holds this same list, so telling it the data changed is enough to
                // redraw.
                ChapterListFragment2.this.adapter.notifyDataSetChanged();
            }

            // Snackbar retry skips onRetryClick, so the progress bar and bottom bar are left
            // unchanged.
            private void retry(View view) {
                loadChapters();
            }

            @Override
            public void onFailure(Call<ArrayList<Capitulo>> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !ChapterListFragment2.this.isAdded()) {
                    return;
                }

                // While both bars are hidden, failure shows the bottom bar, whose retry comes
                // through onRetryClick. Otherwise an indefinite snackbar offers the retry.
                if (binding.topBar.getVisibility() == View.GONE && binding.footer.getVisibility() == View.GONE) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    Snackbar.make(binding.container, R.string.text_error_response, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, v -> retry(v))
                            .show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.getCapitulos(storyId).enqueue(callback);
        }
    }

    /**
     * Keys written here must match the ones onActivityCreated reads. A missing key reads as 0,
     * null or false there.
     */
    public static ChapterListFragment2 newInstance(long historiaId, long usuarioId, String historiaTitulo, String historiaNome, boolean historiaTerminada) {
        ChapterListFragment2 fragment = new ChapterListFragment2();
        Bundle args = new Bundle();
        args.putLong("HistoriaId", historiaId);
        args.putLong("UsuarioId", usuarioId);
        args.putString("HistoriaTitulo", historiaTitulo);
        args.putString("HistoriaNome", historiaNome);
        args.putBoolean("HistoriaTerminada", historiaTerminada);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onChapterClick(int position) {
        // Guards against a position that no longer fits the list, for example after a reload
        // shrank it; such a click is ignored.
        if (chapters != null && position >= 0 && position < chapters.size()) {
            Capitulo capitulo = (Capitulo) chapters.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ComentariosActivity.class);
                intent.putExtra("itemCapituloId", capitulo.getConteudoId());
                intent.putExtra("itemHistoriaUsuarioId", userId);
                intent.putExtra("itemHistoriaTitulo", storyTitle);
                intent.putExtra("itemCapituloTitulo", capitulo.getConteudoTitulo());
                // The share link is built from the story id, the story name and the chapter's
                // content id.
                intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlById(storyId, storyName, capitulo.getConteudoId()));
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onEdit(int position) {
        if (chapters != null && position >= 0 && position < chapters.size()) {
            Capitulo capitulo = (Capitulo) chapters.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), FormularioCapituloActivity.class);
                intent.putExtra("itemCapituloId", capitulo.getConteudoId());
                intent.putExtra("itemHistoriaId", storyId);
                intent.putExtra("itemHistoriaTitulo", storyTitle);
                // Sends the current finished flag, which the form can send back and
                // onActivityResult then stores.
                intent.putExtra("itemHistoriaTerminada", storyFinished);
                getActivity().startActivityForResult(intent, 1021);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        if (chapters != null && position >= 0 && position < chapters.size()) {
            Capitulo capitulo = (Capitulo) chapters.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ApagarCapituloActivity.class);
                intent.putExtra("itemCapituloId", capitulo.getConteudoId());
                intent.putExtra("itemHistoriaTitulo", storyTitle);
                intent.putExtra("itemCapituloTitulo", capitulo.getConteudoTitulo());
                getActivity().startActivityForResult(intent, 1027);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            storyId = args.getLong("HistoriaId");
            userId = args.getLong("UsuarioId");
            storyTitle = args.getString("HistoriaTitulo");
            storyName = args.getString("HistoriaNome");
            storyFinished = args.getBoolean("HistoriaTerminada");
        }

        // The theme colour string must be in a form Color.parseColor accepts, such as "#RRGGBB",
        // or this call throws.
        int color = Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor());
        binding.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip measuring itself again when only its items change.
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance keeps its chapters, so only load when there are none yet
        ArrayList capitulos = chapters;
        if (capitulos != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!capitulos.isEmpty()) {
                binding.topBar.setVisibility(View.VISIBLE);
            }
        } else {
            capitulos = new ArrayList();
            chapters = capitulos;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadChapters();
        }

        // The adapter gets the same list object that loadChapters refills, so later loads need no
        // new adapter.
        adapter = new ChapterAdapter(capitulos);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.statusText.setClickable(true);
        binding.statusText.setOnClickListener(v -> onRetryClick(v));
        binding.addButton.setOnClickListener(v -> onAddChapterClick(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chapter added
        if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.text_chapter_inserted), Snackbar.LENGTH_LONG).show();
            // Each success branch returns so super.onActivityResult runs only for unmatched codes
            // or results that are not RESULT_OK.
            storyFinished = data.getBooleanExtra("itemHistoriaTerminada", false);
            if (layoutManager != null) {
                // Scrolling to the top before reloading keeps the view at the start of the
                // refreshed list.
                layoutManager.scrollToPosition(0);
            }
            loadChapters();
            return;
        }

        // Chapter edited
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.text_chapter_updated), Snackbar.LENGTH_LONG).show();
            storyFinished = data.getBooleanExtra("itemHistoriaTerminada", false);
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadChapters();
            return;
        }

        // Chapter deleted
        if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.container, getString(R.string.text_chapter_hide), Snackbar.LENGTH_LONG).show();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadChapters();
            return;
        }

        // Handled like the other results: scroll to the top and reload, with no snackbar.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loadChapters();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes while its view is
        // rebuilt, so the chapters list and story data outlive the binding.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListWithFabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onHide(int position) {
        // Hiding takes the same path as onDelete: a deleted chapter is hidden and can be restored.
        onDelete(position);
    }
}
