/*
 * Shows a paged list of blocked users fetched from the server through Retrofit, with
 * pull-to-refresh, scroll-triggered paging and an unblock confirmation dialog. loadBlockedList
 * requests whatever the page field holds, and its callback merges the results into blockedList,
 * which the adapter shares, then switches between the header, the empty panel and the retry
 * footer. The loading, canLoadMore and pageFailed flags link the entry points: onRefresh restarts
 * at page 0, and the scroll listener advances the page only after a load that did not fail. A
 * confirmed avatar dialog calls unblockUser, which drops the row locally once the server reports
 * status 200.
 */
package app.fragments;

import prefs.PreferencesManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Bloqueado;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RecyclerLayoutBinding;

import app.ui.adapters.BloqueadoAdapter;

import app.ui.listeners.ItemClickListener;

import util.ActivityUtils;

import network.RetrofitClient;

public class BlockedUsersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, BloqueadoAdapter.BloqueadoListener {

    private LinearLayoutManager layoutManager;
    /**
     * Raw list of Bloqueado items that the adapter is built on, so loads and removals change it in
     * place and then notify the adapter; entries are cast back to Bloqueado when read.
     */
    private ArrayList blockedList;
    /**
     * Zero-based page index sent by loadBlockedList; a successful load of page 0 clears the list
     * before adding.
     */
    private int page = 0;
    /**
     * True while a pull-to-refresh or a scroll load is in flight; onRefresh ignores pulls while it
     * is set, and both load callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Cleared by an empty page or by unblocking the last entry, which stops scroll paging until
     * onRefresh sets it again.
     */
    private boolean canLoadMore = true;
    private RecyclerLayoutBinding binding;
    private BloqueadoAdapter adapter;
    /**
     * Kept so the unblock dialog can be dismissed when the view or the fragment is destroyed.
     */
    private AlertDialog dialog;
    /**
     * Set by a failed load so the next scroll retries the same page instead of skipping it.
     */
    private boolean pageFailed = false;

