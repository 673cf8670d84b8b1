// API stand-in for the app's backend: story feeds, search and browse filters, categories, characters, genres, tags, warnings.
package apistub;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.Db.asc;
import static apistub.Db.desc;
import static apistub.Db.norm;

/**
 * Answers story lists and browse metadata. Story feeds pass through historias(), which drops
 * stories outside the user's language via noIdioma and returns pages of ten chosen by pageIndex.
 * Busca and Browse share filtrar(), which starts from busca()'s text match on title plus
 * description and then applies each optional filter: list membership, rating names mapped through
 * CLASSIFICACOES, the finished flag, and word-count bands. For example, "menos-de-5mil-palavras"
 * keeps stories under 5000 words. Last comes the FILTROS table, where a "+" row requires the named
 * category, character, genre or tag and a "-" row excludes it. Adding a favourite category or tag
 * twice keeps a single row.
 */
final class BrowseEndpoints {
    /** Query parameter, linked table (= story list key), id key, name key, + required / - excluded. */
    static final String[][] FILTROS = {
            {"CategoriaNome", "Categorias", "CategoriaId", "CategoriaNome", "+"},
            {"SegundaCategoriaNome", "Categorias", "CategoriaId", "CategoriaNome", "+"},
            {"PersonagemNome", "Personagens", "PersonagemId", "PersonagemNome", "+"},
            {"SegundoPersonagemNome", "Personagens", "PersonagemId", "PersonagemNome", "+"},
            {"RemoverPersonagemNome", "Personagens", "PersonagemId", "PersonagemNome", "-"},
            {"GeneroNome", "Generos", "GeneroId", "GeneroNome", "+"},
            {"SegundoGeneroNome", "Generos", "GeneroId", "GeneroNome", "+"},
            {"RemoverGeneroNome", "Generos", "GeneroId", "GeneroNome", "-"},
            {"TagNome", "Tags", "TagId", "TagNome", "+"},
            {"SegundaTagNome", "Tags", "TagId", "TagNome", "+"},
            {"RemoverTagNome", "Tags", "TagId", "TagNome", "-"}};
    static final Map<String, Integer> CLASSIFICACOES = Map.of("livre", 0, "dez", 10, "doze", 12, "quatorze", 14, "dezesseis", 16, "dezoito", 18);

