package com.lorsaren.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.a.UsuarioAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.b.ListCallback;
import com.lorsaren.android.d.StringUtils;
import com.lorsaren.android.domain.Usuario;
import com.lorsaren.android.g.UsuariosFavoritosTask;
import com.lorsaren.android.view.WheelProgressView;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Shows the users for one content item (conteudoId) page by page. Each page is appended when the
 * list is scrolled to its end, and this activity also receives the load task's callbacks.
 */
public class FavoritosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UsuarioAdapter.ClickListener, ListCallback<Usuario> {
    private int conteudoId;
    private String conteudoTitulo;
    private int favoritosCount;
    private NumberFormat numberFormat;
    private int pageIndex = 0;
    private boolean hasMore = true;

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private WheelProgressView progressView;
    private LinearLayout contentLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private ArrayList<Usuario> usuarios;
    private UsuarioAdapter adapter;

    private UsuariosFavoritosTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favoritos);

        Intent i = getIntent();
        // Missing extras default to 0 for both the content id and the count.
        conteudoId = i.getIntExtra("itemConteudoId", 0);
        conteudoTitulo = i.getStringExtra("itemConteudoTitulo");
        favoritosCount = i.getIntExtra("itemConteudoFavoritos", 0);

        // Crashlytics custom info
        Crashlytics.setString("Activity", "FavoritosActivity");
        Crashlytics.setInt("ConteudoId", conteudoId);
        Crashlytics.setString("ConteudoTitulo", conteudoTitulo);

        // Título da página
        setTitle(conteudoTitulo);

        numberFormat = NumberFormat.getNumberInstance();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressView = (WheelProgressView) findViewById(R.id.wheel_progress);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        setupToolbar();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeFavoritos);
        if (swipeRefreshLayout != null) {
            // Configure the refreshing colors
            swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.listFavoritos);
        if (mRecyclerView != null) {
            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            layoutManager = new LinearLayoutManager(getBaseContext());

            // use a linear layout manager
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
        }

        // After recreation the saved list and page are reused and nothing is requested. hasMore is
        // not saved, so it starts again as true.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
            usuarios = savedInstanceState.getParcelableArrayList("ListaUsuarios");

            // Verifica se a lista está preenchida
            if (usuarios != null) {
                progressView.setVisibility(View.GONE);

                if (usuarios.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Inicia a lista de favoritos vazia
            usuarios = new ArrayList<>();

            pageIndex = 0;

            // Inicia o carregamento das informações
            loadTask = new UsuariosFavoritosTask(this, this, conteudoId);
            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
        }

        //Atualiza a view
        adapter = new UsuarioAdapter(this, usuarios);
        adapter.setClickListener(this);

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Runs on every scroll. The refreshing flag acts as the in-flight guard, so only
                // one next-page request starts until onListLoaded clears it. Example: 10 children
                // shown from position 40 with 50 items gives 50 >= 50, so the next page is
                // requested.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Verifica se está carregando e se ainda tem mais página
                    if (!swipeRefreshLayout.isRefreshing() && hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Avisa o usuário que está carregando
                        swipeRefreshLayout.setRefreshing(true);

                        // The index is advanced before the task starts. onListLoaded relies on
                        // this, because only page 0 clears the list and later pages append.
                        pageIndex = pageIndex + 1;

                        // Inicia o carregamento da próxima página
                        loadTask = new UsuariosFavoritosTask(FavoritosActivity.this, FavoritosActivity.this, conteudoId);
                        AsyncTaskCompat.executeParallel(loadTask, pageIndex);
                    }
                }
            });
        }
    }

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Formatted with the default locale, e.g. 1234 becomes "1,234" in an English locale.
            toolbar.setSubtitle(numberFormat.format(favoritosCount) + " " + getString(R.string.favoritos));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Salvar informações
        outState.putInt("pageIndex", pageIndex);
        outState.putParcelableArrayList("ListaUsuarios", usuarios);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging only when something is already listed. With an empty list no
        // request is made.
        if (usuarios.size() > 0) {
            // Reinicia a página
            pageIndex = 0;
            hasMore = true;

            loadTask = new UsuariosFavoritosTask(this, this, conteudoId);
            AsyncTaskCompat.executeParallel(loadTask, pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            // Verifica se a tarefade processamento está em execução
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // Cancela a tarefa
                loadTask.cancel(true);
            }
        }
    }

    @Override
    public void onUsuarioClick(ImageView imageView, int position) {
        // Positions outside the current list are ignored.
        if (usuarios != null && position >= 0 && position < usuarios.size()) {
            Usuario item = usuarios.get(position);

            Intent i = new Intent(this, PerfilActivity.class);
            i.putExtra("itemUsuarioPrefix", item.getUsuarioPrefix());
            i.putExtra("itemUsuarioLogin", item.getUsuarioLogin());
            i.putExtra("itemUsuarioUsuario", item.getUsuarioUsuario());
            i.putExtra("itemUsuarioAvatar", item.getUsuarioAvatar());

            // The shared-element transition is used only on Lollipop and later, and only when the
            // image has a transition name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StringUtils.hasTransitionName(imageView)) {
                ActivityCompat.startActivity(this, i, ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, "PerfilActivity:image").toBundle());
            } else {
                startActivity(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            ((SpiritApplication)getApplication()).trackScreen("Favoritos: " + conteudoTitulo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressView.startSpinning();
        // The swipe indicator is turned on here too, so the scroll listener sees a load in flight
        // and won't request another page.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showNetworkError() {
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTask = new UsuariosFavoritosTask(FavoritosActivity.this, FavoritosActivity.this, conteudoId);
                // Retries the same page, since pageIndex was advanced before the request was made.
                AsyncTaskCompat.executeParallel(loadTask, pageIndex);
            }
        }).show();
    }

    @Override
    public void onListLoaded(ArrayList<Usuario> result) {
        // A null result leaves the list, the spinners and hasMore untouched.
        if (result != null) {
            progressView.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (usuarios == null) {
                usuarios = new ArrayList<>();
            }

            // Limpar a lista para fazer a atualização
            if (pageIndex == 0) {
                // Page 0 means a first load or a pull-to-refresh, so the old entries are replaced
                // rather than merged.
                usuarios.clear();
            }

            // An empty page is the only signal that nothing more exists. hasMore then stays false
            // until onRefresh resets it.
            if (result.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);

                for (Usuario item : result) {
                    // Duplicates are judged by Usuario.equals, so users already shown from an
                    // earlier page are skipped.
                    if (!usuarios.contains(item)) {
                        usuarios.add(item);
                    }
                }
            } else {
                // Atualiza para identificar que não tem mais página
                hasMore = false;
            }

            adapter.notifyDataSetChanged();
        }
    }
}
