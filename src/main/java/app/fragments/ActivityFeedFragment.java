/*
 * Shows a feed of Atividade items of one type, with pull-to-refresh and paging, and lets the user
 * open, share, report, reply to or delete an item, or block its author. Every fetch goes through
 * loadActivities: first display, pull-to-refresh, scrolling to the end, the retry actions and a
 * posted reply each set the olderThanId/newerThanId cursors and then call it. Its callback merges
 * the results into items, which is the list handed to the adapter. The fields loading and hasMore,
 * together with the swipe-refresh indicator, keep loads from overlapping. Delete and block first
 * ask for confirmation in a dialog, then call the server, and on success remove the matching item
 * from the list. onActivityResult reacts to the request codes used when the child screens are
 * started.
 */
package app.fragments;

import app.binding.RefreshListBinding5;

import app.ui.adapters.ActivityAdapter;

import prefs.PreferencesManager;
import prefs.ShareUtils;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import network.RetrofitClient;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.AtividadeActivity;
import com.belnoza.android.activities.AtividadePostActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Atividade;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActivityAdapter.ActivityClickListener {

    private RefreshListBinding5 binding;
    /**
     * Raw list of Atividade objects. The same object is passed to ActivityAdapter, so every change
     * to it here is followed by a notify call on the adapter.
     */
    private ArrayList items;
    private ActivityAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Sent as the first argument of getAtividades. It is replaced by the "AtividadeTipo" argument
     * in onActivityCreated when arguments exist.
     */
    private int activityType = 1;
    // id do ultimo item carregado, para buscar itens mais antigos (0 = primeira pagina)
    private long olderThanId = 0;
    // id do primeiro item, para buscar itens mais novos (0 = desligado)
    private long newerThanId = 0;
    // garantir apenas um processamento de lista
    private boolean loading = false;
    // garantir o processamento dos itens dado ainda existir itens restantes
    private boolean hasMore = true;
    /**
     * Holds the most recent block or delete dialog so the lifecycle methods can dismiss it.
     */
    private AlertDialog dialog;

    ///////////////////////////////////////////////////////////////////
    ///////////////////////////// LISTENERS ///////////////////////////
    ///////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        // Ignored while a load is in flight. Otherwise it asks for items newer than the current
        // top item. For example, with ids [50, 49, …] it sends newerThanId=50 and olderThanId=0,
        // so onResponse merges and sorts the result, and if the list is empty the previous
        // newerThanId is kept.
        if (!loading) {
            olderThanId = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            if (items != null && !items.isEmpty()) {
                newerThanId = ((Atividade) items.get(0)).getAtividadeId();
            }
            // hasMore is set back to true so a feed that had reached its end can page again after
            // a refresh.
            loading = true;
            hasMore = true;
            loadActivities();
        }
    }

    /**
     * The type goes into the arguments Bundle under "AtividadeTipo", which is the key
     * onActivityCreated reads back.
     */
    public static ActivityFeedFragment newInstance(int activityType) {
        ActivityFeedFragment fragment = new ActivityFeedFragment();
        Bundle args = new Bundle();
        args.putInt("AtividadeTipo", activityType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReport(int position) {
        // Positions come from the adapter and may no longer index items after a removal, so
        // out-of-range positions are ignored here and in every other click handler.
        if (items != null && position >= 0 && position < items.size()) {
            Atividade atividade = (Atividade) items.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DenunciaPostActivity.class);
                // The report screen receives the item's public URL built from login and id.
                // Request code 1011 is the one onActivityResult answers with a "report sent"
                // snackbar.
                intent.putExtra("itemDenunciaPagina", ShareUtils.getActivityUrl(atividade.getUsuarioLogin(), atividade.getAtividadeId()));
                getActivity().startActivityForResult(intent, 1011);
            }
        }
    }

    @Override
    public void onEdit(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            Atividade atividade = (Atividade) items.get(position);
            // Despite the callback name, this opens the system share chooser, with the message as
            // subject and the item URL as text.
            Intent compartilharIntent = new Intent(Intent.ACTION_SEND);
            compartilharIntent.setType("text/plain");
            compartilharIntent.putExtra(Intent.EXTRA_SUBJECT, atividade.getAtividadeMensagem());
            compartilharIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    ShareUtils.getActivityUrl(atividade.getUsuarioLogin(), atividade.getAtividadeId()));
            startActivity(Intent.createChooser(compartilharIntent, getString(R.string.share_text)));
        }
    }

    @Override
    public void onBlock(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        // The item is read before this check, but nothing is shown unless the host activity is
        // alive and the fragment is attached, because the dialog builder needs a live activity.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }
        // The dialog is kept in a field so onDestroyView can dismiss it. Only the most recent dialog
        // is tracked.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.home_adduser)
                .setMessage(R.string.home_adduser_message)
                .setPositiveButton(R.string.home_adduser, (dialogInterface, which) -> onBlockConfirmed(atividade, dialogInterface, which))
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> cancelBlockDialog(dialogInterface, which))
                .create();
        dialog.show();
    }

    @Override
    public void onDelete(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.remove_activity_title)
                .setMessage(R.string.remove_activity_message)
                .setPositiveButton(R.string.action_remove, (dialogInterface, which) -> onRemoveConfirmed(atividade, dialogInterface, which))
                .setNegativeButton(R.string.action_cancel, (dialogInterface, which) -> cancelRemoveDialog(dialogInterface, which))
                .create();
        dialog.show();
    }

    @Override
    public void onHighlight(int position) {

    }

    @Override
    public void onCardClick(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        // Items without a link do nothing when the card is tapped.
        if (StringUtils.isBlank(atividade.getAtividadeLink())) {
            return;
        }
        // Uri.parse and handleDeepLink run inside a catch-all, so any exception is printed and the
        // tap is dropped. Only a HomeActivity host handles links; other hosts ignore the tap.
        try {
            Uri uri = Uri.parse(atividade.getAtividadeLink());
            if (getActivity() == null || !(getActivity() instanceof HomeActivity)) {
                return;
            }
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.handleDeepLink(uri);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AtividadeActivity.class);
            // Request code 1002 is handled in onActivityResult for any result code, removing the
            // item whose id the screen returns.
            intent.putExtra("itemAtividadeId", atividade.getAtividadeId());
            intent.putExtra("itemUsuarioId", atividade.getUsuarioId());
            getActivity().startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onAvatarClick(ImageView imageView, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PerfilActivity.class);
            intent.putExtra("itemUsuarioPrefix", atividade.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", atividade.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", atividade.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", atividade.getUsuarioAvatar());
            // The shared-element animation named "PerfilActivity:image" is used only when the
            // avatar view has a transition name; otherwise the profile opens with a plain start.
            // Both paths use request code 1030.
            if (ImageLoader.hasTransitionName(imageView)) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, "PerfilActivity:image");
                getActivity().startActivityForResult(intent, 1030, options.toBundle());
            } else {
                getActivity().startActivityForResult(intent, 1030);
            }
        }
    }

    @Override
    public void onCommentClick(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Atividade atividade = (Atividade) items.get(position);
        // Replies always attach to the top-level item. For example, parentId 0 with atividadeId 77
        // gives 77, while a reply with parentId 40 gives 40.
        long parentId = atividade.getParentId() == 0 ? atividade.getAtividadeId() : atividade.getParentId();
        if (getActivity() != null) {
            Intent postIntent = new Intent(getActivity(), AtividadePostActivity.class);
            postIntent.putExtra("itemParentId", parentId);
            // The post screen is prefilled with "@username " so the reply mentions the author.
            postIntent.putExtra("itemAtividadeMensagem", "@" + atividade.getUsuarioUsuario() + " ");
            getActivity().startActivityForResult(postIntent, 1013);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it items and the cursors, survives configuration
        // changes. Only the view is rebuilt, which is why onActivityCreated has a restore branch.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing when the view goes away is dismissed and the reference cleared.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismissal is wrapped so an exception here cannot stop super.onDestroy from running.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the default type 1 is kept.
            activityType = arguments.getInt("AtividadeTipo");
        }
        // Color.parseColor throws IllegalArgumentException if the stored theme color string cannot
        // be parsed.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), android.graphics.PorterDuff.Mode.SRC_IN);
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // lista ja carregada: apenas restaura a visibilidade
        if (items != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!items.isEmpty()) {
                binding.topLayout.setVisibility(View.VISIBLE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // primeira execucao: exibe o progresso e busca os itens
        else {
            // First display: start from an empty list with both cursors off, so the server returns
            // the newest page.
            items = new ArrayList();
            olderThanId = 0;
            newerThanId = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadActivities();
        }
        // A new adapter is built on each view creation, but it wraps the same retained items list.
        adapter = new ActivityAdapter(items, false, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        // carrega itens mais antigos ao chegar ao fim da lista
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // verifica se alcancou o final, nao esta atualizando e ainda ha itens restantes
                if (!binding.swipeRefresh.isRefreshing() && hasMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    binding.swipeRefresh.setRefreshing(true);
                    loading = true;
                    if (items != null && !items.isEmpty()) {
                        // The next page is requested as items older than the id of the last item
                        // in the list.
                        olderThanId = ((Atividade) items.get(items.size() - 1)).getAtividadeId();
                    }
                    // Clearing newerThanId keeps a cursor left over from a refresh from being sent
                    // together with olderThanId.
                    newerThanId = 0;
                    loadActivities();
                }
            }
        });
        // habilitar layout para retentativa de carregamento
        binding.emptyText.setClickable(true);
        // Tapping the empty text runs the same retry as the error layout.
        binding.emptyText.setOnClickListener(view -> onRetryClicked(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // verifica se o formulario de denuncia foi enviado
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.coordinatorLayout, R.string.denuncia_report_sent, Snackbar.LENGTH_LONG).show();
        }
        // verifica se um comentario ou resposta foi enviado
        else if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            // After a reply is posted, items newer than the current top are fetched and merged on
            // top of the list, without clearing it unless a full page of 20 comes back.
            Snackbar.make(binding.coordinatorLayout, R.string.atividadepost_posted, Snackbar.LENGTH_LONG).show();
            // e a lista ja foi carregada anteriormente
            if (items != null) {
                // buscar os itens mais novos que o primeiro da lista
                olderThanId = 0;
                newerThanId = items.isEmpty() ? 0 : ((Atividade) items.get(0)).getAtividadeId();
                hasMore = true;
                loadActivities();
            }
        }
        // retorno da tela da atividade: remove o item indicado
        else if (requestCode == 1002) {
            if (items != null && data != null) {
                // A missing extra gives id 0. The item is removed only if indexOf finds a match.
                long itemAtividadeId = data.getLongExtra("itemAtividadeId", 0);
                String message = data.getStringExtra("Mensagem");
                // procura objeto para remover a partir do id usando equals do objeto
                int index = items.indexOf(new Atividade(itemAtividadeId));
                // verifica se encontrou o item antes de solicitar para remocao
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // exibir a mensagem retornada, se houver
                if (message != null) {
                    Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                }
            }
        }
        // verifica se o perfil foi alterado
        else if (requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null) {
            if (items != null) {
                long itemUsuarioId = data.getLongExtra("itemUsuarioId", 0);
                if (itemUsuarioId > 0) {
                    // position tracks the index of each item for notifyItemChanged. Every item by
                    // the edited user is updated, not just the first one.
                    int position = 0;
                    for (Object item : items) {
                        Atividade a = (Atividade) item;
                        // varios itens podem ser do mesmo usuario
                        if (a.getUsuarioId() == itemUsuarioId) {
                            a.setUsuarioAvatar(data.getStringExtra("itemUsuarioAvatar"));
                            a.setUsuarioUsuario(data.getStringExtra("itemUsuarioUsuario"));
                            if (adapter != null) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                        position++;
                    }
                }
            }
        }
        // verifica se o tema foi alterado
        else if (requestCode == 1026 && data != null) {
            // Only a theme change reported by the child screen triggers a full redraw.
            if (data.getBooleanExtra("itemThemeAlterado", false)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // This also receives codes 1011, 1013 and 1030 whose result or data did not match the
            // checks above.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and the root is returned for the framework
        // to attach.
        binding = RefreshListBinding5.inflate(inflater, container, false);
        return binding.getRoot();
    }

    // compara por atividadeId do mais recente ao mais antigo
    private static int compareByIdDescending(Atividade a, Atividade b) {
        // The arguments are swapped to give descending order. For example, a=5 and b=9 gives
        // Long.compare(9, 5) = 1, so 9 sorts before 5.
        return Long.compare(b.getAtividadeId(), a.getAtividadeId());
    }

    private void sortActivities(ArrayList<Atividade> activities) {
        Collections.sort(activities, (a, b) -> compareByIdDescending(a, b));
    }

    private void loadActivities() {
        // One callback per request. Retrofit delivers it on the Android main thread, so it may
        // touch views directly.
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // verificar se a resposta esta correta
                ArrayList received = (ArrayList) response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses, which is handled as
                // a failed load. The fragment may also have been detached while the call ran, so
                // views are not touched in that case.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                if (received == null) {
                    // A null body is handled as a failed load by reusing onFailure; the null
                    // Throwable is not read there.
                    onFailure(call, null);
                    return;
                }
                // atualizar componentes visuais
                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                // Cleared before merging so another load can start as soon as this one ends.
                loading = false;
                // verificar se foi inicializado a listagem original
                if (items == null) {
                    items = new ArrayList();
                }
                if (!received.isEmpty()) {
                    // substituir itens da listagem quando a primeira pagina trouxe lote completo
                    if (olderThanId == 0 && received.size() == 20){
                        items.clear();
                    }
                    // adicionar os itens recebidos, ignorando repetidos
                    for (Object item : received) {
                        Atividade atividade = (Atividade) item;
                        // contains relies on Atividade equality, so items already shown are
                        // skipped. Each check scans the whole list, so a merge costs about list
                        // size times batch size.
                        if (!items.contains(atividade)) {
                            items.add(atividade);
                        }
                    }
                    // verificar qual lista esta ativa e atualizar para listagem
                    if (binding.topLayout.getVisibility() == View.GONE) {
                        binding.topLayout.setVisibility(View.VISIBLE);
                        binding.emptyLayout.setVisibility(View.GONE);
                        binding.bottomLayout.setVisibility(View.GONE);
                    }
                    // ordenar lista do mais recente ao mais antigo (newerThan pode inserir fora de ordem)
                    if (olderThanId == 0) {
                        sortActivities(items);
                    }
                } else {
                    // nao ha mais itens antigos para carregar
                    if (olderThanId > 0) {
                        hasMore = false;
                    }
                    // exibir mensagem de lista vazia
                    if (items.isEmpty()) {
                        binding.topLayout.setVisibility(View.GONE);
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        binding.bottomLayout.setVisibility(View.GONE);
                    }
                }
                // The adapter is refreshed after every successful response, including empty ones.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // exibir mensagem de erro de conexao com opcao de repetir, ou o layout de erro
                if (binding.topLayout.getVisibility() != View.GONE || binding.emptyLayout.getVisibility() != View.GONE) {
                    Snackbar.make(binding.coordinatorLayout, R.string.empty_connectionerror, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, view -> retryLoad(view))
                            .show();
                } else {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                }
                // atualizar componentes visuais
                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                loading = false;
            }

            private void retryLoad(View view) {
                // Retry repeats the request with the cursors as they were left.
                loadActivities();
            }
        };
        // Without a host activity no request is sent and the indicator is not touched.
        if (getActivity() != null) {
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
            // The call is enqueued asynchronously with the current type and both cursors; the
            // callback above handles the result.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class)
                    .getAtividades(activityType, olderThanId, newerThanId).enqueue(callback);
        }
    }

    private void removeActivity(long atividadeId) {
        Callback<Resposta> removeCallback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // Any status other than 200, or a missing body, counts as a failure.
                if (resposta == null || resposta.getStatus() != 200) {
                    Snackbar.make(binding.coordinatorLayout, R.string.remove_activity_failure, Snackbar.LENGTH_LONG).show();
                } else {
                        // The row is removed only after the server confirms. The success snackbar
                        // appears only if the id is still in the list.
                        if (items != null) {
                            int index = items.indexOf(new Atividade(atividadeId));
                        if (index >= 0) {
                            items.remove(index);
                            adapter.notifyItemRemoved(index);
                            Snackbar.make(binding.coordinatorLayout, R.string.remove_activity_success, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // The indefinite snackbar's retry sends the same delete again for the same id.
                Snackbar.make(binding.coordinatorLayout, R.string.empty_connectionerror, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, view -> retryRemove(atividadeId, view))
                        .show();
            }

            private void retryRemove(long atividadeId, View view) {
                removeActivity(atividadeId);
            }
        };

        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class)
                    .removerAtividade(atividadeId).enqueue(removeCallback);
        }
    }

    /**
     * Used by the empty text: the error layout is hidden and progress is shown before the fetch is
     * repeated with the current cursors.
     */
    private void onRetryClicked(View view) {
        // esconder o layout de erro e recarregar
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
            binding.bottomLayout.setVisibility(View.GONE);
        }
        loadActivities();
    }

    /**
     * The button index is ignored. AlertDialog dismisses itself when a button is pressed, so only
     * the server call is made here.
     */
    private void onRemoveConfirmed(Atividade atividade, DialogInterface dialogInterface, int which) {
        removeActivity(atividade.getAtividadeId());
    }

    /**
     * Cancelling just closes the dialog; nothing else changes.
     */
    private static void cancelRemoveDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private void onBlockConfirmed(Atividade atividade, DialogInterface dialogInterface, int which) {
        // Blocking is sent by login. The activity id is only used afterwards to remove that one
        // row.
        blockUser(atividade.getAtividadeId(), atividade.getUsuarioLogin());
    }

    private static void cancelBlockDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private void blockUser(long atividadeId, String usuarioLogin) {
        Callback<Resposta> retryCallback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Unlike the delete callback, this checks only that the host activity is alive.
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                if (resposta == null || resposta.getStatus() != 200) {
                    Snackbar.make(binding.coordinatorLayout, R.string.home_adduser_failure, Snackbar.LENGTH_LONG).show();
                } else {
                        if (items != null) {
                            int index = items.indexOf(new Atividade(atividadeId));
                        // Only the item that was tapped is removed. Other items by the same author
                        // stay until the next full reload.
                        if (index >= 0) {
                            items.remove(index);
                            adapter.notifyItemRemoved(index);
                            Snackbar.make(binding.coordinatorLayout, R.string.home_adduser_success, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // Retry sends the block again with the same id and login.
                Snackbar.make(binding.coordinatorLayout, R.string.empty_connectionerror, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, view -> retryBlock(atividadeId, usuarioLogin, view))
                        .show();
            }

            private void retryBlock(long atividadeId, String usuarioLogin, View view) {
                blockUser(atividadeId, usuarioLogin);
            }
        };

        if (getActivity() != null) {

            RetrofitClient.getClient(getActivity()).create(ApiInterface.class)
                    .adicionarBloqueado(usuarioLogin).enqueue(retryCallback);
        }
    }
}
