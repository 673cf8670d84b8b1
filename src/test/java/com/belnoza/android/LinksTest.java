/*
 * Checks that site links and short links reach the right screen with the right extra, through both
 * link parsers and through HomeActivity.handleDeepLink. Each case opens a parser with an
 * ACTION_VIEW intent, takes the intent it started, and compares the target class and one extra
 * looked up by name. Every test sets the stored session token first, because the same links route
 * differently without one: with an empty token both parsers send links to MainActivity. A few
 * routed screens are then built from the forwarded intent to confirm that they load what the link
 * names.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.belnoza.android.activities.AdvertenciaActivity;
import com.belnoza.android.activities.AtivacaoActivity;
import com.belnoza.android.activities.AtividadeActivity;
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.BuscaActivity;
import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.activities.CategoriaActivity;
import com.belnoza.android.activities.ComentariosRespostasActivity;
import com.belnoza.android.activities.DestaquesActivity;
import com.belnoza.android.activities.GeneroActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.HistoricoActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.activities.MainActivity;
import com.belnoza.android.activities.MensagemVisualizarActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;
import com.belnoza.android.activities.ParseDeepShortLinkActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.activities.PoliticaActivity;
import com.belnoza.android.activities.RecentesActivity;
import com.belnoza.android.activities.RegrasActivity;
import com.belnoza.android.activities.TagActivity;
import com.belnoza.android.activities.TermosActivity;

import prefs.PreferencesManager;
import prefs.ShareUtils;

public class LinksTest extends AppTestBase {
    /**
     * Base of most site links; one case uses plain http without www to check that this host form
     * is routed too.
     */
    private static final String SITE = "https://www.stories.example/";

    /**
     * Stores the token in preferences before any link is opened; an empty string here is how
     * withoutASessionLinksOpenTheStart runs with no session.
     */
    private static void session(String token) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token);
    }

    /** Opens the link as another app does (ACTION_VIEW on the parser) and returns the parser. */
    private static Activity open(Class<? extends Activity> parser, String url) {
        // setup() takes the activity through create, start and resume, so by the time this returns
        // the parser has handled the link and recorded the activity it started.
        return Robolectric.buildActivity(parser, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    /**
     * Joins the text of every TextView under the view, depth first, one per line, whatever its
     * visibility; EditText counts because it extends TextView, and views that are neither a
     * TextView nor a ViewGroup add nothing.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Starts from the window's decor view, so everything in the activity's window is searched, not
     * only its content view.
     */
    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void eachLinkOpensItsScreenWithItsId() {
        session("tok-ana");
        String slug = "o-cao-das-sombras";
        // url, screen, extra, value (its type is the one the screen reads). The first links are
        // the ones the app shares or copies (ShareUtils, and a comment's permalink).
        Object[][] links = {
                {ShareUtils.buildHistoriaLink(1, slug), HistoriaActivity.class, "itemHistoriaId", 1L},
                {ShareUtils.getCapituloUrlById(1, slug, 12), CapituloActivity.class, "itemCapituloId", 12L},
                {ShareUtils.getCapituloUrlByNumero(1, slug, 2), CapituloActivity.class, "itemCapituloNum", 2},
                {ShareUtils.getCapituloUrlById(1, slug, 11) + "/permalink/1", ComentariosRespostasActivity.class, "itemComentarioId", 1L},
                {ShareUtils.getCapituloUrlByNumero(1, slug, 1) + "/permalink/2", ComentariosRespostasActivity.class, "itemComentarioId", 2L},
                {ShareUtils.getListaUrl("misterios-favoritos", 1), ListaActivity.class, "itemListaId", 1L},
                // A number inside the name that equals the id stays in the name.
                {ShareUtils.getListaUrl("top-1-misterios", 1), ListaActivity.class, "itemListaNome", "top-1-misterios"},
                {ShareUtils.buildHistoriaLink(2, "noiva-2-do-conde"), HistoriaActivity.class, "itemHistoriaNome", "noiva-2-do-conde"},
                {ShareUtils.getActivityUrl("ana", 1), AtividadeActivity.class, "itemAtividadeId", 1L},
                {ShareUtils.getLink("sherlock-holmes"), BrowseActivity.class, "itemCategoriaNome", "sherlock-holmes"},
                {SITE + "categorias/livros", CategoriaActivity.class, "itemCategoriaTipoNome", "livros"},
                {SITE + "generos/aventura?ordem=recente", GeneroActivity.class, "itemGeneroNome", "aventura"},
                {SITE + "tags/vampiros", TagActivity.class, "itemTagNome", "vampiros"},
                {SITE + "perfil/bruno", PerfilActivity.class, "itemUsuarioLogin", "bruno"},
                {SITE + "mensagens/visualizar/1", MensagemVisualizarActivity.class, "itemMensagemId", 1L},
                {SITE + "advertencias/1", AdvertenciaActivity.class, "itemAdvertenciaId", 1L},
                {SITE + "busca?query=cão", BuscaActivity.class, SearchManager.QUERY, "cão"},
                {SITE + "ativacao?Confirmar=abc", AtivacaoActivity.class, "itemConfirmar", "abc"},
                {"http://stories.example/destaques", DestaquesActivity.class, null, null},
                {SITE + "recentes", RecentesActivity.class, null, null},
                {SITE + "historico", HistoricoActivity.class, null, null},
                {SITE + "biblioteca", HomeActivity.class, null, null},
                // An unknown path and a malformed id fall back to the start screen.
                {SITE + "sobre", MainActivity.class, null, null},
                {SITE + "historia/o-cao-das-sombras-x1", MainActivity.class, null, null},
                {SITE + "listas/misterios", MainActivity.class, null, null},
                {SITE + "mensagens/1", MainActivity.class, null, null},
        };
        // Each row gets its own parser activity, and the URL is passed as the assertion message so
        // that a failure names the link.
        for (Object[] link : links) {
            Activity parser = open(ParseDeepLinkActivity.class, (String) link[0]);
            Intent intent = nextIntent(parser);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            if (link[2] != null) {
                // The extra is compared with equals on boxed values, so its type matters:
                // itemCapituloNum expects Integer 2 and itemCapituloId expects Long 12L, and a
                // Long would not equal an int extra of the same number.
                assertEquals((String) link[0], link[3], intent.getExtras().get((String) link[2]));
            }
            // The parser must finish after forwarding, whichever screen it chose, including the
            // MainActivity fallback.
            assertTrue(parser.isFinishing());
        }

        // The screens load what the link names: a chapter's comment thread, a list, a profile.
        Intent thread = nextIntent(open(ParseDeepLinkActivity.class, ShareUtils.getCapituloUrlById(1, slug, 11) + "/permalink/2"));
        // The thread intent also carries the chapter URL with the /permalink/2 suffix removed,
        // built here with the same ShareUtils call so that both sides agree.
        assertEquals(ShareUtils.getCapituloUrlById(1, slug, 11), thread.getStringExtra("itemCapituloUrl"));
        // Robolectric only records started activities, so the comment screen is built from the
        // forwarded intent, and both texts must appear for comment 2's thread to count as loaded.
        Activity comments = Robolectric.buildActivity(ComentariosRespostasActivity.class, thread).setup().get();
        waitUntil(() -> texts(comments).contains("Que começo!") && texts(comments).contains("Obrigada, Carla!"));
        ListaActivity lista = next(open(ParseDeepLinkActivity.class, ShareUtils.getListaUrl("misterios-favoritos", 1)), ListaActivity.class);
        // The title becomes the list's display name once loaded, not the slug from the URL.
        waitUntil(() -> "Mistérios favoritos".equals(String.valueOf(lista.getTitle())));
        Intent busca = nextIntent(open(ParseDeepLinkActivity.class, SITE + "busca?query=cão"));
        // Search arrives as ACTION_SEARCH with the query under SearchManager.QUERY; the loop above
        // already checked that the accented term arrives as "cão".
        assertEquals(Intent.ACTION_SEARCH, busca.getAction());
        HomeActivity biblioteca = next(open(ParseDeepLinkActivity.class, SITE + "biblioteca"), HomeActivity.class);
        // HomeActivity is reached with this action rather than with a bare component intent.
        assertEquals("com.belnoza.android.BIBLIOTECA", biblioteca.getIntent().getAction());

        // A story segment without "-" opens nothing, as the parser says.
        Activity nothing = open(ParseDeepLinkActivity.class, SITE + "historia/termos");
        // handleDeepLink sends historia/termos to RegrasActivity, but the parser starts nothing
        // for it and still finishes.
        assertNull(shadowOf(nothing).getNextStartedActivity());
        assertTrue(nothing.isFinishing());
    }

    @Test
    public void aShortLinkOpensItsStoryOrFallsBack() {
        session("tok-ana");
        // On the short host the numeric path is the story id: /2 gives itemHistoriaId 2, and the
        // title then loads as that story's name.
        HistoriaActivity story = next(open(ParseDeepShortLinkActivity.class, "https://short.example/2"), HistoriaActivity.class);
        // getLongExtra with default 0 makes a missing or non-long extra fail, since 0 never equals
        // 2.
        assertEquals(2L, story.getIntent().getLongExtra("itemHistoriaId", 0));
        waitUntil(() -> "A Noiva do Conde".equals(String.valueOf(story.getTitle())));
        // A non-numeric path falls back to MainActivity instead of opening a story.
        assertEquals(MainActivity.class.getName(),
                nextIntent(open(ParseDeepShortLinkActivity.class, "https://short.example/abc")).getComponent().getClassName());
    }

    @Test
    public void withoutASessionLinksOpenTheStart() {
        // With an empty token both parsers route to MainActivity, even for a profile link and a
        // short link that open their screens when a session exists.
        session("");
        assertEquals(MainActivity.class.getName(),
                nextIntent(open(ParseDeepLinkActivity.class, SITE + "perfil/ana")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                nextIntent(open(ParseDeepShortLinkActivity.class, "https://short.example/1")).getComponent().getClassName());
    }

    @Test
    public void handleDeepLinkRoutesFromTheHomeScreen() {
        session("tok-ana");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears whatever HomeActivity started during launch, so each nextIntent below sees only
        // what handleDeepLink started.
        shadowOf(home).clearNextStartedActivities();
        // Routes only handleDeepLink knows, and ones it shares with the parsers.
        Object[][] links = {
                {"https://short.example/2", HistoriaActivity.class, "itemHistoriaId", 2L},
                {SITE + "termos", TermosActivity.class, null, null},
                {SITE + "historia/termos", RegrasActivity.class, null, null},
                {SITE + "informacoes/politica-de-privacidade", PoliticaActivity.class, null, null},
                {SITE + "historia/o-cao-das-sombras-1/capitulo2", CapituloActivity.class, "itemCapituloNum", 2},
                {SITE + "mensagens/visualizar/1", MensagemVisualizarActivity.class, "itemMensagemId", 1L},
                {ShareUtils.getListaUrl("top-1-misterios", 1), ListaActivity.class, "itemListaNome", "top-1-misterios"},
                {SITE + "categorias/mitologias-lendas", CategoriaActivity.class, "itemCategoriaTipoNome", "mitologias-lendas"},
        };
        for (Object[] link : links) {
            // handleDeepLink is called directly with a Uri, not through an intent, and starts its
            // target from the home screen.
            home.handleDeepLink(Uri.parse((String) link[0]));
            Intent intent = nextIntent(home);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            if (link[2] != null) {
                assertEquals((String) link[0], link[3], intent.getExtras().get((String) link[2]));
            }
        }

        // A journal, an unknown page and other information open in a custom tab; other sites and
        // "link?l=" in the browser.
        for (String url : new String[] {SITE + "perfil/ana/jornal/3", SITE + "sobre", SITE + "informacoes/contato"}) {
            home.handleDeepLink(Uri.parse(url));
            Intent tab = nextIntent(home);
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(Uri.parse(url), tab.getData());
            // CustomTabsIntent.Builder puts EXTRA_SESSION into every intent it builds, even with
            // no session, so the extra being there marks a custom tab and its absence a plain
            // browser intent.
            assertTrue(url, tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }
        for (String[] url : new String[][] {{"https://example.org/a", "https://example.org/a"},
                {SITE + "link?l=https%3A%2F%2Fexample.org%2Fb", "https://example.org/b"}}) {
            home.handleDeepLink(Uri.parse(url[0]));
            Intent browser = nextIntent(home);
            assertEquals(Uri.parse(url[1]), browser.getData());
            assertFalse(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }

        // A malformed or absent id throws for the caller to catch, and opens nothing.
        for (String url : new String[] {SITE + "historia/o-cao-x", SITE + "advertencias/0", "https://short.example/abc"}) {
            try {
                home.handleDeepLink(Uri.parse(url));
                // fail throws AssertionError, which is an Error and not a RuntimeException, so a
                // call that returns normally is not swallowed by the catch below.
                fail(url);
            } catch (RuntimeException expected) {
                // The exception must come before any activity is started, so nothing is queued.
                assertNull(shadowOf(home).getNextStartedActivity());
            }
        }
    }
}
