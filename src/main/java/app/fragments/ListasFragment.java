/*
 * Shows a user's lists in a paged, pull-to-refresh RecyclerView and lets each list be opened,
 * renamed, deleted or shared. loadListas requests the page held in page for userLogin. It merges
 * the result into listas, the same ArrayList the adapter reads, and page 0 replaces the contents.
 * Reaching the end of the list advances page, while refresh resets it to 0, and the loading,
 * hasMore and pageFailed flags coordinate these triggers. Rename and delete confirm through an
 * AlertDialog kept in dialog before calling the API. A successful rename reloads from page 0, and
 * a successful delete removes the row locally. The retained instance keeps the list and paging
 * state across activity recreation.
 */
package app.fragments;

import util.ActivityUtils;
import util.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import prefs.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RefreshListBinding3;

import app.ui.adapters.ListaAdapter;

public class ListasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ListaAdapter.ListaActionListener {

    /**
     * Holds Lista items and is shared by reference with the adapter. It is null until the first
     * onActivityCreated, which is how a fresh fragment is told apart from a retained one.
     */
    private ArrayList listas;
    private LinearLayoutManager layoutManager;
    private ListaAdapter adapter;

    private RefreshListBinding3 binding;
    private String userLogin;
    private String themeColor;
    /**
     * Holds whichever edit or delete dialog was built last, so the text watcher and the destroy
     * callbacks can reach it.
     */
    private AlertDialog dialog;
    /**
     * Zero-based page index sent to the server. When a response arrives with page 0, the list is
     * cleared before the results are merged in.
     */
    private int page = 0;
    /**
     * loading is set only by onRefresh and cleared by either load callback. hasMore goes false
     * after an empty page and stops end-of-list paging. pageFailed stays true after a failed load
     * so the next scroll requests the same page again.
     */
    private boolean loading = false, hasMore = true, pageFailed = false;

