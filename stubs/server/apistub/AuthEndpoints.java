// API stand-in for the app's backend: session endpoints (login, social login, sign-up, token check, password, e-mail, activation).
package apistub;

import java.util.UUID;

import static apistub.ApiServer.fail;
import static apistub.ApiServer.noAuth;
import static apistub.ApiServer.ok;

/**
 * Handles account and session routes against the shared Db tables Usuarios, Sessoes and
 * ContasSociais. Password login, social login and sign-up all finish in login(), which stores a
 * new random UUID token with the user id and device fields in Sessoes and returns it; later
 * requests send that token in the Token header. Social login matches the token against the
 * FacebookId or GoogleId column. An unmatched token returns Status 404 with an empty Mensagem,
 * plus the token and any linked e-mail, so the app can start sign-up. Password-reset and
 * activation routes only store generated codes on the user row and report a message; no mail is
 * sent.
 */
final class AuthEndpoints {
    static void register(ApiServer s) {
        s.on("POST Login.ashx", r -> {
            Row u = r.db.userByLoginOrEmail(r.s("Usuario"));
            return u != null && !u.s("Senha").isEmpty() && u.s("Senha").equals(r.s("Senha")) ? login(r, u)
                    : fail(400, "Usuário ou senha incorretos.");
        });
        s.on("POST FacebookLogin.ashx", r -> social(r, "FacebookId", r.str("FacebookToken")));
        s.on("POST LoginGoogle.ashx", r -> social(r, "GoogleId", r.str("Code")));
        s.on("POST Cadastrar.ashx", AuthEndpoints::cadastrar);
        s.on("GET CheckToken.ashx", r -> r.user == null ? noAuth() : !r.user.s("Suspensao").isEmpty() ? fail(403, r.user.s("Suspensao"))
                : r.db.usuario(r.user, r.user).with("Status", 200).with("Mensagem", ""));
        s.on("POST Novasenha.ashx", r -> {
            Row u = r.db.userByLoginOrEmail(r.s("Usuario"));
            if (u == null) return fail(500, "Não encontramos uma conta com esse usuário ou e-mail.");
            u.put("CodigoSenha", Db.code());
            return ok("Enviamos um link para criar uma nova senha para " + u.s("UsuarioEmail") + ".");
        });
        s.user("POST EditarEmail.ashx", r -> {
            String email = r.str("UsuarioNovoEmail");
            Row outro = r.db.find("Usuarios", "UsuarioEmail", email);
            if (!r.user.s("Senha").equals(r.str("UsuarioSenha"))) return fail(400, "Senha incorreta.");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, "Informe um e-mail válido.");
            if (outro != null && outro != r.user) return fail(400, "Este e-mail já está cadastrado.");
            r.user.with("UsuarioEmail", email).with("UsuarioAtivado", 0).with("CodigoAtivacao", Db.code());
            return ok("E-mail alterado. Enviamos um link de ativação para " + email + ".");
        });
        s.on("GET Ativacao.ashx", r -> {
            String codigo = r.s("Confirmar");
            Row u = codigo != null ? r.db.find("Usuarios", "CodigoAtivacao", codigo) : r.user;
            if (u == null) return codigo != null ? fail(500, "Código de ativação inválido ou já usado.") : noAuth();
            if (codigo != null) {
                u.with("UsuarioAtivado", 1).remove("CodigoAtivacao");
                return ok("Conta ativada com sucesso!");
            }
            if (u.l("UsuarioAtivado") != 0) return fail(500, "Sua conta já está ativada.");
            u.putIfAbsent("CodigoAtivacao", Db.code());
            return ok("Enviamos o link de ativação para " + u.s("UsuarioEmail") + ".");
        });
    }

    static Row login(ApiServer.Req r, Row u) {
        String token = UUID.randomUUID().toString();
        r.db.add("Sessoes", Row.of("Token", token, "UsuarioId", u.l("UsuarioId"), "Fabricante", r.s("Fabricante"), "Modelo", r.s("Modelo")));
        return ok("Bem-vindo(a), " + u.s("UsuarioUsuario") + "!").with("Login", u.get("UsuarioLogin")).with("Token", token)
                .with("Email", u.get("UsuarioEmail"));
    }

    /** A social token linked to a user logs in; an unknown one answers blank Mensagem, the token and the account e-mail (sign-up). */
    static Row social(ApiServer.Req r, String key, String token) {
        if (token.isEmpty()) return fail(400, "Não recebemos o acesso da rede social. Tente de novo.");
        Row u = r.db.find("Usuarios", key, token);
        if (u != null) return login(r, u);
        Row conta = r.db.find("ContasSociais", "Token", token);
        return fail(404, "").with("Token", token).with("Email", conta == null ? "" : conta.get("Email"));
    }

    static Object cadastrar(ApiServer.Req r) {
        String nome = r.str("Usuario"), email = r.str("Email"), senha = r.str("Senha");
        String facebook = r.str("FacebookToken"), google = r.str("GoogleToken"), login = Db.slug(nome);
        if (login.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail(500, "Informe um nome de usuário e um e-mail válido.");
        if (senha.length() < 6 && facebook.isEmpty() && google.isEmpty()) return fail(500, "A senha deve ter ao menos 6 caracteres.");
        if (r.db.has("Usuarios", "UsuarioLogin", login)) return fail(500, "Este nome de usuário já está em uso.");
        if (r.db.has("Usuarios", "UsuarioEmail", email)) return fail(500, "Este e-mail já está cadastrado.");
        Row u = r.db.add("Usuarios", Row.of("UsuarioId", r.db.nextId("Usuarios", "UsuarioId"), "UsuarioLogin", login,
                "UsuarioUsuario", nome, "UsuarioNome", nome, "UsuarioEmail", email, "Senha", senha, "UsuarioPrefix", "",
                "UsuarioAvatar", "", "UsuarioCapa", "", "UsuarioThemeColor", r.db.t("Temas").get(0).get("ThemeColor"),
                "UsuarioDescricao", "", "UsuarioLocalizacao", "", "UsuarioDataRegistro", Db.now(), "UsuarioAtivado", 0,
                "UsuarioVerificado", false, "UsuarioPremium", false, "IdiomaNome", r.db.t("Idiomas").get(0).get("IdiomaNome"),
                "CodigoAtivacao", Db.code(), "FacebookId", facebook.isEmpty() ? null : facebook, "GoogleId", google.isEmpty() ? null : google));
        return login(r, u).with("Mensagem", "Cadastro feito! Enviamos um link de ativação para " + email + ".");
    }
}
