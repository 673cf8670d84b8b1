/*
 * Robolectric tests of search and of the story lists it shares screens with: the search screen's
 * tabs for stories, lists, members and tags, the stories filter form, and the highlights and
 * recent screens. Search is opened either from home's toolbar SearchView or directly with the
 * ACTION_SEARCH intent that search builds. Each tab's fragment view is then found by its class
 * through page and checked for exact texts with shows and findText. The filter form is built from
 * the intent the stories tab recorded, and its result is handed back with receiveResult.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.fragments.BrowseFragment;
import app.fragments.HighlightsFragment;
import app.fragments.ListasFragment4;
import app.fragments.MembersFragment;
import app.fragments.RecentesFragment;
import app.fragments.TagSearchFragment;

import com.belnoza.android.activities.BuscaActivity;
import com.belnoza.android.activities.BuscaFiltroHistoriasActivity;
import com.belnoza.android.activities.DestaquesActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.RecentesActivity;

/** A tall screen, so that every story row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class SearchTest extends AppTestBase {

    /**
     * Returns the first TextView in depth-first order whose whole text equals text, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the activity's fragment of that class (one search tab, or the hosted list). */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Only the activity's top-level fragments are scanned. A fragment with no view yet gives
        // null, which findText treats as no match, so a waitUntil over shows keeps polling instead
        // of failing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static boolean shows(FragmentActivity activity, Class<? extends Fragment> type, String text) {
        return findText(page(activity, type), text) != null;
    }

    /** Opens the search screen with the intent home's search view and the deep links build. */
    private static BuscaActivity search(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuscaActivity.class);
        // The action and the QUERY extra are the pair a SearchView submit delivers, so the screen
        // takes it as a search.
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(BuscaActivity.class, intent).setup().get();
    }

    /**
     * Positions 1, 2 and 3 are the lists, members and tags tabs, as the tests below use them.
     */
    private static void selectTab(BuscaActivity busca, int position) {
        ((TabLayout) busca.findViewById(R.id.tab_layout)).getTabAt(position).select();
    }

    @Test
    public void searchFromHomeListsBothStoriesAndAGenreFilterKeepsOne() {
        HomeActivity home = loginAs("ana", "ana123");
        // The search item exists only once the toolbar menu is inflated, which can happen after
        // setup, hence the wait.
        waitUntil(() -> ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search) != null);
        SearchView searchView = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which starts the search screen.
        searchView.setQuery("cada", true);

        BuscaActivity busca = next(home, BuscaActivity.class);
        assertEquals("cada", busca.getTitle().toString());
        waitUntil(() -> shows(busca, BrowseFragment.class, "O Cão das Sombras")
                && shows(busca, BrowseFragment.class, "A Noiva do Conde"));
        // Two of the three stories match the query; the third must be absent.
        assertNull(findText(page(busca, BrowseFragment.class), "Sementes de Romã"));

        // The filter form, opened from the stories tab's button, with "Mistério" as the genre.
        page(busca, BrowseFragment.class).findViewById(R.id.fab).performClick();
        // The filter button records an intent for the form that carries the current query, and the
        // form is built from it.
        Intent formIntent = nextIntent(busca);
        assertEquals("cada", formIntent.getStringExtra("itemQuery"));
        BuscaFiltroHistoriasActivity form = Robolectric.buildActivity(BuscaFiltroHistoriasActivity.class, formIntent).setup().get();
        // The form's content becomes visible only after its choices load, so the spinner is read
        // after that.
        waitUntil(() -> form.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        Spinner genero = form.findViewById(R.id.spinner4);
        // The genre is chosen by label, so the test does not depend on the spinner's order; the
        // loop does not stop, so a repeated label would select its last position.
        for (int i = 0; i < genero.getCount(); i++) {
            if ("Mistério".equals(genero.getItemAtPosition(i).toString())) genero.setSelection(i);
        }
        form.findViewById(R.id.filter_button).performClick();
        ShadowActivity shadowForm = shadowOf(form);
        // Filtering sets RESULT_OK right away, and its result intent carries the chosen filters.
        assertEquals(Activity.RESULT_OK, shadowForm.getResultCode());

        // Delivering the result to the search screen reloads the stories tab with the genre
        // applied, leaving one of the two stories.
        shadowOf(busca).receiveResult(formIntent, Activity.RESULT_OK, shadowForm.getResultIntent());
        waitUntil(() -> shows(busca, BrowseFragment.class, "O Cão das Sombras")
                && !shows(busca, BrowseFragment.class, "A Noiva do Conde"));
    }

    @Test
    public void listsMembersAndTagsMatchTheQueryAndNoMatchShowsTheEmptyText() {
        loginAs("ana", "ana123");

        // Each query opens a fresh search screen, and only its selected tab is checked.
        BuscaActivity listas = search("escuro");
        selectTab(listas, 1);
        waitUntil(() -> shows(listas, ListasFragment4.class, "Para ler no escuro"));
        assertNull(findText(page(listas, ListasFragment4.class), "Mistérios favoritos"));

        BuscaActivity membros = search("carla");
        selectTab(membros, 2);
        waitUntil(() -> shows(membros, MembersFragment.class, "Carla Souza"));
        assertNull(findText(page(membros, MembersFragment.class), "Ana Lima"));

        // No story, list or member holds "vampiros"; one tag does.
        BuscaActivity tags = search("vampiros");
        selectTab(tags, 3);
        waitUntil(() -> shows(tags, TagSearchFragment.class, "Vampiros"));
        // With nothing matching, the stories and members tabs both show their footers, and in the
        // stories tab the footer's no-stories text is visible.
        waitUntil(() -> page(tags, BrowseFragment.class).findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE
                && page(tags, MembersFragment.class).findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, findText(page(tags, BrowseFragment.class),
                tags.getString(R.string.nenhuma_historia_idioma)).getVisibility());
    }

    @Test
    public void highlightsAndRecentScreensListStories() {
        loginAs("ana", "ana123");

        DestaquesActivity destaques = Robolectric.buildActivity(DestaquesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DestaquesActivity.class)).setup().get();
        // Highlights list two of the three stories, while the recent screen lists all three.
        waitUntil(() -> shows(destaques, HighlightsFragment.class, "O Cão das Sombras")
                && shows(destaques, HighlightsFragment.class, "Sementes de Romã"));
        assertNull(findText(page(destaques, HighlightsFragment.class), "A Noiva do Conde"));

        RecentesActivity recentes = Robolectric.buildActivity(RecentesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecentesActivity.class)).setup().get();
        waitUntil(() -> shows(recentes, RecentesFragment.class, "O Cão das Sombras")
                && shows(recentes, RecentesFragment.class, "Sementes de Romã")
                && shows(recentes, RecentesFragment.class, "A Noiva do Conde"));
        // Newest first.
        RecyclerView list = page(recentes, RecentesFragment.class).findViewById(R.id.list);
        // The first child of the laid-out list is its top row, which must be the newest story.
        assertNotNull(findText(list.getChildAt(0), "Sementes de Romã"));
    }
}
