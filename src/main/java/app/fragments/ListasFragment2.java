/*
 * Shows the user's lists, fetched from a remote API, in a RecyclerView with swipe-to-refresh, and
 * lets the user create, rename, share, delete and open lists. onCreateView inflates the binding,
 * and onActivityCreated wires the views and then either reuses the retained listas or starts
 * fetchListas. The adapter holds the same ArrayList object as the fragment, so every change to
 * listas is followed by a notify call. A successful create or rename clears the list and refetches
 * it, while a delete removes one row locally; network failures show a snackbar whose Retry repeats
 * the same request. Add, edit and delete dialogs share the alertDialog field, which the destroy
 * callbacks dismiss.
 */
package app.fragments;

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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import app.ui.adapters.ListaAdapter;
import app.binding.ListScreenBinding;
import network.RetrofitClient;
import prefs.PreferencesManager;
import prefs.ShareUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;
import util.StringUtils;

/**
 * Registers itself as both the refresh listener and the adapter's action listener, so row actions
 * arrive here as positions into listas.
 */
public class ListasFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ListaAdapter.ListaActionListener {

    /**
     * Shared by reference with the adapter. Null means nothing has been loaded yet, which
     * onActivityCreated uses to choose between showing the retained content and starting a fetch.
     */
    private ArrayList listas;
    private ListaAdapter adapter;
    private ListScreenBinding binding;
    private LinearLayoutManager layoutManager;

    /**
     * Set only by onRefresh and cleared when a fetch succeeds or fails, so a second pull while one
     * is pending is ignored; fetches started elsewhere leave it false.
     */
    private boolean isLoading = false;

    /**
     * Holds whichever dialog was shown last. The text watchers read it to find the positive
     * button, and onDestroyView and onDestroy dismiss it.
     */
    private AlertDialog alertDialog;

