// API stand-in for the app's backend: profiles and their tabs, members, follow, block, profile edit (multipart).
package apistub;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.Db.desc;
import static apistub.Db.norm;

final class ProfileEndpoints {
    static void register(ApiServer s) {
        s.on("GET Perfil/Perfil.ashx", r -> {
            Row u = r.db.userByLogin(r.s("UsuarioLogin"));
            return u == null ? fail(404, "Usuário não encontrado.") : r.db.usuario(u, r.user).with("Status", 200).with("Mensagem", "");
        });
        s.on("GET Perfil/Historias.ashx", r -> perfil(r, u -> r.db.publicas().filter(h -> r.db.autorOuCoautor(h, u.l("UsuarioId")))
                .sorted(desc("ConteudoDataAtualizacao")), h -> r.db.historia(h, r.user)));
        s.on("GET Perfil/Atividades.ashx", r -> perfil(r, u -> r.db.all("Atividades", "UsuarioId", u.l("UsuarioId"))
                .sorted(Comparator.comparing((Row a) -> !a.b("AtividadeDestaque")).thenComparing(Db.descId("AtividadeId"))), r.db::atividade));
        s.on("GET Perfil/Listas.ashx", r -> perfil(r, u -> r.db.all("Listas", "UsuarioId", u.l("UsuarioId")), l -> r.db.lista(l, r.user)));
        s.on("GET Perfil/Favoritos.ashx", r -> perfil(r, u -> r.db.favoritas(u.l("UsuarioId")), h -> r.db.historia(h, r.user)));
        s.on("GET Perfil/Seguidores.ashx", r -> perfil(r, u -> r.db.all("Seguidores", "SeguidoId", u.l("UsuarioId"))
                .map(f -> r.db.user(f.l("UsuarioId"))), x -> r.db.usuario(x, r.user)));
        s.on("GET Perfil/Seguindo.ashx", r -> perfil(r, u -> r.db.all("Seguidores", "UsuarioId", u.l("UsuarioId"))
                .map(f -> r.db.user(f.l("SeguidoId"))), x -> r.db.usuario(x, r.user)));
        s.on("GET Membros.ashx", r -> r.paged(r.db.all("Usuarios").filter(u -> norm(u.s("UsuarioLogin") + " " + u.s("UsuarioUsuario") + " "
                + u.s("UsuarioNome")).contains(norm(r.s("Query")))).sorted(Db.asc("UsuarioUsuario")), u -> r.db.usuario(u, r.user)));

        s.user("POST Seguir.ashx?do=adicionar", r -> {
            Row u = r.db.user(r.l("UsuarioId"));
            if (u == null) return fail(404, "Usuário não encontrado.");
            if (u == r.user) return fail(400, "Você não pode seguir a si mesmo.");
            if (r.db.has("Bloqueados", "UsuarioId", u.l("UsuarioId"), "BloqueadoUsuarioId", r.uid())) return fail(403, "Este usuário bloqueou você.");
            if (!r.db.has("Seguidores", "UsuarioId", r.uid(), "SeguidoId", u.l("UsuarioId"))) {
                r.db.add("Seguidores", Row.of("UsuarioId", r.uid(), "SeguidoId", u.l("UsuarioId"), "Notificacao", true, "Data", Db.now()));
                r.db.notificar(u.l("UsuarioId"), r.uid(), 0, 17, "passou_seguir_string", Db.perfilUrl(r.user));
            }
            return ok("Agora você segue " + u.s("UsuarioUsuario") + ".");
        });
        s.user("POST Seguir.ashx?do=remover", r -> r.db.remove("Seguidores", "UsuarioId", r.uid(), "SeguidoId", r.l("UsuarioId"))
                ? ok("Você deixou de seguir este usuário.") : fail(404, "Você não segue este usuário."));
        s.user("POST Seguir.ashx?do=adicionarnotificacao", r -> notificacao(r, true));
        s.user("POST Seguir.ashx?do=removernotificacao", r -> notificacao(r, false));

        s.userList("GET Bloqueados.ashx", r -> r.paged((int) r.l("PageIndex"), r.db.all("Bloqueados", "UsuarioId", r.uid()), b -> {
            Row u = r.db.user(b.l("BloqueadoUsuarioId"));
            return u.pick("UsuarioPrefix", "UsuarioLogin", "UsuarioUsuario").with("BloqueadoId", b.l("BloqueadoId"));
        }));
        s.user("POST Bloqueados.ashx?do=adicionar", r -> {
            Row u = r.db.userByLogin(r.s("UsuarioLogin"));
            if (u == null) return fail(404, "Usuário não encontrado.");
            if (u == r.user) return fail(400, "Você não pode bloquear a si mesmo.");
            if (!r.db.has("Bloqueados", "UsuarioId", r.uid(), "BloqueadoUsuarioId", u.l("UsuarioId"))) {
                r.db.add("Bloqueados", Row.of("BloqueadoId", r.db.nextId("Bloqueados", "BloqueadoId"), "UsuarioId", r.uid(), "BloqueadoUsuarioId", u.l("UsuarioId")));
                r.db.remove("Seguidores", "UsuarioId", u.l("UsuarioId"), "SeguidoId", r.uid());
            }
            return ok(u.s("UsuarioUsuario") + " foi bloqueado(a).");
        });
        s.user("POST Bloqueados.ashx?do=remover", r -> r.db.remove("Bloqueados", "BloqueadoId", r.l("BloqueadoId"), "UsuarioId", r.uid())
                ? ok("Usuário desbloqueado.") : fail(404, "Bloqueio não encontrado."));

        s.user("POST EditarPerfil.ashx", r -> {
            if (r.s("UsuarioUsuario") != null && r.str("UsuarioUsuario").isEmpty()) return fail(400, "Informe o seu nome de exibição.");
            for (String k : List.of("UsuarioUsuario", "UsuarioNome", "UsuarioLocalizacao", "UsuarioDescricao"))
                if (r.s(k) != null) r.user.put(k, r.str(k));
            if (r.file("UsuarioAvatar")) r.user.put("UsuarioAvatar", r.db.upload("usuarios/avatares", r.uid()));
            if (r.file("UsuarioCapa")) r.user.put("UsuarioCapa", r.db.upload("usuarios/capas", r.uid()));
            return r.db.usuario(r.user, r.user).with("Status", 200).with("Mensagem", "Perfil atualizado.");
        });
    }

    /** Turns the notifications of the session user's follow of UsuarioId on or off. */
    static Row notificacao(ApiServer.Req r, boolean on) {
        Row f = r.db.find("Seguidores", "UsuarioId", r.uid(), "SeguidoId", r.l("UsuarioId"));
        if (f == null) return fail(404, "Você não segue este usuário.");
        f.put("Notificacao", on);
        return ok(on ? "Você receberá notificações deste usuário." : "Você não receberá mais notificações deste usuário.");
    }

    /** A paged tab of the profile UsuarioLogin; [] for an unknown login. */
    static List<Row> perfil(ApiServer.Req r, Function<Row, Stream<Row>> itens, Function<Row, Row> view) {
        Row u = r.db.userByLogin(r.s("UsuarioLogin"));
        return u == null ? List.of() : r.paged(itens.apply(u).filter(x -> x != null), view);
    }
}
