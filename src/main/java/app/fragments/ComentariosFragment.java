/*
 * Shows one chapter's comments in a RecyclerView, loading them page by page through Retrofit with
 * pull-to-refresh and loading the next page when the list is scrolled to its end. Actions from
 * CommentAdapter either start activities (new comment, edit, reply, report, profile, replies
 * thread, share) or send highlight and delete requests, and a successful request reloads from page
 * 0. The fields comentarios, pagina, carregando and temMais are shared by the scroll listener,
 * onRefresh and the load callbacks. The activity arguments come from newInstance and are read in
 * onActivityCreated, which also starts the first load when no retained list exists. Results for
 * request codes 1011, 1012 and 1030 are handled in onActivityResult.
 */
package app.fragments;

import static android.app.Activity.RESULT_OK;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ComentarioPostActivity;
import com.belnoza.android.activities.ComentariosRespostasActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Comentario;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.DrawerMainRefreshBinding;

import app.ui.adapters.CommentAdapter;

import prefs.PreferencesManager;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import network.RetrofitClient;

public class ComentariosFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, CommentAdapter.CommentActionListener {

    /**
     * Raw list of Comentario objects, null until the first onActivityCreated. The same list
     * instance is handed to CommentAdapter, so changes here plus a notify call are what the
     * adapter shows.
     */
    private ArrayList comentarios;
    private CommentAdapter adapter;
    private DrawerMainRefreshBinding binding;
    private long capituloId;
    /**
     * carregando blocks onRefresh while a load is running and is cleared when any load ends.
     * temMais turns false after an empty page and stops scroll paging.
     */
    private boolean carregando = false, historiaCoautor, temMais = true;
    /**
     * Zero-based page number sent to getComentarios; page 0 replaces the list, while higher pages
     * are appended to it.
     */
    private int pagina = 0;
    private long historiaUsuarioId;
    private LinearLayoutManager layoutManager;
    private String historiaTitulo, capituloUrl, capituloTitulo;
    private AlertDialog dialog;

    public ComentariosFragment() {
        // Required empty public constructor.
    }

    /**
     * Sends the highlight request and judges success by the status field of the Resposta body
     * rather than the HTTP code. On status 200 it reloads from page 0 so the changed flag shows,
     * and otherwise it shows an error message. A network failure shows an indefinite snackbar
     * whose retry sends the same request again.
     */
    private void adicionarComentarioDestaque(final long comentarioId) {
        Callback callback = new Callback<Resposta>() {

            /**
             * Invoked for a received HTTP response.
             * <p>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500. Call {@link Response#isSuccessful()}
             * to determine if the response indicates success.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // The callback can arrive after the view or activity is gone, so binding is only
                // touched while both are alive.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // Resetting to page 0 makes the reload replace the list instead of
                        // appending to it.
                        pagina = 0;
                        carregarComentarios();
                        Snackbar.make(binding.coordinator, R.string.text_adicionou_destaque, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.text_erro_adicionar_destaque, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception occurred creating the request or
             * processing the response.
             *
             * @param call
             * @param t
             */
            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    View.OnClickListener retryListener = v -> retry(comentarioId, v);

                    Snackbar.make(binding.coordinator, R.string.text_no_network,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.text_retry, retryListener).show();
                }
            }

