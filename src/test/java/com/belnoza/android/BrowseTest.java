/*
 * Exercises browsing once a user is logged in: the Discover pages, category types and their letter
 * index, a category's stories with filters and favourites, genres, tags, the story card menu, and
 * how failures appear. Screens are built with Robolectric and their lists are read as text.
 * until() advances the main looper between checks, so async loads, adapters and snackbars get to
 * run. list, find, texts and row locate a pager's current page, its RecyclerView and a row by
 * visible text. chooseFromPopup reaches the popup window through the shadow WindowManager. Tests
 * assert on Intent extras, toolbar menus and snackbar text. The last test stops the server to
 * produce a connection failure.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.CategoriaActivity;
import com.belnoza.android.activities.GeneroActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.TagActivity;
import com.belnoza.android.domain.BrowseOpcoes;

// A tall screen, so a list shows all of its few story cards at once.
@Config(qualifiers = "h2400dp")
public class BrowseTest extends AppTestBase {

    @Test
    public void discoverOpensACategoryTypeThenALetterThenTheCategorysStories() {
        HomeActivity home = loginAs("ana", "ana123");
        ViewPager discover = home.findViewById(R.id.view_pager);
        // The home pager opens on Recomendadas. Page 0 is then selected explicitly to reach the
        // list of category types.
        assertEquals("Recomendadas", discover.getAdapter().getPageTitle(discover.getCurrentItem()));
        discover.setCurrentItem(0);
        clickRow(list(discover), "Livros");
        Intent intent = nextIntent(home);
        // The Intent carries the type's slug, here livros, and the test builds CategoriaActivity
        // from that same Intent.
        assertEquals("livros", intent.getStringExtra("itemCategoriaTipoNome"));
        CategoriaActivity tipo = Robolectric.buildActivity(CategoriaActivity.class, intent).setup().get();
        RecyclerView categorias = list(tipo.findViewById(R.id.content));
        // The list must show both books and no category of another type, such as Mitologia Grega.
        until(() -> texts(categorias).contains("Drácula") && texts(categorias).contains("Sherlock Holmes"));
        assertFalse(texts(categorias).contains("Mitologia Grega"));

        // The letter buttons are looked up with the char as their view id, so 'S' is id 83.
        tipo.findViewById('S').performClick();
        // Choosing a letter swaps the content for a new list. The wait ends only when a list with
        // an adapter exists and is not the earlier categorias instance.
        until(() -> find(tipo.findViewById(R.id.content)) != null && find(tipo.findViewById(R.id.content)) != categorias);
        RecyclerView letraS = list(tipo.findViewById(R.id.content));
        until(() -> texts(letraS).contains("Sherlock Holmes") && !texts(letraS).contains("Drácula"));
        // The toolbar subtitle names the chosen letter.
        assertEquals("Letra S", ((Toolbar) tipo.findViewById(R.id.toolbar)).getSubtitle());

        clickRow(letraS, "Sherlock Holmes");
        BrowseActivity browse = next(tipo, BrowseActivity.class);
        until(() -> texts(list(browse.findViewById(R.id.view_pager))).contains("O Cão das Sombras"));
        // BrowseActivity takes its title from the category picked in the row.
        assertEquals("Sherlock Holmes", browse.getTitle());
    }

    @Test
    public void aFilterFromTheDrawerNarrowsTheCategorysStories() {
        loginAs("ana", "ana123");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, categoria(1, "Sherlock Holmes", "sherlock-holmes")).setup().get();
        ViewPager pager = browse.findViewById(R.id.view_pager);
        // The wait includes the filter button having a click listener, so that the click below is
        // not lost on a button that is not yet wired.
        until(() -> texts(list(pager)).contains("O Cão das Sombras") && browse.findViewById(R.id.button).hasOnClickListeners());

        // Opens the filter drawer, picks entry 1 of the spinner and applies it. The test expects
        // Sherlock Holmes's stories to have none matching, so the list empties and the page footer
        // becomes visible.
        shadowOf(browse).clickMenuItem(R.id.action_filtrar);
        ((Spinner) browse.findViewById(R.id.spinner13)).setSelection(1);
        browse.findViewById(R.id.button).performClick();
        until(() -> list(pager).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page(pager).findViewById(R.id.footerLayout).getVisibility());
    }

    @Test
    public void aCategoryIsFavouritedAndUnfavouritedFromItsMenu() {
        loginAs("ana", "ana123");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, categoria(2, "Drácula", "dracula")).setup().get();
        Toolbar toolbar = browse.findViewById(R.id.toolbar);
        // The favourite action is fired only after the screen has finished loading, which the
        // filter button's listener signals.
        until(() -> browse.findViewById(R.id.button).hasOnClickListeners());
        // onOptionsItemSelected is called directly with the toolbar's own menu item, as a tap on
        // it would.
        browse.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_favoritar));
        until(() -> "Categoria adicionada aos favoritos.".equals(snackbar(browse)));
        assertTrue(toolbar.getMenu().findItem(R.id.action_desfavoritar).isVisible());

        // Opened again without the caller's flag, the server says it is a favourite.
        BrowseActivity reopened = Robolectric.buildActivity(BrowseActivity.class, categoria(2, "Drácula", "dracula")).setup().get();
        Toolbar menu = reopened.findViewById(R.id.toolbar);
        // The Intent still says itemFavorito false, so the unfavourite item can only become
        // visible through the server's answer.
        until(() -> menu.getMenu().findItem(R.id.action_desfavoritar).isVisible());
        reopened.onOptionsItemSelected(menu.getMenu().findItem(R.id.action_desfavoritar));
        until(() -> "Categoria removida dos favoritos.".equals(snackbar(reopened)));
        assertTrue(menu.getMenu().findItem(R.id.action_favoritar).isVisible());
    }

    @Test
    public void aGenreFromDiscoverListsItsStories() {
        HomeActivity home = loginAs("ana", "ana123");
        ViewPager discover = home.findViewById(R.id.view_pager);
        // Page 2 of Discover lists the genres.
        discover.setCurrentItem(2);
        clickRow(list(discover), "Romance");
        GeneroActivity genero = next(home, GeneroActivity.class);
        RecyclerView historias = list(genero.findViewById(R.id.view_pager));
        until(() -> texts(historias).contains("A Noiva do Conde") && texts(historias).contains("Sementes de Romã"));
        // The genre list holds only Romance stories, so a story from another category must be
        // absent.
        assertFalse(texts(historias).contains("O Cão das Sombras"));
        assertEquals("Romance", genero.getTitle());
    }

    @Test
    public void aTagLinkListsItsStoriesAndTheTagIsFavourited() {
        loginAs("ana", "ana123");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), TagActivity.class)
                .putExtra("itemTagNome", "vampiros").putExtra("itemBrowseOpcoes", new BrowseOpcoes());
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, link).setup().get();
        // The title becomes Vampiros, not the vampiros slug from the Intent, once the server has
        // answered.
        until(() -> texts(list(tag.findViewById(R.id.view_pager))).contains("A Noiva do Conde") && "Vampiros".equals(String.valueOf(tag.getTitle())));
        Toolbar toolbar = tag.findViewById(R.id.toolbar);
        tag.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_favoritar));
        until(() -> "Tag adicionada às favoritas.".equals(snackbar(tag)));
        assertTrue(toolbar.getMenu().findItem(R.id.action_desfavoritar).isVisible());
        // Favouriting sets a result with the tag id (2) and the new flag, so the calling screen
        // can update its copy.
        assertEquals(Activity.RESULT_OK, shadowOf(tag).getResultCode());
        assertEquals(2L, shadowOf(tag).getResultIntent().getLongExtra("itemTagId", 0));
        assertTrue(shadowOf(tag).getResultIntent().getBooleanExtra("itemFavorito", false));
    }

    @Test
    public void aRecommendedStoryCardOpensTheStoryAndGoesToTheLibrary() {
        // bruno's Recomendadas page is the home pager's current page at start, so list() finds its
        // RecyclerView directly.
        HomeActivity home = loginAs("bruno", "bruno123");
        RecyclerView recomendadas = list(home.findViewById(R.id.view_pager));
        until(() -> texts(recomendadas).contains("O Cão das Sombras") && texts(recomendadas).contains("Sementes de Romã"));

        clickRow(recomendadas, "O Cão das Sombras");
        Intent story = nextIntent(home);
        assertEquals(HistoriaActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1L, story.getLongExtra("itemHistoriaId", 0));
        assertEquals("o-cao-das-sombras", story.getStringExtra("itemHistoriaNome"));

        // The card's more button opens a popup menu, whose entry is picked through the window
        // manager below.
        row(recomendadas, "O Cão das Sombras").findViewById(R.id.moreButton).performClick();
        chooseFromPopup(home, "Adicionar à biblioteca");
        until(() -> "História adicionada à biblioteca.".equals(snackbar(home)));
    }

    @Test
    public void aGenreWithoutStoriesShowsTheEmptyMessage() {
        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneroActivity.class)
                .putExtra("itemGeneroId", 7L).putExtra("itemGeneroTitulo", "Comédia").putExtra("itemGeneroNome", "comedia");
        GeneroActivity genero = Robolectric.buildActivity(GeneroActivity.class, intent).setup().get();
        ViewPager pager = genero.findViewById(R.id.view_pager);
        until(() -> page(pager).findViewById(R.id.footerLayout).getVisibility() == View.VISIBLE);
        // The footer is waited on because the empty adapter alone would also hold before the load
        // finishes.
        assertEquals(0, list(pager).getAdapter().getItemCount());
        assertTrue(texts(page(pager).findViewById(R.id.footerLayout)).contains("Nada por aqui ainda."));
    }

    @Test
    public void refusedAndFailedCallsShowTheirMessage() {
        loginAs("ana", "ana123");
        // The Discover "originais" shortcut names a category id the server does not know.
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, categoria(1227, "Originais", "historias-originais")).setup().get();
        // The wait for the filter button again makes sure loading finished before the favourite
        // action is fired.
        until(() -> browse.findViewById(R.id.button).hasOnClickListeners());
        browse.onOptionsItemSelected(((Toolbar) browse.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favoritar));
        // The server refuses the unknown id 1227 with its own message, which is shown as a
        // snackbar.
        until(() -> "Categoria não encontrada.".equals(snackbar(browse)));

        // With the server stopped, the next screen's request fails at the connection level. The
        // screen shows a snackbar and a retry message in its empty layout.
        server.stop();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CategoriaActivity.class)
                .putExtra("itemCategoriaTipoNome", "livros");
        CategoriaActivity tipo = Robolectric.buildActivity(CategoriaActivity.class, link).setup().get();
        until(() -> "Falha na conexão.".equals(snackbar(tipo)) && tipo.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals("Não foi possível carregar. Toque para tentar novamente.", ((TextView) tipo.findViewById(R.id.statusText)).getText().toString());
    }

    /** Waits as AppTestBase.waitUntil does, letting the screens draw their frames between checks. */
    private static void until(BooleanSupplier condition) {
        waitUntil(() -> {
            // Advancing the looper by 20 ms runs posted and delayed main-thread work, such as
            // adapter updates, layout and snackbar animations, before each check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The intent CategoriasFragment builds for a category row. */
    private static Intent categoria(long id, String titulo, String nome) {
        // BrowseActivity reads these extras to know which category to load and whether it starts
        // as a favourite.
        return new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("itemCategoriaId", id).putExtra("itemCategoriaTitulo", titulo).putExtra("itemCategoriaNome", nome)
                .putExtra("itemCategoriaAtiva", true).putExtra("itemFavorito", false);
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // This relies on getItem returning the fragment already shown for that position; a newly
        // created fragment has no view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The list (a RecyclerView with an adapter) of a pager's current page or of a container. */
    private static RecyclerView list(View view) {
        // A ViewPager is searched through its current page only, so other pages' lists are never
        // matched.
        View root = view instanceof ViewPager ? page((ViewPager) view) : view;
        RecyclerView found = find(root);
        if (found == null) {
            throw new AssertionError("no list in " + root);
        }
        return found;
    }

    private static RecyclerView find(View view) {
        // A RecyclerView without an adapter is skipped, and the depth-first search goes on into
        // its children.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown in a view and its children. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be laid out on screen. The
        // tall-screen qualifier keeps the few cards of each list visible.
        until(() -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    private static String snackbar(Activity activity) {
        // The id belongs to the Material library's snackbar layout. Null means no snackbar is in
        // the activity's views.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Picks an entry of the popup menu the app has just shown. */
    private static void chooseFromPopup(Activity activity, String title) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The popup is taken to be the most recently added window, the last in the shadow's list
        // of views.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                // Child i stands for adapter item i, which holds while the popup list has not
                // scrolled.
                menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError(title);
    }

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
}
