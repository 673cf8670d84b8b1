/*
 * Pulls the user's remote library into local DAO storage and reports progress as local broadcasts.
 * onHandleIntent refreshes one fanfic when the itemConteudoId extra is positive. Otherwise it
 * replays pending removals, then walks the library page by page and calls syncFanfic for entries
 * whose local copy is missing or stale. syncFanfic replaces a fanfic's rows and its related lists,
 * then fetches changed chapters one at a time with a pause after each. Every status message uses
 * this class's full name as the action, with resultCode RESULT_OK and the text in resultValue.
 */
package com.lorsaren.android.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.api.ApiClient;
import com.lorsaren.android.api.BibliotecaRepository;
import com.lorsaren.android.api.CapituloRepository;
import com.lorsaren.android.api.ConteudoRemover;
import com.lorsaren.android.dao.AvisoDao;
import com.lorsaren.android.dao.CapituloDao;
import com.lorsaren.android.dao.CapituloTextoDao;
import com.lorsaren.android.dao.CategoriaDao;
import com.lorsaren.android.dao.CoautorDao;
import com.lorsaren.android.dao.FanficDao;
import com.lorsaren.android.dao.GeneroDao;
import com.lorsaren.android.dao.PendingItemStore;
import com.lorsaren.android.dao.PersonagemDao;
import com.lorsaren.android.dao.TagDao;
import com.lorsaren.android.domain.Aviso;
import com.lorsaren.android.domain.Biblioteca;
import com.lorsaren.android.domain.Capitulo;
import com.lorsaren.android.domain.Categoria;
import com.lorsaren.android.domain.Fanfic;
import com.lorsaren.android.domain.Genero;
import com.lorsaren.android.domain.Personagem;
import com.lorsaren.android.domain.Tag;
import com.lorsaren.android.domain.Usuario;
import com.lorsaren.android.util.ConfiguracoesUtil;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;

import java.util.Date;
import java.util.List;

public class OfflineSyncService extends IntentService {

