package com.lorsaren.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.adapters.ComentarioAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.interfaces.ListCallback;
import com.lorsaren.android.interfaces.TaskCallback;
import com.lorsaren.android.utils.Preferences;
import com.lorsaren.android.utils.StringUtils;
import com.lorsaren.android.domain.Comentario;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.tasks.AdicionarDestaqueTask;
import com.lorsaren.android.tasks.ExcluirComentarioTask;
import com.lorsaren.android.tasks.ListarComentariosTask;
import com.lorsaren.android.tasks.RemoverDestaqueTask;
import com.lorsaren.android.view.WheelProgressView;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Shows one content's comments page by page, with pageIndex 0 meaning "reload from the start"
 * everywhere in this class. Items the adapter offers are opened, shared, reported, highlighted,
 * edited, deleted or replied to here.
 */
public class ComentariosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ComentarioAdapter.ComentarioActionListener, ListCallback<Comentario> {
    private Toolbar toolbar;
    private WheelProgressView progressView;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout contentLayout, emptyLayout;
    private int conteudoId, conteudoNum, conteudoUsuarioId;
    private String conteudoTitulo, conteudoUrl;
    private ArrayList<Comentario> comentarios;
    private ComentarioAdapter adapter;
    private ListarComentariosTask loadTask;
    private LinearLayoutManager layoutManager;