    /**
     * themeColor must be a string Color.parseColor accepts, such as "#3F51B5". Otherwise view
     * setup in onActivityCreated throws.
     */
    public static ListasFragment newInstance(String userLogin, String themeColor) {
        ListasFragment fragment = new ListasFragment();
        Bundle args = new Bundle();
        args.putString("UsuarioLogin", userLogin);
        args.putString("UsuarioThemeColor", themeColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps listas, page and the flags across activity recreation. The binding and adapter are
        // still rebuilt for each new view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RefreshListBinding3.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            userLogin = arguments.getString("UsuarioLogin");
            themeColor = arguments.getString("UsuarioThemeColor");
        }

        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Non-null listas means retained data, so the previous visibility is restored without a
        // request, and an empty retained list shows the footer. Otherwise this is a first
        // creation: a new list, page 0 and an initial load.
        if (listas != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!listas.isEmpty()) {
                binding.contentLayout.setVisibility(View.VISIBLE);
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            listas = new ArrayList<>();
            page = 0;

            binding.progressBar.setVisibility(View.VISIBLE);
            loadListas();
        }

        // Built after listas is guaranteed non-null and bound to that same object, so callbacks
        // only need notify calls after changing it in place.
        adapter = new ListaAdapter(listas, themeColor);
        adapter.setListener(this);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // loadListas turns the refresh spinner on, so a spinning indicator blocks
                // duplicate page requests. For example, with 10 items, 4 children attached and
                // position 6 first visible, 4 + 6 >= 10 triggers the next page.
                if (!binding.swipeRefresh.isRefreshing() && hasMore) {
                    // Loads the next page once the end of the list is visible
                    if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                        binding.swipeRefresh.setRefreshing(true);
                        // The page is advanced before the request, except after a failure, so
                        // the next scroll and the Snackbar retry ask for the failed page again.
                        if (!pageFailed) {
                            page++;
                        }
                        loadListas();
                    }
                }
            }
        });

        binding.emptyText.setClickable(true);
        // Tapping the empty text retries the current page without changing page.
        binding.emptyText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onRefresh() {
        // Because loading is set only here, only an overlapping refresh is ignored; a
        // scroll-driven load in flight does not block it.
        if (!loading) {
            page = 0;

            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }

            loading = true;
            hasMore = true;
            loadListas();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The bounds check keeps stale adapter positions, such as those after a removal, from
        // reaching listas.get.
        if (listas != null && position >= 0 && position < listas.size()) {
            Lista item = (Lista) listas.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ListaActivity.class);
                intent.putExtra("itemListaId", item.getListaId());
                intent.putExtra("itemUsuarioId", item.getUsuarioId());
                intent.putExtra("itemListaTitulo", item.getListaTitulo());
                intent.putExtra("itemListaNome", item.getListaNome());
                intent.putExtra("itemUsuarioPrefix", item.getUsuarioPrefix());
                intent.putExtra("itemUsuarioLogin", item.getUsuarioLogin());
                intent.putExtra("itemUsuarioUsuario", item.getUsuarioUsuario());
                intent.putExtra("itemUsuarioAvatar", item.getUsuarioAvatar());
                intent.putExtra("itemFavorito", item.isFavorito());

                startActivity(intent);
            }
        }
    }

    @Override
    public void onEdit(int position) {
        if (listas != null && position >= 0 && position < listas.size()) {
            Lista item = (Lista) listas.get(position);

            // The dialog needs a live, attached activity, so nothing is shown otherwise.
            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                EditText editText = new EditText(getActivity());
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                editText.setHint(R.string.perfil_listas_dialog_hint);
                editText.setText(item.getListaTitulo());
                // Added after setText, so the pre-filled title does not fire it. It enables the
                // positive button only while the field is non-empty, and it acts only once the
                // dialog exists and has its buttons.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (dialog != null) {
                            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            if (button != null) {
                                button.setEnabled(s.length() > 0);
                            }
                        }
                    }
                });

                // The lambda's dialog parameter shadows the field of the same name, so the
                // handlers receive the clicked dialog.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.perfil_listas_dialog_title)
                        .setMessage(R.string.perfil_listas_dialog_message)
                        .setView(editText)
                        .setPositiveButton(R.string.perfil_listas_dialog_positive, (dialog, which) -> onEditConfirmed(editText, item, dialog, which))
                        .setNegativeButton(android.R.string.cancel, this::cancelEditDialog)
                        .create();
                dialog.show();
            }
        }
    }

    private void onEditConfirmed(EditText editText, Lista list, DialogInterface dialog, int which) {
        // The title is not trimmed, so blank spaces count as text. An empty title sends nothing,
        // but the dialog still closes.
        String novoTitulo = editText.getText().toString();
        if (!StringUtils.isEmpty(novoTitulo)) {
            editLista(list.getListaId(), novoTitulo);
        }
    }

    private void cancelEditDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onDelete(int position) {
        if (listas != null && position >= 0 && position < listas.size()) {
            Lista item = (Lista) listas.get(position);

            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                // The confirmation is titled with the list's own title. The list is only removed
                // after the server confirms.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(item.getListaTitulo())
                        .setMessage(R.string.perfil_listas_delete_body)
                        .setPositiveButton(R.string.action_remove, (dialog, which) -> onRemoveConfirmed(item, dialog, which))
                        .setNegativeButton(android.R.string.cancel, this::cancelRemoveDialog)
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    public void onShare(int position) {
        if (listas != null && position >= 0 && position < listas.size()) {
            Lista item = (Lista) listas.get(position);

            // Shares plain text whose body is a URL built from the list name and id, sent through
            // a system chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, item.getListaTitulo());
            intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getListaUrl(item.getListaNome(), item.getListaId()));
            startActivity(Intent.createChooser(intent, getString(R.string.share_label)));
        }
    }

    private void onRemoveConfirmed(Lista list, DialogInterface dialog, int which) {
        removeLista(list.getListaId());
    }

    private void cancelRemoveDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onRetryClick(View view) {
        // Hides the error layout and shows the progress bar, then requests page again unchanged,
        // so a failed page is retried.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            binding.emptyLayout.setVisibility(View.GONE);
        }

        loadListas();
    }

    private void loadListas() {
        Callback<ArrayList> callback = new Callback<ArrayList>() {
            @Override
            public void onResponse(Call<ArrayList> call, Response<ArrayList> response) {
                ArrayList newListasArrayList = response.body();

                // A response without a body is handled like a failed request.
                if (newListasArrayList == null) {
                    onFailure(call, null);
                    return;
                }

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && newListasArrayList != null) {
                    // Clears the spinner, loading and pageFailed. This lets the next end-of-list
                    // scroll advance page normally.
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                    loading = false;
                    pageFailed = false;

                    if (listas == null) {
                        listas = new ArrayList();
                    }
                    // Page 0 comes from first load, refresh, rename or retry of page 0, and
                    // replaces everything. Later pages append.
                    if (page == 0) {
                        listas.clear();
                    }

                    if (!newListasArrayList.isEmpty()) {
                        for (Lista novaLista : (ArrayList<Lista>) newListasArrayList) {
                            // Uses Lista equality, so an item returned again on a later page is
                            // not shown twice.
                            if (!listas.contains(novaLista)) {
                                listas.add(novaLista);
                            }
                        }

                        // The first non-empty result swaps the footer or error state for the
                        // content.
                        if (binding.contentLayout.getVisibility() == View.GONE) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends scroll paging until a refresh or a successful rename
                        // sets hasMore back to true.
                        hasMore = false;

                        // The footer is shown only when nothing has loaded at all. An empty later
                        // page leaves the existing rows on screen.
                        if (listas.isEmpty()) {
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    // A full notify covers both the clear-and-replace and the append paths.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // When neither content nor footer is visible, as on a first load, the
                    // full-screen error layout offers the retry. Otherwise the loaded rows stay,
                    // and a Snackbar retries the same page.
                    if (binding.contentLayout.getVisibility() == View.GONE && binding.footerLayout.getVisibility() == View.GONE) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.error_common_message, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.error_common_action, view -> loadListas()).show();
                    }

                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing()) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                    loading = false;
                    // Stops the next scroll from incrementing page, so the failed page is asked
                    // for again.
                    pageFailed = true;
                }
            }
        };

        if (getActivity() != null) {
            // Turning the spinner on here also marks the request as busy for the scroll listener.
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            // page is read when the call is built, so later changes to it do not alter this
            // request.
            Call call = service.getPerfilListas(userLogin, page);
            call.enqueue(callback);
        }
    }

    private void removeLista(final long listaId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // Looks up the row with a Lista made from the id alone. If nothing
                        // matches, no row is removed, but the success Snackbar still appears.
                        int index = listas.indexOf(new Lista(listaId));
                        if (index >= 0) {
                            listas.remove(index);
                            adapter.notifyItemRemoved(index);

                            // Removing the last row shows the footer and turns off paging.
                            if (listas.isEmpty()) {
                                binding.contentLayout.setVisibility(View.GONE);
                                binding.footerLayout.setVisibility(View.VISIBLE);

                                hasMore = false;
                            }
                        }
                        Snackbar.make(binding.coordinatorLayout, R.string.perfil_listas_delete_success, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.perfil_listas_delete_error, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_common_message, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_common_action, view -> removeLista(listaId)).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.removerLista(listaId);
            call.enqueue(callback);
        }
    }

    private void editLista(final long listaId, final String listaTitulo) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // A successful rename reloads from page 0 instead of patching the row, so
                        // the title shown comes from the server. hasMore is reset so paging
                        // resumes.
                        page = 0;
                        hasMore = true;
                        loadListas();
                        Snackbar.make(binding.coordinatorLayout, R.string.perfil_listas_dialog_success, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.perfil_listas_dialog_error, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_common_message, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_common_action, view -> editLista(listaId, listaTitulo)).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.editarLista(listaId, listaTitulo);
            call.enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open dialog when the view goes away. The retained fragment outlives the
        // view, and the dialog belongs to the old activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismisses again at destroy time in case a dialog is still showing. Any exception is
        // printed so super.onDestroy still runs.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