    public static BlockedUsersFragment newInstance() {
        BlockedUsersFragment fragment = new BlockedUsersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The row to remove is found with equals against a Bloqueado built from the id alone, and the
     * list changes only after the server confirms.
     */
    private void unblockUser(int bloqueadoId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            // The view argument is ignored; the same id is simply sent again.
            private void retryUnblock(int id, View v) {
                unblockUser(id);
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                // Callbacks can arrive after the fragment has left its activity, so the UI is
                // touched only while both are still live.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_network_failure, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, v -> retryUnblock(bloqueadoId, v)).show();
                }
            }

            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta data = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // A missing body, as on an HTTP error, and any status other than 200 are both
                    // shown as a server failure, leaving the list unchanged.
                    if (data == null || data.getStatus() != 200) { // erro no servidor
                        Snackbar.make(binding.coordinator, R.string.error_server_failure, Snackbar.LENGTH_LONG).show();
                    } else {
                        if (blockedList != null) {
                            int position = blockedList.indexOf(new Bloqueado(bloqueadoId));
                            // A negative index means the entry is already gone, for example after
                            // a refresh, so nothing is removed and no snackbar is shown.
                            if (position >= 0) {
                                blockedList.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Removing the last entry shows the empty panel and stops paging,
                                // since no rows are left to scroll.
                                if (blockedList.isEmpty()) {
                                    binding.header.setVisibility(View.GONE);
                                    binding.panel.setVisibility(View.VISIBLE);
                                    canLoadMore = false;
                                }
                                Snackbar.make(binding.coordinator, R.string.blocked_users_removed, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        };

        // Without an attached activity there is no context for the client, so the request is
        // skipped silently.
        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = apiInterface.removerBloqueado(bloqueadoId);
            call.enqueue(callback);
        }
    }

    /**
     * Bound to the title in onActivityCreated; it reloads the current page without resetting it,
     * so a failed page is fetched again.
     */
    private void onRetryClick(View v) {
        binding.progress.setVisibility(View.VISIBLE);
        if (binding.footer.getVisibility() == View.VISIBLE) binding.footer.setVisibility(View.GONE);
        loadBlockedList();
    }

    /**
     * The dialog and button arguments are unused; only the chosen entry's id matters.
     */
    private void onConfirmUnblock(Bloqueado bloqueado, DialogInterface dialog, int which) {
        unblockUser(bloqueado.getBloqueadoId());
    }

    /**
     * The page is read when the call is built, so callers must set page before calling this.
     */
    private void loadBlockedList() {
        Callback<ArrayList<Bloqueado>> callback = new Callback<ArrayList<Bloqueado>>() {
            private void retry(View v) {
                loadBlockedList();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Bloqueado>> call, @NonNull Throwable t) {
                // Recorded even when the fragment is gone, so a later scroll still retries this
                // page.
                pageFailed = true;
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // When both the header and the panel are hidden, the inline footer serves as the
                    // retry prompt; otherwise a snackbar offers retry.
                    if (binding.header.getVisibility() == View.GONE && binding.panel.getVisibility() == View.GONE) {
                        binding.footer.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinator, R.string.error_network_failure, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, v -> retry(v)).show();
                    }
                    // Clearing the spinner and loading lets onRefresh and the scroll listener
                    // start new loads.
                    binding.progress.setVisibility(View.GONE);
                    if (binding.refresh.isRefreshing()) binding.refresh.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onResponse(@NonNull Call<ArrayList<Bloqueado>> call, @NonNull Response<ArrayList<Bloqueado>> response) {
                ArrayList<Bloqueado> data = response.body();
                if (data == null) {
                    // Retrofit gives a null body for an unsuccessful HTTP reply: a failed load.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // Failures above go through onFailure, which does its own liveness check.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progress.setVisibility(View.GONE);
                    if (binding.refresh.isRefreshing()) binding.refresh.setRefreshing(false);
                    loading = false;
                    pageFailed = false;
                    if (blockedList == null) blockedList = new ArrayList<>();
                    // A refresh restarts at page 0, so old rows are dropped before the fresh first
                    // page is added.
                    if (page == 0) blockedList.clear();
                    if (!data.isEmpty()) {
                        for (Bloqueado bloqueado : data) {
                            // Entries already present by equals are skipped, so a page that is
                            // returned again, as after a retry, adds no duplicates.
                            if (!blockedList.contains(bloqueado)) blockedList.add(bloqueado);
                        }
                        // The header is switched on only when the first rows arrive; later pages
                        // leave the views as they are.
                        if (binding.header.getVisibility() == View.GONE) {
                            binding.header.setVisibility(View.VISIBLE);
                            binding.panel.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page marks the end of the data; the empty panel appears only if
                        // nothing was loaded at all.
                        canLoadMore = false;
                        if (blockedList.isEmpty()) {
                            binding.header.setVisibility(View.GONE);
                            binding.panel.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };

        if (getActivity() != null) {
            // The refresh spinner doubles as the busy marker the scroll listener checks, so it is
            // set for every load.
            if (!binding.refresh.isRefreshing()) binding.refresh.setRefreshing(true);
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Bloqueado>> call = apiInterface.getBloqueados(page);
            call.enqueue(callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps blockedList and page across a configuration change, so
        // onActivityCreated can skip the reload.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecyclerLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Color.parseColor throws IllegalArgumentException if the stored theme color string is not
        // a valid color.
        binding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progress.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recycler.getContext());
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setHasFixedSize(true);

        // A retained list is shown as is without a new request; the header appears only when it
        // has entries.
        if (blockedList != null) {
            binding.progress.setVisibility(View.GONE);
            if (!blockedList.isEmpty()) {
                binding.header.setVisibility(View.VISIBLE);
            }
        } else {
            // cria lista nova de bloqueados
            blockedList = new ArrayList<>();
            page = 0;
            binding.progress.setVisibility(View.VISIBLE);
            loadBlockedList();
        }

        adapter = new BloqueadoAdapter(blockedList);
        adapter.setListener(this);
        binding.recycler.setAdapter(adapter);
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more once the last row is reached: with 10 items, 6 attached children and
                // last visible position 4, 6 + 4 >= 10 triggers a load; an empty list gives 0 +
                // -1, which never does.
                if (!binding.refresh.isRefreshing() && canLoadMore && (layoutManager.getChildCount() + layoutManager.findLastVisibleItemPosition()) >= layoutManager.getItemCount()) {
                    // carrega mais itens da lista
                    binding.refresh.setRefreshing(true);
                    loading = true;
                    // Incremented before the call, unless the last request failed, because
                    // loadBlockedList requests whatever page holds at that moment.
                    if (!pageFailed) page++;
                    loadBlockedList();
                }
            }
        });

        // The title acts as the retry control for a failed load.
        binding.title.setClickable(true);
        binding.title.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onRefresh() {
        // Pulls during an active load are ignored; otherwise paging restarts from page 0 with
        // canLoadMore reset.
        if (!loading) {
            page = 0;
            // The layout manager is null until onActivityCreated has run.
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            loading = true;
            canLoadMore = true;
            loadBlockedList();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions from the adapter are checked against the list, which may have shrunk through
        // an unblock.
        if (blockedList != null && position >= 0 && position < blockedList.size()) {
            Bloqueado bloqueado = (Bloqueado) blockedList.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), PerfilActivity.class);
                intent.putExtra("itemUsuarioLogin", bloqueado.getUsuarioLogin());
                intent.putExtra("itemUsuarioPrefix", bloqueado.getUsuarioPrefix());
                intent.putExtra("itemUsuarioUsuario", bloqueado.getUsuarioUsuario());
                // Started from the activity with request code 1030, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1030);
            }
        }
    }

    @Override
    public void onAvatarClick(int position) {
        if (blockedList != null && position >= 0 && position < blockedList.size()) {
            Bloqueado bloqueado = (Bloqueado) blockedList.get(position);
            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                // The dialog is kept in a field so onDestroyView and onDestroy can dismiss it.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.blocked_users)
                        .setMessage(R.string.blocked_users_remove)
                        .setPositiveButton(R.string.ok, (dialog, which) -> onConfirmUnblock(bloqueado, dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes so the dialog does not outlive the window it was shown
        // in.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismissed again in case the dialog was shown without the view being destroyed; any
        // exception is printed and teardown continues.
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
