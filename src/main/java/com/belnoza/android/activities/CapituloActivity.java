package com.belnoza.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import app.database.HistoriaDao;
import app.database.ViewDao;
import app.ui.adapters.ChapterPagerAdapter;
import network.RetrofitClient;
import prefs.DateFormatter;
import prefs.ShareUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;

/**
 * The chapter reader: the story's chapters as ChapterFragment pages, opened on the chapter of
 * "itemCapituloId" (long) or "itemCapituloNum" (int, from 1), else on the first. Each chapter
 * shown is recorded as read: conteudoPing online, a local view for the offline sync otherwise.
 */
public class CapituloActivity extends BaseActivity {

    private long historiaId;
    private String historiaNome;
    private Historia historia;
    private ChapterPagerAdapter pagerAdapter;
    private CoordinatorLayout coordinator;
    private ViewPager pager;
    private ProgressBar progress;
    private LinearLayout readerBar;
    private Button previousButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulo);
        historiaId = getIntent().getLongExtra("itemHistoriaId", 0);
        historiaNome = getIntent().getStringExtra("itemHistoriaNome");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        coordinator = findViewById(R.id.reader_coordinator);
        pager = findViewById(R.id.reader_pager);
        progress = findViewById(R.id.reader_progress);
        readerBar = findViewById(R.id.reader_bar);
        previousButton = findViewById(R.id.reader_previous);
        nextButton = findViewById(R.id.reader_next);
        previousButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        findViewById(R.id.reader_comments).setOnClickListener(v -> openComments());
        loadHistoria();
    }

    /**
     * The story and its chapter list: the copy the offline sync stored when not connected (if it
     * has one), else the server's.
     */
    private void loadHistoria() {
        progress.setVisibility(View.VISIBLE);
        if (!DateFormatter.isOnline(this)) {
            Historia saved = HistoriaDao.findById(this, historiaId);
            if (saved.getListaCapitulos() != null && !saved.getListaCapitulos().isEmpty()) {
                onHistoriaLoaded(saved);
                return;
            }
        }
        RetrofitClient.getClient(this).create(ApiInterface.class).getHistoria(historiaId).enqueue(new Callback<Historia>() {
            @Override
            public void onResponse(@NonNull Call<Historia> call, @NonNull Response<Historia> response) {
                if (!ActivityUtils.isActivityAlive(CapituloActivity.this)) {
                    return;
                }
                Historia body = response.body();
                if (body == null || body.getStatus() != 200) {
                    progress.setVisibility(View.GONE);
                    Snackbar.make(coordinator, body != null ? body.getMensagem() : getString(R.string.error_message_generic),
                            Snackbar.LENGTH_INDEFINITE).show();
                    return;
                }
                onHistoriaLoaded(body);
            }

            @Override
            public void onFailure(@NonNull Call<Historia> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(CapituloActivity.this)) {
                    return;
                }
                progress.setVisibility(View.GONE);
                Snackbar.make(coordinator, R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> loadHistoria()).show();
            }
        });
    }

    private void onHistoriaLoaded(Historia loaded) {
        progress.setVisibility(View.GONE);
        historia = loaded;
        if (historiaNome == null) {
            historiaNome = historia.getConteudoNome();
        }
        ArrayList<Capitulo> capitulos = historia.getListaCapitulos() != null ? historia.getListaCapitulos() : new ArrayList<>();
        int position = 0;
        long capituloId = getIntent().getLongExtra("itemCapituloId", 0);
        int capituloNum = getIntent().getIntExtra("itemCapituloNum", 0);
        if (capituloId > 0) {
            position = -1;
            for (int i = 0; i < capitulos.size(); i++) {
                if (capitulos.get(i).getConteudoId() == capituloId) {
                    position = i;
                }
            }
        } else if (capituloNum > 0) {
            position = capituloNum <= capitulos.size() ? capituloNum - 1 : -1;
        }
        if (capitulos.isEmpty() || position < 0) {
            Snackbar.make(coordinator, R.string.reader_chapter_not_found, Snackbar.LENGTH_INDEFINITE).show();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(historia.getConteudoTitulo());
        }
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager(), historiaId, capitulos);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position, false);
        showChapter(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showChapter(position);
            }
        });
    }

    private void showChapter(int position) {
        Capitulo capitulo = historia.getListaCapitulos().get(position);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(capitulo.getConteudoTitulo());
        }
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < pagerAdapter.getCount() - 1);
        if (DateFormatter.isOnline(this)) {
            RetrofitClient.getClient(this).create(ApiInterface.class).conteudoPing(historiaId, capitulo.getConteudoId())
                    .enqueue(new Callback<Resposta>() {
                        @Override
                        public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                        }

                        @Override
                        public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                        }
                    });
        } else {
            ViewDao.recordView(this, capitulo.getConteudoId());
        }
    }

    private void openComments() {
        if (historia == null || pagerAdapter == null) {
            return;
        }
        Capitulo capitulo = historia.getListaCapitulos().get(pager.getCurrentItem());
        Intent intent = new Intent(this, ComentariosActivity.class);
        intent.putExtra("itemCapituloId", capitulo.getConteudoId());
        intent.putExtra("itemHistoriaUsuarioId", historia.getUsuarioId());
        intent.putExtra("itemHistoriaTitulo", historia.getConteudoTitulo());
        intent.putExtra("itemCapituloTitulo", capitulo.getConteudoTitulo());
        intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlById(historiaId, historiaNome, capitulo.getConteudoId()));
        startActivity(intent);
    }

    /**
     * A tap on the text (when "tap" is on in the reading settings) shows or hides the toolbar and
     * the chapter bar.
     */
    public void onReaderTap() {
        boolean shown = readerBar.getVisibility() == View.VISIBLE;
        readerBar.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            if (shown) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
    }

    /**
     * A link in the chapter text: the app's own links open their screen, others the browser.
     */
    public void openLink(Uri uri) {
        try {
            handleDeepLink(uri);
        } catch (Exception e) {
            startActivity(DateFormatter.getBrowserIntent(this, uri));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }
}