    private int pageIndex = 0;
    private boolean hasMore = true;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios);

        Intent intent = getIntent();
        // Missing extras default to 0. A conteudoNum of 0 means no chapter, and the subtitle and
        // share text then leave the chapter part out.
        conteudoId = intent.getIntExtra("itemConteudoId", 0);
        conteudoUsuarioId = intent.getIntExtra("itemConteudoUsuarioId", 0);
        conteudoTitulo = intent.getStringExtra("itemConteudoTitulo");
        conteudoUrl = intent.getStringExtra("itemConteudoUrl");
        conteudoNum = intent.getIntExtra("itemConteudoNum", 0);

        // These keys add the current screen and content to crash reports.
        Crashlytics.setString("Activity", "ComentariosActivity");
        Crashlytics.setInt("ConteudoId", conteudoId);
        Crashlytics.setInt("ConteudoNum", conteudoNum);

        setTitle(conteudoTitulo);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressView = (WheelProgressView) findViewById(R.id.wheel_progress);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        emptyLayout = (LinearLayout) findViewById(R.id.vazio);

        setupToolbar();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeComentarios);
        if(swipeRefreshLayout != null) {
            // These are ARGB ints with an opaque alpha byte written as negative literals. For
            // example, -0x10000 equals 0xFFFF0000 as a 32-bit int.
            swipeRefreshLayout.setColorSchemeColors(-0x10000, -0xff0100, -0xffff01, -0xff0001);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        RecyclerView listComentarios = (RecyclerView) findViewById(R.id.listComentarios);
        if(listComentarios != null) {
            layoutManager = new LinearLayoutManager(getBaseContext());
            listComentarios.setLayoutManager(layoutManager);
            listComentarios.setHasFixedSize(true);
        }

        // After recreation the list and page come from the bundle and no request is made. hasMore
        // is not saved, so it starts as true again.
        if(savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
            comentarios = savedInstanceState.getParcelableArrayList("ListaComentarios");
            // With a null list restored, the progress view is left as it is.
            if(comentarios != null) {
                progressView.setVisibility(View.GONE);
                if(comentarios.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            comentarios = new ArrayList<>();

            pageIndex = 0;
            loadTask = new ListarComentariosTask(this, this, conteudoId);
            // executeParallel runs the task on the thread pool, so it does not queue behind other
            // AsyncTasks on the serial executor.
            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
        }

        adapter = new ComentarioAdapter(this, comentarios, conteudoUsuarioId);
        adapter.setActionListener(this);
        if(listComentarios != null) {
            listComentarios.setAdapter(adapter);
            listComentarios.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The refresh indicator doubles as the "page in flight" flag, so further
                    // scroll events cannot start a second request for the same page.
                    if(!swipeRefreshLayout.isRefreshing()) {
                        // This fires when the last visible row reaches the end of the loaded data.
                        // For example, 8 visible rows from position 12 with 20 items gives 8 + 12
                        // = 20 >= 20, so page pageIndex + 1 is requested.
                        if(hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount())) {
                            swipeRefreshLayout.setRefreshing(true);
                            // pageIndex is advanced before the request. A failed page is therefore
                            // retried by onNetworkError under the same, already advanced index.
                            pageIndex++;
                            loadTask = new ListarComentariosTask(ComentariosActivity.this, ComentariosActivity.this, conteudoId);
                            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
                        }
                    }
                }
            });
        }

        ImageView UsuarioAvatar = (ImageView) findViewById(R.id.UsuarioAvatar);
        AppCompatButton EscreverComentario = (AppCompatButton) findViewById(R.id.EscreverComentario);

        if(!StringUtils.isEmpty(Preferences.getString(this, "UsuarioAvatar"))) {
            Uri uri = Uri.parse(Preferences.getString(this, "UsuarioAvatar"));
            Picasso.with(this).load(uri).into(UsuarioAvatar);
        }

        if(EscreverComentario != null) {
            // Clearing the transformation method keeps the button text from being shown in all
            // caps.
            EscreverComentario.setTransformationMethod(null);
            EscreverComentario.setClickable(true);
            EscreverComentario.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ComentariosActivity.this, ComentarioPostActivity.class);
                    intent.putExtra("itemConteudoId", conteudoId);
                    startActivityForResult(intent, 1023);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageIndex", pageIndex);
        // The saved list is what onCreate restores in place of a new first-page request.
        outState.putParcelableArrayList("ListaComentarios", comentarios);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        // Example with chapter 3: "<capitulo> 3 - <comentarios>".
        if(conteudoNum > 0) {
            toolbar.setSubtitle(getString(R.string.capitulo) + " " + conteudoNum + " - " + getString(R.string.comentarios));
        } else {
            toolbar.setSubtitle(R.string.comentarios);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1022 is the request code used by reportComment. 1023 is shared by writing, editing and
        // replying, and each of them reloads from page 0.
        if(requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(coordinatorLayout, R.string.envio_denuncia_sucesso, Snackbar.LENGTH_SHORT).show();
        } else if(requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(coordinatorLayout, R.string.envio_comentario_sucesso, Snackbar.LENGTH_SHORT).show();
            pageIndex = 0;
            loadTask = new ListarComentariosTask(this, this, conteudoId);
            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        // With an empty list no request is started.
        if(comentarios.size() > 0) {
            pageIndex = 0;
            hasMore = true;
            loadTask = new ListarComentariosTask(this, this, conteudoId);
            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the list task is cancelled here. Highlight and delete tasks started from this
        // screen are not tracked.
        if(loadTask != null) {
            if(loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }
        // Dismissing the dialog here avoids leaking its window once the activity is gone.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void openAuthorProfile(ImageView image, int position) {
        // Positions from the adapter are bounds-checked, because the list may have been cleared or
        // reloaded since the row was bound.
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentarioItem = comentarios.get(position);
            Intent intent = new Intent(this, PerfilActivity.class);
            intent.putExtra("itemUsuarioPrefix", comentarioItem.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", comentarioItem.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", comentarioItem.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", comentarioItem.getUsuarioAvatar());
            // The shared-element transition needs Lollipop or later and an image already in the
            // view. The transition name must match the one used by PerfilActivity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StringUtils.hasImage(image)) {
                ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, image, "PerfilActivity:image").toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void shareComment(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentarioItem = comentarios.get(position);
            String message = conteudoTitulo;
            if(conteudoNum > 0) {
                message += " - " + getString(R.string.capitulo) + " " + conteudoNum + " - " + getString(R.string.comentarios);
            } else {
                message += " - " + getString(R.string.comentarios);
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
            // The link is conteudoUrl + "/permalink/" + the comment id. reportComment sends the
            // same address.
            sendIntent.putExtra(Intent.EXTRA_TEXT, conteudoUrl + "/permalink/" + comentarioItem.getComentarioId());
            startActivity(Intent.createChooser(sendIntent, getString(R.string.compartilhar)));
        }
    }

    @Override
    public void reportComment(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentarioItem = comentarios.get(position);
            Intent intent = new Intent(ComentariosActivity.this, DenunciaPostActivity.class);
            intent.putExtra("itemDenunciaPagina", conteudoUrl + "/permalink/" + comentarioItem.getComentarioId());
            startActivityForResult(intent, 1022);
        }
    }

    @Override
    public void toggleHighlight(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentarioItem = comentarios.get(position);
            // The action follows the locally cached highlight flag, which is refreshed by the
            // page-0 reload after each toggle.
            if(comentarioItem.isComentarioDestaque()) {
                removeHighlight(comentarioItem.getComentarioId());
            } else {
                addHighlight(comentarioItem.getComentarioId());
            }
        }
    }

    @Override
    public void editComment(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            Comentario comentarioItem = comentarios.get(position);
            Intent intent = new Intent(ComentariosActivity.this, ComentarioPostActivity.class);
            intent.putExtra("itemComentarioId", comentarioItem.getComentarioId());
            startActivityForResult(intent, 1023);
        }
    }

    @Override
    public void confirmDeleteComment(final int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            final Comentario comentarioItem = comentarios.get(position);
            // Showing a dialog on a finishing activity can fail with a bad window token, so it is
            // skipped then.
            if(!isFinishing()) {
                dialog = new AlertDialog.Builder(ComentariosActivity.this, R.style.Theme_DialogAlert).setTitle(R.string.atencao).setMessage(R.string.excluir_comentario_confirmacao).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comentarioItem.getComentarioId());
                    }
                }).setNegativeButton(R.string.nao, null).create();
                dialog.show();
            }
        }
    }

    @Override
    public void replyToComment(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            // Obtemos o comentário
            Comentario comentarioItem = comentarios.get(position);

            // Obtemos o id do comentário original (pai)
            int parentId = comentarioItem.getParentId();
            // A parentId of 0 marks a top-level comment. A reply to a reply is attached to the
            // same top-level parent, so threads stay one level deep.
            if(parentId == 0) {
                parentId = comentarioItem.getComentarioId();
            }

            Intent intent = new Intent(ComentariosActivity.this, ComentarioPostActivity.class);
            intent.putExtra("itemConteudoId", conteudoId);
            intent.putExtra("itemParentId", parentId);
            startActivityForResult(intent, 1023);
        }
    }

    @Override
    public void openReplies(int position) {
        if(comentarios != null && position >= 0 && position < comentarios.size()) {
            // Obtemos o comentário
            Comentario comentarioItem = comentarios.get(position);

            // Obtemos o id do comentário original (pai)
            int parentId = comentarioItem.getParentId();
            // Same parent rule as replyToComment. The replies screen always opens on the top-level
            // comment's thread.
            if(parentId == 0) {
                parentId = comentarioItem.getComentarioId();
            }

            Intent intent = new Intent(ComentariosActivity.this, ComentariosRespostasActivity.class);
            intent.putExtra("itemComentarioId", parentId);
            intent.putExtra("itemConteudoId", conteudoId);
            intent.putExtra("itemConteudoUsuarioId", conteudoUsuarioId);
            intent.putExtra("itemConteudoTitulo", conteudoTitulo);
            intent.putExtra("itemConteudoUrl", conteudoUrl);
            intent.putExtra("itemConteudoNum", conteudoNum);
            intent.putExtra("itemComentarioModel", comentarioItem);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getApplication() != null && getApplication() instanceof SpiritApplication) {
            SpiritApplication application = (SpiritApplication)getApplication();
            application.trackScreen("História: " + conteudoTitulo + " - Capítulo " + conteudoNum + " - Comentários");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing after the transition lets a shared-element entry animation play in
                // reverse.
                supportFinishAfterTransition();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void onLoadFinished() {
        progressView.stopSpinning();
    }

    @Override
    public void onNetworkError() {
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This retries whatever pageIndex currently holds, which is the page that failed,
                // not necessarily page 0.
                loadTask = new ListarComentariosTask(ComentariosActivity.this, ComentariosActivity.this, conteudoId);
                AsyncTaskCompat.executeParallel(loadTask, pageIndex);
            }
        }).show();
    }

    @Override
    public void onCommentsLoaded(ArrayList<Comentario> result) {
        // A null result changes nothing, so the spinner and the current list stay as they were.
        if(result != null) {
            progressView.setVisibility(View.GONE);
            // Stops the indicator started by a swipe or by the scroll listener, which lets the
            // next page be requested.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (comentarios == null) {
                comentarios = new ArrayList<>();
            }

            // Page 0 replaces the list instead of extending it. This is why every reload elsewhere
            // only resets pageIndex to 0 before starting the task.
            if (pageIndex == 0) {
                comentarios.clear();
            }

            if(result.size() > 0) {
                for(Comentario comentario : result) {
                    // Duplicates are judged by Comentario's equals. A comment seen on an earlier
                    // page is kept once even if a later page repeats it.
                    if(!comentarios.contains(comentario)) {
                        comentarios.add(comentario);
                    }
                }
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                // An empty page ends infinite scrolling until onRefresh sets hasMore back to true.
                hasMore = false;
                // The empty view appears only when the list is not already showing. deleteComment
                // hides contentLayout first so that an empty reload after the last deletion can
                // reach this branch.
                if(contentLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void addHighlight(final int comentarioId) {
        TaskCallback<Resposta> callback = new TaskCallback<Resposta>() {
            @Override
            public void onLoadFinished() {
                // Nada nesse caso
            }

            @Override
            public void onNetworkError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addHighlight(comentarioId);
                    }
                }).show();
            }

            @Override
            public void onResult(Resposta result) {
                // Only HTTP 500 counts as failure. A null result or any other status is reported
                // as success and reloads from page 0.
                if(result != null && result.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Snackbar.make(coordinatorLayout, R.string.adicionar_comentario_destaque_erro, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(coordinatorLayout, R.string.adicionar_comentario_destaque_sucesso, Snackbar.LENGTH_SHORT).show();
                    pageIndex = 0;
                    loadTask = new ListarComentariosTask(ComentariosActivity.this, ComentariosActivity.this, conteudoId);
                    AsyncTaskCompat.executeParallel(loadTask, pageIndex);
                }
            }
        };

        AdicionarDestaqueTask filterCommentsTask = new AdicionarDestaqueTask(this, callback);
        AsyncTaskCompat.executeParallel(filterCommentsTask, comentarioId);
    }

    private void removeHighlight(final int comentarioId) {
        TaskCallback<Resposta> callback = new TaskCallback<Resposta>() {
            @Override
            public void onLoadFinished() {
                // Nada nesse caso
            }

            @Override
            public void onNetworkError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeHighlight(comentarioId);
                    }
                }).show();
            }

            @Override
            public void onResult(Resposta result) {
                // Same rule as addHighlight: only HTTP 500 is an error, and anything else reloads
                // the first page.
                if(result != null && result.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Snackbar.make(coordinatorLayout, R.string.remover_comentario_destaque_erro, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(coordinatorLayout, R.string.remover_comentario_destaque_sucesso, Snackbar.LENGTH_SHORT).show();
                    pageIndex = 0;
                    loadTask = new ListarComentariosTask(ComentariosActivity.this, ComentariosActivity.this, conteudoId);
                    AsyncTaskCompat.executeParallel(loadTask, pageIndex);
                }
            }
        };

        RemoverDestaqueTask removeFilterCommentsTask = new RemoverDestaqueTask(this, callback);
        AsyncTaskCompat.executeParallel(removeFilterCommentsTask, comentarioId);
    }

    private void deleteComment(final int comentarioId) {
        TaskCallback<Resposta> callback = new TaskCallback<Resposta>() {
            @Override
            public void onLoadFinished() {
                // Nada nesse caso
            }

            @Override
            public void onNetworkError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteComment(comentarioId);
                    }
                }).show();
            }

            @Override
            public void onResult(Resposta result) {
                // Same rule as the highlight callbacks: only HTTP 500 is an error.
                if (result != null && result.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Snackbar.make(coordinatorLayout, R.string.excluir_comentario_erro, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(coordinatorLayout, R.string.excluir_comentario_sucesso, Snackbar.LENGTH_SHORT).show();
                    pageIndex = 0;
                    // Hiding the list lets onCommentsLoaded show the empty view if the deleted
                    // comment was the last one.
                    contentLayout.setVisibility(View.GONE);
                    loadTask = new ListarComentariosTask(ComentariosActivity.this, ComentariosActivity.this, conteudoId);
                    AsyncTaskCompat.executeParallel(loadTask, pageIndex);
                }
            }
        };

        ExcluirComentarioTask excluirComentarioTask = new ExcluirComentarioTask(this, callback);
        AsyncTaskCompat.executeParallel(excluirComentarioTask, comentarioId);
    }
}
