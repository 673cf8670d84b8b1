// API stand-in for the app's backend: private messages (inbox, sent, trash, read, send with a notification to the recipient, remove) and warnings (advertências).
package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;

final class MessageEndpoints {
    static void register(ApiServer s) {
        s.userList("GET Mensagens.ashx", r -> {
            String pasta = r.str("Tipo").isEmpty() ? "inbox" : r.str("Tipo");
            return r.paged(r.db.all("Mensagens").filter(m -> pasta.equals(pasta(m, r.uid()))).sorted(Db.descId("MensagemId")),
                    m -> mensagem(r.db, m, r.uid(), false));
        });
        s.user("GET Mensagens.ashx?do=visualizar", r -> {
            Row m = r.db.find("Mensagens", "MensagemId", r.l("MensagemId"));
            if (m == null || pasta(m, r.uid()).isEmpty()) return fail(404, "Mensagem não encontrada.");
            if (m.l("DestinatarioId") == r.uid()) m.put("Lida", true);
            return mensagem(r.db, m, r.uid(), true);
        });
        // Inbox or sent → trash; trash → gone for the caller (and gone for good once both sides dropped it).
        s.user("POST Mensagens.ashx?do=remover", r -> {
            Row m = r.db.find("Mensagens", "MensagemId", r.l("MensagemId"));
            if (m == null || pasta(m, r.uid()).isEmpty()) return fail(404, "Mensagem não encontrada.");
            String lado = m.l("DestinatarioId") == r.uid() ? "PastaDestinatario" : "PastaRemetente";
            boolean lixeira = m.s(lado).equals("trashbox");
            if (lixeira) m.remove(lado);
            else m.put(lado, "trashbox");
            if (m.s("PastaDestinatario").isEmpty() && m.s("PastaRemetente").isEmpty()) r.db.drop("Mensagens", m);
            return ok(lixeira ? "Mensagem excluída." : "Mensagem movida para a lixeira.");
        });
        s.user("POST MensagemPost.ashx", r -> {
            Row d = r.db.userByLogin(r.s("MensagemUsuario"));
            if (d == null) return fail(404, "Destinatário não encontrado.");
            if (r.str("MensagemAssunto").isEmpty() || r.str("MensagemTexto").isEmpty()) return fail(400, "Informe o assunto e a mensagem.");
            if (r.db.has("Bloqueados", "UsuarioId", d.l("UsuarioId"), "BloqueadoUsuarioId", r.uid())) return fail(403, "Este usuário bloqueou você.");
            long id = r.db.nextId("Mensagens", "MensagemId");
            r.db.add("Mensagens", Row.of("MensagemId", id, "RemetenteId", r.uid(), "DestinatarioId", d.l("UsuarioId"),
                    "MensagemTipo", 0, "MensagemAssunto", r.str("MensagemAssunto"), "MensagemTexto", r.str("MensagemTexto"),
                    "MensagemData", Db.now(), "PastaRemetente", "sentbox", "PastaDestinatario", "inbox", "Lida", false));
            // The recipient is told in their notifications (area 22, Mensagens); the link opens the message.
            r.db.notificar(d.l("UsuarioId"), r.uid(), 0, 22, "Nova mensagem: " + r.str("MensagemAssunto"), Db.SITE + "mensagens/visualizar/" + id);
            return ok("Mensagem enviada para " + d.s("UsuarioUsuario") + ".");
        });
        s.user("GET Advertencia.ashx", r -> {
            Row a = r.db.find("Advertencias", "AdvertenciaId", r.l("AdvertenciaId"), "UsuarioId", r.uid());
            return a == null ? fail(404, "Advertência não encontrada.")
                    : a.pick("AdvertenciaId", "AdvertenciaTitulo", "AdvertenciaTexto", "AdvertenciaData").with("Status", 200).with("Mensagem", "");
        });
    }

    /** The caller's folder of a message: inbox/sentbox/trashbox, or "" when it isn't theirs (or they deleted it). */
    static String pasta(Row m, long eu) {
        return m.l("DestinatarioId") == eu ? m.s("PastaDestinatario") : m.l("RemetenteId") == eu ? m.s("PastaRemetente") : "";
    }

    /** MensagemTipo 2 = sent by the caller (the app shows "Para:"); the Usuario* fields are the other party's. */
    static Row mensagem(Db db, Row m, long eu, boolean texto) {
        boolean enviada = m.l("RemetenteId") == eu;
        Row o = m.pick("MensagemId", "MensagemAssunto", "MensagemData").with("MensagemTipo", enviada ? 2 : m.l("MensagemTipo"));
        if (texto) o.put("MensagemTexto", m.get("MensagemTexto"));
        db.autor(o, m.l(enviada ? "DestinatarioId" : "RemetenteId"));
        return o;
    }
}