    public static ListasFragment2 newInstance() {
        ListasFragment2 fragment = new ListasFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the spinner with the stored theme colour; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a colour format it accepts, such as
        // "#RRGGBB".
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // Because the instance is retained, listas survives a configuration change while the views
        // are rebuilt, so the old content is shown again without a request.
        if (listas != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!listas.isEmpty()) binding.contentLayout.setVisibility(View.VISIBLE);
            else binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            // Created before the adapter below so that the adapter and the fetch callback work on
            // the same object, which fetchListas fills in place.
            listas = new ArrayList();
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchListas();
        }
        binding.retryView.setClickable(true);
        binding.retryView.setOnClickListener(this::onRetryClick);
        // Built after the branch so the adapter always receives a non-null list.
        adapter = new ListaAdapter(listas, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.fab.setOnClickListener(this::onAddButtonClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1031 is the request code onItemClick uses to open ListaActivity; any result for it,
        // whatever resultCode is, clears the rows and reloads them.
        if (requestCode == 1031) {
            listas.clear();
            // Notifying right after the clear keeps the adapter from binding stale positions while
            // the fetch runs.
            if (adapter != null) adapter.notifyDataSetChanged();
            fetchListas();
        } else if (requestCode == 1026 && data != null) {
            boolean temaAlterado = data.getBooleanExtra("itemThemeAlterado", false);
            if (temaAlterado) {
                if (adapter != null) {
                    adapter.setTextColor(PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
                    adapter.notifyDataSetChanged();
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEdit(int position) {
        // Drops positions that no longer exist, for example a tap delivered after a refetch has
        // cleared the list.
        if (listas == null || position < 0 || position >= listas.size()) return;
        Lista lista = (Lista) listas.get(position);

        // Building a dialog needs a live host activity, so the dialog is skipped once the fragment
        // is detached.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setHint(R.string.name_hint);
        editText.setText(lista.getListaTitulo());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher reads the shared field at typing time, when it refers to this
                // dialog, and enables Save only while the text is non-empty.
                if (alertDialog == null) return;
                Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null) btn.setEnabled(editable.length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The lambdas capture this EditText and this Lista, so confirmEdit renames the list chosen
        // when the dialog opened even if listas changes meanwhile.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.list_edit_title)
                .setMessage(R.string.list_edit_message)
                .setView(editText)
                .setPositiveButton(R.string.save, (di, i) -> confirmEdit(editText, lista, di, i))
                .setNegativeButton(android.R.string.cancel, (di, i) -> cancelEditDialog(di, i))
                .create();
        alertDialog.show();
    }

    @Override
    public void onShare(int position) {
        if (listas == null || position < 0 || position >= listas.size()) return;
        Lista lista = (Lista) listas.get(position);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, lista.getListaTitulo());
        // The shared text is the URL that ShareUtils builds from the list's name and id; the title
        // goes in the subject.
        intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getListaUrl(lista.getListaNome(), lista.getListaId()));
        startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
    }

    @Override
    public void onDelete(int position) {
        if (listas == null || position < 0 || position >= listas.size()) return;
        Lista lista = (Lista) listas.get(position);

        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        // The dialog title is the list's own title, so the user sees which list will be deleted.
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(lista.getListaTitulo())
                .setMessage(R.string.list_delete_message)
                .setPositiveButton(R.string.delete, (di, i) -> confirmRemove(lista, di, i))
                .setNegativeButton(android.R.string.cancel, (di, i) -> cancelRemoveDialog(di, i))
                .create();
        alertDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        if (listas == null || position < 0 || position >= listas.size()) return;
        Lista lista = (Lista) listas.get(position);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ListaActivity.class);
            intent.putExtra("itemListaId", lista.getListaId());
            intent.putExtra("itemUsuarioId", lista.getUsuarioId());
            intent.putExtra("itemListaTitulo", lista.getListaTitulo());
            intent.putExtra("itemListaNome", lista.getListaNome());
            intent.putExtra("itemUsuarioPrefix", lista.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", lista.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", lista.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", lista.getUsuarioAvatar());
            intent.putExtra("itemFavorito", lista.isFavorito());
            // Starts the activity through the host activity with code 1031, the code
            // onActivityResult handles by reloading.
            getActivity().startActivityForResult(intent, 1031);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh is ignored while isLoading is set, but SwipeRefreshLayout's spinner is
        // cleared by whichever fetch is still running.
        if (!isLoading) {
            if (layoutManager != null) {
                // Jumps to the top so that the reloaded list starts from its first item.
                layoutManager.scrollToPosition(0);
            }
            isLoading = true;
            fetchListas();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields, listas included, across configuration changes; only the view is
        // recreated, which is why onActivityCreated checks listas for null.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is replaced on each view creation, and the network callbacks read the field,
        // so they touch the current views.
        binding = ListScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void confirmEdit(EditText editText, Lista lista, DialogInterface dialog, int which) {
        String editTextInput = editText.getText().toString();
        // No request is sent when StringUtils.isEmpty reports the input empty; the disabled button
        // normally prevents this case anyway.
        if (!StringUtils.isEmpty(editTextInput)) editLista(lista.getListaId(), editTextInput);
    }

    private void confirmAdd(EditText editText, DialogInterface dialog, int which) {
        String editTextInput = editText.getText().toString();
        if (!StringUtils.isEmpty(editTextInput)) addLista(editTextInput);
    }

    private void confirmRemove(Lista lista, DialogInterface dialog, int which) {
        removeLista(lista.getListaId());
    }

    /**
     * Sends the rename. A status of 200 reloads the whole list so the new title appears. A null
     * body or any other status shows a failure snackbar. A transport failure shows an indefinite
     * snackbar whose Retry calls editLista again with the same id and text, creating a new
     * callback.
     */
    private void editLista(long listaId, String editTextInput) {
        Callback<Resposta> callback = new Callback<Resposta>() {

            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                // The response can arrive after the user has left, so views are touched only while
                // the fragment is still attached to a live activity.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta == null || resposta.getStatus() != 200)
                        Snackbar.make(binding.container, R.string.list_edit_fail, Snackbar.LENGTH_LONG).show();
                    else {
                        // Clearing and notifying before the refetch keeps the adapter consistent
                        // with an empty list until the new data arrives.
                        listas.clear();
                        adapter.notifyDataSetChanged();
                        fetchListas();
                        Snackbar bar = Snackbar.make(binding.container, R.string.list_edit_success, Snackbar.LENGTH_LONG);
                        bar.show();
                    }
                }
            }

            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) onRetry();
            }

            private void onRetry() {
                Snackbar.make(binding.container, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            public void onClick(View v) {
                                editLista(listaId, editTextInput);
                            }
                        }).show();
            }
        };
        if (getActivity() != null) RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class).editarLista(listaId, editTextInput).enqueue(callback);
    }

