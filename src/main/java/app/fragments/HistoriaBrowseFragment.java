/*
 * Shows a paged, pull-to-refresh list of stories fetched from the browse API, using the filters
 * and sort order passed as arguments, and passes per-item actions from the adapter to the
 * inherited story helpers. onActivityCreated builds the list and starts the first load.
 * loadHistorias then requests the page held in offset and merges the result into historias, which
 * the adapter displays. The offset, loading, hasMore and pageFailed fields are shared by the
 * scroll listener, onRefresh, onActivityResult and the request callbacks, and together they decide
 * which page comes next and whether another load may start. Removing a story from a list goes
 * through a confirmation dialog and then a separate API call, and the row is deleted locally only
 * on success.
 */
package app.fragments;

import prefs.LanguagePrefs;

import prefs.PreferencesManager;

import util.ActivityUtils;

import network.RetrofitClient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.RefreshListBinding6;
import app.ui.adapters.StoryAdapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ConfiguracoesIdiomasActivity;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves both as the swipe layout's refresh listener and as the action listener the adapter calls
 * with item positions; each action handler checks the position against historias before indexing.
 */
public class HistoriaBrowseFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener,
        StoryAdapter.StoryActionListener {
    private RefreshListBinding6 binding;
    private StoryAdapter adapter;

    /**
     * Filters and ordering read from the arguments; opcoes must be present, because loadHistorias
     * and removeFromList read its fields without a null check.
     */
    private BrowseOpcoes opcoes;
    private String ordem;
    /**
     * Página a carregar
     */
    private int offset = 0;
    /**
     * True while a load started from scrolling or onRefresh is in flight; onRefresh does nothing
     * while it is set, and both request callbacks clear it when the fragment is still attached.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops the scroll listener from asking for more;
     * onRefresh and the list-reload branches of onActivityResult set it again.
     */
    private boolean hasMore = true;
    /**
     * Set when the last request failed or returned no body, so the next scroll load repeats the
     * same offset instead of skipping a page.
     */
    private boolean pageFailed = false;
    // The owner flag may arrive before the adapter exists; it is applied when the adapter is made.
    private boolean canEdit;

    /**
     * Raw list of Historia items shared with the adapter; it is null only before the first
     * onActivityCreated, and because the instance is retained it keeps its contents when the view
     * is recreated.
     */
    private ArrayList historias;
    private LinearLayoutManager layoutManager;

    /**
     * Kept so it can be dismissed when the view or the fragment is destroyed.
     */
    private AlertDialog removeDialog;

    @Override
    protected void refreshStories() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps historias and the paging state through configuration
        // changes, which is what lets onActivityCreated show the existing list without refetching.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshListBinding6.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            opcoes = args.getParcelable("BrowseOpcoes");
            ordem = args.getString("Ordem");
        }
        // Tints the spinner with the theme color stored in preferences; Color.parseColor throws if
        // that string is not a valid color.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // A non-null list means a retained instance is coming back, so only the header or the
        // empty footer is shown again and no request is made.
        if (historias != null) {
            // Já carregado
            binding.progressBar.setVisibility(View.GONE);
            if (!historias.isEmpty()) {
                binding.headerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // First creation starts at page 0 and fetches it. The request is asynchronous and
            // Retrofit delivers callbacks on the main thread later, so the adapter created below
            // exists before the callback runs.
            historias = new ArrayList<>();
            offset = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadHistorias();
        }
        // Ad SDK initialization runs alongside the load; its callback only logs each adapter's
        // status.
        MobileAds.initialize(binding.recyclerView.getContext(), HistoriaBrowseFragment::logAdapterStatuses);
        adapter = new StoryAdapter(historias,
                PreferencesManager.getInstance(binding.recyclerView.getContext()).isPremium(),
                PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        // Applies a flag that setCanEdit may have stored before the adapter existed.
        adapter.setCanEdit(canEdit);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last loaded item comes into view. For example, with 20 items, 5
                // visible children and the first visible item at position 15, 5 + 15 >= 20 loads
                // more. The isRefreshing check keeps a second request from starting while one is
                // already showing the spinner.
                if (!binding.refreshLayout.isRefreshing() && hasMore &&
                        layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Carregar mais conteúdos
                    binding.refreshLayout.setRefreshing(true);
                    loading = true;
                    // The page number advances before the request, so loadHistorias asks for the
                    // next page, e.g. offset 2 after two scroll loads; after a failed request the
                    // same page is asked for again.
                    if (!pageFailed) {
                        ++offset;
                    }
                    loadHistorias();
                }
            }
        });
        // The subtitle names the current language; the same text is rebuilt when the language
        // screen returns with a result.
        binding.subtitleText.setText(String.format(getString(R.string.msg_change_language), LanguagePrefs.getInstance(binding.recyclerView.getContext()).getLanguageName()));
        binding.titleText.setClickable(true);
        // Tapping the title opens the language settings, and tapping the status text retries the
        // load.
        binding.titleText.setOnClickListener(this::openLanguageSettings);
        binding.statusText.setClickable(true);
        binding.statusText.setOnClickListener(this::onRetryClick);
    }

    /**
     * Starts the language screen through the host activity with request code 1076, the same code
     * onActivityResult checks before rebuilding the subtitle and refreshing.
     */
    private void openLanguageSettings(View v) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ConfiguracoesIdiomasActivity.class);
            getActivity().startActivityForResult(intent, 1076);
        }
    }

    /**
     * Hides the full-screen error layout left by a failed load and asks for the same offset again.
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }
        loadHistorias();
    }

    /**
     * Runs on the dialog's positive button; the story is captured when the dialog is built, so it
     * stays the same even if the list changes while the dialog is open.
     */
    private void onConfirmRemove(Historia historia, DialogInterface dialogInterface, int i) {
        removeFromList(historia.getConteudoId());
    }

    @Override
    public void onRemoveFromList(int position) {
        // Rejects stale or out-of-range positions from the adapter before indexing; every action
        // handler below repeats this check.
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        // historias is a raw list, so each element is cast to Historia.
        Historia historia = (Historia) historias.get(position);
        // A dialog is built only while the host activity is alive and the fragment is attached,
        // since the builder needs the activity.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        removeDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.confirmacao_history_removelist_title)
                .setMessage(R.string.confirmacao_history_removelist_message)
                .setPositiveButton(R.string.acao_confirmacao, (dialogInterface, i) -> onConfirmRemove(historia, dialogInterface, i))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        removeDialog.show();
    }

    @Override
    public void onDelete(int position) {
    }

    @Override
    public void onShare(int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        shareHistoria(historia);
    }

    @Override
    public void onCopyLink(int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        copyHistoriaLink(historia);
    }

    @Override
    public void onAddToList(int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        showListPicker(historia.getConteudoId());
    }

    @Override
    public void onCoverClicked(ImageView coverImage, int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        openHistoria(historia, coverImage);
    }

    @Override
    public void onRemoveFromLibrary(int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        removeFromLibrary(historia);
    }

    @Override
    public void onAddToLibrary(int position) {
        if (historias == null ||
                position < 0 || position >= historias.size()) return;
        Historia historia = (Historia) historias.get(position);
        addToLibrary(historia);
    }

    /**
     * Asks the server to remove the story from the list identified by opcoes.getListaId(), and
     * updates the local list only when the reply reports status 200.
     */
    private void removeFromList(long historiaId) {
        // Remover
        Callback callback = new Callback() {

            // Retry calls removeFromList again with the same id, which builds a fresh callback and
            // call.
            private void onRetry(long historiaId, View v) {
                removeFromList(historiaId);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure shows an indefinite snackbar whose action repeats the removal.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar sn = Snackbar.make(binding.coordinator,
                            R.string.errors_general, Snackbar.LENGTH_INDEFINITE);
                    sn.setAction(R.string.button_retry, (v) -> {
                        onRetry(historiaId, v);
                    });
                    sn.show();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Resposta resposta = (Resposta) response.body();
                // Skips all UI work if the fragment was detached while the request was in flight.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        if (historias != null) {
                            // Finds the row by equality with a Historia built only from the id, so
                            // the local removal depends on Historia.equals matching that instance;
                            // if no row matches, only the success message is shown.
                            int index = historias.indexOf(new Historia(historiaId));
                            if (index >= 0) {
                                historias.remove(index);
                                adapter.notifyItemRemoved(index);
                                // When the last row goes, the header is swapped for the empty
                                // footer, which matches what a load of an empty result shows.
                                if (historias.isEmpty()) {
                                    binding.headerLayout.setVisibility(View.GONE);
                                    binding.footerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        Snackbar.make(binding.coordinator, R.string.msg_history_removed_from_list_success, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.errors_history_removed_from_list_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        // No request is sent without an activity, since the Retrofit client is built from it.
        if (getActivity() != null) {
            Retrofit retrofit = RetrofitClient.getClient(getActivity());
            ApiInterface api = retrofit.create(ApiInterface.class);
            Call<Resposta> call = api.removerListaHistoria(opcoes.getListaId(), historiaId);
            call.enqueue(callback);
        }
    }

    /**
     * Exibir os status dos adaptadores no logCat.
     *
     * @param initializationStatus O estado de inicialização do MobileAds
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        // Logs one line per ad adapter in the status map, skipping entries whose status is null.
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                // Log o nome do adaptador, descrição e latência
                Log.d("Spirit", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass,
                        status.getDescription(),
                        status.getLatency()));
            }
        }
    }

    /**
     * Fetches the page given by offset, using every filter in opcoes plus ordem, and merges it
     * into historias. Callers set offset first: 0 for a refresh, or the next page for scrolling.
     */
    private void loadHistorias() {
        Callback callback = new Callback() {

            private void onRetry(View v) {
                loadHistorias();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Marking the failure keeps the scroll listener from advancing offset, so the
                // retry asks for the same page.
                pageFailed = true;
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // A snackbar with retry is used while either header or footer is showing;
                    // otherwise the full-screen error layout is shown instead.
                    if (binding.headerLayout.getVisibility() != View.GONE ||
                            binding.footerLayout.getVisibility() != View.GONE) {
                        Snackbar sn = Snackbar.make(binding.coordinator,
                                R.string.errors_general, Snackbar.LENGTH_INDEFINITE);
                        sn.setAction(R.string.button_retry, (v) -> {
                            onRetry(v);
                        });
                        sn.show();
                    } else {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The spinner and the refresh indicator are cleared in both branches, so the
                    // isRefreshing guard in the scroll listener lets a later load start.
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call,
                                   Response response) {
                // Retrofit yields a null body for unsuccessful HTTP statuses. pageFailed is set
                // from the body before the attached check, so it is correct even if the view is
                // gone.
                ArrayList<Historia> historiaArrayList = (ArrayList<Historia>) response.body();
                pageFailed = historiaArrayList == null;
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    // A null body, as on an unsuccessful HTTP status, is handled like a failure.
                    if (historiaArrayList == null) {
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    if (historias == null) {
                        historias = new ArrayList<>();
                    }
                    // Page 0 means a fresh load or a refresh, so the old rows are dropped before
                    // merging; for example, pulling to refresh with 30 rows shown replaces them
                    // with the new first page.
                    if (offset == 0) {
                        // Está atualizando
                        historias.clear();
                    }
                    if (!historiaArrayList.isEmpty()) {
                        for (Historia h : historiaArrayList) {
                            // Items already present by equals are skipped, so overlapping pages do
                            // not produce duplicate rows.
                            if (!historias.contains(h)) {
                                historias.add(h);
                            }
                        }
                        // The header appears with the first non-empty page, and the empty footer
                        // and error layout are hidden.
                        if (binding.headerLayout.getVisibility() == View.GONE) {
                            binding.headerLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Não há mais páginas a carregar
                        hasMore = false;
                        // An empty page after earlier pages keeps the rows shown; only an empty
                        // first result shows the empty footer.
                        if (historias.isEmpty()) {
                            binding.headerLayout.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // The whole list is rebound, since rows may have been cleared, added or both.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        if (getActivity() != null) {
            // Makes sure the spinner shows for loads started by retry or onActivityResult, which
            // also keeps the scroll listener from starting another load meanwhile.
            if (!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }
            Retrofit retrofit = RetrofitClient.getClient(getActivity());
            ApiInterface api = retrofit.create(ApiInterface.class);
            // offset is sent as the last argument, so the same filters with offset 0, 1, 2 ask for
            // successive pages.
            Call<ArrayList<Historia>> call = api.getBrowse(
                    opcoes.getCategoriaNome(), opcoes.getSegundaCategoriaNome(),
                    opcoes.getPersonagemNome(), opcoes.getSegundoPersonagemNome(),
                    opcoes.getGeneroNome(), opcoes.getSegundoGeneroNome(),
                    opcoes.getClassificacaoNome(), opcoes.getTerminadaNome(), opcoes.getPalavraNome(), opcoes.getTagNome(), opcoes.getSegundaTagNome(), opcoes.getListaId(),
                    opcoes.getRemoverPersonagemNome(), opcoes.getRemoverGeneroNome(), opcoes.getRemoverTagNome(), ordem, offset);
            call.enqueue(callback);
        }
    }

    /**
     * Reloads from page 0 unless a load is already running, and moves the list back to the top
     * because its contents are about to be replaced by the first page.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            // Atualizar todos os conteúdos
            offset = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            loadHistorias();
        }
    }

    /**
     * Stores the flag for when the adapter is created, and forwards it at once if the adapter
     * already exists.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        if (adapter != null) {
            adapter.setCanEdit(canEdit);
        }
    }

    /**
     * Método chamado quando uma atividade retorna um resultado
     *
     * @param requestCode Código associado ao callback
     * @param resultCode  Resultado associado ao callback
     * @param data        Parâmetro extra para este callback
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Updates the favorite and library flags of one row from the result extras; an id of 0 or
        // less, which is also the default when the extra is absent, is ignored.
        if (requestCode == 1025 &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            // Atualizar o item
            if (historias != null) {
                long itemHistoriaId = data.getLongExtra("itemHistoriaId", 0);
                if (itemHistoriaId > 0) {
                    int position = historias.indexOf(new Historia(itemHistoriaId));
                    if (position >= 0) {
                        Historia itemHistoria = (Historia) historias.get(position);
                        itemHistoria.setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        itemHistoria.setBiblioteca(data.getBooleanExtra("itemBiblioteca", false));
                    }
                }
            }
        } else if (requestCode == 1015 &&
                resultCode == Activity.RESULT_OK) {
            // refresh the list
            binding.headerLayout.setVisibility(View.GONE);
            // Resets paging and reloads page 0 for this request code; with the header hidden
            // first, a failure shows the full-screen error unless the empty footer is showing.
            offset = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            hasMore = true;
            loadHistorias();
        } else if (requestCode == 1018 &&
                resultCode == Activity.RESULT_OK) {
            // refresh the list
            binding.headerLayout.setVisibility(View.GONE);
            // Same reload as the branch above, for a second request code.
            offset = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            hasMore = true;
            loadHistorias();
        } else if (requestCode == 1076 &&
                resultCode == Activity.RESULT_OK) {
            // On a result for the code used by openLanguageSettings, the subtitle is rebuilt and
            // the list reloads through onRefresh, which is skipped if a load is running.
            binding.subtitleText.setText(String.format(getString(R.string.msg_change_language), LanguagePrefs.getInstance(binding.recyclerView.getContext()).getLanguageName()));
            onRefresh();
        } else {
            // Any other request code goes to the inherited handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Supplies this fragment's coordinator to the base class as its snackbar container.
        return binding.coordinator;
    }

    /**
     * Stores the filters and the order under the same keys that onActivityCreated reads;
     * putParcelable requires BrowseOpcoes to be Parcelable.
     */
    public static HistoriaBrowseFragment newInstance(BrowseOpcoes opcoes, String ordem) {
        HistoriaBrowseFragment fragment = new HistoriaBrowseFragment();
        Bundle args = new Bundle();
        args.putParcelable("BrowseOpcoes", opcoes);
        args.putString("Ordem", ordem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a pending removal dialog so it does not stay on screen after the view it
        // belongs to is gone.
        if (removeDialog != null && removeDialog.isShowing()) {
            removeDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the same dismissal when the fragment itself is destroyed; the isShowing check
        // makes it a no-op if the dialog is already closed.
        if (removeDialog != null && removeDialog.isShowing()) {
            removeDialog.dismiss();
        }
    }
}
