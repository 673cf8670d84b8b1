// API stand-in for the app's backend: story detail, the story form (multipart) and its character list, management, delete and restore.
package apistub;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.Db.desc;

final class StoryEndpoints {
    static void register(ApiServer s) {
        s.on("GET Historia/Historia.ashx", r -> {
            Row h = r.db.historiaRow(r.l("ConteudoId"));
            if (!Db.viva(h) && !r.db.autorOuCoautor(h, r.uid())) return fail(404, "História não encontrada.");
            return r.db.historia(h, r.user).with("Status", 200).with("Mensagem", "");
        });
        s.user("POST Historia/FormularioHistoria.ashx", StoryEndpoints::salvar);
        s.userList("GET Historia/Gerenciar.ashx", r -> r.paged(r.db.publicas().filter(h -> r.db.autorOuCoautor(h, r.uid()))
                .sorted(desc("ConteudoDataAtualizacao")), h -> r.db.historia(h, r.user)));
        s.userList("GET Historia/GerenciarExcluidas.ashx", r -> r.paged(r.db.all("Historias", "UsuarioId", r.uid())
                .filter(h -> !Db.viva(h)).sorted(desc("ConteudoExcluidoData")), h -> r.db.historia(h, r.user)));
        s.user("POST Historia/RestaurarHistoria.ashx", r -> {
            Row h = r.db.find("Historias", "ConteudoId", r.l("ConteudoId"), "UsuarioId", r.uid());
            if (h == null || Db.viva(h)) return fail(404, "História não encontrada entre as suas excluídas.");
            if (h.l("ConteudoExcluidoUsuarioTipo") != 0) return fail(403, "Esta história foi removida pela moderação e não pode ser restaurada.");
            Db.restaurar(h);
            return ok("História restaurada.");
        });
        s.user("POST Historia/ApagarHistoria.ashx", r -> {
            Row h = r.db.find("Historias", "ConteudoId", r.l("ConteudoId"), "UsuarioId", r.uid());
            if (!Db.viva(h)) return fail(404, "História não encontrada entre as suas.");
            if (r.str("Motivo").isEmpty()) return fail(400, "Informe o motivo da exclusão.");
            Db.excluir(h, r.str("Motivo"));
            return ok("História excluída. Você pode restaurá-la em Histórias excluídas.");
        });
        s.on("GET Historia/FormularioPersonagens.ashx", r -> r.ids("CategoriaId[]").stream()
                .flatMap(c -> r.db.all("Personagens", "CategoriaId", c).sorted(Db.asc("PersonagemTitulo")))
                .map(p -> p.pick("PersonagemId", "PersonagemTitulo", "PersonagemNome")).collect(Collectors.toList()));
        s.on("GET Historia/HistoriaFavoritos.ashx", r -> r.paged(r.db.all("Favoritos", "ConteudoId", r.l("ConteudoId"))
                .sorted(desc("Data")).map(f -> r.db.user(f.l("UsuarioId"))), u -> r.db.usuario(u, r.user)));
        s.on("GET Historia/HistoriaListas.ashx", r -> r.paged(r.db.all("Listas")
                .filter(l -> Db.contem(l, "Historias", r.l("ConteudoId"))), l -> r.db.lista(l, r.user)));
    }

    /** adicionarHistoria / editarHistoria (with ConteudoId): author or co-author edits; tags are created from their titles. */
    static Object salvar(ApiServer.Req r) {
        long id = r.l("ConteudoId");
        Row h = id > 0 ? r.db.historiaRow(id) : null;
        if (id > 0 && (!Db.viva(h) || !r.db.autorOuCoautor(h, r.uid()))) return fail(403, "Você não pode editar esta história.");
        long autor = h != null ? h.l("UsuarioId") : r.uid();
        String titulo = r.str("ConteudoTitulo"), descricao = r.str("ConteudoDescricao");
        if (titulo.isEmpty() || descricao.isEmpty()) return fail(400, "Informe o título e a descrição da história.");
        if (r.ids("CategoriaId[]").isEmpty() || r.ids("GeneroId[]").isEmpty()) return fail(400, "Escolha ao menos uma categoria e um gênero.");
        if (!r.db.has("Idiomas", "IdiomaId", r.l("IdiomaId"))) return fail(400, "Escolha o idioma da história.");
        for (long c : r.ids("CoautorId[]")) {
            Row u = r.db.user(c);
            if (u == null || c == autor || u.l("UsuarioAtivado") == 0 || !r.db.has("Seguidores", "UsuarioId", c, "SeguidoId", autor)
                    || r.db.has("Bloqueados", "UsuarioId", c, "BloqueadoUsuarioId", autor))
                return fail(400, "Coautor inválido: ele precisa ter a conta ativada, seguir o autor e não tê-lo bloqueado.");
        }
        List<Long> tags = new ArrayList<>();
        for (String nomeTag : r.all("Tags[]")) {
            if (Db.slug(nomeTag).isEmpty()) continue;
            Row tag = r.db.find("Tags", "TagNome", Db.slug(nomeTag));
            if (tag == null) tag = r.db.add("Tags", Row.of("TagId", r.db.nextId("Tags", "TagId"), "TagTitulo", nomeTag.trim(), "TagNome", Db.slug(nomeTag)));
            if (!tags.contains(tag.l("TagId"))) tags.add(tag.l("TagId"));
        }
        if (h == null) h = r.db.add("Historias", Row.of("ConteudoId", r.db.nextConteudoId(), "UsuarioId", autor,
                "ConteudoData", Db.now(), "ConteudoImagem", "", "Destaque", false));
        h.with("ConteudoTitulo", titulo).with("ConteudoNome", Db.slug(titulo)).with("ConteudoDescricao", descricao)
                .with("ConteudoClassificacao", r.l("ConteudoClassificacao")).with("ConteudoTerminado", r.l("ConteudoTerminado") == 1)
                .with("IdiomaId", r.l("IdiomaId")).with("ConteudoDataAtualizacao", Db.now())
                .with("Categorias", r.ids("CategoriaId[]")).with("Personagens", r.ids("PersonagemId[]")).with("Avisos", r.ids("AvisoId[]"))
                .with("Generos", r.ids("GeneroId[]")).with("Coautores", r.ids("CoautorId[]")).with("Tags", tags);
        if (r.file("ConteudoImagem")) h.put("ConteudoImagem", r.db.upload("historias/capas", h.l("ConteudoId")));
        return ok(id > 0 ? "História atualizada." : "História criada. Agora publique o primeiro capítulo.")
                .with("ConteudoId", h.l("ConteudoId")).with("ConteudoTitulo", titulo);
    }
}