    /**
     * Follows the same request, success and retry pattern as editLista, with the create endpoint
     * and failure message.
     */
    private void addLista(String editTextInput) {
        Callback<Resposta> callback = new Callback<Resposta>() {

            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta == null || resposta.getStatus() != 200)
                        Snackbar.make(binding.container, R.string.list_create_error, Snackbar.LENGTH_LONG).show();
                    else {
                        listas.clear();
                        adapter.notifyDataSetChanged();
                        fetchListas();
                        Snackbar bar = Snackbar.make(binding.container, R.string.list_create_success, Snackbar.LENGTH_LONG);
                        bar.show();
                    }
                }
            }

            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) onRetry();
            }

            private void onRetry() {
                Snackbar.make(binding.container, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            public void onClick(View v) {
                                addLista(editTextInput);
                            }
                        }).show();
            }
        };
        if (getActivity() != null) RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class).adicionarLista(editTextInput, 0L).enqueue(callback);
    }

    /**
     * On success, deletes only the matching row locally instead of refetching; failures are
     * reported the same way as in editLista.
     */
    private void removeLista(long listaId) {
        Callback<Resposta> callback = new Callback<Resposta>() {

            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta == null || resposta.getStatus() != 200) {
                        Snackbar bar = Snackbar.make(binding.container, R.string.delete_failure, Snackbar.LENGTH_LONG);
                        bar.show();
                    } else {
                        // Finds the row by equality with a Lista built from the id alone; if it is
                        // absent, for example because a refetch already replaced the list, only
                        // the snackbar is shown.
                        int index = listas.indexOf(new Lista(listaId));
                        if (index >= 0) {
                            listas.remove(index);
                            // notifyItemRemoved updates and animates just that row rather than
                            // redrawing the list.
                            adapter.notifyItemRemoved(index);
                        }
                        Snackbar bar = Snackbar.make(binding.container, R.string.delete_success, Snackbar.LENGTH_LONG);
                        bar.show();
                    }
                }
            }

            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) onRetry();
            }

            private void onRetry() {
                Snackbar.make(binding.container, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            public void onClick(View v) {
                                removeLista(listaId);
                            }
                        }).show();
            }
        };
        if (getActivity() != null) RetrofitClient.getClient(getActivity())
                .create(ApiInterface.class).removerLista(listaId).enqueue(callback);
    }

    /**
     * Turns on the refresh spinner and enqueues the request. On a response it hides both spinners,
     * resets isLoading and rebuilds listas in place. A null body is routed to onFailure, and the
     * retry actions call this method again.
     */
    private void fetchListas() {
        Callback<ArrayList<Lista>> callback = new Callback<ArrayList<Lista>>() {

            public void onResponse(@NonNull Call<ArrayList<Lista>> call, @NonNull Response<ArrayList<Lista>> response) {
                ArrayList<Lista> resposta = response.body();
                // A null body, as on an HTTP error, is handled like a failure and leaves the list as it is.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (resposta == null) {
                        // For example, a 500 reply becomes a failure with the message "HTTP 500"
                        // and goes through this callback's own onFailure; listas is not cleared.
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    // Guards against a null list so the loop below always has a target.
                    if (listas == null) listas = new ArrayList();
                    listas.clear();
                    if (!resposta.isEmpty()) {
                        // The contains check drops later items equal to an earlier one, so a reply
                        // of [A, B, A] yields [A, B]; each check scans the list, so the loop is
                        // quadratic in its length.
                        for (Lista lista : resposta) if (!listas.contains(lista)) listas.add(lista);
                        // Visibility is switched only when the content is hidden, which clears an
                        // earlier empty or error state.
                        if (binding.contentLayout.getVisibility() == View.GONE) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.emptyView.setVisibility(View.GONE);
                            binding.errorState.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty reply swaps to the empty view and hides the error view.
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.errorState.setVisibility(View.GONE);
                    }
                    // One full notify covers both the refilled and the emptied case.
                    adapter.notifyDataSetChanged();
                }
            }

            public void onFailure(@NonNull Call<ArrayList<Lista>> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // If both views are hidden, the full error state replaces the screen.
                    // Otherwise a retry snackbar is shown over the existing content.
                    if (binding.contentLayout.getVisibility() == View.GONE && binding.emptyView.getVisibility() == View.GONE)
                        binding.errorState.setVisibility(View.VISIBLE);
                    else {
                        Snackbar.make(binding.container, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.retry, this::onRetry).show();
                    }
                    // The spinners are cleared and isLoading is reset in both branches, so the
                    // next pull-to-refresh is accepted.
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            }

            private void onRetry(View v) {
                fetchListas();
            }
        };
        if (getActivity() != null) {
            // Shows the pull spinner even on the first load, when the progress bar is also
            // visible; both callbacks turn it off again.
            if (!binding.refreshLayout.isRefreshing()) binding.refreshLayout.setRefreshing(true);
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getListas().enqueue(callback);
        }
    }

    private void onAddButtonClick(View view) {
        showAddDialog();
    }

    private void onRetryClick(View view) {
        // Used from the full-screen error state: the progress bar replaces the error view while
        // the request runs.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.errorState.getVisibility() == View.VISIBLE) binding.errorState.setVisibility(View.GONE);
        fetchListas();
    }

    private void showAddDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setHint(R.string.name_hint);
        // Uses the same rule as the edit dialog: Create is enabled only while the field has text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (alertDialog == null) return;
                Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null) btn.setEnabled(editable.length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.list_create_title)
                .setMessage(R.string.list_create_message)
                .setView(editText)
                .setPositiveButton(R.string.create, (di, i) -> confirmAdd(editText, di, i))
                .setNegativeButton(android.R.string.cancel, (di, i) -> cancelAddDialog(di, i))
                .create();
        // getButton can return null before show(), so the button is disabled only after the dialog
        // is shown.
        alertDialog.show();
        // Disabled until a name is typed
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null) btn.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down, so it does not outlive its window.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        super.onDestroyView();
    }

    public void onDestroy() {
        try {
            // Any exception from the dismiss is printed and swallowed, so super.onDestroy still
            // runs.
            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The cancel handlers only call cancel(); the dialog and its text are dropped without sending
     * a request.
     */
    private static void cancelRemoveDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelEditDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelAddDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