    public OfflineSyncService() {
        super("OfflineSyncService");
        // With redelivery on, the system hands the last intent back if the process dies before
        // onHandleIntent returns, so an interrupted sync runs again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean usuarioLogado;
        // A missing intent or extra yields 0, which selects the full sync.
        int itemConteudoId = intent != null ? intent.getIntExtra(String.valueOf("itemConteudoId"), 0) : 0;

        if (itemConteudoId > 0) {
            // Single-item mode skips the login and connection checks, stores both library dates as
            // now and sets the archive flag to false.
            syncFanfic(itemConteudoId, new Date(), new Date(), false);

        } else {
            final FanficDao fanficDao = new FanficDao(this);
            final CapituloDao capituloDao = new CapituloDao(this);
            final PendingItemStore conteudoRemovidoDao = new PendingItemStore(this);

            try {
                final String usuarioLogin = Preferences.obterString(this, "UsuarioLogin");
                final String usuarioToken = Preferences.obterString(this, "UsuarioToken");
                usuarioLogado = !StringUtils.isVazio(usuarioLogin) && !StringUtils.isVazio(usuarioToken);

                // Without a connection or stored credentials the full sync does nothing, not even
                // the final status broadcast.
                if (StringUtils.temConexao(this) && usuarioLogado) {
                    Crashlytics.setUserIdentifier(String.valueOf(Preferences.obterInt(this, "UsuarioId")));
                    Crashlytics.setUserName(usuarioLogin);

                    final List<Integer> listaIdsConteudoRemovido = conteudoRemovidoDao.listarIds();

                    // Each id leaves the pending store only after ConteudoRemover.remover returns.
                    // If that call throws, the run ends in the catch below and the remaining ids
                    // stay queued for the next run.
                    for (int conteudoId : listaIdsConteudoRemovido) {
                        ConteudoRemover.remover(this, conteudoId);
                        conteudoRemovidoDao.remover(conteudoId);
                    }

                    fanficDao.limparTodos();

                    int qtdeSincronizacao = 0;
                    // Pages are requested from 0 upward until one comes back null or empty. For
                    // example, if pages 0 and 1 hold entries, three requests are made.
                    int pagina = 0;
                    boolean temRegistros = true;

                    while (temRegistros) {
                        final List<Biblioteca> listaBiblioteca = BibliotecaRepository.listarPagina(this, pagina);

                        if (listaBiblioteca != null && listaBiblioteca.size() > 0) {
                            for (Biblioteca biblioteca : listaBiblioteca) {
                                Intent it = new Intent("com.lorsaren.android.service.OfflineSyncService");
                                it.putExtra("resultCode", Activity.RESULT_OK);
                                it.putExtra("resultValue", String.format(getString(R.string.sincronizando), biblioteca.getConteudoTitulo()));
                                LocalBroadcastManager.getInstance(this).sendBroadcast(it);

                                final Fanfic fanfic = fanficDao.buscarPorId(biblioteca.getConteudoId());
                                final int qtdeCapitulos = capituloDao.contarCapitulos(biblioteca.getConteudoId());

                                // Refetches when there is no local row, the update date differs
                                // from the library entry, or the stored chapter count differs from
                                // the remote count. Otherwise only the sync mark and library
                                // fields are refreshed.
                                if (fanfic == null ||
                                        !biblioteca.getConteudoDataAtualizacao().equals(fanfic.getConteudoDataAtualizacao()) ||
                                        biblioteca.getConteudoCapitulos() != qtdeCapitulos) {

                                    // syncFanfic catches its own exceptions, so a failure on one
                                    // entry does not stop the rest of the page.
                                    syncFanfic(biblioteca.getConteudoId(), biblioteca.getBibliotecaData(),
                                            biblioteca.getBibliotecaUltimaLeitura(), biblioteca.isBibliotecaArquivo());

                                } else {
                                    fanficDao.marcarSincronizado(biblioteca.getConteudoId());
                                    fanficDao.atualizarBiblioteca(biblioteca.getConteudoId(), biblioteca.getBibliotecaUltimaLeitura(), biblioteca.isBibliotecaArquivo());
                                }

                                // Counts every entry handled, refetched or not, so only an empty
                                // library leaves this at 0.
                                qtdeSincronizacao++;
                            }

                            temRegistros = true;

                        } else {
                            temRegistros = false;
                        }

                        pagina++;
                    }

                    // The last-sync time is recorded only when at least one entry was seen. With
                    // an empty library the broadcast below reports the previous time.
                    if (qtdeSincronizacao > 0) {
                        fanficDao.limparDataAtualizacao();
                        ConfiguracoesUtil.registrarUltimaSincronizacao(this, new Date());
                    }

                    Intent it = new Intent("com.lorsaren.android.service.OfflineSyncService");
                    it.putExtra("resultCode", Activity.RESULT_OK);
                    it.putExtra("resultValue", String.format(getString(R.string.sincronizacao_ultima),
                            StringUtils.formatarDataHora(this, new Date(ConfiguracoesUtil.getUltimaSincronizacao(this)))));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(it);
                }

            } catch (Exception e) {
                // A failure in the removal replay or the page loop ends the run here with only a
                // printed trace; no status is broadcast.
                e.printStackTrace();
           }
        }
    }