    static void register(ApiServer s) {
        s.on("GET Recentes.ashx", r -> historias(r, r.db.publicas().sorted(desc("ConteudoData"))));
        s.on("GET Atualizacoes.ashx", r -> historias(r, r.db.publicas().sorted(desc("ConteudoDataAtualizacao"))));
        s.on("GET Destaques.ashx", r -> historias(r, r.db.publicas().filter(h -> h.b("Destaque")).sorted(desc("ConteudoDataAtualizacao"))));
        s.on("GET Busca.ashx", r -> historias(r, filtrar(r).sorted(desc("ConteudoDataAtualizacao"))));
        s.on("GET Browse.ashx", r -> historias(r, filtrar(r).sorted(ordem(r))));

        s.on("GET Categorias.ashx", r -> r.paged(categorias(r).filter(c -> doTipoEDaLetra(r, c)).sorted(asc("CategoriaTitulo")), c -> r.db.categoria(c, r.user)));
        s.on("GET BuscaCategorias.ashx", r -> lista(busca(r).flatMap(h -> h.ids("Categorias").stream()).distinct()
                .map(id -> r.db.find("Categorias", "CategoriaId", id)).filter(c -> c != null && c.b("CategoriaAtiva"))
                .sorted(asc("CategoriaTitulo")).limit(20), c -> r.db.categoria(c, r.user)));
        s.on("GET BrowseCategorias.ashx", r -> {
            Row cat = r.db.find("Categorias", "CategoriaNome", r.str("CategoriaNome"));
            if (cat == null) return List.of();
            return lista(r.db.publicas().filter(h -> Db.contem(h, "Categorias", cat.l("CategoriaId")))
                    .flatMap(h -> h.ids("Categorias").stream()).filter(id -> id != cat.l("CategoriaId")).distinct()
                    .map(id -> r.db.find("Categorias", "CategoriaId", id)).filter(Objects::nonNull), c -> r.db.categoria(c, r.user));
        });
        s.on("GET CategoriaInfo.ashx", r -> {
            Row cat = r.db.find("Categorias", "CategoriaNome", r.str("CategoriaNome"));
            return cat == null ? fail(404, "Categoria não encontrada.") : r.db.categoria(cat, r.user);
        });
        s.on("GET CategoriasTipos.ashx", r -> r.db.t("CategoriasTipos"));
        s.on("GET Historia/FormularioCategoriasTipos.ashx", r -> r.db.t("CategoriasTipos"));
        s.on("GET CategoriaTipoInfo.ashx", r -> {
            Row tipo = r.db.find("CategoriasTipos", "CategoriaTipoNome", r.str("CategoriaTipoNome"));
            return tipo == null ? fail(404, "Tipo de categoria não encontrado.") : tipo;
        });
        s.on("GET Historia/FormularioCategorias.ashx", r -> {
            // The story form's "favoritos" type lists the user's favourite categories.
            if ("favoritos".equals(r.str("CategoriaTipoNome"))) return lista(r.db.all("CategoriasFavoritas", "UsuarioId", r.uid())
                    .map(f -> r.db.find("Categorias", "CategoriaId", f.l("CategoriaId"))).filter(Objects::nonNull)
                    .sorted(asc("CategoriaTitulo")), c -> r.db.categoria(c, r.user));
            Row tipo = r.db.find("CategoriasTipos", "CategoriaTipoNome", r.str("CategoriaTipoNome"));
            return tipo == null ? List.of() : lista(r.db.all("Categorias", "CategoriaTipoId", tipo.l("CategoriaTipoId"), "CategoriaAtiva", true)
                    .sorted(asc("CategoriaTitulo")), c -> r.db.categoria(c, r.user));
        });
        s.userList("GET CategoriasFavoritas.ashx", r -> r.paged(r.db.all("CategoriasFavoritas", "UsuarioId", r.uid())
                .map(f -> r.db.find("Categorias", "CategoriaId", f.l("CategoriaId"))).filter(Objects::nonNull), c -> r.db.categoria(c, r.user)));
        s.user("POST CategoriasFavoritas.ashx?do=adicionar", r -> {
            Row cat = r.db.find("Categorias", "CategoriaId", r.l("CategoriaId"));
            if (cat == null) return fail(404, "Categoria não encontrada.");
            if (!r.db.has("CategoriasFavoritas", "UsuarioId", r.uid(), "CategoriaId", r.l("CategoriaId")))
                r.db.add("CategoriasFavoritas", Row.of("UsuarioId", r.uid(), "CategoriaId", r.l("CategoriaId")));
            return ok(cat.s("CategoriaTitulo") + " foi adicionada às suas categorias favoritas.");
        });
        s.user("POST CategoriasFavoritas.ashx?do=remover", r -> r.db.remove("CategoriasFavoritas", "UsuarioId", r.uid(), "CategoriaId", r.l("CategoriaId"))
                ? ok("Categoria removida das favoritas.") : fail(404, "Esta categoria não está nas suas favoritas."));

        s.on("GET Personagens.ashx", r -> {
            Row cat = r.db.find("Categorias", "CategoriaNome", r.str("CategoriaNome"));
            return cat == null ? List.of() : lista(r.db.all("Personagens", "CategoriaId", cat.l("CategoriaId")).sorted(asc("PersonagemTitulo")),
                    p -> p.pick("PersonagemId", "PersonagemTitulo", "PersonagemNome"));
        });
        s.on("GET Generos.ashx", r -> lista(r.db.all("Generos").sorted(asc("GeneroTitulo")), r.db::genero));
        s.on("GET Avisos.ashx", r -> lista(r.db.all("Avisos"), a -> a.pick("AvisoId", "AvisoTitulo")));
        s.on("GET Tags.ashx", r -> r.paged(r.db.all("Tags").filter(x -> norm(x.s("TagTitulo")).contains(norm(r.s("Query"))))
                .sorted(asc("TagTitulo")), x -> r.db.tag(x, r.user)));
        s.on("GET BuscaTags.ashx", r -> tagsDaCategoria(r, busca(r)));
        s.on("GET BrowseTags.ashx", r -> tagsDaCategoria(r, r.db.publicas()));
        s.on("GET GeneroInfo.ashx", r -> {
            Row g = r.db.find("Generos", "GeneroNome", r.str("GeneroNome"));
            return g == null ? fail(404, "Gênero não encontrado.") : r.db.genero(g);
        });
        s.on("GET TagInfo.ashx", r -> {
            Row x = r.db.find("Tags", "TagNome", r.str("TagNome"));
            return x == null ? fail(404, "Tag não encontrada.") : r.db.tag(x, r.user);
        });
        s.user("POST TagsFavoritas.ashx?do=adicionar", r -> {
            Row x = r.db.find("Tags", "TagId", r.l("TagId"));
            if (x == null) return fail(404, "Tag não encontrada.");
            if (!r.db.has("TagsFavoritas", "UsuarioId", r.uid(), "TagId", r.l("TagId")))
                r.db.add("TagsFavoritas", Row.of("UsuarioId", r.uid(), "TagId", r.l("TagId")));
            return ok(x.s("TagTitulo") + " foi adicionada às suas tags favoritas.");
        });
        s.user("POST TagsFavoritas.ashx?do=remover", r -> r.db.remove("TagsFavoritas", "UsuarioId", r.uid(), "TagId", r.l("TagId"))
                ? ok("Tag removida das favoritas.") : fail(404, "Esta tag não está nas suas favoritas."));
        s.userList("GET TagsFavoritas.ashx", r -> r.paged(r.db.all("TagsFavoritas", "UsuarioId", r.uid())
                .map(f -> r.db.find("Tags", "TagId", f.l("TagId"))).filter(Objects::nonNull), x -> r.db.tag(x, r.user)));
    }

