// API stand-in for the app's backend: comments (list with inline replies, replies, one comment, post, edit, delete, pin).
package apistub;

import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;

final class CommentEndpoints {
    static void register(ApiServer s) {
        // Root comments of a content (pinned first), each followed by its first two replies (the adapter shows them inline).
        s.on("GET Comentarios.ashx", r -> r.paged(r.db.all("Comentarios", "ConteudoId", r.l("ConteudoId"), "ParentId", 0)
                        .sorted(Comparator.comparing((Row c) -> !c.b("ComentarioDestaque")).thenComparingLong(c -> c.l("ComentarioId"))), c -> c)
                .stream().flatMap(c -> Stream.concat(Stream.of(c), respostas(r, c.l("ComentarioId")).limit(2)))
                .map(c -> r.db.comentario(c, r.user)).collect(Collectors.toList()));
        s.on("GET ComentariosRespostas.ashx", r -> r.paged(respostas(r, r.l("ComentarioId")), c -> r.db.comentario(c, r.user)));
        s.on("GET ComentarioInfo.ashx", r -> {
            Row c = r.db.find("Comentarios", "ComentarioId", r.l("ComentarioId"));
            return c == null ? fail(404, "Comentário não encontrado.") : r.db.comentario(c, r.user).with("Status", 200).with("Mensagem", "");
        });
        s.user("POST ComentarioPost.ashx", CommentEndpoints::postar);
        s.user("POST ComentarioSalvar.ashx", r -> {
            Row c = r.db.find("Comentarios", "ComentarioId", r.l("ComentarioId"), "UsuarioId", r.uid());
            if (c == null) return fail(403, "Você só pode editar os seus comentários.");
            if (r.str("ComentarioTexto").isEmpty()) return fail(400, "Escreva o comentário.");
            c.put("ComentarioTexto", r.str("ComentarioTexto"));
            return ok("Comentário salvo.");
        });
        s.user("POST ComentarioExcluir.ashx", r -> {
            Row c = r.db.find("Comentarios", "ComentarioId", r.l("ComentarioId"));
            if (c == null) return fail(404, "Comentário não encontrado.");
            if (c.l("UsuarioId") != r.uid() && !r.db.autorOuCoautor(r.db.historiaDe(c.l("ConteudoId")), r.uid()))
                return fail(403, "Você não pode excluir este comentário.");
            r.db.remove("Comentarios", "ParentId", c.l("ComentarioId"));
            r.db.drop("Comentarios", c);
            return ok("Comentário excluído.");
        });
        s.user("POST ComentarioDestaque.ashx?do=adicionar", r -> destaque(r, true));
        s.user("POST ComentarioDestaque.ashx?do=remover", r -> destaque(r, false));
    }

    static Stream<Row> respostas(ApiServer.Req r, long raiz) {
        return r.db.all("Comentarios", "ParentId", raiz).sorted(Comparator.comparingLong(c -> c.l("ComentarioId")));
    }

    static Object destaque(ApiServer.Req r, boolean destaque) {
        Row c = r.db.find("Comentarios", "ComentarioId", r.l("ComentarioId"));
        if (c == null) return fail(404, "Comentário não encontrado.");
        if (!r.db.autorOuCoautor(r.db.historiaDe(c.l("ConteudoId")), r.uid())) return fail(403, "Só o autor da história pode destacar comentários.");
        c.put("ComentarioDestaque", destaque);
        return ok(destaque ? "Comentário destacado." : "Destaque removido.");
    }

    /** ParentId 0 = new root comment; a reply to a reply is stored under its root. */
    static Object postar(ApiServer.Req r) {
        Row pai = r.l("ParentId") > 0 ? r.db.find("Comentarios", "ComentarioId", r.l("ParentId")) : null;
        long conteudo = pai != null ? pai.l("ConteudoId") : r.l("ConteudoId");
        Row h = r.db.historiaDe(conteudo);
        if (!Db.viva(h) || r.l("ParentId") > 0 && pai == null) return fail(404, "Conteúdo não encontrado.");
        if (r.str("ComentarioTexto").isEmpty()) return fail(400, "Escreva o comentário.");
        if (r.db.has("Bloqueados", "UsuarioId", h.l("UsuarioId"), "BloqueadoUsuarioId", r.uid())) return fail(403, "O autor desta história bloqueou você.");
        long raiz = pai == null ? 0 : pai.l("ParentId") > 0 ? pai.l("ParentId") : pai.l("ComentarioId");
        long id = r.db.nextId("Comentarios", "ComentarioId");
        r.db.add("Comentarios", Row.of("ComentarioId", id, "ConteudoId", conteudo, "ParentId", raiz, "UsuarioId", r.uid(),
                "ComentarioTexto", r.str("ComentarioTexto"), "ComentarioData", Db.now(), "ComentarioDestaque", false));
        String url = Db.historiaUrl(h) + (conteudo == h.l("ConteudoId") ? "" : "/capitulos/" + conteudo) + "/permalink/" + id;
        String titulo = r.db.conteudo(conteudo).s("ConteudoTitulo");
        r.db.notificar(h.l("UsuarioId"), r.uid(), 1, 12, "Novo comentário em " + titulo, url);
        if (pai != null && pai.l("UsuarioId") != h.l("UsuarioId"))
            r.db.notificar(pai.l("UsuarioId"), r.uid(), 1, 12, "Nova resposta ao seu comentário em " + titulo, url);
        return ok(pai == null ? "Comentário enviado." : "Resposta enviada.");
    }
}
