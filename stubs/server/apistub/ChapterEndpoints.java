// API stand-in for the app's backend: chapters (list, read, chapter form, edit, delete, restore, views, reading ping) and clearing the reading history.
package apistub;

import java.util.List;
import java.util.stream.Collectors;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;

final class ChapterEndpoints {
    static void register(ApiServer s) {
        s.on("GET Historia/Capitulos.ashx", r -> r.db.capitulos(r.l("ConteudoId"), false).stream()
                .map(c -> r.db.capitulo(c, r.user, false)).collect(Collectors.toList()));
        s.on("GET Historia/Capitulo.ashx", r -> {
            Row h = r.db.historiaRow(r.l("ParentId")), c = r.db.find("Capitulos", "ConteudoId", r.l("ConteudoId"), "ParentId", r.l("ParentId"));
            if (c == null || !(Db.viva(h) && Db.viva(c)) && !r.db.autorOuCoautor(h, r.uid())) return fail(404, "Capítulo não encontrado.");
            return r.db.capitulo(c, r.user, true).with("Status", 200).with("Mensagem", "");
        });
        s.user("POST Historia/FormularioCapitulo.ashx", ChapterEndpoints::salvar);
        s.user("GET Historia/EditarCapitulo.ashx", r -> {
            Row h = r.db.historiaRow(r.l("ParentId")), c = r.db.find("Capitulos", "ConteudoId", r.l("ConteudoId"), "ParentId", r.l("ParentId"));
            if (c == null || !r.db.autorOuCoautor(h, r.uid())) return fail(403, "Você não pode editar este capítulo.");
            return r.db.capitulo(c, r.user, true).with("Status", 200).with("Mensagem", "");
        });
        s.userList("GET Historia/CapitulosExcluidos.ashx", r -> !r.db.autorOuCoautor(r.db.historiaRow(r.l("ConteudoId")), r.uid()) ? List.of()
                : r.db.capitulos(r.l("ConteudoId"), true).stream().map(c -> r.db.capitulo(c, r.user, false)).collect(Collectors.toList()));
        s.user("POST Historia/RestaurarCapitulo.ashx", r -> {
            Row c = r.db.find("Capitulos", "ConteudoId", r.l("ConteudoId")), h = c == null ? null : r.db.historiaRow(c.l("ParentId"));
            if (c == null || Db.viva(c) || !r.db.autorOuCoautor(h, r.uid())) return fail(404, "Capítulo não encontrado entre os excluídos.");
            if (c.l("ConteudoExcluidoUsuarioTipo") != 0) return fail(403, "Este capítulo foi removido pela moderação e não pode ser restaurado.");
            Db.restaurar(c);
            h.put("ConteudoDataAtualizacao", Db.now());
            return ok("Capítulo restaurado.");
        });
        s.user("POST Historia/ApagarCapitulo.ashx", r -> {
            Row c = r.db.find("Capitulos", "ConteudoId", r.l("ConteudoId")), h = c == null ? null : r.db.historiaRow(c.l("ParentId"));
            if (!Db.viva(c) || !r.db.autorOuCoautor(h, r.uid())) return fail(404, "Capítulo não encontrado.");
            if (r.str("Motivo").isEmpty()) return fail(400, "Informe o motivo da exclusão.");
            Db.excluir(c, r.str("Motivo"));
            h.put("ConteudoDataAtualizacao", Db.now());
            return ok("Capítulo excluído.");
        });
        s.on("POST AdicionaExibicao.ashx", r -> {
            Row c = r.db.conteudo(r.l("ConteudoId"));
            if (c == null) return fail(404, "Conteúdo não encontrado.");
            c.put("ConteudoExibicoes", c.l("ConteudoExibicoes") + 1);
            if (r.user != null && c.containsKey("ParentId")) r.db.registrarLeitura(r.uid(), r.db.historiaRow(c.l("ParentId")), c);
            return ok("Exibição registrada.");
        });
        // The reader shows a chapter (fetching one, as the offline sync and page preloading do, is no reading).
        s.on("POST ConteudoPing.ashx", r -> {
            Row h = r.db.historiaRow(r.l("ParentId")), c = r.db.find("Capitulos", "ConteudoId", r.l("ConteudoId"), "ParentId", r.l("ParentId"));
            if (!Db.viva(h) || !Db.viva(c)) return fail(404, "Capítulo não encontrado.");
            c.put("ConteudoExibicoes", c.l("ConteudoExibicoes") + 1);
            if (r.user != null) r.db.registrarLeitura(r.uid(), h, c);
            return ok("Leitura registrada.");
        });
        s.user("POST Historico.ashx?do=limpar", r -> {
            r.db.remove("Historico", "UsuarioId", r.uid());
            return ok("Histórico limpo.");
        });
    }