    static List<Row> historias(ApiServer.Req r, Stream<Row> s) {
        return r.paged(s.filter(h -> r.db.noIdioma(h, r.user)), h -> r.db.historia(h, r.user));
    }

    static List<Row> lista(Stream<Row> s, java.util.function.Function<Row, Row> f) {
        return s.map(f).collect(Collectors.toList());
    }

    static Stream<Row> categorias(ApiServer.Req r) {
        return r.db.all("Categorias", "CategoriaAtiva", true).filter(c -> norm(c.s("CategoriaTitulo")).contains(norm(r.s("Query"))));
    }

    /** Categorias.ashx of one type (CategoriaTipoNome) by first letter (Letra: "A".."Z", "Outras" for any other start); either may be absent. */
    static boolean doTipoEDaLetra(ApiServer.Req r, Row c) {
        Row tipo = r.db.find("CategoriasTipos", "CategoriaTipoNome", r.str("CategoriaTipoNome"));
        String letra = r.str("Letra"), inicio = norm(c.s("CategoriaTitulo")).isEmpty() ? "" : norm(c.s("CategoriaTitulo")).substring(0, 1);
        return (r.str("CategoriaTipoNome").isEmpty() || tipo != null && c.l("CategoriaTipoId") == tipo.l("CategoriaTipoId"))
                && (letra.isEmpty() || (letra.equals("Outras") ? !inicio.matches("[a-z]") : inicio.equalsIgnoreCase(letra)));
    }

    /** Public stories whose title or description holds Query (all of them when it is absent). */
    static Stream<Row> busca(ApiServer.Req r) {
        String q = norm(r.s("Query"));
        return r.db.publicas().filter(h -> norm(h.s("ConteudoTitulo") + " " + h.s("ConteudoDescricao")).contains(q));
    }

    /** Tags used by the given stories of CategoriaNome (all of them when absent). */
    static List<Row> tagsDaCategoria(ApiServer.Req r, Stream<Row> historias) {
        Row cat = r.db.find("Categorias", "CategoriaNome", r.str("CategoriaNome"));
        if (cat == null && !r.str("CategoriaNome").isEmpty()) return List.of();
        return lista(historias.filter(h -> cat == null || Db.contem(h, "Categorias", cat.l("CategoriaId")))
                .flatMap(h -> h.ids("Tags").stream()).distinct().map(id -> r.db.find("Tags", "TagId", id))
                .filter(Objects::nonNull).sorted(asc("TagTitulo")), x -> r.db.tag(x, r.user));
    }

    /** Busca/Browse filters; every one is optional. */
    static Stream<Row> filtrar(ApiServer.Req r) {
        String classificacao = r.str("ClassificacaoNome"), terminada = r.str("TerminadaNome");
        Matcher m = Pattern.compile("(menos|mais)-de-(\\d*)mil-palavras").matcher(r.str("PalavraNome"));
        boolean porPalavras = m.matches(), menos = porPalavras && m.group(1).equals("menos");
        long limite = !porPalavras ? 0 : m.group(2).isEmpty() ? 1000 : Long.parseLong(m.group(2)) * 1000;
        Row lista = r.l("ListaId") > 0 ? r.db.find("Listas", "ListaId", r.l("ListaId")) : null;
        return busca(r)
                .filter(h -> r.l("ListaId") <= 0 || lista != null && Db.contem(lista, "Historias", h.l("ConteudoId")))
                .filter(h -> classificacao.isEmpty() || Objects.equals(CLASSIFICACOES.get(classificacao), (int) h.l("ConteudoClassificacao")))
                .filter(h -> terminada.isEmpty() || h.b("ConteudoTerminado") == terminada.equals("sim"))
                .filter(h -> !porPalavras || menos == (palavras(r.db, h) < limite) && palavras(r.db, h) != limite)
                // "Sem crossovers" comes as the second category: stories of one category only.
                .filter(h -> !r.str("SegundaCategoriaNome").equals("remover-crossovers") || h.ids("Categorias").size() <= 1)
                .filter(h -> Arrays.stream(FILTROS).allMatch(f -> r.str(f[0]).isEmpty() || r.str(f[0]).equals("remover-crossovers")
                        || r.db.nomes(h, f[1], f[2], f[3]).contains(r.str(f[0]).toLowerCase()) == f[4].equals("+")));
    }

    static int palavras(Db db, Row h) {
        return db.capitulos(h.l("ConteudoId"), false).stream().mapToInt(c -> Db.palavras(c.s("ConteudoTexto"))).sum();
    }

    /** Browse Ordem: "favorito" most favourited, "comentario" most commented, else most recently updated. */
    static Comparator<Row> ordem(ApiServer.Req r) {
        String ordem = r.str("Ordem");
        Comparator<Row> recente = desc("ConteudoDataAtualizacao");
        if (ordem.equals("favorito")) return Comparator.comparingInt((Row h) -> -r.db.count("Favoritos", "ConteudoId", h.l("ConteudoId"))).thenComparing(recente);
        if (ordem.equals("comentario")) return Comparator.comparingLong((Row h) -> -r.db.historia(h, null).l("ConteudoComentarios")).thenComparing(recente);
        return recente;
    }
}
