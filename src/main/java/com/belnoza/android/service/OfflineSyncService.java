/*
 * Runs a background sync, but only when a token is stored and the device reports being online. It
 * first posts locally recorded view ids to the server. It then pages through the server's offline
 * library and refreshes each changed story in the local database, together with its coauthors,
 * categories, notices, genres, characters, tags, chapters and chapter texts. Stories are marked
 * unsynced before the paging loop and then marked or rewritten per library entry; afterwards
 * deleteSynced and the last-sync stamp are applied. Progress and completion go out as local
 * broadcasts that share one action string, always carry RESULT_OK and differ only in their
 * resultValue text.
 */
package com.belnoza.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.database.CategoryDao;
import app.database.ChapterDao;
import app.database.CoauthorDao;
import app.database.GenreDao;
import app.database.HistoriaDao;
import app.database.NoticeTable;
import app.database.PersonagemDao;
import app.database.SincronizacaoDao;
import app.database.TagDao;
import app.database.TextoDao;
import app.database.ViewDao;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belnoza.android.R;
import com.belnoza.android.domain.Aviso;
import com.belnoza.android.domain.Biblioteca;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.Date;
import java.util.List;

import network.RetrofitClient;

import prefs.DateFormatter;
import prefs.PreferencesManager;

import util.StringUtils;

public class OfflineSyncService extends JobIntentService {

