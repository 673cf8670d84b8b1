/*
 * Routes an incoming web link to the matching screen of the app, reading its path segments and
 * query parameters and packing them into Intent extras. A user with no stored token, a launch with
 * no data URI and an unknown first segment all go to MainActivity. Inside the try block each case
 * either builds one Intent or throws a NullPointerException when a required id or name is missing
 * or not positive. The catch turns any such failure into a start of MainActivity. The activity
 * shows nothing itself: it is finished on every path, either explicitly before the try or through
 * the finally block.
 */
package com.belnoza.android.activities;

import prefs.DateFormatter;
import prefs.PreferencesManager;
import prefs.ShareUtils;
import util.StringUtils;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnoza.android.domain.BrowseOpcoes;

/**
 * Has no layout or fields; all of its work happens once, in onCreate.
 */
public class ParseDeepLinkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Links are followed only for a signed-in user: an empty token sends the user to
        // MainActivity and stops here, before any parsing.
        if (StringUtils.isEmpty(PreferencesManager.getInstance(ParseDeepLinkActivity.this).getToken())) {
            startActivity(new Intent(ParseDeepLinkActivity.this, MainActivity.class));

            ParseDeepLinkActivity.this.finish();
            return;
        }

        Uri deepLink = getIntent().getData();

        // A launch with no data URI has nothing to route, so it falls back the same way as a
        // missing token.
        if (deepLink == null) {
            startActivity(new Intent(ParseDeepLinkActivity.this, MainActivity.class));

            ParseDeepLinkActivity.this.finish();
            return;
        }

        // From here on a return still runs the finally block, so the early returns below finish
        // the activity without their own finish call.
        try {
            if (deepLink.getPath() == null) {
                startActivity(new Intent(ParseDeepLinkActivity.this, MainActivity.class));

                return;
            }

            // Segment 0 chooses the screen, and later segments carry its ids or names, so in
            // /tags/x the case is tags and segment 1 is x.
            String path = DateFormatter.getPathSegment(deepLink, 0 /* start */);

            if (path == null) {
                startActivity(new Intent(ParseDeepLinkActivity.this, MainActivity.class));
                return;
            }

            Intent intent = null;

            // Each case either sets intent or throws, and the braced blocks keep each case's
            // locals, such as browseOpcoes, apart.
            switch (path) {
                case "advertencias":
                    AdvertenciaId: {
                        // The id comes from segment 1, and a value of zero or less is rejected
                        // through the catch below, which opens MainActivity.
                        long advertenciaId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 1));

                        if (advertenciaId <= 0) {
                            throw new NullPointerException("AdverteciaId == null");
                        }

                        intent = new Intent(ParseDeepLinkActivity.this, AdvertenciaActivity.class);
                        intent.putExtra("itemAdvertenciaId", advertenciaId);
                    }
                    break;

                case "ativacao":
                    Ativacao: {
                        // Confirmar is passed on unchecked, so AtivacaoActivity gets null when the
                        // link has no such parameter.
                        String ativacao = deepLink.getQueryParameter("Confirmar");

                        intent = new Intent(ParseDeepLinkActivity.this, AtivacaoActivity.class);
                        intent.putExtra("itemConfirmar", ativacao);
                    }
                    break;

                case "mensagens":
                    MensagemId: {
                        // Unlike advertencias, the id is read from segment 2, so segment 1 is
                        // skipped: in /mensagens/x/42 the id is 42.
                        long mensagemId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 2));

                        if (mensagemId <= 0) {
                            throw new NullPointerException("MensagemId == null");
                        }

                        intent = new Intent(ParseDeepLinkActivity.this, MensagemVisualizarActivity.class);
                        intent.putExtra("itemMensagemId", mensagemId);
                    }
                    break;

                case "listas":
                ListaId: {
                        String listaNome = null;
                        long listaId = 0;
                        BrowseOpcoes browseOpcoes;

                        // The last "-" part of the segment is the id and the rest is the name. For
                        // example, "minha-lista-123" gives listaId 123 and listaNome
                        // "minha-lista". A segment without "-" is parsed whole, and only the
                        // trailing "-123" is removed from the name.
                        String listaSegment = DateFormatter.getPathSegment(deepLink, 1);

                        // With no segment 1, listaId stays 0 and the check below rejects the link.
                        if (listaSegment != null) {
                            String[] partes = listaSegment.split("-");
                            listaId = DateFormatter.parseLong(partes[partes.length - 1]);
                            listaNome = listaSegment.replaceAll("-" + listaId + "$", "");
                        }

                        if (listaId <= 0) {
                            throw new NullPointerException("ListaId == null");
                        }

                        // Each absent query parameter leaves its option null, because
                        // getQueryParameter returns null for a missing key.
                        browseOpcoes = new BrowseOpcoes();
                        browseOpcoes.setGeneroNome(deepLink.getQueryParameter("genero"));
                        browseOpcoes.setSegundoGeneroNome(deepLink.getQueryParameter("genero2"));
                        browseOpcoes.setClassificacaoNome(deepLink.getQueryParameter("classificacao"));
                        browseOpcoes.setTerminadaNome(deepLink.getQueryParameter("terminada"));
                        browseOpcoes.setPalavraNome(deepLink.getQueryParameter("palavra"));
                        browseOpcoes.setRemoverGeneroNome(deepLink.getQueryParameter("removergenero"));

                        intent = new Intent(ParseDeepLinkActivity.this, ListaActivity.class);
                        intent.putExtra("itemListaId", listaId);
                        intent.putExtra("itemListaNome", listaNome);
                        intent.putExtra("itemBrowseOpcoes", browseOpcoes);
                        intent.putExtra("itemOrdem", deepLink.getQueryParameter("ordem"));
                    }
                    break;

                case "busca":
                    Query: {
                        String query = deepLink.getQueryParameter("query");

                        // An absent or empty query is rejected rather than opening a search with
                        // nothing to look for.
                        if (StringUtils.isEmpty(query)) {
                            throw new NullPointerException("Query empty");
                        }

                        intent = new Intent(ParseDeepLinkActivity.this, BuscaActivity.class);
                        // ACTION_SEARCH with the SearchManager.QUERY extra is the standard Android
                        // form of a search intent, so BuscaActivity receives the query in that
                        // form.
                        intent.setAction(Intent.ACTION_SEARCH);
                        intent.putExtra(SearchManager.QUERY, query);
                    }
                    break;

                case "biblioteca":
                    intent = new Intent(ParseDeepLinkActivity.this, HomeActivity.class);
                    // HomeActivity gets no extras; this custom action is all that sets this link
                    // apart from a plain HomeActivity start.
                    intent.setAction("com.belnoza.android.BIBLIOTECA");
                    break;

                case "categorias":
                Categoria: {
                    String categoriaNome = DateFormatter.getPathSegment(deepLink, 1);

                    String segundaCategoriaNome = DateFormatter.getPathSegment(deepLink, 2);

                    // Checked before the switch because a switch on a null String would throw a
                    // NullPointerException without this message.
                    if (categoriaNome == null) {
                        throw new NullPointerException("CategoriaNome == null");
                    }

                    // These twelve names open CategoriaActivity with the name alone, and segment 2
                    // and every query parameter are ignored for them.
                    switch (categoriaNome) {
                        case "cartoons":
                        case "animes":
                        case "bandas-musicos":
                        case "concursos":
                        case "celebridades":
                        case "filmes":
                        case "games":
                        case "livros":
                        case "mitologias-lendas":
                        case "quadrinhos":
                        case "series-tv":
                        case "youtubers-media-stars":
                            intent = new Intent(ParseDeepLinkActivity.this, CategoriaActivity.class);
                            intent.putExtra("itemCategoriaTipoNome", categoriaNome);
                            break;

                        default:
                            // Any other name opens BrowseActivity, with segment 2 as the second
                            // category and the query parameters as filters: for
                            // /categorias/x/y?tag=z, y becomes the second category and z the tag.
                            BrowseOpcoes browseOpcoes = new BrowseOpcoes();
                            browseOpcoes.setSegundaCategoriaNome(segundaCategoriaNome);
                            browseOpcoes.setPersonagemNome(deepLink.getQueryParameter("personagem"));
                            browseOpcoes.setSegundoPersonagemNome(deepLink.getQueryParameter("personagem2"));
                            browseOpcoes.setGeneroNome(deepLink.getQueryParameter("genero"));
                            browseOpcoes.setSegundoGeneroNome(deepLink.getQueryParameter("genero2"));
                            browseOpcoes.setClassificacaoNome(deepLink.getQueryParameter("classificacao"));
                            browseOpcoes.setTerminadaNome(deepLink.getQueryParameter("terminada"));
                            browseOpcoes.setPalavraNome(deepLink.getQueryParameter("palavra"));
                            browseOpcoes.setTagNome(deepLink.getQueryParameter("tag"));
                            browseOpcoes.setSegundaTagNome(deepLink.getQueryParameter("tag2"));
                            browseOpcoes.setRemoverPersonagemNome(deepLink.getQueryParameter("removerpersonagem"));
                            browseOpcoes.setRemoverGeneroNome(deepLink.getQueryParameter("removergenero"));
                            browseOpcoes.setRemoverTagNome(deepLink.getQueryParameter("removertag"));

                            intent = new Intent(ParseDeepLinkActivity.this, BrowseActivity.class);
                            intent.putExtra("itemCategoriaNome", categoriaNome);
                            intent.putExtra("itemBrowseOpcoes", browseOpcoes);
                            intent.putExtra("itemOrdem", deepLink.getQueryParameter("ordem"));
                    }
                }
                break;

                case "destaques":
                    intent = new Intent(ParseDeepLinkActivity.this, DestaquesActivity.class);
                    break;

                case "generos":
                GeneroNome: {
                    String generoNome = DateFormatter.getPathSegment(deepLink, 1);

                    if (generoNome == null) {
                        throw new NullPointerException("GeneroNome == null");
                    }

                    // Only the classificacao, terminada and palavra filters and ordem are read
                    // here, not the genre, tag or removal parameters used by the other browse
                    // cases.
                    BrowseOpcoes browseOpcoes = new BrowseOpcoes();
                    browseOpcoes.setClassificacaoNome(deepLink.getQueryParameter("classificacao"));
                    browseOpcoes.setTerminadaNome(deepLink.getQueryParameter("terminada"));
                    browseOpcoes.setPalavraNome(deepLink.getQueryParameter("palavra"));

                    intent = new Intent(ParseDeepLinkActivity.this, GeneroActivity.class);
                    intent.putExtra("itemGeneroNome", generoNome);
                    intent.putExtra("itemBrowseOpcoes", browseOpcoes);
                    intent.putExtra("itemOrdem", deepLink.getQueryParameter("ordem"));
                }
                break;

                case "tags":
                TagNome: {
                    String tagNome = DateFormatter.getPathSegment(deepLink, 1);

                    if (tagNome == null) {
                        throw new NullPointerException("TagNome == null");
                    }

                    // Reads the same filter parameters as the listas case.
                    BrowseOpcoes browseOpcoes = new BrowseOpcoes();
                    browseOpcoes.setGeneroNome(deepLink.getQueryParameter("genero"));
                    browseOpcoes.setSegundoGeneroNome(deepLink.getQueryParameter("genero2"));
                    browseOpcoes.setClassificacaoNome(deepLink.getQueryParameter("classificacao"));
                    browseOpcoes.setTerminadaNome(deepLink.getQueryParameter("terminada"));
                    browseOpcoes.setPalavraNome(deepLink.getQueryParameter("palavra"));
                    browseOpcoes.setRemoverGeneroNome(deepLink.getQueryParameter("removergenero"));

                    intent = new Intent(ParseDeepLinkActivity.this, TagActivity.class);
                    intent.putExtra("itemTagNome", tagNome);
                    intent.putExtra("itemBrowseOpcoes", browseOpcoes);
                    intent.putExtra("itemOrdem", deepLink.getQueryParameter("ordem"));
                }
                break;

                case "perfil":
                Perfil: {
                    String usuarioLogin = DateFormatter.getPathSegment(deepLink, 1);

                    if (usuarioLogin == null) {
                        throw new NullPointerException("UsuarioLogin == null");
                    }

                    // An activity permalink has its id in segment 4, so
                    // /perfil/login/atividades/permalink/77 gives 77. Any other perfil path opens
                    // the profile named by segment 1.
                    if (deepLink.getPath().contains("/atividades/permalink/")) {
                        long atividadeId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 4));

                        if (atividadeId <= 0) {
                            throw new NullPointerException("AtividadeId == null");
                        }

                        intent = new Intent(ParseDeepLinkActivity.this, AtividadeActivity.class);
                        intent.putExtra("itemAtividadeId", atividadeId);
                    } else {
                        intent = new Intent(ParseDeepLinkActivity.this, PerfilActivity.class);
                        intent.putExtra("itemUsuarioLogin", usuarioLogin);
                    }
                }
                break;

                case "historia":
                HistoriaId: {
                    String historiaUrl = DateFormatter.getPathSegment(deepLink, 1);

                    if (historiaUrl == null) {
                        throw new NullPointerException("path2 == null");
                    }

                    // The id is the part after the last "-", so meu-conto-55 gives historiaId 55
                    // and historiaNome meu-conto.
                    if (historiaUrl.contains("-")) {
                        String[] partes = historiaUrl.split("-");
                        long historiaId = DateFormatter.parseLong(partes[partes.length - 1]);
                        String historiaNome = historiaUrl.replaceAll("-" + historiaId + "$", "");

                        long capituloId = 0;
                        int capituloNum = 0;
                        long comentarioId = 0;

                        // /capitulos/ must be tested before /capitulo because any path containing
                        // it also contains /capitulo. Here segment 3 is a chapter id and segment 5
                        // a comment id: /historia/meu-conto-55/capitulos/900/permalink/12 gives
                        // 900 and 12.
                        if (deepLink.getPath().contains("/capitulos/")) {
                            capituloId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 3));

                            if (deepLink.getPath().contains("/permalink/")) {
                                comentarioId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 5));
                            }
                        } else if (deepLink.getPath().contains("/capitulo")) {
                            // A chapter number is written as capituloN in segment 2, so capitulo3
                            // gives 3. A comment permalink then has its id in segment 4, as in
                            // /historia/meu-conto-55/capitulo3/permalink/12.
                            String capituloSegment = DateFormatter.getPathSegment(deepLink, 2);
                            if (capituloSegment != null) {
                                capituloNum = DateFormatter.parseInt(capituloSegment.replace("capitulo", ""));
                            }

                            if (deepLink.getPath().contains("/permalink/")) {
                                comentarioId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 4));
                            }
                        }

                        // Branches run from most to least specific. A comment with a chapter opens
                        // the replies screen, and a chapter alone opens the chapter. Otherwise the
                        // story opens, so a comment id whose chapter value is not positive is
                        // dropped.
                        if (historiaId > 0 && capituloId > 0 && comentarioId > 0) {
                            intent = new Intent(ParseDeepLinkActivity.this, ComentariosRespostasActivity.class);
                            intent.putExtra("itemComentarioId",comentarioId);
                            // The replies screen gets a chapter URL that ShareUtils rebuilds from
                            // the story id, the name and the chapter id, or from the chapter
                            // number in the next branch, rather than separate ids.
                            intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlById(historiaId, historiaNome, capituloId));
                        } else if (historiaId > 0 && capituloNum > 0 && comentarioId > 0) {
                            intent = new Intent(ParseDeepLinkActivity.this, ComentariosRespostasActivity.class);
                            intent.putExtra("itemComentarioId", comentarioId);
                            intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlByNumero(historiaId, historiaNome, capituloNum));
                        } else if (historiaId > 0 && capituloId > 0) {
                            intent = new Intent(ParseDeepLinkActivity.this, CapituloActivity.class);
                            intent.putExtra("itemHistoriaId", historiaId);
                            intent.putExtra("itemHistoriaNome", historiaNome);
                            intent.putExtra("itemCapituloId", capituloId);
                        } else if (historiaId > 0 && capituloNum > 0) {
                            intent = new Intent(ParseDeepLinkActivity.this, CapituloActivity.class);
                            intent.putExtra("itemHistoriaId", historiaId);
                            intent.putExtra("itemHistoriaNome", historiaNome);
                            intent.putExtra("itemCapituloNum", capituloNum);
                        } else {
                            // Reached only when no chapter applies, so this is the single place
                            // where a non-positive story id is rejected.
                            if (historiaId <= 0) {
                                throw new NullPointerException("HistoriaId == null");
                            }

                            intent = new Intent(ParseDeepLinkActivity.this, HistoriaActivity.class);
                            intent.putExtra("itemHistoriaId", historiaId);
                            intent.putExtra("itemHistoriaNome", historiaNome);
                        }
                    }
                }
                break;

                case "recentes":
                    intent = new Intent(ParseDeepLinkActivity.this, RecentesActivity.class);
                    break;

                case "historico":
                    intent = new Intent(ParseDeepLinkActivity.this, HistoricoActivity.class);
                    break;

                default:
                    // An unrecognized first segment is not treated as an error: it opens
                    // MainActivity without going through the catch.
                    intent = new Intent(ParseDeepLinkActivity.this, MainActivity.class);
            }

            // A story link without a "-" in its second segment opens nothing
            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            // Every failure lands here, including the NullPointerExceptions thrown above for
            // missing ids, and falls back to MainActivity.
            e.printStackTrace();

            startActivity(new Intent(ParseDeepLinkActivity.this, MainActivity.class));
        } finally {
            // Runs after every exit from the try, including its early returns, so this routing
            // activity always closes once it has handed off.
            ParseDeepLinkActivity.this.finish();
        }
    }
}
