/*
 * Shows a paged, pull-to-refresh list of notifications fetched through Retrofit, and lets the user
 * delete one item or several selected items. onActivityCreated sets up the RecyclerView and the
 * adapter over the shared notificacoes list and starts the first load. After that, onRefresh
 * resets page to 0 and the scroll listener advances it, both calling loadNotificacoes, whose
 * callback merges results and switches between emptyState, footer and errorState. A long press
 * starts an action mode through the hosting NotificacoesActivity, whose delete item sends the
 * selected ids in one request. Because the instance is retained, the list, page and flags survive
 * a configuration change and are reused when the view is rebuilt.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import network.RetrofitClient;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.NotificacoesActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.activities.RegrasActivity;
import com.belnoza.android.domain.Notificacao;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RefreshListAltBinding;

import app.ui.adapters.NotificacaoAdapter;

public class NotificacoesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NotificacaoAdapter.NotificacaoActionListener {

    /**
     * Inflated in onCreateView; every callback and listener reaches its views through it.
     */
    private RefreshListAltBinding binding;
    private NotificacaoAdapter adapter;
    /**
     * tipo -1 means no type filter, so loadNotificacoes calls the page-only endpoint. page is
     * zero-based, and page 0 replaces the list instead of appending to it.
     */
    private int tipo = -1, page = 0;
    /**
     * loading makes onRefresh ignore swipes while a load is pending. hasMore stops scroll paging
     * once an empty page arrives or the list is emptied by deletion. pageFailed keeps page from
     * advancing so the failed page is requested again.
     */
    private boolean loading, hasMore = true, pageFailed = false;
    private LinearLayoutManager layoutManager;
    /**
     * The same instance is handed to the adapter, so every add or remove here must be followed by
     * an adapter notification for the same positions.
     */
    private ArrayList<Notificacao> notificacoes;

    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while selection mode is active; toggleSelection creates it and
     * onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    /**
     * Deletes one notification on the server. The local row is removed only when the response body
     * carries HTTP_OK as status, and it is found through equality with a Notificacao built from
     * the id alone.
     */
    private void removeNotificacao(long notificacaoId) {
        Callback<Resposta> removeCB = new Callback<Resposta>() {

            // A retry calls removeNotificacao again, which builds a fresh callback and enqueues a
            // new request.
            private void retryRemoveNotificacao(long notificacaoId, View v) {
                removeNotificacao(notificacaoId);
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                // The indefinite snackbar stays until the user taps retry or it is dismissed.
                Snackbar.make(binding.container, R.string.main_texterror, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.main_texterror_retry, view -> retryRemoveNotificacao(notificacaoId, view))
                        .show();
            }

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (resposta != null && resposta.getStatus() == HttpsURLConnection.HTTP_OK) {
                    if (notificacoes != null) {
                        // If indexOf returns -1, for example because a refresh already dropped the
                        // row, no row is removed but the success snackbar is still shown.
                        int position = notificacoes.indexOf(new Notificacao(notificacaoId));
                        if (position >= 0) {
                            notificacoes.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Deleting the last row switches to the footer and stops paging, which
                            // matches the empty-page branch of loadNotificacoes.
                            if (notificacoes.isEmpty()) {
                                binding.emptyState.setVisibility(View.GONE);
                                binding.footer.setVisibility(View.VISIBLE);
                                hasMore = false;
                            }
                        }
                    }
                    Snackbar.make(binding.container, R.string.notificacoes_remover_ok, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(binding.container, R.string.notificacoes_remover_erro, Snackbar.LENGTH_LONG).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.removerNotificacao(notificacaoId)
                    .enqueue(removeCB);
        }
    }

    /**
     * Sends the ids of all given notifications in one request. The action mode is passed through
     * so it is finished only on success, which leaves the selection in place for a retry after a
     * failure.
     */
    private void removeNotificacoes(ArrayList<Notificacao> notificacoes, ActionMode mode) {
        Callback<Resposta> removeCB = new Callback<Resposta>() {

            private void retryRemoveNotificacoes(ArrayList<Notificacao> notificacoes, ActionMode mode, View v) {
                removeNotificacoes(notificacoes, mode);
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                Activity activity = getActivity();
                if (ActivityUtils.isActivityAlive(activity) && isAdded()) {
                    Snackbar.make(binding.container, R.string.main_texterror, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.main_texterror_retry, view -> retryRemoveNotificacoes(notificacoes, mode, view))
                            .show();
                }
            }

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                Activity activity = getActivity();
                if (ActivityUtils.isActivityAlive(activity) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == HttpsURLConnection.HTTP_OK) {
                        if (NotificacoesFragment.this.notificacoes != null) {
                            // Here notificacoes is the parameter holding the selected items, while
                            // NotificacoesFragment.this.notificacoes is the displayed list.
                            for (Notificacao notificacao : notificacoes) {
                                // Each row is looked up again instead of using stored positions,
                                // because every removal shifts the later indices. For example,
                                // after removing index 2, the item formerly at 5 sits at 4.
                                int position = NotificacoesFragment.this.notificacoes.indexOf(notificacao);
                                if (position >= 0) {
                                    NotificacoesFragment.this.notificacoes.remove(position);
                                    adapter.notifyItemRemoved(position);
                                }
                            }
                            if (NotificacoesFragment.this.notificacoes.isEmpty()) {
                                binding.emptyState.setVisibility(View.GONE);
                                binding.footer.setVisibility(View.VISIBLE);
                                hasMore = false;
                            }
                        }
                        // finish runs onDestroyActionMode, which clears the selection, re-enables
                        // pull-to-refresh and nulls actionMode.
                        mode.finish();
                        adapter.exitSelectionMode();
                        Snackbar.make(binding.container, R.string.notificacoes_remover_ok, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.container, R.string.notificacoes_remover_erro, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };

        if (getActivity() != null) {
            // The ids are sent in selection-list order, which is highest position first because of
            // how onActionItemClicked builds that list.
            ArrayList<Long> ids = new ArrayList<>();
            for (Notificacao notificacao : notificacoes) {
                ids.add(notificacao.getNotificacaoId());
            }

            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.removerNotificacaoLista(ids)
                    .enqueue(removeCB);
        }
    }

    /**
     * Contextual action bar for multi-select. It is started by
     * NotificacoesActivity.startSelectionMode and offers a single delete action.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelection();
            binding.refreshLayout.setEnabled(true);
            actionMode = null;
            adapter.exitSelectionMode();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_notificacoes_cab_delete, menu);
            // Pull-to-refresh is off during selection so a reload cannot swap the list under the
            // selected positions; onDestroyActionMode turns it back on.
            binding.refreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu did not change when updateSelection
            // calls invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.cab_delete) {
                ArrayList<Notificacao> notificacoes = new ArrayList<>();
                // Get List of position
                List<Integer> positions = adapter.getSelectedItems();
                // Get the notificacoes for the positions
                for (int i = positions.size() - 1; i >= 0; i--) {
                    // The selected positions are walked from last to first, and any position
                    // outside the current list is skipped.
                    int val = positions.get(i);
                    if (NotificacoesFragment.this.notificacoes != null &&
                            val >= 0 && val < NotificacoesFragment.this.notificacoes.size()) {
                        notificacoes.add(NotificacoesFragment.this.notificacoes.get(val));
                    }
                }
                // The rows are removed only after the server confirms, inside the
                // removeNotificacoes callback.
                removeNotificacoes(notificacoes, mode);
                return true;
            }
            return false;
        }
    }

    /**
     * Does nothing unless the host is NotificacoesActivity. The action mode is started once and
     * reused for later toggles.
     */
    private void toggleSelection(int position) {
        if (getActivity() != null && getActivity() instanceof NotificacoesActivity) {
            if (actionMode == null) {
                actionMode = ((NotificacoesActivity) getActivity()).startSelectionMode(actionModeCallback);
            }
            updateSelection(position);
        }
    }

    /**
     * Relies on actionMode being non-null, which toggleSelection ensures. When the count drops to
     * 0 the mode ends; otherwise the title shows the count, such as "3".
     */
    private void updateSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Bound to titleText clicks in onActivityCreated. It hides the error view, shows progress and
     * reloads the current page.
     */
    private void onRetryClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.errorState.getVisibility() == View.VISIBLE) {
            binding.errorState.setVisibility(View.GONE);
        }
        loadNotificacoes();
    }

    /**
     * Requests the current page, filtered by tipo when tipo is 0 or more. The callback touches the
     * views only while the activity is alive and the fragment is added.
     */
    private void loadNotificacoes() {
        Callback<ArrayList<Notificacao>> loadCB = new Callback<ArrayList<Notificacao>>() {

            private void retryLoadNotificacoes(View v) {
                loadNotificacoes();
            }

            @Override
            public void onFailure(Call<ArrayList<Notificacao>> call, Throwable t) {
                Activity activity = getActivity();
                if (ActivityUtils.isActivityAlive(activity) && isAdded()) {
                    // A Snackbar with retry is shown while the list or the empty footer is showing;
                    // with neither shown, the full error view appears.
                    if (binding.emptyState.getVisibility() != View.GONE || binding.footer.getVisibility() != View.GONE) {
                        Snackbar.make(binding.container, R.string.main_texterror, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.main_texterror_retry, view -> retryLoadNotificacoes(view))
                                .show();
                    } else {
                        binding.errorState.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    // The next scroll-triggered load will repeat this page instead of asking for
                    // page + 1.
                    pageFailed = true;
                }
            }

            @Override
            public void onResponse(Call<ArrayList<Notificacao>> call, Response<ArrayList<Notificacao>> response) {
                ArrayList<Notificacao> list = response.body();
                Activity activity = getActivity();
                // A null body, as with a non-2xx response, is routed to onFailure with the HTTP
                // code as message, so it gets the same error handling.
                if (list == null) {
                    onFailure(call, new IllegalStateException(String.valueOf(response.code())));
                    return;
                }
                if (ActivityUtils.isActivityAlive(activity) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                    pageFailed = false;
                    if (notificacoes == null) {
                        notificacoes = new ArrayList<>();
                    }
                    // A refresh (page 0) replaces the rows instead of appending to them.
                    if (page == 0) {
                        notificacoes.clear();
                    }
                    if (!list.isEmpty()) {
                        for (Notificacao n : list) {
                            // Entries already present are skipped, for example when a repeated or
                            // overlapping page returns rows already shown. The check is a linear
                            // scan for each incoming item.
                            if (!notificacoes.contains(n)) {
                                notificacoes.add(n);
                            }
                        }
                        // On the first non-empty page emptyState is shown and footer and
                        // errorState are hidden. This is the state the failure path checks when
                        // choosing between a snackbar and the error view.
                        if (binding.emptyState.getVisibility() == View.GONE) {
                            binding.emptyState.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                            binding.errorState.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging. The footer replaces emptyState only when no
                        // rows are loaded at all.
                        hasMore = false;
                        if (notificacoes.isEmpty()) {
                            binding.emptyState.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.VISIBLE);
                            binding.errorState.setVisibility(View.GONE);
                        }
                    }
                    // A full rebind is used because a page may append any number of rows or
                    // replace all of them.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        if (getActivity() != null) {
            // The refreshing indicator doubles as the in-flight flag checked by the scroll
            // listener, so a second page request is not started while one is pending.
            if (!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Notificacao>> notificacoesCall = tipo > -1 ?
                    apiInterface.getNotificiacoes(tipo, page) : apiInterface.getNotificiacoes(page);
            notificacoesCall.enqueue(loadCB);
        }
    }

    /**
     * tipo is stored under "NotificacaoTipo", and onActivityCreated reads it back, replacing any
     * value set earlier through setTipo.
     */
    public static NotificacoesFragment newInstance(int tipo) {
        NotificacoesFragment fragment = new NotificacoesFragment();
        Bundle args = new Bundle();
        args.putInt("NotificacaoTipo", tipo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemLongClick(int position) {
        toggleSelection(position);
    }

    @Override
    public void onRefresh() {
        // Ignored while loading is true. Both callbacks reset loading, but onFailure does so only
        // while the activity is alive and the fragment is added.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                // Scrolls to the top before the list is replaced by page 0.
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            loadNotificacoes();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (notificacoes != null && position >= 0 && position < notificacoes.size()) {
            // While any row is selected, a tap toggles that row's selection instead of opening its
            // link.
            if (adapter.getSelectedCount() > 0) {
                toggleSelection(position);
            } else {
                Notificacao notificacao = notificacoes.get(position);
                if (!StringUtils.isEmpty(notificacao.getNotificacaoUrl())) {
                    try {
                        Uri uri = Uri.parse(notificacao.getNotificacaoUrl());
                        // The link is handled only when the host is NotificacoesActivity, and
                        // pendingUri is set before handleDeepLink runs. Parse or handling
                        // exceptions are printed and ignored.
                        if (getActivity() != null && getActivity() instanceof NotificacoesActivity) {
                            NotificacoesActivity activity = ((NotificacoesActivity) getActivity());
                            activity.pendingUri = uri;
                            activity.handleDeepLink(uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onAvatarClick(ImageView view, int position) {
        if (notificacoes != null && position >= 0 && position < notificacoes.size()) {
            // While any row is selected, an avatar tap toggles selection like a row tap does.
            if (adapter.getSelectedCount() > 0) {
                toggleSelection(position);
            } else {
                Notificacao notificacao = notificacoes.get(position);
                if (getActivity() != null) {
                    // An empty getUsuarioUsuario opens RegrasActivity instead of a profile.
                    if (!StringUtils.isEmpty(notificacao.getUsuarioUsuario())) {
                        Intent intent = new Intent(getActivity(), PerfilActivity.class);
                        intent.putExtra("itemUsuarioPrefix", notificacao.getUsuarioPrefix());
                        intent.putExtra("itemUsuarioLogin", notificacao.getUsuarioLogin());
                        intent.putExtra("itemUsuarioUsuario", notificacao.getUsuarioUsuario());
                        intent.putExtra("itemUsuarioAvatar", notificacao.getUsuarioAvatar());
                        // The shared-element transition is used only when the avatar view has a
                        // transition name. The name given here must match the one on the target
                        // screen's view.
                        if (ImageLoader.hasTransitionName(view)) {
                            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                                    getActivity(),
                                    view,
                                    "PerfilActivity:image"
                            );
                            // Request code 1030 is the code onActivityResult checks to refresh the
                            // avatar and name of matching rows.
                            getActivity().startActivityForResult(intent, 1030, activityOptions.toBundle());
                        } else {
                            getActivity().startActivityForResult(intent, 1030);
                        }
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), RegrasActivity.class));
                    }
                }
            }
        }
    }

    @Override
    public void onOptionsClick(int position) {
        if (notificacoes != null && position >= 0 && position < notificacoes.size()) {
            // The options button deletes at once, without a confirmation step.
            removeNotificacao(notificacoes.get(position).getNotificacaoId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, tipo keeps its current value: the default -1 or whatever setTipo set.
        Bundle b = getArguments();
        if (b != null) {
            tipo = b.getInt("NotificacaoTipo");
        }

        // The progress bar is tinted with the theme color string from PreferencesManager, parsed
        // by Color.parseColor.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN
        );
        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        actionModeCallback = new ActionModeCallback();

        // A retained instance keeps notificacoes when the view is rebuilt, so existing data is
        // shown again without a network call; an empty list shows the footer.
        if (notificacoes != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!notificacoes.isEmpty()) {
                binding.emptyState.setVisibility(View.VISIBLE);
            } else {
                binding.footer.setVisibility(View.VISIBLE);
            }
        } else {
            // The list is created before the adapter so that both share it. The load callback
            // arrives later on the main thread, after the adapter has been set.
            notificacoes = new ArrayList<>();
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadNotificacoes();
        }
        adapter = new NotificacaoAdapter(notificacoes);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list is visible
                if (!binding.refreshLayout.isRefreshing() && hasMore) {
                    int totalItemCount = layoutManager.getItemCount();
                    // For example, with 20 items, first visible position 12 and 8 child views, 12
                    // + 8 = 20 >= 20, so the next page is requested.
                    int lastVisibleItem = layoutManager.getChildCount()
                            + layoutManager.findFirstVisibleItemPosition();
                    if (lastVisibleItem >= totalItemCount) {
                        // Setting refreshing here blocks further triggers from this listener until
                        // the load ends.
                        binding.refreshLayout.setRefreshing(true);
                        loading = true;
                        // After a failed load, page stays the same so that page is asked for
                        // again.
                        if (!pageFailed)
                            page += 1;
                        loadNotificacoes();
                    }
                }
            }
        });

        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1032 carries an optional "Mensagem" text, which is shown in a short
        // snackbar.
        if (requestCode == 1032 && resultCode == Activity.RESULT_OK &&
                data != null) {
            String message = data.getStringExtra("Mensagem");
            if (!StringUtils.isEmpty(message)) {
                Snackbar.make(binding.container, message, Snackbar.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1030 && resultCode == Activity.RESULT_OK &&
                data != null) {
            String login = data.getStringExtra("itemUsuarioLogin");
            if (!StringUtils.isEmpty(login)) {
                int index = 0;
                // index tracks the row position so that only changed rows are notified. Every row
                // with the returned login is updated, not just the first.
                for (Notificacao notificacao : notificacoes) {
                    if (notificacao.getUsuarioLogin().equals(login)) {
                        notificacao.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                        notificacao.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                        if (adapter != null) {
                            adapter.notifyItemChanged(index);
                        }
                    }
                    index++;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields (list, page, flags) across configuration changes. The view and adapter
        // are rebuilt in onCreateView and onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is replaced on every view creation, so callbacks always reach the current
        // views.
        binding = RefreshListAltBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The next loadNotificacoes uses this value, but a value in the arguments replaces it when
     * onActivityCreated runs.
     */
    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
