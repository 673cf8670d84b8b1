/*
 * Builds share links by joining fixed path words onto the site root; a story link ends in name,
 * hyphen and id, and chapter links extend it.
 */
package prefs;

/**
 * Public web addresses of stories, chapters, lists, activities and categories, in the shapes
 * BaseActivity.handleDeepLink reads back.
 */
public final class ShareUtils {

    private static final String SITE = "https://www.stories.example/";

    private ShareUtils() {
    }

    public static String buildHistoriaLink(long conteudoId, String conteudoNome) {
        return SITE + "historia/" + conteudoNome + "-" + conteudoId;
    }

    public static String getCapituloUrlById(long historiaId, String historiaNome, long capituloId) {
        return buildHistoriaLink(historiaId, historiaNome) + "/capitulos/" + capituloId;
    }

    /**
     * E.g. story 7 named "abc" with numero 3 gives "historia/abc-7/capitulo3", with no slash
     * before the number, unlike "/capitulos/" in the by-id form.
     */
    public static String getCapituloUrlByNumero(long historiaId, String historiaNome, int numero) {
        return buildHistoriaLink(historiaId, historiaNome) + "/capitulo" + numero;
    }

    /**
     * A list link puts the name before the id, as story links do.
     */
    public static String getListaUrl(String listaNome, long listaId) {
        return SITE + "listas/" + listaNome + "-" + listaId;
    }

    public static String getActivityUrl(String usuarioLogin, long atividadeId) {
        return SITE + "perfil/" + usuarioLogin + "/atividades/permalink/" + atividadeId;
    }

    public static String getLink(String categoriaNome) {
        return SITE + "categorias/" + categoriaNome;
    }
}