    /**
     * Job id 1000 ties every enqueued request to this service. JobIntentService expects the same
     * id for the same class on every call, so the id must stay the same for all callers.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, OfflineSyncService.class, 1000, intent);
    }

    /**
     * The incoming intent's contents are never read; every run does the full sync from the stored
     * token and the database state.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A fresh API proxy is built for each run. Every call below uses execute(), which blocks
        // until the server answers; this is allowed because onHandleWork runs off the main thread.
        final ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);

        try {
            // Without a stored token nothing runs, and no broadcast at all is sent.
            final String token = PreferencesManager.getInstance(OfflineSyncService.this).getToken();
            if (!StringUtils.isEmpty(token)) {
                // Being offline also skips everything, including the completion broadcast.
                if (DateFormatter.isOnline(this)) {
                    // Adicionar exibições pendentes
                    final List<Long> viewed = ViewDao.listViewedIds(this);
                    // A view id's local record is removed only after a response with status 200.
                    // Any other status or a null body leaves it for the next run, and a thrown
                    // network error here aborts the whole sync before any library is touched.
                    for (int i = 0; i < viewed.size(); i++) {
                        final Resposta resposta = apiInterface.adicionaExibicao(viewed.get(i)).execute().body();
                        if (resposta != null && resposta.getStatus() == 200) {
                            ViewDao.deleteViews(this, viewed.get(i));
                        }
                    }

                    // Marcar todas as bibliotecas como não sincronizadas
                    HistoriaDao.markAllUnsynced(this);

                    // Sincronizar as bibliotecas de histórias de usuários
                    boolean canSync;
                    // syncedIds counts library entries received across all pages, including
                    // entries skipped for having no valid id. page is the zero-based page number
                    // sent to the server.
                    int syncedIds = 0, page = 0;
                    // Requests page after page until one comes back null or empty. For example, if
                    // pages 0 and 1 hold entries and page 2 is empty, three requests are made and
                    // page ends at 3.
                    do {
                        final List<Biblioteca> libraries = apiInterface.getBibliotecaOffline(page)
                                .execute().body();
                        // A null body is treated like an empty page and ends the loop.
                        canSync = libraries != null && !libraries.isEmpty();
                        if (canSync) {
                            for (Biblioteca biblioteca : libraries) {
                                // Entries with a conteudoId of 0 or below are skipped but are
                                // still counted in syncedIds.
                                if (biblioteca.getConteudoId() > 0) {
                                    // Enviar notificação de broadcast sobre sincronização de história
                                    Intent storyBroadcast = new Intent
                                            ("com.belnoza.android.service.OfflineSyncService");
                                    storyBroadcast.putExtra("resultCode", Activity.RESULT_OK);
                                    // The progress text comes from the offline_sync_message1
                                    // resource, formatted with the story title.
                                    storyBroadcast.putExtra("resultValue", String.format
                                            (getString(R.string.offline_sync_message1),
                                                    biblioteca.getConteudoTitulo()));
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(storyBroadcast);

                                    // A local story whose conteudoId is 0 or less is treated as
                                    // absent, which forces a full download.
                                    final Historia localHistory = HistoriaDao.findById
                                            (this, biblioteca.getConteudoId());
                                    final int localChapters = ChapterDao.countChapters
                                            (this, biblioteca.getConteudoId());
                                    // A download is needed when the story is absent locally, when
                                    // its server update date differs from the local one, or when
                                    // the server chapter count differs from the number of local
                                    // chapter rows. For example, if the server reports 12 chapters
                                    // and 11 are stored locally, the story is refreshed even
                                    // though its dates match.
                                    boolean syncHistory = localHistory.getConteudoId() <= 0 ||
                                            !biblioteca.getConteudoDataAtualizacao()
                                                    .equals(localHistory.getConteudoDataAtualizacao()) ||
                                            biblioteca.getConteudoCapitulos() != localChapters;
                                    if (!syncHistory) {
                                        // An unchanged story only gets its synced mark plus the
                                        // last-read and archive values from the library entry; no
                                        // further requests are made for it.
                                        HistoriaDao.markSynced(this, biblioteca.getConteudoId());
                                        HistoriaDao.updateLeitura(this, biblioteca.getConteudoId(),
                                                biblioteca.getBibliotecaUltimaLeitura(), biblioteca.isBibliotecaArquivo());
                                    }
                                    else {
                                        // One extra request fetches the full story. A null body or
                                        // an id of 0 or less leaves the local copy as it was.
                                        final Historia historia = apiInterface.getHistoria
                                                (biblioteca.getConteudoId()).execute().body();
                                        if (historia != null && historia.getConteudoId() > 0) {
                                            // Deleting before inserting keeps a single local row
                                            // per story. The library date, last read and archive
                                            // flag come from the library entry, not from the story
                                            // response.
                                            HistoriaDao.deleteByConteudoId(this, historia.getConteudoId());
                                            HistoriaDao.insert(this, historia, biblioteca.getBibliotecaData(),
                                                    biblioteca.getBibliotecaUltimaLeitura(), biblioteca.isBibliotecaArquivo());

                                            // Each related list below is replaced wholesale: all
                                            // rows for the story are deleted, then every item in
                                            // the server's list is inserted, so items removed on
                                            // the server also disappear locally.
                                            CoauthorDao.deleteCoauthors(this, historia.getConteudoId());
                                            for (Usuario coautor : historia.getListaCoautores()) {
                                                CoauthorDao.saveCoauthor(this, coautor, historia.getConteudoId());
                                            }

                                            CategoryDao.deleteCategories(this, historia.getConteudoId());
                                            for (Categoria categoria : historia.getListaCategorias()) {
                                                CategoryDao.saveCategory(this, categoria, historia.getConteudoId());
                                            }

                                            NoticeTable.deleteNoticesByContent(this, historia.getConteudoId());
                                            for (Aviso aviso : historia.getListaAvisos()) {
                                                NoticeTable.insertNotice(this, aviso, historia.getConteudoId());
                                            }

                                            GenreDao.deleteGenres(this, historia.getConteudoId());
                                            for (Genero genero : historia.getListaGeneros()) {
                                                GenreDao.saveGenre(this, genero, historia.getConteudoId());
                                            }

                                            PersonagemDao.deleteByConteudoId(this, historia.getConteudoId());
                                            for (Personagem personagem : historia.getListaPersonagens()) {
                                                PersonagemDao.insert(this, personagem, historia.getConteudoId());
                                            }

                                            TagDao.deleteByConteudoId(this, historia.getConteudoId());
                                            for (Tag tag : historia.getListaTags()) {
                                                TagDao.insert(this, tag, historia.getConteudoId());
                                            }

                                            // Sincronizar os capítulos de CADA história de usuário
                                            if (historia.getConteudoCapitulos() > 0) {
                                                for (int i = 0; i < historia.getConteudoCapitulos(); i++) {
                                                    if (historia.getListaCapitulos() != null &&
                                                            historia.getListaCapitulos().size() > i) {
                                                        // The local chapter is looked up by story id and
                                                        // chapter id. Its update date is compared with the
                                                        // server's, and any difference triggers a download
                                                        // of that chapter.
                                                        final Capitulo localChapter = ChapterDao.getChapter(this,
                                                                historia.getConteudoId(),
                                                                historia.getListaCapitulos().get(i).getConteudoId());
                                                        if (!historia.getListaCapitulos().get(i).getConteudoDataAtualizacao()
                                                                .equals(localChapter.getConteudoDataAtualizacao())) {
                                                            // Enviar notificação de broadcast sobre sincronização de capítulo
                                                            Intent chapterBroadcast = new Intent
                                                                    ("com.belnoza.android.service.OfflineSyncService");
                                                            chapterBroadcast.putExtra("resultCode", Activity.RESULT_OK);
                                                            // The progress text shows a one-based position:
                                                            // index 0 of a 5-chapter story passes 1 and 5 to
                                                            // offline_sync_message2.
                                                            chapterBroadcast.putExtra("resultValue", String.format
                                                                    (getString(R.string.offline_sync_message2),
                                                                            historia.getConteudoTitulo(),
                                                                            (i + 1),
                                                                            historia.getConteudoCapitulos()));
                                                            LocalBroadcastManager.getInstance(this).sendBroadcast(chapterBroadcast);

                                                            // A null body, or a chapter id of 0 or less, skips
                                                            // saving and keeps whatever local chapter already
                                                            // exists.
                                                            final Capitulo capitulo = apiInterface.getCapitulo
                                                                    (historia.getConteudoId(),
                                                                            historia.getListaCapitulos().get(i).getConteudoId())
                                                                    .execute().body();
                                                            if (capitulo != null && capitulo.getConteudoId() > 0) {
                                                                if (historia.getListaCapitulos() != null &&
                                                                        historia.getListaCapitulos().size() > i) {
                                                                    // The viewed flag is taken from the story's chapter
                                                                    // list, overriding whatever the chapter response
                                                                    // carries, before the chapter is saved.
                                                                    capitulo.setVisualizado(historia.getListaCapitulos().get(i).isVisualizado());
                                                                }
                                                                // Old rows for this chapter id are removed before it
                                                                // is saved under its story, so repeated syncs do not
                                                                // duplicate it.
                                                                ChapterDao.deleteChapters(this, capitulo.getConteudoId());
                                                                ChapterDao.saveChapter(this, capitulo, historia.getConteudoId());

                                                                // Sincronizar o texto completo de cada capítulo
                                                                if (capitulo.getCapituloTexto() != null) {
                                                                    // Text is replaced only when the response includes
                                                                    // it; a null text leaves any stored text untouched.
                                                                    TextoDao.deleteByConteudoId(this,
                                                                            capitulo.getConteudoId());
                                                                    TextoDao.insert(this,
                                                                            capitulo.getCapituloTexto(),
                                                                            capitulo.getConteudoId());
                                                                }
                                                            }
                                                        }
                                                        else if (historia.getListaCapitulos().get(i).isVisualizado() &&
                                                                !localChapter.isVisualizado()) {
                                                            // When the dates match, only the viewed flag
                                                            // changes, and only from server to local: a chapter
                                                            // viewed locally is never reset to unviewed.
                                                            ChapterDao.markChapterViewed
                                                                    (this, historia.getListaCapitulos().get(i).getConteudoId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Counted for each entry whatever happened to it, so any non-empty
                                // page makes syncedIds positive.
                                syncedIds++;
                            }
                        }
                        page++;
                    } while (canSync);

                    // Limpar o banco de dados local e registrar a data da sincronização
                    if (syncedIds > 0) {
                        // Cleanup and the new timestamp happen only when the server returned at
                        // least one entry. An empty first page leaves the local stories and the
                        // old stamp alone.
                        HistoriaDao.deleteSynced(this);
                        SincronizacaoDao.setLastSync(this, new Date().getTime());
                    }
                    // A first run that received no entries still stores a timestamp, so the
                    // completion message shows a real date rather than the epoch.
                    if (SincronizacaoDao.getLastSync(this) == 0) {
                        SincronizacaoDao.setLastSync(this, new Date().getTime());
                    }

                    // Enviar notificação de broadcast
                    Intent doneBroadcast = new Intent
                            ("com.belnoza.android.service.OfflineSyncService");
                    doneBroadcast.putExtra("resultCode", Activity.RESULT_OK);
                    // The completion text carries the stored last-sync time formatted by
                    // DateFormatter. When this run received no entries, that time can belong to an
                    // earlier run.
                    doneBroadcast.putExtra("resultValue", String.format
                            (getString(R.string.synchronization_last_date),
                            DateFormatter.format(this, new Date(SincronizacaoDao.getLastSync(this)))));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(doneBroadcast);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed request, ends the run here. Work already written
            // stays in place, and no completion broadcast is sent.
            e.printStackTrace();
        }
    }
}
