// API stand-in for the app's backend: activity feed (cursor paged), one activity, notifications, reports.
package apistub;

import java.util.List;
import java.util.stream.Collectors;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;

final class FeedEndpoints {
    static final int FEED = 20;

    static void register(ApiServer s) {
        // AtividadeTipo 1: the caller and the users they follow; 3: the caller's mentions (the tabs
        // "Atividades" and "Menções"). FirstAtividadeId = older than, LastAtividadeId = newer than.
        s.on("GET Atividades.ashx", r -> {
            long tipo = r.l("AtividadeTipo"), antes = r.l("FirstAtividadeId"), depois = r.l("LastAtividadeId"), eu = r.uid();
            if (r.user == null) return List.of();
            return r.db.all("Atividades")
                    .filter(a -> tipo != 1 || a.l("UsuarioId") == eu || r.db.has("Seguidores", "UsuarioId", eu, "SeguidoId", a.l("UsuarioId")))
                    .filter(a -> tipo != 3 || mencao(a.s("AtividadeMensagem"), r.user))
                    .filter(a -> !r.db.has("Bloqueados", "UsuarioId", eu, "BloqueadoUsuarioId", a.l("UsuarioId")))
                    .filter(a -> (antes == 0 || a.l("AtividadeId") < antes) && a.l("AtividadeId") > depois)
                    .sorted(Db.descId("AtividadeId")).limit(FEED).map(r.db::atividade).collect(Collectors.toList());
        });
        s.on("GET Atividade.ashx", r -> {
            Row a = r.db.find("Atividades", "AtividadeId", r.l("AtividadeId"));
            return a == null ? fail(404, "Atividade não encontrada.") : r.db.atividade(a).with("Status", 200).with("Mensagem", "");
        });
        // A post, a reply (ParentId) or a share: a story, category, list or tag becomes the card.
        s.user("POST AtividadePost.ashx", r -> {
            if (r.str("AtividadeMensagem").isEmpty()) return fail(400, "Escreva uma mensagem.");
            if (r.l("ParentId") > 0 && !r.db.has("Atividades", "AtividadeId", r.l("ParentId"))) return fail(404, "Atividade não encontrada.");
            Row a = Row.of("AtividadeId", r.db.nextId("Atividades", "AtividadeId"), "ParentId", r.l("ParentId"), "UsuarioId", r.uid(),
                    "AtividadeData", Db.now(), "AtividadeMensagem", r.str("AtividadeMensagem"), "AtividadeTitulo", "", "AtividadeDescricao", "",
                    "AtividadeImagem", "", "AtividadeLink", "", "AtividadeDestaque", false);
            Row h = r.db.find("Historias", "ConteudoId", r.l("ConteudoId")), c = r.db.find("Categorias", "CategoriaId", r.l("CategoriaId"));
            Row l = r.db.find("Listas", "ListaId", r.l("ListaId")), t = r.db.find("Tags", "TagId", r.l("TagId"));
            if (h != null) card(a, h.s("ConteudoTitulo"), h.s("ConteudoDescricao"), h.s("ConteudoImagem"), "historia/" + h.s("ConteudoNome") + "-" + h.l("ConteudoId"));
            else if (c != null) card(a, c.s("CategoriaTitulo"), "Categoria", "", "categorias/" + c.s("CategoriaNome"));
            else if (l != null) card(a, l.s("ListaTitulo"), l.ids("Historias").size() + " histórias", "", "listas/" + l.s("ListaNome") + "-" + l.l("ListaId"));
            else if (t != null) card(a, t.s("TagTitulo"), "Tag", "", "tags/" + t.s("TagNome"));
            else if (r.l("ConteudoId") + r.l("CategoriaId") + r.l("ListaId") + r.l("TagId") > 0) return fail(404, "Item compartilhado não encontrado.");
            r.db.add("Atividades", a);
            return ok("Atividade publicada.");
        });
        // The app counts any Status but 200 as a failure of these three.
        s.user("POST AtividadeExcluir.ashx", r -> {
            Row a = r.db.find("Atividades", "AtividadeId", r.l("AtividadeId"), "UsuarioId", r.uid());
            if (a == null) return fail(500, "Não foi possível remover esta atividade.");
            r.db.drop("Atividades", a);
            return ok("Atividade removida.");
        });
        s.user("POST AtividadeDestaque.ashx?do=adicionar", r -> destaque(r, true));
        s.user("POST AtividadeDestaque.ashx?do=remover", r -> destaque(r, false));

        s.userList("GET Notificacoes.ashx", r -> {
            List<Row> page = r.paged(r.db.all("Notificacoes", "DestinoId", r.uid())
                    .filter(n -> r.s("NotificacaoTipo") == null || n.l("NotificacaoTipo") == r.l("NotificacaoTipo"))
                    .sorted(Db.descId("NotificacaoId")), n -> n);
            page.forEach(n -> n.put("Lida", true));
            return page.stream().map(r.db::notificacao).collect(Collectors.toList());
        });
        s.user("POST Notificacoes.ashx?do=remover", r -> r.db.remove("Notificacoes", "NotificacaoId", r.l("NotificacaoId"), "DestinoId", r.uid())
                ? ok("Notificação removida.") : fail(404, "Notificação não encontrada."));
        s.user("POST Notificacoes.ashx?do=removerLista", r -> {
            long n = r.ids("NotificacaoId[]").stream().filter(id -> r.db.remove("Notificacoes", "NotificacaoId", id, "DestinoId", r.uid())).count();
            return n == 0 ? fail(404, "Nenhuma notificação removida.") : ok(n + (n == 1 ? " notificação removida." : " notificações removidas."));
        });
        s.user("POST DenunciaPost.ashx", r -> {
            if (r.str("Motivo").isEmpty()) return fail(400, "Conte o motivo da denúncia.");
            r.db.add("Denuncias", Row.of("DenunciaId", r.db.nextId("Denuncias", "DenunciaId"), "UsuarioId", r.uid(), "TipoId", r.l("TipoId"),
                    "Pagina", r.str("Pagina"), "Motivo", r.str("Motivo"), "Data", Db.now()));
            return ok("Denúncia enviada. Obrigado por avisar!");
        });
    }

    static void card(Row a, String titulo, String descricao, String imagem, String caminho) {
        a.put("AtividadeTitulo", titulo);
        a.put("AtividadeDescricao", descricao);
        a.put("AtividadeImagem", imagem);
        a.put("AtividadeLink", "https://www.stories.example/" + caminho);
    }

    /** Whether the text mentions the user as "@login" or "@UsuarioUsuario" (the reply form's prefill). */
    static boolean mencao(String texto, Row u) {
        String t = texto == null ? "" : texto.toLowerCase();
        return t.contains("@" + u.s("UsuarioLogin").toLowerCase()) || t.contains("@" + u.s("UsuarioUsuario").toLowerCase());
    }

    static Object destaque(ApiServer.Req r, boolean destaque) {
        Row a = r.db.find("Atividades", "AtividadeId", r.l("AtividadeId"), "UsuarioId", r.uid());
        if (a == null) return fail(500, "Você só pode destacar as suas atividades.");
        a.put("AtividadeDestaque", destaque);
        return ok(destaque ? "Atividade destacada no seu perfil." : "Destaque removido.");
    }
}
