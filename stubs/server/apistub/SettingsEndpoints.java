// API stand-in for the app's backend: settings (themes, languages, subscription, texts, terms, device registration).
package apistub;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.ok;

final class SettingsEndpoints {
    /** The store's only subscription product. */
    static final String ASSINATURA = "premium_mensal";

    static void register(ApiServer s) {
        s.on("GET Themes.ashx", r -> r.db.t("Temas"));
        s.user("POST ThemeColor.ashx", r -> {
            Row tema = r.db.find("Temas", "ThemeColor", r.str("ThemeColor"));
            if (tema == null) return fail(404, "Cor de tema não disponível.");
            if (tema.b("ThemeColorPremium") && !r.user.b("UsuarioPremium")) return fail(403, "Esta cor é exclusiva para assinantes Premium.");
            r.user.put("UsuarioThemeColor", tema.get("ThemeColor"));
            return ok("Cor do tema alterada.").with("ThemeColor", tema.get("ThemeColor")).with("ThemeColorPremium", tema.get("ThemeColorPremium"));
        });
        s.on("GET Idiomas.ashx", r -> r.db.t("Idiomas"));
        s.user("POST IdiomaLeitura.ashx", r -> {
            Row idioma = r.db.find("Idiomas", "IdiomaNome", r.str("IdiomaNome"));
            if (idioma == null) return fail(404, "Idioma não encontrado.");
            r.user.put("IdiomaNome", idioma.get("IdiomaNome"));
            return idioma.pick("IdiomaId", "IdiomaTitulo", "IdiomaNome").with("Status", 200).with("Mensagem", "Idioma de leitura alterado.");
        });
        s.user("POST Assinaturas.ashx?do=adicionar", r -> {
            if (!r.str("SubscriptionId").equals(ASSINATURA)) return fail(404, "Assinatura não encontrada.");
            if (r.str("PurchaseToken").isEmpty()) return fail(400, "Compra não informada.");
            Row compra = r.db.find("Assinaturas", "PurchaseToken", r.str("PurchaseToken"));
            if (compra != null && compra.l("UsuarioId") != r.uid()) return fail(409, "Esta compra pertence a outra conta.");
            if (compra == null) r.db.add("Assinaturas", Row.of("UsuarioId", r.uid(), "SubscriptionId", ASSINATURA,
                    "PurchaseToken", r.str("PurchaseToken"), "Data", Db.now()));
            r.user.put("UsuarioPremium", true);
            return ok("Assinatura Premium ativada.");
        });
        s.on("GET Informacao.ashx", r -> {
            Row info = r.db.find("Informacoes", "Informacao", r.str("Informacao"));
            return info == null ? fail(404, "Página não encontrada.") : info.pick("Texto");
        });
        s.on("GET Termos.ashx", r -> r.db.t("Termos").get(0).pick("Data", "Texto"));
        s.on("GET Historia/Termos.ashx", r -> r.db.t("RegrasHistoria").get(0).pick("Data", "Texto"));
        s.user("GET FCMRegistration.ashx", r -> {
            if (r.str("FCMToken").isEmpty()) return fail(400, "Token do dispositivo não informado.");
            r.db.remove("Dispositivos", "Token", r.token);
            r.db.add("Dispositivos", Row.of("Token", r.token, "UsuarioId", r.uid(), "Fabricante", r.s("Fabricante"),
                    "Modelo", r.s("Modelo"), "FCMToken", r.str("FCMToken")));
            return ok("Dispositivo registrado.");
        });
    }
}