            private void retry(long comentarioId, View view) {
                adicionarComentarioDestaque(comentarioId);
            }
        };

        // Without an activity nothing is sent, so no callback runs and no message appears.
        if (getActivity() != null) {
            Call<Resposta> call = RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .adicionarComentarioDestaque(comentarioId);
            call.enqueue(callback);
        }
    }

    /**
     * Same flow as adicionarComentarioDestaque, but for removing the highlight, with its own
     * success and error messages.
     */
    private void removerComentarioDestaque(final long comentarioId) {
        Callback callback = new Callback<Resposta>() {

            /**
             * Invoked for a received HTTP response.
             * <p>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500. Call {@link Response#isSuccessful()}
             * to determine if the response indicates success.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        pagina = 0;
                        carregarComentarios();
                        Snackbar.make(binding.coordinator, R.string.text_removeu_destaque, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.text_erro_remover_destaque, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception occurred creating the request or
             * processing the response.
             *
             * @param call
             * @param t
             */
            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    View.OnClickListener retryListener = v -> retry(comentarioId, v);

                    Snackbar.make(binding.coordinator, R.string.text_no_network,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.text_retry, retryListener).show();
                }
            }

            private void retry(long comentarioId, View view) {
                removerComentarioDestaque(comentarioId);
            }
        };

        if (getActivity() != null) {
            Call<Resposta> call = RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .removerComentarioDestaque(comentarioId);
            call.enqueue(callback);
        }
    }

    /**
     * Deletes the comment on the server and, on status 200, reloads from page 0 so the deleted
     * entry leaves the list. Failure handling matches the highlight requests.
     */
    private void removerComentario(final long comentarioId) {
        Callback callback = new Callback<Resposta>() {

            /**
             * Invoked for a received HTTP response.
             * <p>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500. Call {@link Response#isSuccessful()}
             * to determine if the response indicates success.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        pagina = 0;
                        carregarComentarios();
                        Snackbar.make(binding.coordinator, R.string.text_sucesso_remover_comentario, Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.text_erro_remover_comentario, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception occurred creating the request or
             * processing the response.
             *
             * @param call
             * @param t
             */
            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    View.OnClickListener retryListener = v -> retry(comentarioId, v);

                    Snackbar.make(binding.coordinator, R.string.text_no_network,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.text_retry, retryListener).show();
                }
            }

            private void retry(long comentarioId, View view) {
                removerComentario(comentarioId);
            }
        };

        if (getActivity() != null) {
            Call<Resposta> call = RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .removerComentario(comentarioId);
            call.enqueue(callback);
        }
    }

    /**
     * The request is started on the activity with code 1012, so its result reaches
     * onActivityResult here only if the host passes it on.
     */
    private void abrirNovoComentario(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ComentarioPostActivity.class);
            intent.putExtra("itemCapituloId", capituloId);
            getActivity().startActivityForResult(intent, 1012);
        }
    }

    /**
     * Click handler for titleText; it retries the load for the current pagina and hides the footer
     * shown after a failed first load.
     */
    private void tentarNovamente(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.footerLayout.getVisibility() == View.VISIBLE)
            binding.footerLayout.setVisibility(View.GONE);
        carregarComentarios();
    }

    /**
     * Runs when the positive button of the onDelete dialog is pressed.
     */
    private void confirmarRemocao(@NonNull final Comentario comentario, DialogInterface dialog, int which) {
        removerComentario(comentario.getComentarioId());
    }

    private void carregarComentarios() {
        // paginaPedida records the page this request asked for, so onFailure and retry can tell
        // whether pagina changed meanwhile. For example, if scrolling moves pagina to 3 and that
        // load fails, pagina drops to 2; retry then sees 2 == 3 - 1, restores 3 and asks again.
        final int paginaPedida = pagina;
        Callback callback = new Callback<ArrayList>() {

            /**
             * Invoked for a received HTTP response.
             * <p>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500. Call {@link Response#isSuccessful()}
             * to determine if the response indicates success.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call<ArrayList> call, Response<ArrayList> response) {
                ArrayList list = response.body();

                // A response without a body is handled like a failed request.
                if (list == null) {
                    onFailure(call, new IllegalStateException());
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded() && list != null) {
                    binding.progressBar.setVisibility(View.GONE);
                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);
                    carregando = false;
                    if (comentarios == null)
                        comentarios = new ArrayList();

                    // This tests the current pagina, not paginaPedida; a page 0 result clears the
                    // list and allows scroll paging again.
                    if (pagina == 0) {
                        comentarios.clear();
                        temMais = true;
                    }

                    if (list != null && !list.isEmpty()) {
                        for (Object o : list) {
                            Comentario comentario = (Comentario) o;
                            // Relies on Comentario's equals, so an entry already in the list is
                            // not added twice when pages overlap.
                            if (!comentarios.contains(comentario))
                                comentarios.add(comentario);
                        }

                        // The first non-empty result switches the screen from the empty or footer
                        // state to the list.
                        if (binding.contentLayout.getVisibility() == View.GONE) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.setVisibility(View.GONE);
                            binding.footerLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty page ends scroll paging until a page 0 load sets temMais back
                        // to true.
                        temMais = false;
                        // The empty layout appears only when nothing is loaded; an empty later
                        // page keeps the comments already shown.
                        if (comentarios.isEmpty()) {
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.emptyLayout.setVisibility(View.VISIBLE);
                            binding.footerLayout.setVisibility(View.GONE);
                        }
                    }

                    // A full notify is used because the list may have been cleared as well as
                    // appended to.
                    adapter.notifyDataSetChanged();

                }
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected exception occurred creating the request or
             * processing the response.
             *
             * @param call
             * @param t
             */
            @Override
            public void onFailure(Call<ArrayList> call, Throwable t) {
                // The page is stepped back so the next scroll asks for the failed page again.
                if (pagina == paginaPedida && pagina > 0)
                    pagina--;
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {

                    // When the list is hidden and nothing is on screen, the footer is shown
                    // instead of a snackbar; tentarNovamente hides it again.
                    if (binding.contentLayout.getVisibility() == View.GONE) {
                        binding.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        View.OnClickListener onClickListener = v -> retry(v);

                        Snackbar.make(binding.coordinator, R.string.text_no_network, Snackbar.LENGTH_INDEFINITE).setAction(R.string.text_retry,
                                onClickListener).show();
                    }

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefresh.isRefreshing())
                        binding.swipeRefresh.setRefreshing(false);
                    carregando = false;
                }
            }

            // Restores the failed page number only if nothing else has moved pagina since the
            // failure, then loads again.
            private void retry(View view) {
                if (pagina == paginaPedida - 1)
                    pagina = paginaPedida;
                carregarComentarios();
            }
        };

        if (getActivity() != null) {
            // The spinner is turned on for every load, and onScrolled skips paging while it shows,
            // so this blocks a second page request.
            if (!binding.swipeRefresh.isRefreshing())
                binding.swipeRefresh.setRefreshing(true);

            // pagina is read here, when the call is made, so changes after this point do not
            // affect this request.
            Call<ArrayList<Comentario>> call = RetrofitClient.getClient(getActivity())
                    .create(ApiInterface.class)
                    .getComentarios(capituloId, pagina);
            call.enqueue(callback);
        }
    }

    /**
     * The argument keys written here are read back in onActivityCreated; any key left missing
     * keeps its field at 0, false or null.
     */
    public static ComentariosFragment newInstance(long capituloId, String historiaTitulo,
                                                  String capituloTitulo, String capituloUrl, long historiaUsuarioId, boolean historiaCoautor) {
        ComentariosFragment fragment = new ComentariosFragment();
        Bundle args = new Bundle();
        args.putLong("CapituloId", capituloId);
        args.putString("HistoriaTitulo", historiaTitulo);
        args.putString("CapituloTitulo", capituloTitulo);
        args.putString("CapituloUrl", capituloUrl);
        args.putLong("HistoriaUsuarioId", historiaUsuarioId);
        args.putBoolean("HistoriaCoautor", historiaCoautor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chamado quando o usuário quer atualizar a lista de comentários
     * ao puxar a lista para baixo.
     */
    @Override
    public void onRefresh() {
        // A pull during a running load is ignored. Otherwise it jumps to the top, allows paging
        // again and reloads from page 0.
        if (!carregando) {
            pagina = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            carregando = true;
            temMais = true;
            carregarComentarios();
        }
    }

    @Override
    public void onShowReplies(int position) {
        // The bounds check drops clicks whose position no longer exists in the list.
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            // Replies always open the top-level comment's thread. A parentId of 0 means the item
            // is itself top-level, so a reply with parentId 42 opens thread 42.
            long parentId = item.getParentId() == 0 ? item.getComentarioId() : item.getParentId();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ComentariosRespostasActivity.class);

                intent.putExtra("itemComentarioId", parentId);
                intent.putExtra("itemHistoriaUsuarioId", historiaUsuarioId);
                intent.putExtra("itemHistoriaCoautor", historiaCoautor);
                intent.putExtra("itemHistoriaTitulo", historiaTitulo);
                intent.putExtra("itemCapituloTitulo", capituloTitulo);
                intent.putExtra("itemCapituloUrl", capituloUrl);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            final Comentario comentario = (Comentario) comentarios.get(position);
            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                // The dialog is kept in a field so onDestroyView can dismiss it if it is still
                // showing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.menu_options_excluir)
                        .setMessage(R.string.text_dialog_confirm_remover_comentario)
                        .setPositiveButton(R.string.text_confirmar, (dialogInterface, i) ->
                                confirmarRemocao(comentario, dialogInterface, i)
                        )
                        .setNegativeButton(android.R.string.cancel, null);

                dialog = builder.create();
                dialog.show();
            }

        }
    }

    @Override
    public void onShare(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            long parentId = item.getParentId() == 0 ? item.getComentarioId() : item.getParentId();
            if (getActivity() != null) {
                // Share text is capituloUrl followed by /permalink/ and the thread id, so for
                // thread 42 it ends in /permalink/42.
                String shareTitle = historiaTitulo + " - " + capituloTitulo + " - " + getString(R.string.text_share_spirit);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, capituloUrl + "/permalink/" + parentId);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.text_share)));
            }
        }
    }

    @Override
    public void onAvatarClick(ImageView imageView, int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentario = (Comentario) comentarios.get(position);
            if (getActivity() != null) {
                // Abre a activity de Perfil do usuário.
                Intent intent = new Intent(getActivity(), PerfilActivity.class);
                intent.putExtra("itemUsuarioPrefix", comentario.getUsuarioPrefix());
                intent.putExtra("itemUsuarioLogin", comentario.getUsuarioLogin());
                intent.putExtra("itemUsuarioUsuario", comentario.getUsuarioUsuario());
                intent.putExtra("itemUsuarioAvatar", comentario.getUsuarioAvatar());

                // The shared-element transition is used only when the avatar view has a transition
                // name. Both branches use request 1030, whose result updates the user's comments.
                if (ImageLoader.hasTransitionName(imageView)) {
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, "PerfilActivity:image");
                    getActivity().startActivityForResult(intent, 1030, activityOptions.toBundle());
                } else {
                    getActivity().startActivityForResult(intent, 1030);
                }
            }
        }
    }

    @Override
    public void onEdit(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ComentarioPostActivity.class);
                // Editing passes only the comment id and uses request 1012, the same as posting,
                // so a success reloads the list.
                intent.putExtra("itemComentarioId", item.getComentarioId());
                getActivity().startActivityForResult(intent, 1012);
            }
        }
    }

    @Override
    public void onRepliesClick(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            long parentId = item.getParentId() == 0 ? item.getComentarioId() : item.getParentId();
            if (getActivity() != null) {
                // A reply is posted under the top-level comment of the thread, found the same way
                // as in onShowReplies.
                Intent intent = new Intent(getActivity(), ComentarioPostActivity.class);
                intent.putExtra("itemCapituloId", capituloId);
                intent.putExtra("itemParentId", parentId);
                getActivity().startActivityForResult(intent, 1012);
            }
        }
    }

    @Override
    public void onToggleHighlight(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            // Chooses remove or add from the item's current flag; after a success the list reload
            // brings the new flag.
            if (item.isComentarioDestaque()) {
                removerComentarioDestaque(item.getComentarioId());
            } else {
                adicionarComentarioDestaque(item.getComentarioId());
            }
        }
    }

    @Override
    public void onReport(int position) {
        if (comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario item = (Comentario) comentarios.get(position);
            // A report points at the permalink of the thread's top-level comment and uses request
            // 1011.
            long denunciaId = item.getParentId() == 0 ? item.getComentarioId() : item.getParentId();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DenunciaPostActivity.class);
                intent.putExtra("itemDenunciaPagina", capituloUrl + "/permalink/" + denunciaId);
                getActivity().startActivityForResult(intent, 1011);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments the ids stay 0 and the strings stay null, so loads ask for chapter 0.
        if (bundle != null) {
            capituloId = bundle.getLong("CapituloId");
            historiaTitulo = bundle.getString("HistoriaTitulo");
            capituloTitulo = bundle.getString("CapituloTitulo");
            capituloUrl = bundle.getString("CapituloUrl");
            historiaUsuarioId = bundle.getLong("HistoriaUsuarioId");
            historiaCoautor = bundle.getBoolean("HistoriaCoautor");
        }

        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(
                PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()),
                android.graphics.PorterDuff.Mode.SRC_IN);
        binding.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Because the instance is retained, a recreated view reuses the comments it already holds
        // without a new request. A null list means this is the first creation, so page 0 is
        // loaded.
        if (comentarios != null) {
            binding.progressBar.setVisibility(View.GONE);
            if (!comentarios.isEmpty()) {
                binding.contentLayout.setVisibility(View.VISIBLE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            comentarios = new ArrayList();
            pagina = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
            carregarComentarios();
        }
        // The adapter is built after comentarios is non-null so both share the one list.
        adapter = new CommentAdapter(comentarios, historiaUsuarioId, historiaCoautor);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the last item is visible. For example, with first
                // visible position 15, 5 visible rows and 20 items, 15 + 5 >= 20 triggers a load.
                // setRefreshing(true) runs before the request, so later scroll events are skipped
                // until the load ends.
                if (!binding.swipeRefresh.isRefreshing() && temMais) {

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if ((pastVisibleItems + visibleItemCount) >= totalItemCount) {

                        binding.swipeRefresh.setRefreshing(true);
                        carregando = true;
                        pagina++;
                        carregarComentarios();

                    }
                }
            }
        });

        // Só carrega a imagem do perfil se houver um avatar salvo nas preferências.
        if (!StringUtils.isEmpty(PreferencesManager.getInstance(binding.recyclerView.getContext()).getString("UsuarioAvatar"))) {
            Uri avatarUri = Uri.parse(PreferencesManager.getInstance(binding.recyclerView.getContext()).getString("UsuarioAvatar"));
            ImageLoader.load(binding.recyclerView.getContext(), avatarUri, binding.imageView);
        }
        // Clearing the transformation method shows the button's text as written, without the
        // default all-caps transform.
        binding.actionButton.setTransformationMethod(null);
        binding.actionButton.setClickable(true);
        binding.actionButton.setOnClickListener(this::abrirNovoComentario);

        binding.titleText.setClickable(true);
        binding.titleText.setOnClickListener(this::tentarNovamente);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 1011 is a report, 1012 a posted or edited comment, which reloads from page 0,
        // and 1030 a profile change. These requests are started on the activity, so results arrive
        // here only when the host forwards them.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            Snackbar.make(binding.coordinator, R.string.text_denuncia_postada, Snackbar.LENGTH_LONG).show();

        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            Snackbar.make(binding.coordinator, R.string.text_comentario_postado, Snackbar.LENGTH_LONG).show();

            pagina = 0;
            carregarComentarios();

        } else if (requestCode == 1030 && resultCode == RESULT_OK && intent != null) {

            // Perfil de usuário atualizado.
            if (comentarios != null) {
                long usuarioId = intent.getLongExtra("itemUsuarioId", 0);
                if (usuarioId > 0) {
                    // positionId advances with the loop so each notifyItemChanged hits the row of
                    // a matched comment; every comment by that user is updated.
                    int positionId = 0;
                    for (Object o : comentarios) {
                        Comentario comentario = (Comentario) o;
                        if (comentario.getUsuarioId() == usuarioId) {
                            comentario.setUsuarioAvatar(intent.getStringExtra("itemUsuarioAvatar"));
                            comentario.setUsuarioUsuario(intent.getStringExtra("itemUsuarioUsuario"));
                            if (adapter != null)
                                adapter.notifyItemChanged(positionId);
                        }
                        positionId++;
                    }
                }
            }
        } else {
            // Any other request code, or a result that is not RESULT_OK, goes to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance is what keeps comentarios and pagina when the view is rebuilt
        // after a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DrawerMainRefreshBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was opened over.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Normally dialog is already null after onDestroyView. Any exception from dismissing is
        // printed so super.onDestroy still runs.
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
