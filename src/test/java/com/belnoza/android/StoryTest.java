/*
 * Robolectric stories that drive the reading side of the app: story cards in the home tabs, the
 * story page with its counters, chapter list and lists tab, the favourite and library toggles that
 * also set the page's activity result, the add-to-list popup and dialog, report forms, and an
 * unknown story id. Each test either logs in through loginAs or opens an activity from a
 * hand-built intent, then polls with waitUntil, since the screens fill in after setup. The
 * view-tree helpers at the top find labels and rows by their displayed text instead of by
 * position.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.HistoriaFavoritosActivity;
import com.belnoza.android.activities.HomeActivity;

import app.fragments.BibliotecaFragment;

public class StoryTest extends AppTestBase {

    /** The first view under root that is a TextView showing exactly this text, or null. */
    private static TextView findText(View root, String text) {
        // Depth-first and pre-order: the root is tested before its children, and children in index
        // order, so with duplicate texts the first in layout order wins; the whole displayed
        // string has to match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a RecyclerView that holds the view. */
    private static View rowOf(View view) {
        // The view must sit somewhere below a RecyclerView; the loop climbs one parent at a time
        // and stops at the child directly under the RecyclerView, which is the row that takes
        // clicks.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The story page as a deep link opens it (only the id). */
    private static HistoriaActivity openStory(long id) {
        // Only the id extra is set, so the page has to load everything else itself; the wait ends
        // once the chapter-count label has any text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoriaActivity.class);
        intent.putExtra("itemHistoriaId", id);
        HistoriaActivity story = Robolectric.buildActivity(HistoriaActivity.class, intent).setup().get();
        waitUntil(() -> text(story, R.id.text_two).length() > 0);
        return story;
    }

    private static View card(HomeActivity home, String title) {
        // The condition only reports that the title is there, so the search runs again afterwards;
        // it covers the fragment container only, so a toolbar or navigation title does not count.
        waitUntil(() -> findText(home.findViewById(R.id.fragment_container), title) != null);
        return rowOf(findText(home.findViewById(R.id.fragment_container), title));
    }

    @Test
    public void aStoryCardInDiscoverOpensTheStoryWithItsChaptersAndCounts() {
        HomeActivity home = loginAs("ana", "ana123");
        card(home, "O Cão das Sombras").performClick();
        // The test opens the story page itself with the exact intent the card sent, so the extras
        // checked below are the card's.
        Intent intent = nextIntent(home);
        assertEquals(HistoriaActivity.class.getName(), intent.getComponent().getClassName());
        HistoriaActivity story = Robolectric.buildActivity(HistoriaActivity.class, intent).setup().get();
        waitUntil(() -> text(story, R.id.text_two).length() > 0);

        // Expected values for story 1: title in the toolbar, author line, then the chapter,
        // favourite, list and comment counts, each with its singular or plural noun (1 lista, 2
        // comentários).
        assertEquals("O Cão das Sombras", ((Toolbar) story.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("por Ana Lima", text(story, R.id.label_text));
        assertEquals("3 capítulos", text(story, R.id.text_two));
        assertEquals("2 favoritos", text(story, R.id.text_three));
        assertEquals("1 lista", text(story, R.id.text_four));
        assertEquals("2 comentários", text(story, R.id.text_five));

        // Waiting for the third chapter ensures the list is complete; the ListView is reached as
        // the parent of the first chapter's label, so that label must be the row view itself.
        waitUntil(() -> findText(story.findViewById(R.id.view_pager), "3. O uivo") != null);
        ListView chapters = (ListView) findText(story.findViewById(R.id.view_pager), "1. A névoa").getParent();
        // Position 0 is the first chapter; its intent must carry the story id 1, the slug and the
        // chapter id 11.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        Intent chapter = nextIntent(story);
        assertEquals(CapituloActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(1L, chapter.getLongExtra("itemHistoriaId", 0));
        assertEquals("o-cao-das-sombras", chapter.getStringExtra("itemHistoriaNome"));
        assertEquals(11L, chapter.getLongExtra("itemCapituloId", 0));

        // The lists tab shows the reading list that contains it.
        story.findViewById(R.id.panel_four).performClick();
        waitUntil(() -> findText(story.findViewById(R.id.view_pager), "Mistérios favoritos") != null);
    }

    @Test
    public void favouritingChangesTheCountTheResultAndTheFavouritesList() {
        loginAs("ana", "ana123");
        HistoriaActivity story = openStory(1);
        // Story 1 starts with 2 favourites and not favourited by ana, so the button offers to
        // favourite.
        assertEquals("Favoritar", text(story, R.id.first_button));

        story.findViewById(R.id.first_button).performClick();
        // The count goes from 2 to 3 and the button flips to its undo label; the page also sets
        // RESULT_OK with the story id and ItemFavorito true.
        waitUntil(() -> text(story, R.id.text_three).equals("3 favoritos"));
        assertEquals("Desfavoritar", text(story, R.id.first_button));
        Intent result = shadowOf(story).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        assertEquals(1L, result.getLongExtra("itemHistoriaId", 0));
        assertTrue(result.getBooleanExtra("ItemFavorito", false));

        story.findViewById(R.id.panel_three).performClick();
        // panel_three opens the list of users who favourited; its subtitle carries the new count
        // of 3.
        HistoriaFavoritosActivity favourites = next(story, HistoriaFavoritosActivity.class);
        assertEquals("3 Favoritos", ((Toolbar) favourites.findViewById(R.id.toolbar)).getSubtitle().toString());
        RecyclerView users = favourites.findViewById(R.id.recycler_view);
        // The adapter may be set after the screen is built, so its presence and its three rows are
        // both awaited before ana's name is looked for.
        waitUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 3);
        waitUntil(() -> findText(users, "Ana Lima") != null);

        // Unfavouriting takes it back down.
        story.findViewById(R.id.first_button).performClick();
        waitUntil(() -> text(story, R.id.text_three).equals("2 favoritos"));
        // After undoing, the result reports false; the default of true makes a missing extra fail
        // as well.
        assertFalse(shadowOf(story).getResultIntent().getBooleanExtra("ItemFavorito", true));
    }

    @Test
    public void aStoryAddedToTheLibraryShowsInTheLibraryTab() {
        HomeActivity home = loginAs("ana", "ana123");
        // The second button's label turning to the remove wording shows that story 3 was added,
        // and itemBiblioteca true goes into the result.
        HistoriaActivity story = openStory(3);
        story.findViewById(R.id.second_button).performClick();
        waitUntil(() -> text(story, R.id.second_button).equals("Remover da biblioteca"));
        assertTrue(shadowOf(story).getResultIntent().getBooleanExtra("itemBiblioteca", false));

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_biblioteca);
        // Selecting the library tab makes its fragment load; the story's card appearing in the
        // container is the check.
        card(home, "Sementes de Romã");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BibliotecaFragment);
    }

    @Test
    public void theAddToListPickerOfAStoryCardPutsTheStoryInAList() {
        HomeActivity home = loginAs("bruno", "bruno123");
        // The popup is read from the application shadow's latest popup window, so it is awaited
        // before use.
        card(home, "O Cão das Sombras").findViewById(R.id.moreButton).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> findText(popup, "Adicionar a uma lista") != null);
        View item = findText(popup, "Adicionar a uma lista");
        // Climbs from the label to the row that is a direct child of the popup's ListView, since
        // performItemClick takes that row and its index.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView menu = (ListView) item.getParent();
        menu.performItemClick(item, menu.indexOfChild(item), 0);

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView lists = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitUntil(() -> findText(lists, "Para ler no escuro") != null);
        // The label is passed as the clicked view with position and id 1, where this list is
        // expected in the dialog; story 1 then counts 2 lists instead of 1.
        lists.performItemClick(findText(lists, "Para ler no escuro"), 1, 1);

        HistoriaActivity story = openStory(1);
        waitUntil(() -> text(story, R.id.text_four).equals("2 listas"));
    }

    @Test
    public void aReportFromACategoryPageIsSent() {
        // Without a session the server refuses, and its message shows on the form.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DenunciaPostActivity.class);
        // This form is built before any login, so the server refuses the report; its message is
        // shown inside the form's coordinator layout and the form stays open.
        page.putExtra("itemDenunciaPagina", "https://www.stories.example/categorias/dracula");
        DenunciaPostActivity refused = Robolectric.buildActivity(DenunciaPostActivity.class, page).setup().get();
        ((Spinner) refused.findViewById(R.id.DenunciaTipo)).setSelection(2);
        ((EditText) refused.findViewById(R.id.DenunciaMotivo)).setText("Spam.");
        refused.findViewById(R.id.EnviarDenuncia).performClick();
        waitUntil(() -> findText(refused.findViewById(R.id.coordinatorLayout), "Token de sessão inválido ou expirado. Entre novamente.") != null);
        assertFalse(refused.isFinishing());

        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class);
        intent.putExtra("itemCategoriaId", 1L);
        intent.putExtra("itemCategoriaTitulo", "Sherlock Holmes");
        intent.putExtra("itemCategoriaNome", "sherlock-holmes");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        // The category page's report menu item starts the form; the page field must be the site
        // address followed by the slug passed as itemCategoriaNome.
        shadowOf(browse).clickMenuItem(R.id.action_reportar_erro);
        DenunciaPostActivity report = next(browse, DenunciaPostActivity.class);
        assertEquals("https://www.stories.example/categorias/sherlock-holmes", text(report, R.id.DenunciaPagina));

        // No type chosen, then no reason: each is refused on its field.
        report.findViewById(R.id.EnviarDenuncia).performClick();
        // With no type chosen, the error is set on the TextView the spinner shows for its
        // selection, not on the spinner; once type 1 is set, the empty reason gets the error.
        assertNotNull(((TextView) ((Spinner) report.findViewById(R.id.DenunciaTipo)).getSelectedView()).getError());
        ((Spinner) report.findViewById(R.id.DenunciaTipo)).setSelection(1);
        report.findViewById(R.id.EnviarDenuncia).performClick();
        assertNotNull(((EditText) report.findViewById(R.id.DenunciaMotivo)).getError());

        ((EditText) report.findViewById(R.id.DenunciaMotivo)).setText("Capa copiada de outro site.");
        report.findViewById(R.id.EnviarDenuncia).performClick();
        // With a session, a type and a reason, the form finishes by itself with RESULT_OK once the
        // server accepts.
        waitUntil(report::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }

    @Test
    public void anUnknownStoryShowsTheServersMessage() {
        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoriaActivity.class);
        intent.putExtra("itemHistoriaId", 999L);
        HistoriaActivity story = Robolectric.buildActivity(HistoriaActivity.class, intent).setup().get();
        // Id 999 is not in the server's data; the server's message fills the first text line and
        // the first button is hidden.
        waitUntil(() -> text(story, R.id.text_one).equals("História não encontrada."));
        assertEquals(View.GONE, story.findViewById(R.id.first_button).getVisibility());
    }
}
