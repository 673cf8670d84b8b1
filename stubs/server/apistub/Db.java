// API stand-in for the app's backend: in-memory state seeded from /apistub/seed.json, and the JSON view of each domain object.
package apistub;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Db {
    static final String SITE = "https://www.stories.example/";
    static final String UPLOADS = "https://uploads.belnoza.example/";
    final Map<String, List<Row>> t;
    private int uploads;

    private Db(Map<String, List<Row>> t) {
        this.t = t;
    }

    static Db load() {
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("/apistub/seed.json"), UTF_8)) {
            return new Db(ApiServer.GSON.fromJson(in, new TypeToken<Map<String, List<Row>>>() {}.getType()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- tables ----
    List<Row> t(String table) {
        return t.computeIfAbsent(table, k -> new ArrayList<>());
    }

    Stream<Row> all(String table, Object... kv) {
        return t(table).stream().filter(r -> match(r, kv));
    }

    Row find(String table, Object... kv) {
        return all(table, kv).findFirst().orElse(null);
    }

    boolean has(String table, Object... kv) {
        return find(table, kv) != null;
    }

    int count(String table, Object... kv) {
        return (int) all(table, kv).count();
    }

    boolean remove(String table, Object... kv) {
        return t(table).removeIf(r -> match(r, kv));
    }

    void drop(String table, Row row) {
        t(table).removeIf(r -> r == row);
    }

    Row add(String table, Row row) {
        t(table).add(row);
        return row;
    }

    long nextId(String table, String key) {
        return t(table).stream().mapToLong(r -> r.l(key)).max().orElse(0) + 1;
    }

    /** Stories and chapters share the ConteudoId sequence (comments, views and reads take either). */
    long nextConteudoId() {
        return Math.max(nextId("Historias", "ConteudoId"), nextId("Capitulos", "ConteudoId"));
    }

    static boolean match(Row r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!eq(r.get((String) kv[i]), kv[i + 1])) return false;
        return true;
    }

    static boolean eq(Object a, Object b) {
        if (a instanceof Boolean || b instanceof Boolean) return truthy(a) == truthy(b);
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return a.toString().equalsIgnoreCase(b.toString());
    }

    static boolean truthy(Object v) {
        return v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).longValue() != 0
                : v != null && (v.equals("1") || v.toString().equalsIgnoreCase("true"));
    }

    // ---- helpers ----
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String code() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    static String slug(String s) {
        return norm(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static int palavras(String html) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("&\\w+;", " ").trim();
        return text.isEmpty() ? 0 : text.split("\\s+").length;
    }

    static Comparator<Row> desc(String k) {
        return Comparator.comparing((Row r) -> r.s(k)).reversed();
    }

    static Comparator<Row> asc(String k) {
        return Comparator.comparing((Row r) -> norm(r.s(k)));
    }

    static Comparator<Row> descId(String k) {
        return Comparator.comparingLong((Row r) -> r.l(k)).reversed();
    }

    static long id(Row user) {
        return user == null ? 0 : user.l("UsuarioId");
    }

    String upload(String dir, long id) {
        return UPLOADS + dir + "/" + id + "-" + (++uploads) + ".jpg";
    }

    static String historiaUrl(Row h) {
        return SITE + "historia/" + h.s("ConteudoNome") + "-" + h.l("ConteudoId");
    }

    static String perfilUrl(Row u) {
        return SITE + "perfil/" + u.s("UsuarioLogin");
    }

    // ---- lookups ----
    Row user(long id) {
        return find("Usuarios", "UsuarioId", id);
    }

    Row userByLogin(String login) {
        return login == null ? null : find("Usuarios", "UsuarioLogin", login.trim());
    }

    Row userByLoginOrEmail(String s) {
        Row u = userByLogin(s);
        return u != null || s == null ? u : find("Usuarios", "UsuarioEmail", s.trim());
    }

    Row session(String token) {
        Row s = token == null ? null : find("Sessoes", "Token", token);
        return s == null ? null : user(s.l("UsuarioId"));
    }

    Row historiaRow(long id) {
        return find("Historias", "ConteudoId", id);
    }

    Row conteudo(long id) {
        Row h = historiaRow(id);
        return h != null ? h : find("Capitulos", "ConteudoId", id);
    }

    /** The story of a content id: the story itself, or the story of a chapter. */
    Row historiaDe(long id) {
        Row c = find("Capitulos", "ConteudoId", id);
        return historiaRow(c != null ? c.l("ParentId") : id);
    }

    static boolean viva(Row r) {
        return r != null && r.get("ConteudoExcluidoData") == null;
    }

    static void excluir(Row r, String motivo) {
        r.with("ConteudoExcluidoData", now()).with("ConteudoExcluidoMotivo", motivo).with("ConteudoExcluidoUsuarioTipo", 0);
    }

    static void restaurar(Row r) {
        r.keySet().removeAll(List.of("ConteudoExcluidoData", "ConteudoExcluidoMotivo", "ConteudoExcluidoUsuarioTipo"));
    }

    static boolean contem(Row r, String k, long id) {
        return r.list(k).stream().anyMatch(x -> eq(x, id));
    }

    boolean autorOuCoautor(Row h, long uid) {
        return h != null && uid > 0 && (h.l("UsuarioId") == uid || contem(h, "Coautores", uid));
    }

    Stream<Row> publicas() {
        return all("Historias").filter(Db::viva);
    }

    List<Row> capitulos(long storyId, boolean excluidos) {
        return all("Capitulos", "ParentId", storyId).filter(c -> viva(c) != excluidos)
                .sorted(Comparator.comparingLong(c -> c.l("ConteudoId"))).collect(Collectors.toList());
    }

    Stream<Row> favoritas(long uid) {
        return all("Favoritos", "UsuarioId", uid).sorted(desc("Data")).map(f -> historiaRow(f.l("ConteudoId"))).filter(Db::viva);
    }

    /** Lower-cased names (slugs) of the rows a story links in list k (ids into table k). */
    Set<String> nomes(Row h, String k, String idKey, String nomeKey) {
        return refs(h, k, k, idKey, r -> r).stream().map(r -> r.s(nomeKey).toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
    }

    List<Row> refs(Row h, String k, String table, String idKey, Function<Row, Row> f) {
        return h.list(k).stream().map(id -> find(table, idKey, id)).filter(Objects::nonNull).map(f).collect(Collectors.toList());
    }

    /** A chapter read by a user: read mark, reading history and the library's last read chapter. */
    void registrarLeitura(long uid, Row h, Row c) {
        if (!has("Leituras", "UsuarioId", uid, "ConteudoId", c.l("ConteudoId")))
            add("Leituras", Row.of("UsuarioId", uid, "ConteudoId", c.l("ConteudoId")));
        remove("Historico", "UsuarioId", uid, "ConteudoId", h.l("ConteudoId"));
        add("Historico", Row.of("UsuarioId", uid, "ConteudoId", h.l("ConteudoId"), "Data", now()));
        Row b = find("Biblioteca", "UsuarioId", uid, "ConteudoId", h.l("ConteudoId"));
        if (b != null) b.with("BibliotecaUltimaLeitura", now()).with("UltimoCapituloId", c.l("ConteudoId"));
    }

    /** Numbered as the app names them: tipo 0 geral, 1 comentário, 3 favorito, 5 história; area 5 história, 12 comentários, 17 perfil, 22 mensagens. */
    void notificar(long destino, long autor, int tipo, int area, String titulo, String url) {
        if (destino != autor) add("Notificacoes", Row.of("NotificacaoId", nextId("Notificacoes", "NotificacaoId"),
                "DestinoId", destino, "AutorId", autor, "NotificacaoTipo", tipo, "NotificacaoArea", area,
                "NotificacaoTitulo", titulo, "NotificacaoData", now(), "NotificacaoUrl", url, "Lida", false));
    }

    // ---- JSON views (UpperCamelCase wire names of the domain classes) ----
    void autor(Row o, long uid) {
        Row u = user(uid);
        if (u != null) o.putAll(u.pick("UsuarioPrefix", "UsuarioLogin", "UsuarioUsuario", "UsuarioAvatar",
                "UsuarioThemeColor", "UsuarioVerificado", "UsuarioPremium"));
    }

    Row usuario(Row u, Row v) {
        long id = u.l("UsuarioId"), vid = id(v);
        Row idioma = find("Idiomas", "IdiomaNome", u.s("IdiomaNome"));
        Row seg = find("Seguidores", "UsuarioId", vid, "SeguidoId", id);
        Row o = u.pick("UsuarioId", "UsuarioNome", "UsuarioPrefix", "UsuarioLogin", "UsuarioUsuario", "UsuarioAvatar",
                        "UsuarioCapa", "UsuarioThemeColor", "UsuarioStatus", "UsuarioDataRegistro", "UsuarioDescricao",
                        "UsuarioTipo", "UsuarioAtivado", "UsuarioVerificado", "UsuarioPremium", "UsuarioLocalizacao", "IdiomaNome")
                .with("IdiomaTitulo", idioma == null ? "" : idioma.get("IdiomaTitulo"))
                .with("UsuarioHistorias", (int) publicas().filter(h -> h.l("UsuarioId") == id).count())
                .with("UsuarioSeguidores", count("Seguidores", "SeguidoId", id))
                .with("UsuarioSeguindo", count("Seguidores", "UsuarioId", id))
                .with("UsuarioListas", count("Listas", "UsuarioId", id))
                .with("MeBloqueou", has("Bloqueados", "UsuarioId", id, "BloqueadoUsuarioId", vid))
                .with("Bloqueado", has("Bloqueados", "UsuarioId", vid, "BloqueadoUsuarioId", id))
                .with("MeSegue", has("Seguidores", "UsuarioId", id, "SeguidoId", vid))
                .with("Seguido", seg != null).with("SeguidoNotificacao", seg != null && seg.b("Notificacao"));
        if (id == vid) o.with("UsuarioEmail", u.get("UsuarioEmail"))
                .with("UsuarioNotificacoes", count("Notificacoes", "DestinoId", id, "Lida", false))
                .with("UsuarioMensagens", count("Mensagens", "DestinatarioId", id, "PastaDestinatario", "inbox", "Lida", false));
        return o;
    }

    Row historia(Row h, Row v) {
        long id = h.l("ConteudoId"), vid = id(v);
        List<Row> caps = capitulos(id, false);
        String d = h.s("ConteudoDescricao");
        Row idioma = find("Idiomas", "IdiomaId", h.l("IdiomaId"));
        Row o = h.pick("ConteudoId", "UsuarioId", "ConteudoTitulo", "ConteudoNome", "ConteudoImagem", "ConteudoDescricao",
                "ConteudoClassificacao", "ConteudoTerminado", "ConteudoData", "ConteudoDataAtualizacao", "IdiomaId", "AvisoLegal",
                "ConteudoExcluidoData", "ConteudoExcluidoMotivo", "ConteudoExcluidoUsuarioTipo");
        autor(o, h.l("UsuarioId"));
        return o.with("ConteudoResumo", d.length() > 140 ? d.substring(0, 137) + "..." : d)
                .with("IdiomaTitulo", idioma == null ? "" : idioma.get("IdiomaTitulo"))
                .with("ConteudoCapitulos", caps.size())
                .with("ConteudoPalavras", caps.stream().mapToInt(c -> palavras(c.s("ConteudoTexto"))).sum())
                .with("ConteudoComentarios", count("Comentarios", "ConteudoId", id)
                        + caps.stream().mapToInt(c -> count("Comentarios", "ConteudoId", c.l("ConteudoId"))).sum())
                .with("ConteudoExibicoes", h.l("ConteudoExibicoes") + caps.stream().mapToLong(c -> c.l("ConteudoExibicoes")).sum())
                .with("ConteudoFavoritos", count("Favoritos", "ConteudoId", id))
                .with("ConteudoListas", (int) all("Listas").filter(l -> contem(l, "Historias", id)).count())
                .with("Favorito", has("Favoritos", "UsuarioId", vid, "ConteudoId", id))
                .with("Biblioteca", has("Biblioteca", "UsuarioId", vid, "ConteudoId", id))
                .with("Coautor", vid > 0 && contem(h, "Coautores", vid))
                .with("ListaCategorias", refs(h, "Categorias", "Categorias", "CategoriaId", c -> categoria(c, v)))
                .with("ListaPersonagens", refs(h, "Personagens", "Personagens", "PersonagemId", p -> p.pick("PersonagemId", "PersonagemTitulo", "PersonagemNome")))
                .with("ListaAvisos", refs(h, "Avisos", "Avisos", "AvisoId", a -> a.pick("AvisoId", "AvisoTitulo")))
                .with("ListaGeneros", refs(h, "Generos", "Generos", "GeneroId", this::genero))
                .with("ListaTags", refs(h, "Tags", "Tags", "TagId", x -> tag(x, v)))
                .with("ListaCoautores", refs(h, "Coautores", "Usuarios", "UsuarioId", u -> usuario(u, v)))
                .with("ListaCapitulos", caps.stream().map(c -> capitulo(c, v, false)).collect(Collectors.toList()));
    }

    Row capitulo(Row c, Row v, boolean texto) {
        long id = c.l("ConteudoId");
        Row h = historiaRow(c.l("ParentId"));
        Row o = c.pick("ConteudoId", "ConteudoTitulo", "ConteudoImagem", "ConteudoData", "ConteudoDataAtualizacao",
                        "ConteudoExibicoes", "ConteudoExcluidoData", "ConteudoExcluidoMotivo", "ConteudoExcluidoUsuarioTipo")
                .with("ConteudoExcluido", !viva(c))
                .with("ConteudoPalavras", palavras(c.s("ConteudoTexto")))
                .with("ConteudoComentarios", count("Comentarios", "ConteudoId", id))
                .with("Visualizado", has("Leituras", "UsuarioId", id(v), "ConteudoId", id))
                .with("ConteudoAvisos", h == null ? "" : refs(h, "Avisos", "Avisos", "AvisoId", a -> a).stream()
                        .map(a -> a.s("AvisoTitulo")).collect(Collectors.joining(", ")));
        if (texto) o.put("CapituloTexto", Row.of("ConteudoTextoId", id, "ConteudoObservacoes", c.s("ConteudoObservacoes"),
                "ConteudoTexto", c.s("ConteudoTexto"), "ConteudoNotafinal", c.s("ConteudoNotafinal")));
        return o;
    }

    Row biblioteca(Row b, Row v) {
        Row h = historiaRow(b.l("ConteudoId"));
        Row o = historia(h, v).pick("ConteudoId", "UsuarioId", "ConteudoTitulo", "ConteudoNome", "ConteudoImagem",
                "ConteudoCapitulos", "ConteudoFavoritos", "ConteudoPalavras", "ConteudoDataAtualizacao", "ConteudoTerminado",
                "UsuarioPrefix", "UsuarioLogin", "UsuarioUsuario", "UsuarioVerificado", "UsuarioPremium", "Favorito", "Coautor",
                "ListaCoautores");
        o.putAll(b.pick("BibliotecaData", "BibliotecaUltimaLeitura", "BibliotecaArquivo", "BibliotecaOffline"));
        List<Row> caps = capitulos(h.l("ConteudoId"), false);
        int i = IntStream.range(0, caps.size()).filter(k -> caps.get(k).l("ConteudoId") == b.l("UltimoCapituloId"))
                .findFirst().orElse(-1);
        if (i >= 0) o.put("UltimoCapitulo", capitulo(caps.get(i), v, false));
        if (i + 1 < caps.size()) o.put("ProximoCapitulo", capitulo(caps.get(i + 1), v, false));
        return o;
    }

    Row categoria(Row c, Row v) {
        long id = c.l("CategoriaId");
        return c.pick("CategoriaId", "CategoriaTitulo", "CategoriaNome", "CategoriaAtiva")
                .with("CategoriaNum", (int) publicas().filter(h -> contem(h, "Categorias", id)).count())
                .with("Favorito", has("CategoriasFavoritas", "UsuarioId", id(v), "CategoriaId", id));
    }

    Row tag(Row x, Row v) {
        long id = x.l("TagId");
        return x.pick("TagId", "TagTitulo", "TagNome")
                .with("TagNum", (int) publicas().filter(h -> contem(h, "Tags", id)).count())
                .with("Favorito", has("TagsFavoritas", "UsuarioId", id(v), "TagId", id));
    }

    Row genero(Row g) {
        long id = g.l("GeneroId");
        return g.pick("GeneroId", "GeneroTitulo", "GeneroNome")
                .with("GeneroNum", (int) publicas().filter(h -> contem(h, "Generos", id)).count());
    }

    Row lista(Row l, Row v) {
        List<Row> hs = l.list("Historias").stream().map(x -> historiaRow(((Number) x).longValue())).filter(Db::viva)
                .collect(Collectors.toList());
        Row o = l.pick("ListaId", "UsuarioId", "ListaTitulo", "ListaNome").with("ListaNum", hs.size())
                .with("ListaImagem", hs.stream().map(h -> h.s("ConteudoImagem")).filter(x -> !x.isEmpty()).findFirst().orElse(""))
                .with("Favorito", has("ListasFavoritas", "UsuarioId", id(v), "ListaId", l.l("ListaId")));
        autor(o, l.l("UsuarioId"));
        return o;
    }

    Row comentario(Row c, Row v) {
        Row h = historiaDe(c.l("ConteudoId")), ct = conteudo(c.l("ConteudoId"));
        Row o = c.pick("ComentarioId", "ConteudoId", "ParentId", "UsuarioId", "ComentarioTexto", "ComentarioData", "ComentarioDestaque");
        autor(o, c.l("UsuarioId"));
        return o.with("ConteudoTitulo", ct == null ? "" : ct.get("ConteudoTitulo"))
                .with("ParentTitulo", h == null ? "" : h.get("ConteudoTitulo"))
                .with("ConteudoUsuarioId", h == null ? 0 : h.l("UsuarioId"))
                .with("ConteudoCoautor", h != null && id(v) > 0 && contem(h, "Coautores", id(v)))
                .with("NumRespostas", count("Comentarios", "ParentId", c.l("ComentarioId")));
    }

    Row atividade(Row a) {
        Row o = a.pick("AtividadeId", "ParentId", "UsuarioId", "AtividadeData", "AtividadeMensagem", "AtividadeTitulo",
                "AtividadeDescricao", "AtividadeImagem", "AtividadeLink", "AtividadeDestaque");
        autor(o, a.l("UsuarioId"));
        return o;
    }

    Row notificacao(Row n) {
        Row o = n.pick("NotificacaoId", "NotificacaoTitulo", "NotificacaoTipo", "NotificacaoArea", "NotificacaoData", "NotificacaoUrl");
        autor(o, n.l("AutorId"));
        return o;
    }

    /** Whether a story is in the reading language of user v (every story without a user). */
    boolean noIdioma(Row h, Row v) {
        Row idioma = v == null ? null : find("Idiomas", "IdiomaNome", v.s("IdiomaNome"));
        return idioma == null || h.l("IdiomaId") == idioma.l("IdiomaId");
    }
}