    /**
     * Replaces the local copy of one fanfic with the server's version. The library date, last-read
     * date and archive flag come from the caller, not from the fetched object.
     */
    private void syncFanfic(int conteudoId, Date bibliotecaData, Date bibliotecaUltimaLeitura, boolean bibliotecaArquivo) {
        final FanficDao fanficDao = new FanficDao(this);
        final CoautorDao coautorDao = new CoautorDao(this);
        final CategoriaDao categoriaDao = new CategoriaDao(this);
        final AvisoDao avisoDao = new AvisoDao(this);
        final GeneroDao generoDao = new GeneroDao(this);
        final PersonagemDao personagemDao = new PersonagemDao(this);
        final TagDao tagDao = new TagDao(this);
        final CapituloDao capituloDao = new CapituloDao(this);
        final CapituloTextoDao capituloTextoDao = new CapituloTextoDao(this);

        try {
            // A null result leaves all local rows untouched but still sends the status below.
            final Fanfic fanfic = ApiClient.buscarFanfic(this, conteudoId);

            if (fanfic != null) {
                // Each related list is deleted by fanfic id before its items are inserted, so
                // items dropped on the server also disappear locally.
                fanficDao.remover(fanfic.getConteudoId());
                fanficDao.salvar(fanfic, bibliotecaData, bibliotecaUltimaLeitura, bibliotecaArquivo);

                coautorDao.removerPorFanfic(fanfic.getConteudoId());
                for (Usuario coautor : fanfic.getListaCoautores()) {
                    coautorDao.salvar(coautor, fanfic.getConteudoId());
                }

                categoriaDao.removerPorFanfic(fanfic.getConteudoId());
                for (Categoria categoria : fanfic.getListaCategorias()) {
                    categoriaDao.salvar(categoria, fanfic.getConteudoId());
                }

                avisoDao.removerPorFanfic(fanfic.getConteudoId());
                for (Aviso aviso : fanfic.getListaAvisos()) {
                    avisoDao.salvar(aviso, fanfic.getConteudoId());
                }

                generoDao.removerPorFanfic(fanfic.getConteudoId());
                for (Genero genero : fanfic.getListaGeneros()) {
                    generoDao.salvar(genero, fanfic.getConteudoId());
                }

                personagemDao.removerPorFanfic(fanfic.getConteudoId());
                for (Personagem personagem : fanfic.getListaPersonagens()) {
                    personagemDao.salvar(personagem, fanfic.getConteudoId());
                }

                tagDao.removerPorFanfic(fanfic.getConteudoId());
                for (Tag tag : fanfic.getListaTags()) {
                    tagDao.salvar(tag, fanfic.getConteudoId());
                }

                // Chapter numbers run from 1 to getConteudoCapitulos, and only numbers with an
                // entry at index i - 1 of the fetched list are handled. With a count of 5 and a
                // list of 3, chapters 4 and 5 are skipped.
                for (int i = 1; i <= fanfic.getConteudoCapitulos(); i++) {
                    if (fanfic.getListaCapitulos() != null && fanfic.getListaCapitulos().size() > i - 1) {
                        final Capitulo capituloLocal = capituloDao.buscarCapitulo(fanfic.getConteudoId(), i);
                        final Capitulo capituloRemoto = fanfic.getListaCapitulos().get(i - 1);

                        boolean pularEspera = false;

                        // A chapter is downloaded when there is no local row or its update date
                        // differs from the list entry; unchanged chapters skip both the network
                        // and the pause.
                        if (capituloLocal == null || !capituloRemoto.getConteudoDataAtualizacao().equals(capituloLocal.getConteudoDataAtualizacao())) {
                            Intent it = new Intent("com.lorsaren.android.service.OfflineSyncService");
                            it.putExtra("resultCode", Activity.RESULT_OK);
                            it.putExtra("resultValue", String.format(getString(R.string.sincronizando_capitulo), fanfic.getConteudoTitulo(), i, fanfic.getConteudoCapitulos()));
                            LocalBroadcastManager.getInstance(this).sendBroadcast(it);

                            final Capitulo capitulo = CapituloRepository.buscarCapitulo(this, fanfic.getConteudoId(), i);

                            if (capitulo != null) {
                                if (fanfic.getListaCapitulos() != null && fanfic.getListaCapitulos().size() >= i) {
                                    // The viewed flag comes from the fanfic's chapter list, not
                                    // from the separately fetched chapter.
                                    capitulo.setVisualizado(fanfic.getListaCapitulos().get(i - 1).isVisualizado());
                                }

                                capituloDao.removerCapitulo(capitulo.getConteudoId());
                                capituloDao.salvar(capitulo, fanfic.getConteudoId());

                                // Text is replaced only when the fetched chapter carries some;
                                // otherwise any earlier text row stays.
                                if (capitulo.getCapituloTexto() != null) {
                                    capituloTextoDao.removerPorCapitulo(capitulo.getConteudoId());
                                    capituloTextoDao.salvar(capitulo.getCapituloTexto(), capitulo.getConteudoId());
                                }
                            }

                        } else {
                            pularEspera = true;

                            // Viewed state only moves from unviewed to viewed here; a chapter
                            // viewed locally but not remotely keeps its local flag.
                            if (capituloRemoto.isVisualizado() && !capituloLocal.isVisualizado()) {
                                capituloDao.marcarVisualizado(capituloRemoto.getConteudoId());
                            }
                        }

                        // Pausa entre capítulos baixados da rede
                        if (!pularEspera) {
                            // The 6400 ms wait follows every download attempt, even one that
                            // returned null. For example, three changed chapters add about 19.2
                            // seconds. An interrupt only ends the current wait early.
                            try {
                                Thread.sleep(6400);

                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Sent whether or not a fanfic was fetched. It reports the stored last-sync time,
            // which this method never updates.
            Intent it = new Intent("com.lorsaren.android.service.OfflineSyncService");
            it.putExtra("resultCode", Activity.RESULT_OK);
            it.putExtra("resultValue", String.format(getString(R.string.sincronizacao_ultima),
                    StringUtils.formatarDataHora(this, new Date(ConfiguracoesUtil.getUltimaSincronizacao(this)))));
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
