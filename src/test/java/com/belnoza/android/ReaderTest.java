/*
 * Robolectric tests of the chapter reader: reaching it from deep links and from home, paging
 * between chapters, reader settings and night mode as they show in the page HTML, reading a stored
 * chapter with no network, and the reading history screen. Each test opens CapituloActivity either
 * directly with story and chapter extras or through a link handler, then reads a page's HTML
 * through pageHtml from the base class. The offline test writes the story and its chapters into
 * the app database and deletes them at its end. findList and findText walk view trees recursively
 * to find a popup's list and an exact text.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.database.ChapterDao;
import app.database.HistoriaDao;
import app.database.TextoDao;
import app.database.ViewDao;
import app.ui.adapters.ChapterPagerAdapter;
import network.RetrofitClient;

import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.activities.ComentariosActivity;
import com.belnoza.android.activities.HistoricoActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.network.ApiInterface;

public class ReaderTest extends AppTestBase {
    /**
     * Web link of one story; tests append chapter segments to build the deep links that the link
     * parser and home handle.
     */
    private static final String STORY_URL = "https://www.stories.example/historia/o-cao-das-sombras-1";

    /** The HTML the chapter page at position has loaded, once it has. */
    private static CapituloActivity openChapter(long historiaId, String historiaNome, long capituloId) {
        // Opens the reader straight at one chapter by story id, story slug and chapter id, without
        // going through a link handler.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapituloActivity.class);
        intent.putExtra("itemHistoriaId", historiaId);
        intent.putExtra("itemHistoriaNome", historiaNome);
        intent.putExtra("itemCapituloId", capituloId);
        return Robolectric.buildActivity(CapituloActivity.class, intent).setup().get();
    }

    @Test
    public void readsAStoryFromItsFirstChapterToTheNextWithTheReaderSettings() {
        HomeActivity home = loginAs("bruno", "bruno123");
        // commit() writes the font size before the reader opens, so the page built afterwards uses
        // it and its HTML holds 20px.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("PreferenciaLeituraTamanhoFonte", "20").commit();
        Intent link = new Intent(home, ParseDeepLinkActivity.class).setData(Uri.parse(STORY_URL + "/capitulo1"));
        // The parser handles a link to the story's first chapter and starts the reader, which next
        // returns.
        ParseDeepLinkActivity parser = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
        CapituloActivity reader = next(parser, CapituloActivity.class);

        // Page 0 holds the first chapter, so there is nothing before it and previous is disabled.
        String html = pageHtml(reader, 0);
        assertTrue(html.contains("A névoa cobria Baker Street quando Watson bateu à porta."));
        assertTrue(html.contains("font-size: 20px"));
        assertEquals("O Cão das Sombras", reader.getSupportActionBar().getTitle());
        assertFalse(reader.findViewById(R.id.reader_previous).isEnabled());

        // Next moves the pager to page 1, which enables previous and sets the subtitle to that
        // chapter's title.
        reader.findViewById(R.id.reader_next).performClick();
        assertTrue(pageHtml(reader, 1).contains("As pegadas eram grandes demais para qualquer cão comum."));
        assertEquals("Pegadas no pântano", reader.getSupportActionBar().getSubtitle());
        assertTrue(reader.findViewById(R.id.reader_previous).isEnabled());

        reader.findViewById(R.id.reader_comments).performClick();
        // The comments intent carries the current chapter's id, 12, the story's user id, and the
        // chapter URL built from the story link plus /capitulos/12.
        Intent comments = nextIntent(reader);
        assertEquals(ComentariosActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(12L, comments.getLongExtra("itemCapituloId", 0));
        assertEquals(1L, comments.getLongExtra("itemHistoriaUsuarioId", 0));
        assertEquals(STORY_URL + "/capitulos/12", comments.getStringExtra("itemCapituloUrl"));

        // With "tap" on (the default), a tap on the text hides the reader's bars, and the next shows them.
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        // getItem gives the pager adapter's fragment for page 1; taps go to its content view.
        View tapLayout = ((ChapterPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.content);
        tapLayout.performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.reader_bar).getVisibility());
        tapLayout.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_bar).getVisibility());
    }

    @Test
    @Config(qualifiers = "night")
    public void inNightModeTheChapterIsLightOnDark() {
        // No user is logged in here; with the night qualifier the page CSS must use a dark
        // background and light text.
        String html = pageHtml(openChapter(1, "o-cao-das-sombras", 11), 0);
        // The two checks differ in spacing after the colon, so each must match the exact CSS text
        // the page builds.
        assertTrue(html.contains("background-color: #121212"));
        assertTrue(html.contains("color:#E0E0E0"));
    }

    @Test
    public void chapterDeepLinkOpensTheChapterForAUserWithAds() {
        HomeActivity home = loginAs("bruno", "bruno123");
        // The test waits until home holds no interstitial ad, so the link that follows is handled
        // with no ad shown first.
        home.loadInterstitialAd();
        waitUntil(() -> home.interstitialAd == null);
        // The link to chapter 13 opens it on page 2, the story's last, so next is disabled there.
        home.handleDeepLink(Uri.parse(STORY_URL + "/capitulos/13"));
        CapituloActivity reader = next(home, CapituloActivity.class);
        assertTrue(pageHtml(reader, 2).contains("À meia-noite o uivo ecoou pela charneca"));
        assertFalse(reader.findViewById(R.id.reader_next).isEnabled());
    }

    @Test
    public void aLinkToAChapterTheStoryLacksSaysSo() {
        loginAs("bruno", "bruno123");
        // The story is given with a chapter number, 9, instead of a chapter id; the story has no
        // such chapter, so the not-found text must appear in the coordinator layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapituloActivity.class);
        intent.putExtra("itemHistoriaId", 1L);
        intent.putExtra("itemCapituloNum", 9);
        CapituloActivity reader = Robolectric.buildActivity(CapituloActivity.class, intent).setup().get();
        String missing = reader.getString(R.string.reader_chapter_not_found);
        waitUntil(() -> findText(reader.findViewById(R.id.reader_coordinator), missing));
    }

    @Test
    public void readsAStoredChapterWithTheNetworkOff() throws Exception {
        loginAs("carla", "carla123");
        Context context = RuntimeEnvironment.getApplication();
        // The offline copy, stored as the offline sync stores it.
        ApiInterface api = RetrofitClient.getClient(context).create(ApiInterface.class);
        Historia historia = api.getHistoria(1).execute().body();
        HistoriaDao.insert(context, historia, new Date(), new Date(), false);
        for (Capitulo item : historia.getListaCapitulos()) {
            Capitulo capitulo = api.getCapitulo(1, item.getConteudoId()).execute().body();
            ChapterDao.saveChapter(context, capitulo, 1);
            TextoDao.insert(context, capitulo.getCapituloTexto(), capitulo.getConteudoId());
        }
        // No network: the device reports none, and the server is out of reach.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a disconnected Wi-Fi network, so the app's
        // connectivity check sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        System.setProperty("api.base.url", "http://127.0.0.1:9/");

        // Chapter 12 is the second chapter, so its text is on page 1 and comes from the stored
        // copy.
        CapituloActivity reader = openChapter(1, "o-cao-das-sombras", 12);
        assertTrue(pageHtml(reader, 1).contains("Holmes ajoelhou-se na lama e sorriu."));
        assertEquals("O Cão das Sombras", reader.getSupportActionBar().getTitle());
        // The view is kept for the sync to send.
        assertTrue(ViewDao.listViewedIds(context).contains(12L));

        // The database outlives the test: leave it as found.
        HistoriaDao.markAllUnsynced(context);
        // Cleanup removes the story record, then each chapter's text and recorded views by content
        // id, so later tests start without the offline copy.
        HistoriaDao.deleteSynced(context);
        for (Capitulo item : historia.getListaCapitulos()) {
            TextoDao.deleteByConteudoId(context, item.getConteudoId());
            ViewDao.deleteViews(context, item.getConteudoId());
        }
    }

    @Test
    public void historyShowsTheStoriesReadAndRemovesOneThenAll() {
        HomeActivity home = loginAs("bruno", "bruno123");
        // Loading a page of one chapter from each of two stories puts both stories in the history.
        pageHtml(openChapter(3, "sementes-de-roma", 31), 0);
        pageHtml(openChapter(1, "o-cao-das-sombras", 11), 0);

        // Home handles the history link itself and starts the history screen.
        home.handleDeepLink(Uri.parse("https://www.stories.example/historico"));
        HistoricoActivity historico = next(home, HistoricoActivity.class);
        RecyclerView list = historico.findViewById(R.id.recycler_view);
        // The adapter is set and filled asynchronously, so the wait checks both that it exists and
        // that it holds two items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand at 1080 by 1920 so its rows exist as children;
        // without layout getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Compared as sets, since this test does not fix the order of the two rows.
        assertEquals(java.util.Set.of("O Cão das Sombras", "Sementes de Romã"), java.util.Set.of(
                ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.titleView)).getText().toString()));

        // The row's menu, "Remover", confirmed.
        list.getChildAt(0).findViewById(R.id.moreButton).performClick();
        // The row's menu opens as a popup in its own window, so it is the last view the window
        // manager's shadow holds, and its ListView is searched for inside it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(historico.getSystemService(WindowManager.class))).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        // The remove item is matched by id, not position, so the click works whatever order the
        // menu lists its items in.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_remove) {
                menu.performItemClick(null, i, i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes that one story, leaving one row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // Clearing the history asks for confirmation too, and then empties the list.
        shadowOf(historico).clickMenuItem(R.id.action_limpar_historico);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * Depth-first search for the first ListView under view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns only whether a match exists; contentEquals compares the CharSequence directly, so
     * styled text matches on its characters.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
