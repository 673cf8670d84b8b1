/*
 * Routes an incoming link URI to the screen it names and then closes itself. onCreate first
 * requires a stored login and token; without both, or without a data URI, it opens MainActivity.
 * Otherwise it tests the URI path against an ordered chain of substring checks, where the first
 * match wins. It then pulls names and numeric ids out of path segments and query parameters
 * through three helpers that each reread getIntent().getData(), and starts one target activity
 * with them as extras. Any exception thrown while parsing sends the user to MainActivity instead,
 * and finish() runs on every path.
 */
package com.lorsaren.android.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.domain.BrowseOpcoes;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.util.UrlBuilder;

/**
 * The class holds no fields: every value it routes on is read from the launching Intent, so the
 * helpers below can be called in any order and any number of times.
 */
@SuppressWarnings("ConstantConditions")
public class ParseDeepLinkActivity extends BaseActivity {
    // region Protected Methods
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // No layout is set after this call, because the activity only decides where to go, starts
        // that activity and finishes.
        super.onCreate(savedInstanceState);

        final String usuarioLogin = Preferences.getString(this, "UsuarioLogin");
        final String usuarioToken = Preferences.getString(this, "UsuarioToken");
        // Both stored values must be non-empty by StringUtils.isEmpty. A login with no token
        // counts as logged out.
        final boolean isLogged = !StringUtils.isEmpty(usuarioLogin) && !StringUtils.isEmpty(usuarioToken);

