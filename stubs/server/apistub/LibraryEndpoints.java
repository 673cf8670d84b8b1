// API stand-in for the app's backend: favourite stories, library (archive, offline), reading history, reading lists.
package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;
import static apistub.Db.desc;
import static apistub.Db.norm;

final class LibraryEndpoints {
    /** Offline stories allowed without Premium (the app shows a refusal as "storage full"). */
    static final int LIMITE_OFFLINE = 3;

    static void register(ApiServer s) {
        s.userList("GET Favoritos.ashx", r -> r.paged(r.db.favoritas(r.uid()), h -> r.db.historia(h, r.user)));
        s.user("POST Favoritos.ashx?do=adicionar", r -> {
            Row h = r.db.historiaRow(r.l("ConteudoId"));
            if (!Db.viva(h)) return fail(404, "História não encontrada.");
            if (!r.db.has("Favoritos", "UsuarioId", r.uid(), "ConteudoId", h.l("ConteudoId"))) {
                r.db.add("Favoritos", Row.of("UsuarioId", r.uid(), "ConteudoId", h.l("ConteudoId"), "Data", Db.now()));
                r.db.notificar(h.l("UsuarioId"), r.uid(), 3, 5, "historia_string " + h.s("ConteudoTitulo"), Db.historiaUrl(h));
            }
            return ok("História adicionada aos favoritos.");
        });
        s.user("POST Favoritos.ashx?do=remover", r -> r.db.remove("Favoritos", "UsuarioId", r.uid(), "ConteudoId", r.l("ConteudoId"))
                ? ok("História removida dos favoritos.") : fail(404, "Esta história não está nos seus favoritos."));

        s.user("GET Biblioteca.ashx", r -> {
            List<Row> itens = r.db.all("Biblioteca", "UsuarioId", r.uid(), "BibliotecaArquivo", r.l("BibliotecaArquivo") == 1)
                    .filter(b -> Db.viva(r.db.historiaRow(b.l("ConteudoId"))))
                    .sorted(Comparator.comparing((Row b) -> !b.b("BibliotecaOffline")).thenComparing(desc("BibliotecaUltimaLeitura")))
                    .collect(Collectors.toList());
            return Row.of("BibliotecaTotalHistorias", itens.size(), "BibliotecaTotalOffline", itens.stream().filter(b -> b.b("BibliotecaOffline")).count(),
                    "ListaBiblioteca", r.paged(itens.stream(), b -> r.db.biblioteca(b, r.user)));
        });
        s.userList("GET Biblioteca.ashx?do=offline", r -> r.paged(r.db.all("Biblioteca", "UsuarioId", r.uid(), "BibliotecaOffline", true)
                .filter(b -> Db.viva(r.db.historiaRow(b.l("ConteudoId")))).sorted(Comparator.comparingLong(b -> b.l("ConteudoId"))),
                b -> r.db.biblioteca(b, r.user)));
        s.user("POST Biblioteca.ashx?do=adicionar", r -> {
            Row h = r.db.historiaRow(r.l("ConteudoId"));
            if (!Db.viva(h)) return fail(404, "História não encontrada.");
            if (item(r) != null) return fail(400, "Esta história já está na sua biblioteca.");
            r.db.add("Biblioteca", Row.of("UsuarioId", r.uid(), "ConteudoId", h.l("ConteudoId"), "BibliotecaData", Db.now(),
                    "BibliotecaUltimaLeitura", Db.now(), "BibliotecaArquivo", false, "BibliotecaOffline", false, "UltimoCapituloId", 0));
            return ok("História adicionada à biblioteca.");
        });
        s.user("POST Biblioteca.ashx?do=remover", r -> r.db.remove("Biblioteca", "UsuarioId", r.uid(), "ConteudoId", r.l("ConteudoId"))
                ? ok("História removida da biblioteca.") : fail(404, "Esta história não está na sua biblioteca."));
        s.user("POST Biblioteca.ashx?do=arquivar", r -> {
            Row b = item(r);
            if (b == null) return fail(404, "Esta história não está na sua biblioteca.");
            b.put("BibliotecaArquivo", r.l("BibliotecaArquivo") == 1);
            return ok(b.b("BibliotecaArquivo") ? "História arquivada." : "História voltou para a biblioteca.");
        });
        s.user("POST Biblioteca.ashx?do=adicionaroffline", r -> {
            Row b = item(r);
            if (b == null) return fail(404, "Esta história não está na sua biblioteca.");
            if (!b.b("BibliotecaOffline") && !r.user.b("UsuarioPremium")
                    && r.db.count("Biblioteca", "UsuarioId", r.uid(), "BibliotecaOffline", true) >= LIMITE_OFFLINE)
                return fail(403, "Você já tem " + LIMITE_OFFLINE + " histórias offline, o limite sem Premium.");
            b.put("BibliotecaOffline", true);
            return ok("A história ficará disponível offline.");
        });
        s.user("POST Biblioteca.ashx?do=removeroffline", r -> {
            Row b = item(r);
            if (b == null) return fail(404, "Esta história não está na sua biblioteca.");
            b.put("BibliotecaOffline", false);
            return ok("A história não ficará mais offline.");
        });
        s.userList("GET Historico.ashx", r -> r.paged(r.db.all("Historico", "UsuarioId", r.uid()).sorted(desc("Data"))
                .map(x -> r.db.historiaRow(x.l("ConteudoId"))).filter(Db::viva), h -> r.db.historia(h, r.user)));
        s.user("POST Historico.ashx?do=remover", r -> r.db.remove("Historico", "UsuarioId", r.uid(), "ConteudoId", r.l("ConteudoId"))
                ? ok("História removida do histórico.") : fail(404, "Esta história não está no seu histórico."));

        s.userList("GET Listas.ashx", r -> r.db.all("Listas", "UsuarioId", r.uid()).map(l -> r.db.lista(l, r.user)).collect(Collectors.toList()));
        s.on("GET ListasBusca.ashx", r -> r.paged(r.db.all("Listas").filter(l -> norm(l.s("ListaTitulo")).contains(norm(r.s("Query")))),
                l -> r.db.lista(l, r.user)));
        s.on("GET Lista.ashx", r -> {
            Row l = r.db.find("Listas", "ListaId", r.l("ListaId"));
            return l == null ? fail(404, "Lista não encontrada.") : r.db.lista(l, r.user);
        });
        s.user("POST Listas.ashx?do=adicionar", r -> {
            Row h = r.l("ConteudoId") > 0 ? r.db.historiaRow(r.l("ConteudoId")) : null;
            if (r.str("ListaTitulo").isEmpty()) return fail(400, "Informe o nome da lista.");
            if (r.l("ConteudoId") > 0 && !Db.viva(h)) return fail(404, "História não encontrada.");
            List<Long> historias = new ArrayList<>();
            if (h != null) historias.add(h.l("ConteudoId"));
            r.db.add("Listas", Row.of("ListaId", r.db.nextId("Listas", "ListaId"), "UsuarioId", r.uid(), "ListaTitulo", r.str("ListaTitulo"),
                    "ListaNome", Db.slug(r.str("ListaTitulo")), "Historias", historias));
            return ok(h == null ? "Lista criada." : "Lista criada com a história.");
        });
        s.user("POST Listas.ashx?do=editar", r -> {
            Row l = minha(r);
            if (l == null) return fail(404, "Lista não encontrada entre as suas.");
            if (r.str("ListaTitulo").isEmpty()) return fail(400, "Informe o nome da lista.");
            l.with("ListaTitulo", r.str("ListaTitulo")).with("ListaNome", Db.slug(r.str("ListaTitulo")));
            return ok("Lista renomeada.");
        });
        s.user("POST Listas.ashx?do=remover", r -> {
            Row l = minha(r);
            if (l == null) return fail(404, "Lista não encontrada entre as suas.");
            r.db.drop("Listas", l);
            r.db.remove("ListasFavoritas", "ListaId", l.l("ListaId"));
            return ok("Lista excluída.");
        });
        s.user("POST ListasConteudos.ashx?do=adicionar", r -> {
            Row l = minha(r), h = r.db.historiaRow(r.l("ConteudoId"));
            if (l == null || !Db.viva(h)) return fail(404, l == null ? "Lista não encontrada entre as suas." : "História não encontrada.");
            if (Db.contem(l, "Historias", h.l("ConteudoId"))) return fail(302, "Esta história já está na lista.");
            l.list("Historias").add(h.l("ConteudoId"));
            return ok("História adicionada à lista " + l.s("ListaTitulo") + ".");
        });
        s.user("POST ListasConteudos.ashx?do=remover", r -> {
            Row l = minha(r);
            return l != null && l.list("Historias").removeIf(x -> Db.eq(x, r.l("ConteudoId"))) ? ok("História removida da lista.")
                    : fail(404, "Esta história não está na lista.");
        });
        s.userList("GET ListasFavoritas.ashx", r -> r.paged(r.db.all("ListasFavoritas", "UsuarioId", r.uid())
                .map(f -> r.db.find("Listas", "ListaId", f.l("ListaId"))).filter(Objects::nonNull), l -> r.db.lista(l, r.user)));
        s.user("POST ListasFavoritas.ashx?do=adicionar", r -> {
            if (!r.db.has("Listas", "ListaId", r.l("ListaId"))) return fail(404, "Lista não encontrada.");
            if (!r.db.has("ListasFavoritas", "UsuarioId", r.uid(), "ListaId", r.l("ListaId")))
                r.db.add("ListasFavoritas", Row.of("UsuarioId", r.uid(), "ListaId", r.l("ListaId")));
            return ok("Lista adicionada às favoritas.");
        });
        s.user("POST ListasFavoritas.ashx?do=remover", r -> r.db.remove("ListasFavoritas", "UsuarioId", r.uid(), "ListaId", r.l("ListaId"))
                ? ok("Lista removida das favoritas.") : fail(404, "Esta lista não está nas suas favoritas."));
    }

    static Row item(ApiServer.Req r) {
        return r.db.find("Biblioteca", "UsuarioId", r.uid(), "ConteudoId", r.l("ConteudoId"));
    }

    static Row minha(ApiServer.Req r) {
        return r.db.find("Listas", "ListaId", r.l("ListaId"), "UsuarioId", r.uid());
    }
}