    /** adicionarCapitulo / editarCapitulo (with ConteudoId); ConteudoTerminado is the story's finished flag. */
    static Object salvar(ApiServer.Req r) {
        long id = r.l("ConteudoId");
        Row h = r.db.historiaRow(r.l("ParentId"));
        if (!Db.viva(h) || !r.db.autorOuCoautor(h, r.uid())) return fail(403, "Você não pode publicar capítulos nesta história.");
        Row c = id > 0 ? r.db.find("Capitulos", "ConteudoId", id, "ParentId", h.l("ConteudoId")) : null;
        if (id > 0 && c == null) return fail(404, "Capítulo não encontrado.");
        if (r.str("ConteudoTitulo").isEmpty() || Db.palavras(r.str("ConteudoTexto")) == 0) return fail(400, "Informe o título e o texto do capítulo.");
        String agora = Db.now();
        boolean novo = c == null;
        if (novo) c = r.db.add("Capitulos", Row.of("ConteudoId", r.db.nextConteudoId(), "ParentId", h.l("ConteudoId"),
                "ConteudoData", agora, "ConteudoImagem", "", "ConteudoExibicoes", 0));
        c.with("ConteudoTitulo", r.str("ConteudoTitulo")).with("ConteudoObservacoes", r.str("ConteudoObservacoes"))
                .with("ConteudoTexto", r.str("ConteudoTexto")).with("ConteudoNotafinal", r.str("ConteudoNotafinal"))
                .with("ConteudoDataAtualizacao", agora);
        if (r.file("ConteudoImagem")) c.put("ConteudoImagem", r.db.upload("historias/capitulos", c.l("ConteudoId")));
        h.with("ConteudoDataAtualizacao", agora).with("ConteudoTerminado", r.l("ConteudoTerminado") == 1);
        if (novo) publicado(r, h, c);
        return ok(novo ? "Capítulo publicado." : "Capítulo atualizado.").with("ConteudoId", c.l("ConteudoId"));
    }

    /** A new chapter: a feed activity of the author and a notification to every reader with the story in the library. */
    static void publicado(ApiServer.Req r, Row h, Row c) {
        String url = Db.historiaUrl(h) + "/capitulos/" + c.l("ConteudoId");
        r.db.add("Atividades", Row.of("AtividadeId", r.db.nextId("Atividades", "AtividadeId"), "ParentId", 0, "UsuarioId", r.uid(),
                "AtividadeData", Db.now(), "AtividadeMensagem", "Publiquei um novo capítulo!", "AtividadeTitulo", h.s("ConteudoTitulo"),
                "AtividadeDescricao", c.s("ConteudoTitulo"), "AtividadeImagem", h.s("ConteudoImagem"), "AtividadeLink", url,
                "AtividadeDestaque", false));
        r.db.all("Biblioteca", "ConteudoId", h.l("ConteudoId")).collect(Collectors.toList()).forEach(b -> r.db.notificar(b.l("UsuarioId"),
                r.uid(), 5, 5, "Novo capitulo_string em " + h.s("ConteudoTitulo") + ": " + c.s("ConteudoTitulo"), url));
    }
}
