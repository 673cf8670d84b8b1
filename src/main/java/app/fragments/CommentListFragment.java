/*
 * Shows one comment thread, with the root comment followed by pages of its replies, in a
 * pull-to-refresh list, and handles the per-item actions the adapter reports back. The first load
 * fetches the root comment by id, climbing to its parent if it is itself a reply, and only then
 * starts paged reply loading through loadComments. The paging state (page, loading, hasMore) and
 * the comments list are shared by the refresh, scroll, retry and network callbacks. The adapter
 * holds the same list, so each callback changes that list and then notifies the adapter. Edits,
 * highlights, deletions and returning child screens all reload from page 0.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.ComentarioPostActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Comentario;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.FragmentRefreshBinding;

import app.ui.adapters.CommentAdapter;

import network.RetrofitClient;

import util.ImageLoader;

public class CommentListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CommentAdapter.CommentActionListener {
    /**
     * View binding set in onCreateView; every callback reads views through it, so they are guarded
     * by an activity-alive and isAdded check before use.
     */
    private FragmentRefreshBinding binding;

    /**
     * Delete confirmation dialog, kept so the destroy callbacks can dismiss it if it is still
     * showing.
     */
    private AlertDialog optionsDialog;

    /**
     * comentarioId starts as the id passed in and is replaced by the parent id when that comment
     * turns out to be a reply, so later page requests always ask for the root's replies.
     */
    private long historiaUsuarioId, comentarioId;
    private String historiaTitulo, capituloTitulo, capituloUrl;
    private boolean coauthor;

    private LinearLayoutManager layoutManager;

    /**
     * Raw list of Comentario items, shared by reference with the adapter. It stays null until
     * onActivityCreated, and a non-null value there means a retained instance with data already
     * loaded.
     */
    private ArrayList comments;
    /**
     * The thread's top comment, put back at index 0 each time page 0 is reloaded.
     */
    private Comentario rootComment;

    private CommentAdapter adapter;

    /**
     * Zero-based index of the last requested reply page. The scroll listener advances it, and
     * refresh and action results reset it to 0.
     */
    private int page = 0;
    /**
     * hasMore turns false when a page comes back empty, which stops the scroll listener from
     * asking for more pages until a page-0 load sets it back to true.
     */
    private boolean loading = false, hasMore = true;

    public CommentListFragment() {
    }

    /**
     * Packs the constructor values into the arguments bundle under the keys that onActivityCreated
     * reads back, so they survive the fragment being recreated by the system.
     */
    public static CommentListFragment newInstance(long comentarioId, String historiaTitulo, String capituloTitulo, String capituloUrl, long historiaUsuarioId, boolean coauthor) {
        CommentListFragment fragment = new CommentListFragment();

        Bundle args = new Bundle();

        args.putLong("ComentarioId", comentarioId);
        args.putString("HistoriaTitulo", historiaTitulo);
        args.putString("CapituloTitulo", capituloTitulo);
        args.putString("CapituloUrl", capituloUrl);
        args.putLong("HistoriaUsuarioId", historiaUsuarioId);
        args.putBoolean("HistoriaCoautor", coauthor);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Asks the server to mark a comment as highlighted. On a reply with status 200 the whole list
     * is reloaded from page 0 so the highlight flags match the server; any other reply shows an
     * error message.
     */
    private void addHighlight(final long comentarioId) {
        Callback callback = new Callback() {
            // Resends the same request for the captured id; it is bound to the Snackbar's retry
            // action.
            private void retryAction(long comentarioId, View v) {
                addHighlight(comentarioId);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                // The callback can arrive after the screen has gone, so nothing touches the
                // binding unless the activity is alive and the fragment is attached.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_view_description, v -> retryAction(comentarioId, v))
                            .show();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // Resetting to page 0 makes the reload clear the list and rebuild it from
                        // the root comment.
                        page = 0;
                        loadComments();
                        Snackbar.make(binding.coordinatorLayout, R.string.message_highlight_add_success, Snackbar.LENGTH_LONG).show();
                    } else
                        Snackbar.make(binding.coordinatorLayout, R.string.message_highlight_add_error, Snackbar.LENGTH_LONG).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface api = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            api.adicionarComentarioDestaque(comentarioId).enqueue(callback);
        }
    }

    /**
     * Same flow as addHighlight, but it clears the highlight and uses the remove messages.
     */
    private void removeHighlight(final long comentarioId) {
        Callback callback = new Callback() {
            private void retryAction(long comentarioId, View v) {
                removeHighlight(comentarioId);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_view_description, v -> retryAction(comentarioId, v))
                            .show();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        page = 0;
                        loadComments();
                        Snackbar.make(binding.coordinatorLayout, R.string.message_highlight_remove_success, Snackbar.LENGTH_LONG).show();
                    } else
                        Snackbar.make(binding.coordinatorLayout, R.string.message_highlight_remove_error, Snackbar.LENGTH_LONG).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface api = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            api.removerComentarioDestaque(comentarioId).enqueue(callback);
        }
    }

    /**
     * Deletes a comment on the server and, on status 200, rebuilds the list from page 0, so the
     * deleted item drops out without being removed from the list here.
     */
    private void removeComment(final long comentarioId) {
        Callback callback = new Callback() {
            private void retryAction(long comentarioId, View v) {
                removeComment(comentarioId);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_view_description, v -> retryAction(comentarioId, v))
                            .show();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        page = 0;
                        loadComments();
                        Snackbar.make(binding.coordinatorLayout, R.string.message_comment_delete_success, Snackbar.LENGTH_LONG).show();
                    } else
                        Snackbar.make(binding.coordinatorLayout, R.string.message_comment_delete_error, Snackbar.LENGTH_LONG).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface api = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            api.removerComentario(comentarioId).enqueue(callback);
        }
    }

    /**
     * Pull-to-refresh handler, which also scrolls to the top so the list rebuilt from page 0
     * starts in view.
     */
    @Override
    public void onRefresh() {
        // A refresh is ignored while a scroll-triggered load is marked as running, so two loads do
        // not clear and append to the list at the same time.
        if (!loading) {
            page = 0;
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);

            loading = true;
            hasMore = true;

            loadComments();
        }
    }

    /**
     * Opens the editor for the tapped comment with request code 1012; a successful result is
     * handled in onActivityResult by reloading from page 0.
     */
    @Override
    public void onEdit(final int position) {
        // Adapter positions can be stale, so each action checks the index against the current list
        // before reading it.
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ComentarioPostActivity.class);
                intent.putExtra("itemComentarioId", comentario.getComentarioId());

                getActivity().startActivityForResult(intent, 1012);
            }
        }
    }

    /**
     * Asks for confirmation first; only the positive button goes on to delete, through
     * confirmDeleteComment.
     */
    @Override
    public void onDelete(final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                optionsDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.title_confirm)
                        .setMessage(R.string.message_comment_delete_confirm)
                        .setPositiveButton(R.string.title_yes, (dialog, which) -> confirmDeleteComment(comentario, dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                optionsDialog.show();
            }
        }
    }

    /**
     * Opens the author's profile with request code 1030, passing the author fields the profile
     * screen needs.
     */
    @Override
    public void onAvatarClick(ImageView view, final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), PerfilActivity.class);

                intent.putExtra("itemUsuarioPrefix", comentario.getUsuarioPrefix());
                intent.putExtra("itemUsuarioLogin", comentario.getUsuarioLogin());
                intent.putExtra("itemUsuarioUsuario", comentario.getUsuarioUsuario());
                intent.putExtra("itemUsuarioAvatar", comentario.getUsuarioAvatar());

                // The shared-element animation is used only when the avatar view has a transition
                // name; otherwise the profile opens without it.
                if (ImageLoader.hasTransitionName(view)) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "PerfilActivity:image");

                    getActivity().startActivityForResult(intent, 1030, options.toBundle());
                } else {
                    getActivity().startActivityForResult(intent, 1030);
                }
            }
        }
    }

    /**
     * Opens the report screen (request code 1011) with a permalink to the chapter URL plus a
     * comment id.
     */
    @Override
    public void onReport(final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            // Replies link to their parent, while top-level comments (parentId 0) link to
            // themselves. For example, a reply with parent 7 yields ".../permalink/7".
            long id = comentario.getParentId() == 0 ? comentario.getComentarioId() : comentario.getParentId();

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DenunciaPostActivity.class);

                intent.putExtra("itemDenunciaPagina", capituloUrl + "/permalink/" + id);

                getActivity().startActivityForResult(intent, 1011);
            }
        }
    }

    /**
     * Toggles the highlight from the item's current flag; the server call then reloads the list,
     * which brings in the new flag.
     */
    @Override
    public void onToggleHighlight(final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            if (comentario.isComentarioDestaque())
                removeHighlight(comentario.getComentarioId());
            else
                addHighlight(comentario.getComentarioId());
        }
    }

    @Override
    public void onShowReplies(final int position) {
    }

    /**
     * Opens the reply composer for the thread under the same request code as editing, so a
     * successful post also reloads from page 0.
     */
    @Override
    public void onRepliesClick(final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            long id = comentario.getParentId() == 0 ? comentario.getComentarioId() : comentario.getParentId();

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ComentarioPostActivity.class);

                intent.putExtra("itemCapituloId", comentario.getConteudoId());
                intent.putExtra("itemParentId", id);

                getActivity().startActivityForResult(intent, 1012);
            }
        }
    }

    /**
     * Builds the subject from the story title, chapter title and app name, and shares the same
     * permalink form used by onReport.
     */
    @Override
    public void onShare(final int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            Comentario comentario = (Comentario) comments.get(position);

            long id = comentario.getParentId() == 0 ? comentario.getComentarioId() : comentario.getParentId();

            if (getActivity() != null) {
                String titulo = historiaTitulo + " - " + capituloTitulo + " - " + getString(R.string.app_name);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, titulo);
                shareIntent.putExtra(Intent.EXTRA_TEXT, capituloUrl + "/permalink/" + id);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_with)));
            }
        }
    }

    /**
     * Confirmation handler for the delete dialog; the dialog and button arguments are not used.
     */
    private void confirmDeleteComment(Comentario comentario, DialogInterface dialogInterface, int i) {
        removeComment(comentario.getComentarioId());
    }

    /**
     * Requests one page of replies for comentarioId at the current page value. page is captured as
     * requestedPage when the request is made, so the callbacks can tell whether page has moved on
     * since.
     */
    private void loadComments() {
        final int requestedPage = page;
        Callback<ArrayList<Comentario>> callback = new Callback<ArrayList<Comentario>>() {
            // Undoes the step-back done in onFailure: if page still sits one below the failed
            // page, it is put back before the same page is requested again. For example, page 3
            // fails, onFailure sets page to 2, and the retry restores it to 3.
            private void retryAction(View v) {
                if (page == requestedPage - 1)
                    page = requestedPage;
                loadComments();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Comentario>> call, @NonNull Throwable t) {
                // The page is stepped back so the next scroll asks for the failed page again.
                if (page == requestedPage && page > 0)
                    page--;
                // With nothing on screen yet, the full error layout and its retry button are
                // shown; otherwise a Snackbar with a retry action is shown over the existing list.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (binding.contentLayout.getVisibility() == View.GONE)
                        binding.errorLayout.setVisibility(View.VISIBLE);
                    else {
                        Snackbar.make(binding.coordinatorLayout, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.error_view_description, v -> retryAction(v))
                                .show();
                    }

                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefreshLayout.isRefreshing())
                        binding.swipeRefreshLayout.setRefreshing(false);

                    loading = false;
                }
            }

            @Override
            public void onResponse(@NonNull Call<ArrayList<Comentario>> call, @NonNull Response<ArrayList<Comentario>> response) {
                ArrayList<Comentario> comentarios = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP reply: a failed load.
                if (comentarios == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // The refresh and progress indicators are cleared and loading is reset before
                // merging, so later scrolls and refreshes can start loads again.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);

                    if (binding.swipeRefreshLayout.isRefreshing())
                        binding.swipeRefreshLayout.setRefreshing(false);

                    loading = false;

                    if (comentarios != null) {

                        // Guard for a response arriving when the list was never set up; the
                        // adapter holds the earlier list reference, not this new one.
                        if (comments == null)
                            comments = new ArrayList();

                        // Page 0 replaces the list: it clears old items, lets paging continue and
                        // puts the root comment back on top.
                        if (page == 0) {
                            comments.clear();
                            hasMore = true;

                            if (rootComment != null) {
                                comments.add(rootComment);
                            }
                        }

                        if (!comentarios.isEmpty()) {
                            for (Comentario comentario : comentarios) {
                                // Items already present are skipped. The check uses contains, so
                                // what counts as a duplicate depends on Comentario's equality.
                                if (!comments.contains(comentario)) {
                                    comments.add(comentario);
                                }
                            }

                            if (binding.contentLayout.getVisibility() == View.GONE) {
                                binding.contentLayout.setVisibility(View.VISIBLE);
                                binding.emptyLayout.setVisibility(View.GONE);
                                binding.errorLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page stops further paging from the scroll listener until a
                            // page-0 load sets hasMore back to true.
                            hasMore = false;

                            if (comments.isEmpty()) {
                                binding.contentLayout.setVisibility(View.GONE);
                                binding.emptyLayout.setVisibility(View.VISIBLE);
                                binding.errorLayout.setVisibility(View.GONE);
                            }
                        }

                        // A full notify is used because a page can both clear and append items.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // The refresh spinner doubles as the scroll listener's busy signal, so turning it on here
        // blocks further page requests until the reply clears it.
        if (getActivity() != null) {
            if (!binding.swipeRefreshLayout.isRefreshing())
                binding.swipeRefreshLayout.setRefreshing(true);

            ApiInterface api = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            Call call = api.getComentariosRespostas(comentarioId, page);
            call.enqueue(callback);
        }
    }

    /**
     * Fetches the comment the fragment was opened with. A missing body or an id of 0 or less
     * counts as not found, and a progress-bar-free message is shown instead.
     */
    private void loadRootComment() {
        Callback<Comentario> callback = new Callback<Comentario>() {
            private void retryAction(View v) {
                loadRootComment();
            }

            @Override
            public void onFailure(@NonNull Call<Comentario> call, @NonNull Throwable t) {
                Snackbar.make(binding.coordinatorLayout, R.string.error_internet, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.error_view_description, v -> retryAction(v))
                        .show();
            }

            @Override
            public void onResponse(@NonNull Call<Comentario> call, @NonNull Response<Comentario> response) {
                Comentario comentario = response.body();
                if (comentario != null && comentario.getComentarioId() > 0) {
                    // The comment is a reply: load its parent as the root instead
                    if (comentario.getParentId() > 0) {
                        // Replaces comentarioId with the parent id and fetches again, repeating
                        // until a comment with no parent is reached; that comment becomes the
                        // root.
                        comentarioId = comentario.getParentId();

                        loadRootComment();
                    } else {
                        // The root's reply count is zeroed before it is shown at the top of its
                        // own reply list.
                        rootComment = comentario;
                        rootComment.setNumRespostas(0);

                        // The root goes into the list before any replies are loaded, so it sits at
                        // index 0 when loadComments appends the first page.
                        comments.add(rootComment);

                        // Titles and author and co-author values from the server replace the ones
                        // in the arguments and feed the toolbar and the adapter.
                        historiaTitulo = rootComment.getParentTitulo();
                        capituloTitulo = rootComment.getConteudoTitulo();
                        historiaUsuarioId = rootComment.getConteudoUsuarioId();
                        coauthor = rootComment.isConteudoCoautor();

                        if (getActivity() != null) {
                            getActivity().setTitle(historiaTitulo);

                            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            if (actionBar != null)
                                actionBar.setSubtitle(capituloTitulo + " - " + getString(R.string.app_name));
                        }

                        adapter.setCurrentUserId(historiaUsuarioId);
                        adapter.setModerator(coauthor);
                        adapter.notifyDataSetChanged();

                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.emptyLayout.setVisibility(View.GONE);

                        loadComments();
                    }
                } else {
                    // Not found: the loading spinner is hidden and a message with no retry action
                    // is shown.
                    binding.progressBar.setVisibility(View.GONE);

                    Snackbar.make(binding.coordinatorLayout, R.string.message_comment_empty, Snackbar.LENGTH_INDEFINITE).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface api = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            Call call = api.getComentario(comentarioId);
            call.enqueue(callback);
        }
    }

    /**
     * Reads the arguments only on a fresh instance, sets up the list views and either shows the
     * retained data or starts the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        // comments is still null only the first time; a retained instance keeps the values already
        // updated by loadRootComment instead of rereading the arguments.
        if (b != null && comments == null) {
            comentarioId = b.getLong("ComentarioId");

            historiaTitulo = b.getString("HistoriaTitulo");
            capituloTitulo = b.getString("CapituloTitulo");
            capituloUrl = b.getString("CapituloUrl");

            historiaUsuarioId = b.getLong("HistoriaUsuarioId");
            coauthor = b.getBoolean("HistoriaCoautor");
        }

        // Tints the progress spinner with the theme color string stored in preferences, parsed by
        // Color.parseColor.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        binding.swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // A retained instance already has its data, so only the layout visibility is restored and
        // no request is made.
        if (comments != null) {
            binding.progressBar.setVisibility(View.GONE);

            if (!comments.isEmpty())
                binding.contentLayout.setVisibility(View.VISIBLE);
            else
                binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The list is created before loadRootComment so the root callback can add to it.
            // Retrofit on Android delivers callbacks later on the main thread, by which time the
            // adapter below has been created.
            comments = new ArrayList<>();
            binding.progressBar.setVisibility(View.VISIBLE);

            page = 0;
            loadRootComment();
        }

        // The adapter receives the same list instance that the network callbacks change.
        adapter = new CommentAdapter(comments, historiaUsuarioId, coauthor);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the last item comes into view. For example, 5 visible
                // children starting at position 15 of 20 items gives 5 + 15 >= 20, and a page is
                // requested.
                if (!binding.swipeRefreshLayout.isRefreshing() && hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount())) {
                    binding.swipeRefreshLayout.setRefreshing(true);

                    loading = true;

                    // page is advanced before the request. If it fails, onFailure steps it back, so
                    // the next scroll or the retry action asks for that same page again.
                    page++;

                    loadComments();
                }
            }
        });

        binding.retryButton.setClickable(true);
        binding.retryButton.setOnClickListener(v -> onReloadClick(v));
    }

    /**
     * Retry from the full error layout reloads at the current page value, which onFailure has
     * already stepped back if needed.
     */
    private void onReloadClick(View v) {
        binding.progressBar.setVisibility(View.VISIBLE);

        if (binding.errorLayout.getVisibility() == View.VISIBLE)
            binding.errorLayout.setVisibility(View.GONE);

        loadComments();
    }

    /**
     * Result handling by request code: 1011 after reporting, 1012 after editing or replying, and
     * 1030 after viewing a profile. Any other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.coordinatorLayout, R.string.message_report_success, Snackbar.LENGTH_LONG).show();
        } else if ((requestCode == 1012 && resultCode == Activity.RESULT_OK)) {
            Snackbar.make(binding.coordinatorLayout, R.string.message_comment_success, Snackbar.LENGTH_LONG).show();

            // A new or edited comment can appear anywhere in the thread, so the list is rebuilt
            // from page 0.
            page = 0;
            loadComments();
        } else if (requestCode == 1030 && resultCode == Activity.RESULT_OK && intent != null) {
            // The profile screen may return a changed avatar and user name; every comment by that
            // user id is updated in place. An id of 0 or less means nothing changed.
            if (comments != null) {
                long itemUsuarioId = intent.getLongExtra("itemUsuarioId", 0);

                if (itemUsuarioId > 0) {
                    int i = 0;
                    // i tracks each item's position so only the matching rows are redrawn. For
                    // example, if the user wrote items 0 and 3, those two rows are notified.
                    for (Comentario comentario : (ArrayList<Comentario>) comments) {
                        if (comentario.getUsuarioId() == itemUsuarioId) {
                            comentario.setUsuarioAvatar(intent.getStringExtra("itemUsuarioAvatar"));
                            comentario.setUsuarioUsuario(intent.getStringExtra("itemUsuarioUsuario"));

                            if (adapter != null)
                                adapter.notifyItemChanged(i);
                        }

                        i++;
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Keeps this fragment instance across configuration changes, so comments, page and the ids
     * survive and onActivityCreated skips reloading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    /**
     * Inflates the view binding that all other methods use to reach the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRefreshBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Dismisses the confirmation dialog with the view and drops the reference, so a retained
     * instance does not keep a dialog from the old activity.
     */
    @Override
    public void onDestroyView() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        optionsDialog = null;
        super.onDestroyView();
    }

    /**
     * Tries the dismissal again when the fragment itself is destroyed, logging any exception
     * instead of letting it stop the teardown.
     */
    @Override
    public void onDestroy() {
        try {
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