        // When the user is logged out, the link is ignored entirely and they land on MainActivity.
        if (!isLogged) {
            final Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Only the path part of the data URI is used for matching, so query parameters cannot
            // trigger a branch. For example, a link whose path is "/historia/minha-fic-123" gives
            // that string.
            final String deepLink = this.getDeepLinkPath();
            if (deepLink == null) {
                final Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The try covers all parsing. Explicit NullPointerExceptions,
                // NumberFormatException from parseInt on a missing or non-numeric segment, and any
                // other exception all reach the catch, which opens MainActivity.
                try {
                    // A URI with a present but empty path skips routing and goes to MainActivity
                    // at the else below.
                    if (!StringUtils.isEmpty(deepLink)) {
                        // These keys are attached to later crash reports, so a failure inside the
                        // opened screen can be traced back to the link that started it.
                        Crashlytics.setString("Activity", "ParseDeepLinkActivity");
                        Crashlytics.setString("DeepLink", deepLink);

                        // The chain is order-sensitive. A path containing "/ativacao" anywhere
                        // goes here even if it also contains "/busca/" or "/historia/", so moving
                        // a branch up or down changes which screen some links reach.
                        if (deepLink.contains("/ativacao")) {
                            // The parameter name is matched exactly as written. When it is absent,
                            // null is passed on as the extra.
                            final String itemConfirmar = this.getQueryParam("Confirmar");

                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o AtivacaoActivity.");
                            final Intent intent = new Intent(this, AtivacaoActivity.class);
                            intent.putExtra("itemConfirmar", itemConfirmar);

                            startActivity(intent);
                        } else if (deepLink.endsWith("/busca") || deepLink.contains("/busca/")) {
                            final String query = this.getQueryParam("query");

                            // A search link with a missing or empty query opens MainActivity
                            // rather than a search with no term.
                            if (!StringUtils.isEmpty(query)) {
                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o BuscaActivity. Query: " + query);
                                final Intent intent = new Intent(this, BuscaActivity.class);
                                // ACTION_SEARCH plus the SearchManager.QUERY extra is the standard
                                // pair a searchable activity reads its term from.
                                intent.setAction(Intent.ACTION_SEARCH);
                                intent.putExtra(SearchManager.QUERY, query);

                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(this, MainActivity.class);
                                startActivity(intent);
                            }
                        } else if (deepLink.endsWith("/biblioteca")) {
                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o HomeActivity. BibliotecaFragment");
                            final Intent intent = new Intent(this, HomeActivity.class);
                            // Only this custom action marks the launch; no extras are added. Only
                            // a path that ends in "/biblioteca" gets here, so a trailing slash
                            // does not match.
                            intent.setAction("com.lorsaren.android.BIBLIOTECA");
                            startActivity(intent);
                        } else if (deepLink.contains("/categorias/")) {
                            // The segment index shifts by one when the path starts with
                            // "/fanfics". For "/fanfics/categorias/animes" the segments are
                            // [fanfics, categorias, animes], and index 2 gives "animes". For
                            // "/categorias/animes", index 1 gives it. path2 is the following
                            // segment and is null when the path stops there.
                            final String categoriaNome = deepLink.contains("/fanfics/categorias/") ? this.getPathSegment(2) : this.getPathSegment(1);
                            final String path2 = deepLink.contains("/fanfics/categorias/") ? this.getPathSegment(3) : this.getPathSegment(2);

                            // The deliberate throw sends a category link with no name to the catch
                            // and so to MainActivity.
                            if (categoriaNome == null) {
                                throw new NullPointerException("CategoriaNome == null");
                            }

                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o BrowseActivity. CategoriaNome: " + categoriaNome);

                            Intent intent;
                            // The listed names each open CategoriaActivity with a fixed id and
                            // display title, passed together. Any other name is treated as a
                            // specific category and opened in BrowseActivity with filters.
                            switch (categoriaNome) {
                                case "animes":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 1);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Animes & Mangás");
                                    break;
                                    case "bandas-musicos":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 10);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Bandas & Músicos");
                                    break;
                                    case "cartoons":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 7);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Cartoons");
                                    break;
                                    case "celebridades":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 40);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Celebridades");
                                    break;
                                    case "concursos":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 8);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Concursos");
                                    break;
                                    case "filmes":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 24);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Filmes");
                                    break;
                                    case "games":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 9);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Games");
                                    break;
                                    case "livros":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 12);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Livros");
                                    break;
                                    case "mitologias-lendas":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 42);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Mitologias & Lendas");
                                    break;
                                    case "quadrinhos":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 23);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Quadrinhos");
                                    break;
                                    case "series-tv":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 11);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Séries, Novelas & TV");
                                    break;
                                    case "youtubers-media-stars":
                                    intent = new Intent(this, CategoriaActivity.class);
                                    intent.putExtra("itemCategoriaTipoId", 43);
                                    intent.putExtra("itemCategoriaTipoTitulo", "Youtubers & Social Media Stars");
                                    break;
                                default:
                                    // Each filter comes from its own query parameter and is null
                                    // when that parameter is absent. For
                                    // "/categorias/nome-a/nome-b?genero=x", the category is
                                    // "nome-a", the second category is "nome-b" and the genre is
                                    // "x".
                                    final BrowseOpcoes opcoes = new BrowseOpcoes();
                                    opcoes.setSegundaCategoriaNome(path2);
                                    opcoes.setPersonagemNome(this.getQueryParam("personagem"));
                                    opcoes.setSegundoPersonagemNome(this.getQueryParam("personagem2"));
                                    opcoes.setGeneroNome(this.getQueryParam("genero"));
                                    opcoes.setSegundoGeneroNome(this.getQueryParam("genero2"));
                                    opcoes.setClassificacaoNome(this.getQueryParam("classificacao"));
                                    opcoes.setIdiomaNome(this.getQueryParam("idioma"));
                                    opcoes.setTerminadaNome(this.getQueryParam("terminada"));
                                    opcoes.setPalavraNome(this.getQueryParam("palavra"));
                                    opcoes.setRemoverPersonagemNome(this.getQueryParam("removerpersonagem"));
                                    opcoes.setRemoverGeneroNome(this.getQueryParam("removergenero"));

                                    // putExtra accepts the options object only because
                                    // BrowseOpcoes is Serializable or Parcelable. The receiving
                                    // activity must read it back with the same key.
                                    intent = new Intent(this, BrowseActivity.class);
                                    intent.putExtra("itemCategoriaNome", categoriaNome);
                                    intent.putExtra("itemBrowseOpcoes", opcoes);
                                    // "ordem" is optional and passed through as null when missing.
                                    intent.putExtra("itemOrdem", this.getQueryParam("ordem"));
                                    break;
                            }

                            // Every switch branch assigns intent before break, which is what lets
                            // this single call start whichever screen was chosen.
                            startActivity(intent);
                        } else if (deepLink.contains("/generos/")) {
                            // The same "/fanfics" offset rule as for categories picks the genre
                            // name segment.
                            final String generoNome = deepLink.contains("/fanfics/generos/") ? this.getPathSegment(2) : this.getPathSegment(1);

                            // A genre link with no name after "/generos/" is routed to
                            // MainActivity through this throw and the catch.
                            if (generoNome == null) {
                                throw new NullPointerException("GeneroNome == null");
                            }

                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o GeneroActivity. GeneroNome: " + generoNome);
                            final Intent intent = new Intent(this, GeneroActivity.class);
                            intent.putExtra("itemGeneroNome", generoNome);
                            intent.putExtra("itemOrdem", this.getQueryParam("ordem"));

                            startActivity(intent);
                        } else if (deepLink.contains("/tags/")) {
                            // Tags follow the same prefix rule. The name is passed to TagActivity
                            // as decoded by the platform Uri, along with the optional "ordem".
                            final String tagNome = deepLink.contains("/fanfics/tags/") ? this.getPathSegment(2) : this.getPathSegment(1);

                            if (tagNome ==  null) {
                                throw new NullPointerException("TagNome == null");
                            }

                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o TagActivity. TagNome: " + tagNome);
                            final Intent intent = new Intent(this, TagActivity.class);
                            intent.putExtra("itemTagNome", tagNome);
                            intent.putExtra("itemOrdem", this.getQueryParam("ordem"));

                            startActivity(intent);
                        } else if (deepLink.contains("/historia/")) {
                            // The story segment is expected to be a slug that ends in "-<id>",
                            // taken at index 1 or at index 2 after "/fanfics".
                            final String path2 = deepLink.contains("/fanfics/historia/") ? this.getPathSegment(2) : this.getPathSegment(1);

                            // A segment without a hyphen cannot carry an id, so it is rejected
                            // here and ends on MainActivity.
                            if (path2 == null || !path2.contains("-")) {
                                throw new NullPointerException("path2 == null");
                            }

                            final String[] split = path2.split("-");
                            // Only the text after the last hyphen is parsed. For "minha-fic-123",
                            // split gives [minha, fic, 123], so conteudoId is 123. A non-numeric
                            // tail throws NumberFormatException.
                            final int conteudoId = Integer.parseInt(split[split.length - 1]);
                            // Removing "-123" from "minha-fic-123" leaves "minha-fic" as the name.
                            final String conteudoNome = path2.replace("-" + conteudoId, "");

                            // Zero means "not given" for both values, and the checks below rely on
                            // it.
                            int conteudoNum = 0;
                            int comentarioId = 0;

                            if (deepLink.contains("/capitulo")) {
                                final String path3 = deepLink.contains("/fanfics/historia/") ? this.getPathSegment(3) : this.getPathSegment(2);
                                // A segment such as "capitulo5" becomes 5. A missing segment
                                // leaves 0, so the link opens the story itself.
                                conteudoNum = path3 != null ? Integer.parseInt(path3.replace("capitulo", "")) : 0;

                                if (deepLink.contains("/permalink/")) {
                                    // For "/historia/minha-fic-123/capitulo5/permalink/987", the
                                    // segments are [historia, minha-fic-123, capitulo5, permalink,
                                    // 987], so index 4 gives 987, or index 5 with the "/fanfics"
                                    // prefix. A missing segment makes parseInt fail into the
                                    // catch.
                                    comentarioId = deepLink.contains("/fanfics/historia/") ? Integer.parseInt(this.getPathSegment(5)) : Integer.parseInt(this.getPathSegment(4));
                                }
                            }

                            // The checks run from most specific to least: a comment needs both a
                            // chapter and a comment id, a chapter needs only its number, and the
                            // story is the fallback.
                            if (comentarioId > 0 && conteudoNum > 0) {
                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o ComentariosRespostasActivity. ComentarioId: " + comentarioId);
                                final Intent intent = new Intent(this, ComentariosRespostasActivity.class);
                                intent.putExtra("itemConteudoId", conteudoId);
                                intent.putExtra("itemConteudoNum", conteudoNum);
                                intent.putExtra("itemComentarioId", comentarioId);
                                // The chapter URL is built from the three parsed values and handed
                                // to the replies screen alongside them.
                                intent.putExtra("itemConteudoUrl", UrlBuilder.build(conteudoId, conteudoNome, conteudoNum));

                                startActivity(intent);
                            } else if (conteudoNum > 0) {
                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o ResolveCapituloActivity. ConteudoId: " + conteudoId);
                                final Intent intent = new Intent(this, ResolveCapituloActivity.class);
                                intent.putExtra("itemConteudoId", conteudoId);
                                intent.putExtra("itemConteudoNome", conteudoNome);
                                intent.putExtra("itemConteudoNum", conteudoNum);

                                startActivity(intent);
                            } else {
                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando a HistoriaActivity. ConteudoId: " + conteudoId);
                                final Intent intent = new Intent(this, HistoriaActivity.class);
                                intent.putExtra("itemConteudoId", conteudoId);
                                intent.putExtra("itemConteudoNome", conteudoNome);

                                startActivity(intent);
                            }
                        } else if (deepLink.contains("/mensagens/visualizar/")) {
                            // The id is read at a fixed index with no "/fanfics" handling. For
                            // "/mensagens/visualizar/42", index 2 gives 42.
                            final int mensagemId = Integer.parseInt(this.getPathSegment(2));

                            Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o MensagemVisualizarActivity. MensagemId: " + mensagemId);
                            final Intent intent = new Intent(this, MensagemVisualizarActivity.class);
                            intent.putExtra("itemMensagemId", mensagemId);

                            startActivity(intent);
                        } else if (deepLink.contains("/perfil/")) {
                            // Index 1 is the login when the path begins with "/perfil", as in
                            // "/perfil/alguem". Without it, the throw below routes to
                            // MainActivity.
                            final String usuarioLoginPerfil = this.getPathSegment(1);
                            if (usuarioLoginPerfil == null) {
                                throw new NullPointerException("UsuarioLogin == null");
                            }

                            if (deepLink.contains("/atividades/permalink/")) {
                                // For "/perfil/alguem/atividades/permalink/55", index 4 gives 55.
                                // Only the activity id is passed on; the login is used just for
                                // the log line.
                                final int atividadeId = Integer.parseInt(this.getPathSegment(4));

                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o AtividadeActivity. UsuarioLogin: " + usuarioLoginPerfil);
                                final Intent intent = new Intent(this, AtividadeActivity.class);
                                intent.putExtra("itemAtividadeId", atividadeId);

                                startActivity(intent);
                            } else {
                                Log.d("Spirit", "Iniciando o DeepLink: " + deepLink + ". Inciando o PerfilActivity. UsuarioLogin: " + usuarioLoginPerfil);
                                final Intent intent = new Intent(this, PerfilActivity.class);
                                intent.putExtra("itemUsuarioLogin", usuarioLoginPerfil);

                                startActivity(intent);
                            }
                        } else {
                            // Any path that matched none of the branches above lands here.
                            Log.d("Spirit", "DeepLink desconhecido: " + deepLink + ". Iniciando a MainActivity.");
                            final Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        final Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // The error is only printed. The user sees MainActivity with no message.
                    e.printStackTrace();

                    final Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } finally {
                    // finally runs after both the try and the catch, so this activity closes once
                    // it has started its target, on every logged-in path.
                    finish();
                }
            }
        }
    }
    // endregion

    // region Private Methods
    @Nullable
    private String getDeepLinkPath() {
        final Intent intent = this.getIntent();
        if (intent != null && intent.getData() != null) {
            // getPath excludes the query and fragment and returns only the path portion.
            return intent.getData().getPath();
        }

        return null;
    }

    private String getPathSegment(final int index) {
        String pathSegment = null;

        final Intent intent = this.getIntent();
        // The size check prevents an IndexOutOfBoundsException and turns an index past the end
        // into null, which callers check or let parseInt reject.
        if (intent != null && intent.getData() != null && intent.getData().getPathSegments().size() > index) {
            pathSegment = intent.getData().getPathSegments().get(index);
        }

        return pathSegment;
    }

    private String getQueryParam(final String queryName) {
        String queryParam = null;

        final Intent intent = this.getIntent();
        if (intent != null && intent.getData() != null) {
            // Returns the first decoded value for the name, or null when the parameter is missing,
            // so absent filters stay null in the extras.
            queryParam = intent.getData().getQueryParameter(queryName);
        }

        return queryParam;
    }
    // endregion

}
