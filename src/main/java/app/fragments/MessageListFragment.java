/*
 * Shows a paged list of messages of one kind, fetched through ApiInterface.getMensagens, with
 * pull-to-refresh, loading on scroll, and deletion after a confirmation dialog. The kind comes
 * from the "Tipo" argument and defaults to "inbox". onActivityCreated wires the views and either
 * restores the retained mMensagens or fetches page 0. The scroll listener and onRefresh set mPage,
 * mLoading and mHasMore, then call loadMensagens, whose callbacks merge each page into mMensagens
 * and switch between emptyState (list has items), footer (no items) and errorState (first load
 * failed). mMensagens is the list handed to MensagemAdapter; it is changed in place and followed
 * by adapter notify calls, and taps come back through MensagemActionListener.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.belnoza.android.activities.MensagemVisualizarActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Mensagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RefreshListBinding;

import app.ui.adapters.MensagemAdapter;

public class MessageListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MensagemAdapter.MensagemActionListener {
    /**
     * Kind of list sent with every getMensagens call; onActivityCreated replaces it with the
     * "Tipo" argument that newInstance stores.
     */
    private String mTipo = "inbox";
    /**
     * Zero-based page index requested next; a refresh or a send result sets it back to 0, and the
     * scroll listener raises it.
     */
    private int mPage = 0;
    /**
     * True while a refresh or scroll-triggered page load is in flight; onRefresh ignores pulls
     * while it is set, and both load callbacks clear it.
     */
    private boolean mLoading = false;
    /**
     * Gates the scroll listener: cleared when a page comes back empty or the last message is
     * removed, and set again on any reload from page 0.
     */
    private boolean mHasMore = true;
    /**
     * Set when the last page load failed, so the next scroll requests the same mPage again instead
     * of advancing; a successful response clears it.
     */
    private boolean mPageFailed = false;
    private RefreshListBinding binding;
    private MensagemAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<Mensagem> mMensagens;
    /**
     * Kept so the delete confirmation can be dismissed when the view or the fragment is destroyed.
     */
    private AlertDialog dialog;

    /**
     * Asks the server to delete one message and, on a 200 status, removes the matching entry
     * locally without reloading the list.
     */
    private void removeMensagem(long idMensagem) {
        Callback<Resposta> callback = new Callback<>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();

                // The request can finish after the user has left; returning here keeps the
                // callback from touching the binding of a detached fragment.
                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                if(resposta != null && resposta.getStatus() == 200) {
                    if(mMensagens != null) {
                        // The lookup uses a Mensagem built only from the id, so it matches only if
                        // Mensagem equality compares that id; with no match the list and UI stay
                        // as they are and no snackbar is shown.
                        int idx = mMensagens.indexOf(new Mensagem(idMensagem));

                        if(idx >= 0) {
                            mMensagens.remove(idx);
                            // notifyItemRemoved with the same index keeps adapter positions in
                            // step with the list.
                            mAdapter.notifyItemRemoved(idx);

                            // With the last message gone the view switches to the footer state,
                            // and clearing mHasMore stops the scroll listener from asking for more
                            // pages.
                            if(mMensagens.isEmpty()) {
                                binding.emptyState.setVisibility(View.GONE);
                                binding.footer.setVisibility(View.VISIBLE);
                                mHasMore = false;
                            }

                            Snackbar.make(binding.container,
                            R.string.mensagem_removida_sucesso,
                            Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Reached for a null body or for any status other than 200.
                    Snackbar.make(binding.container,
                    R.string.mensagem_removida_erro,
                    Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                // The retry action repeats the delete for the same id captured by this callback.
                Snackbar.make(binding.container,
                R.string.conexao_problemas,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.tentar_novamente,
                view -> removeMensagem(idMensagem)).show();
            }
        };

        if(getActivity() != null) {
            ApiInterface client = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = client.removerMensagem(idMensagem);
            call.enqueue(callback);
        }
    }

    /**
     * Title click handler: hides the full-screen error and requests the current mPage again, so a
     * failed page is retried rather than skipped.
     */
    private void onRetryClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if(binding.errorState.getVisibility() == View.VISIBLE) {
            binding.errorState.setVisibility(View.GONE);
        }
        loadMensagens();
    }

    /**
     * Positive-button handler of the delete dialog; the message was captured when the dialog was
     * built, so the delete targets its id even if positions change while the dialog is open.
     */
    private void onDeleteConfirmed(Mensagem mensagem, DialogInterface dialogInterface, int i) {
        removeMensagem(mensagem.getMensagemId());
    }

    /**
     * Fetches page mPage of kind mTipo and merges it into mMensagens; callers set mPage, mLoading
     * and mHasMore before calling.
     */
    private void loadMensagens() {
        Callback<ArrayList<Mensagem>> callback = new Callback<>() {
            @Override
            public void onResponse(Call<ArrayList<Mensagem>> call, Response<ArrayList<Mensagem>> response) {
                ArrayList<Mensagem> mensagens = response.body();

                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                // A null body, which Retrofit gives for an unsuccessful response, is handled as a
                // failure.
                if(mensagens == null) {
                    // Passing a null Throwable works because onFailure never reads it.
                    onFailure(call, null);
                    return;
                }

                binding.progressBar.setVisibility(View.GONE);
                if(binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.setRefreshing(false);
                }

                mLoading = false;
                mPageFailed = false;

                if(mensagens != null) {
                    if(mMensagens == null) {
                        mMensagens = new ArrayList<>();
                    }

                    // Page 0 means a full reload, so the previous entries are dropped before the
                    // new ones are added.
                    if(mPage == 0) {
                        mMensagens.clear();
                    }

                    if(!mensagens.isEmpty()) {
                        // contains skips messages already in the list, so a message returned again
                        // on a later page is not shown twice.
                        for(Mensagem mensagem : mensagens) {
                            if(!mMensagens.contains(mensagem)) {
                                mMensagens.add(mensagem);
                            }
                        }
                        // emptyState is the view shown while the list has entries; it replaces the
                        // footer and error views the first time items arrive.
                        if(binding.emptyState.getVisibility() == View.GONE) {
                            binding.emptyState.setVisibility(View.VISIBLE);
                            binding.footer.setVisibility(View.GONE);
                            binding.errorState.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends paging; if nothing was loaded at all, the footer view
                        // is shown instead.
                        mHasMore = false;
                        if(mMensagens.isEmpty()) {
                            binding.emptyState.setVisibility(View.GONE);
                            binding.footer.setVisibility(View.VISIBLE);
                            binding.errorState.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Mensagem>> call, Throwable t) {

                if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

                // With neither emptyState nor footer visible, nothing has loaded yet, so the
                // full-screen errorState is shown; otherwise the loaded items stay and a snackbar
                // offers to retry the same page.
                if(binding.emptyState.getVisibility() == View.GONE && binding.footer.getVisibility() == View.GONE) {

                    binding.errorState.setVisibility(View.VISIBLE);

                } else {

                    Snackbar.make(binding.container,
                    R.string.conexao_problemas,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.tentar_novamente,
                    view -> loadMensagens()).show();
                }

                binding.progressBar.setVisibility(View.GONE);
                if(binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.setRefreshing(false);
                }

                mLoading = false;
                // Tells the scroll listener not to advance mPage, so the next scroll re-requests
                // this page.
                mPageFailed = true;
            }
        };

        if(getActivity() != null) {
            // Turning the refresh indicator on before the request also blocks the scroll listener,
            // which does nothing while the layout is refreshing.
            if(!binding.refreshLayout.isRefreshing()) {
                binding.refreshLayout.setRefreshing(true);
            }

            ApiInterface client = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ArrayList<Mensagem>> call = client.getMensagens(mTipo, mPage);
            call.enqueue(callback);
        }
    }

    /**
     * Stores the list kind under "Tipo", the key that onActivityCreated reads back into mTipo.
     */
    public static MessageListFragment newInstance(String tipo) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Tipo", tipo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {

        // A pull during a load is ignored; the spinner it started is turned off by the running
        // load's callback.
        if(mLoading) return;

        // Restarts from the top: page 0 clears the list when the response arrives, and mHasMore
        // re-enables paging.
        mPage = 0;
        if(mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
        mLoading = true;
        mHasMore = true;
        loadMensagens();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mMensagens, mPage and the flags across configuration changes
        // while the view is rebuilt, which is what lets onActivityCreated skip the network.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The binding is replaced on every view creation, and callbacks reach the views only
        // through this field.
        binding = RefreshListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();

        if(arguments != null) {
            // An argument bundle without "Tipo" would set mTipo to null; newInstance always stores
            // it.
            mTipo = arguments.getString("Tipo");
        }

        // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
        // parsable color string.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        binding.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refreshLayout.setOnRefreshListener(this);

        mLayoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A non-null list means a retained instance with data already loaded, so only the matching
        // state view is restored and no request is made.
        if(mMensagens != null) {

            binding.progressBar.setVisibility(View.GONE);

            if(!mMensagens.isEmpty()) {
                binding.emptyState.setVisibility(View.VISIBLE);
            } else {
                binding.footer.setVisibility(View.VISIBLE);
            }

        } else {
            mMensagens = new ArrayList<>();
            mPage = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            loadMensagens();
        }

        // The adapter is given mMensagens itself, so later in-place changes plus notify calls
        // update the rows.
        mAdapter = new MensagemAdapter(mMensagens, PreferencesManager.getInstance(binding.recyclerView.getContext()).getThemeColor());
        mAdapter.setListener(this);
        binding.recyclerView.setAdapter(mAdapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!binding.refreshLayout.isRefreshing() && mHasMore) {
                    // Loads the next page once the last item is in view; for example, 20 items
                    // with the first visible at position 12 and 8 rows on screen gives 12 + 8 >=
                    // 20.
                    if (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                        binding.refreshLayout.setRefreshing(true);
                        mLoading = true;
                        // After a failed page, mPage is left as it is; for example, a failed page
                        // 2 is requested again as page 2.
                        if (!mPageFailed)
                            mPage++;
                        loadMensagens();
                    }
                }
            }
        });

        binding.titleText.setClickable(true);
        // The title also acts as the retry control for the error state.
        binding.titleText.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1032 and 1030 are the ones onItemClick and onAvatarClick start their
        // screens with; every branch except 1026 acts only on RESULT_OK.
        if(requestCode == 1008 && resultCode == Activity.RESULT_OK) {

            // Exibe mensagem de requisição bem sucedida
            Snackbar.make(binding.container,
            R.string.mensagem_enviada_sucesso,
            Snackbar.LENGTH_LONG).show();

            mPage = 0;
            mHasMore = true;
            binding.emptyState.setVisibility(View.GONE);
            loadMensagens();

        } else if(requestCode == 1032 && resultCode == Activity.RESULT_OK) {

            if(mMensagens != null) {
                // The viewed message's id and new tipo come back as extras; an id of 0 or below
                // leaves the list untouched.
                long mensagemId = data.getLongExtra("itemMensagemId", 0);
                if(mensagemId > 0) {
                    int idx = mMensagens.indexOf(new Mensagem(mensagemId));
                    if(idx >= 0) {
                        Mensagem mensagem = mMensagens.get(idx);
                        mensagem.setMensagemTipo(data.getIntExtra("itemMensagemTipo", 0));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A non-empty "Mensagem" extra is shown and also triggers a full reload from page 0.
            String message = data.getStringExtra("Mensagem");
            if(!StringUtils.isEmpty(message)) {

                // Exibe mensagem de requisição bem sucedida
                Snackbar.make(binding.container,
                message,
                Snackbar.LENGTH_SHORT)
                .show();

                mPage = 0;
                mHasMore = true;
                loadMensagens();
            }

        } else if(requestCode == 1030 && resultCode == Activity.RESULT_OK && data != null) {

            // Rebinds all rows after returning from the profile screen; no list data is changed.
            mAdapter.notifyDataSetChanged();

        } else if(requestCode == 1026 && data != null) {

            // Only a result flagged with "itemThemeAlterado" redraws the rows.
            if(data.getBooleanExtra("itemThemeAlterado", false)) {
                if(mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes away keeps the dialog from outliving the window it was
        // shown on.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The dismissal is wrapped so that any exception is only printed and super.onDestroy still
        // runs.
        try {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the current list are ignored, which covers a tap arriving after the
        // list shrank.
        if(mMensagens == null || position < 0 || position >= mMensagens.size()) return;

        Mensagem mensagem = mMensagens.get(position);

        if(getActivity() != null) {
            Intent mensagemVisualizarActivity = new Intent(getActivity(), MensagemVisualizarActivity.class);
            mensagemVisualizarActivity.putExtra("itemMensagemId", mensagem.getMensagemId());
            mensagemVisualizarActivity.putExtra("itemMensagemAssunto", mensagem.getMensagemAssunto());
            // Started from the activity with request code 1032, the code that onActivityResult
            // uses to update the message's tipo.
            getActivity().startActivityForResult(mensagemVisualizarActivity, 1032);
        }
    }

    @Override
    public void onAvatarClick(ImageView imageView, int position) {

        if(mMensagens == null || position < 0 || position >= mMensagens.size()) return;

        Mensagem mensagem = mMensagens.get(position);

        if(getActivity() != null) {
            Intent perfilActivity = new Intent(getActivity(), PerfilActivity.class);
            perfilActivity.putExtra("itemUsuarioPrefix", mensagem.getUsuarioPrefix());
            perfilActivity.putExtra("itemUsuarioLogin", mensagem.getUsuarioLogin());
            perfilActivity.putExtra("itemUsuarioUsuario", mensagem.getUsuarioUsuario());
            perfilActivity.putExtra("itemUsuarioAvatar", mensagem.getUsuarioAvatar());

            // The shared-element transition is used only when the avatar has a transition name.
            // "PerfilActivity:image" must match the transition name in the opened screen.
            if(ImageLoader.hasTransitionName(imageView)) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, "PerfilActivity:image");
                // 1030 is the request code that onActivityResult answers by rebinding the rows.
                getActivity().startActivityForResult(perfilActivity, 1030, options.toBundle());
            } else {
                getActivity().startActivityForResult(perfilActivity, 1030);
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {

        // Positions outside the current list are ignored, so no dialog opens for a stale tap.
        if(mMensagens == null || position < 0 || position >= mMensagens.size()) return;

        Mensagem mensagem = mMensagens.get(position);

        // No dialog is built once the fragment is detached, since the builder needs a live
        // activity.
        if(!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) return;

        // Stored in dialog so onDestroyView and onDestroy can dismiss it.
        dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.remover_mensagem)
        .setMessage(R.string.remover_mensagem_corpo)
        .setPositiveButton(R.string.remover, (dialogInterface, i) -> onDeleteConfirmed(mensagem, dialogInterface, i))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
        dialog.show();
    }

}
