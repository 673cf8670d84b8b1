/*
 * Robolectric tests for the home screen's Activities tab, the posting screen, the single-activity
 * screen, the deep-link screen and the browse screen. Each test signs in through the shared base
 * class and moves between screens by taking the intent a screen started and building the target
 * activity from it. Results go back by hand with receiveResult, because Robolectric does not route
 * them. Outcomes are checked in the laid-out rows and also on the server, through the same
 * Retrofit API the app uses.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.ActivitiesFragment;
import app.fragments.ActivityFeedFragment;
import network.RetrofitClient;

import com.belnoza.android.activities.AtividadeActivity;
import com.belnoza.android.activities.AtividadePostActivity;
import com.belnoza.android.activities.BrowseActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Atividade;
import com.belnoza.android.network.ApiInterface;

public class FeedTest extends AppTestBase {

    /**
     * Selecting the bottom-navigation item is what swaps the tab's fragment into
     * fragment_container, which feed then looks for.
     */
    private static void showTab(HomeActivity home, int itemId) {
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(itemId);
    }

    /** The rows of the Activities tab's page (0 = Atividades, 1 = Menções) once they have loaded. */
    private static RecyclerView feed(HomeActivity home, int page) {
        // A one-element array lets the waitUntil lambda hand back the view it found, since a
        // lambda cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!(tab instanceof ActivitiesFragment)) return false;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Page 0 is the child feed whose AtividadeTipo argument is 1, and page 1 is the
                // one whose argument is 3. For example, feed(home, 1) keeps the fragment built
                // with 3.
                if (f instanceof ActivityFeedFragment && f.getView() != null
                        && f.requireArguments().getInt("AtividadeTipo") == (page == 0 ? 1 : 3)) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            // The wait ends only once the adapter has rows, so a feed that stays empty never
            // satisfies it.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Robolectric does no layout pass of its own. Measuring with a zero (unspecified) spec and
        // laying out at 1080x5000 creates child views for the rows, so getChildAt can reach them.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 5000);
        return list[0];
    }

    /**
     * The row index is a child index, so it only lines up with the adapter position after a layout
     * that starts at the top.
     */
    private static String message(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.activity_message)).getText().toString();
    }

    /** Types the message and publishes; returns the result the screen finished with. */
    private static Intent publish(AtividadePostActivity post, String text) {
        ((EditText) post.findViewById(R.id.text_install)).setText(text);
        // The activity must finish with RESULT_OK. The caller still has to deliver the returned
        // intent to whichever screen launched the post.
        post.findViewById(R.id.button_b).performClick();
        waitUntil(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        return shadowOf(post).getResultIntent();
    }

    /**
     * Reads the feed straight from the server with a blocking call. The first argument is the same
     * type number the feed fragments use, so 1 is the main feed.
     */
    private static List<Atividade> atividades(int tipo) throws Exception {
        return RetrofitClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class)
                .getAtividades(tipo, 0, 0).execute().body();
    }

    @Test
    public void postsAnActivityFromTheFabAndSeesItAtTheTopOfTheFeed() {
        HomeActivity home = loginAs("ana", "ana123");
        showTab(home, R.id.nav_activities);
        RecyclerView list = feed(home, 0);
        assertEquals("Terminei A Noiva do Conde. Obrigado a quem acompanhou!", message(list, 0));

        home.findViewById(R.id.fab).performClick();
        // The FAB only records an intent under Robolectric, so the posting screen is built from
        // that intent to keep its extras.
        Intent request = nextIntent(home);
        assertEquals(AtividadePostActivity.class.getName(), request.getComponent().getClassName());
        AtividadePostActivity post = Robolectric.buildActivity(AtividadePostActivity.class, request).setup().get();
        EditText input = post.findViewById(R.id.text_install);
        assertEquals(post.getString(R.string.activity_hint), input.getHint().toString());

        // A blank message is refused on the form and nothing is sent.
        input.setText("   ");
        post.findViewById(R.id.button_b).performClick();
        assertEquals(post.getString(R.string.atividadepost_vazia), input.getError().toString());
        assertFalse(post.isFinishing());

        Intent result = publish(post, "Capítulo novo amanhã, @bruno!");
        // After the result is delivered, the feed reloads or inserts the new post and must reach
        // three rows.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Another layout is needed so child 0 is rebound to the new top item and not left on the
        // old one.
        list.layout(0, 0, 1080, 5000);
        assertEquals("Capítulo novo amanhã, @bruno!", message(list, 0));
    }

    @Test
    public void opensAnActivityRepliesToItAndDeletesIt() throws Exception {
        HomeActivity home = loginAs("ana", "ana123");
        showTab(home, R.id.nav_activities);
        RecyclerView list = feed(home, 0);
        // Row 1 is the activity with id 1, as the extra checked next confirms.
        list.getChildAt(1).performClick();
        Intent request = nextIntent(home);
        assertEquals(1L, request.getLongExtra("itemAtividadeId", 0));
        AtividadeActivity atividade = Robolectric.buildActivity(AtividadeActivity.class, request).setup().get();
        TextView text = atividade.findViewById(R.id.text_install);
        // The screen's text arrives after its own load, so the test waits for it before reading.
        waitUntil(() -> text.getText().length() > 0);
        assertEquals("Comecei uma história nova!", text.getText().toString());
        assertEquals("O Cão das Sombras", ((TextView) atividade.findViewById(R.id.text_phone_cb)).getText().toString());

        // The reply goes to this activity's thread, addressed to its author.
        atividade.findViewById(R.id.text_call).performClick();
        // The reply intent carries the opened activity's id as its parent.
        Intent replyRequest = nextIntent(atividade);
        assertEquals(1L, replyRequest.getLongExtra("itemParentId", 0));
        AtividadePostActivity reply = Robolectric.buildActivity(AtividadePostActivity.class, replyRequest).setup().get();
        // The reply field starts with a mention of the author's display name and a trailing space,
        // ready for typing.
        assertEquals("@Ana Lima ", ((EditText) reply.findViewById(R.id.text_install)).getText().toString());
        publish(reply, "@Ana Lima obrigada pelas leituras!");
        // The newest entry of the main feed is the reply just sent, and it is stored with parent
        // id 1.
        Atividade posted = atividades(1).get(0);
        assertEquals(1L, posted.getParentId());
        assertEquals("@Ana Lima obrigada pelas leituras!", posted.getAtividadeMensagem());

        // Its own activity can be deleted: the feed drops the row and shows the server's message.
        shadowOf(atividade).clickMenuItem(R.id.action_excluir);
        // Deleting asks for confirmation first; pressing the positive button sends the delete.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(atividade::isFinishing);
        Intent result = shadowOf(atividade).getResultIntent();
        assertEquals(1L, result.getLongExtra("itemAtividadeId", 0));
        assertEquals("Atividade removida.", result.getStringExtra("Mensagem"));
        // The row count is taken before the result arrives, so the check shows that exactly one
        // row was dropped.
        int rows = list.getAdapter().getItemCount();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        // The server no longer lists id 1, so the row was deleted and not just hidden.
        assertTrue(atividades(1).stream().noneMatch(a -> a.getAtividadeId() == 1));
    }

    @Test
    public void anotherUsersActivityOffersReportNotDeleteAndBackKeepsTheFeed() {
        HomeActivity home = loginAs("ana", "ana123");
        showTab(home, R.id.nav_activities);
        RecyclerView list = feed(home, 0);
        // Row 0 belongs to user 2, not to the signed-in user, which is why the menu below hides
        // delete.
        list.getChildAt(0).performClick();
        Intent request = nextIntent(home);
        assertEquals(2L, request.getLongExtra("itemUsuarioId", 0));
        AtividadeActivity atividade = Robolectric.buildActivity(AtividadeActivity.class, request).setup().get();
        // The footer becomes visible only once the activity has loaded, so the menu is prepared
        // after that.
        waitUntil(() -> atividade.findViewById(R.id.footer_install).getVisibility() == View.VISIBLE);
        // A PopupMenu supplies a plain Menu, and calling create and then prepare directly shows
        // the visibility the screen chose for the loaded activity.
        Menu menu = new PopupMenu(atividade, atividade.findViewById(R.id.text_call)).getMenu();
        atividade.onCreateOptionsMenu(menu);
        atividade.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_denunciar).isVisible());
        assertFalse(menu.findItem(R.id.action_excluir).isVisible());

        atividade.onBackPressed();
        int rows = list.getAdapter().getItemCount();
        // Back gives RESULT_CANCELED with no data, and the feed must keep every row.
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void aLinkToAnActivityThatIsGoneShowsTheLoadError() {
        loginAs("ana", "ana123");
        // A permalink to activity 99, which the load is expected to fail for.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.stories.example/perfil/ana/atividades/permalink/99"));
        ParseDeepLinkActivity link = Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get();
        AtividadeActivity atividade = next(link, AtividadeActivity.class);
        // The error appears as a Material snackbar, found by its text view id once it is attached.
        waitUntil(() -> atividade.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(atividade.getString(R.string.erro_carregar_perfil),
                ((TextView) atividade.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The footer stays gone, because it is only shown for a loaded activity.
        assertEquals(View.GONE, atividade.findViewById(R.id.footer_install).getVisibility());
    }

    @Test
    public void theMentionsTabListsMentionsAndAMentionOpensTheProfile() {
        HomeActivity home = loginAs("ana", "ana123");
        showTab(home, R.id.nav_activities);
        RecyclerView list = feed(home, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView text = list.getChildAt(0).findViewById(R.id.activity_message);
        // The message text is a Spanned whose mentions are URLSpans. The loop keeps the last span
        // whose URL ends in "/bruno".
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        URLSpan bruno = null;
        for (URLSpan link : links) {
            if (link.getURL().endsWith("/bruno")) bruno = link;
        }
        assertNotNull(bruno);
        // URLSpan.onClick starts an ACTION_VIEW intent for its URL, and nextIntent picks that
        // intent up.
        bruno.onClick(text);

        // The link is the site's profile address, which the app's deep-link screen opens.
        Intent view = nextIntent(home);
        assertEquals(Uri.parse("https://www.stories.example/perfil/bruno"), view.getData());
        // The manifest must route the profile address to ParseDeepLinkActivity. The deep-link
        // screen then starts the profile with the login taken from the path.
        ResolveInfo handler = home.getPackageManager().resolveActivity(view, 0);
        assertEquals(ParseDeepLinkActivity.class.getName(), handler.activityInfo.name);
        ParseDeepLinkActivity link = Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get();
        Intent perfil = nextIntent(link);
        assertEquals(PerfilActivity.class.getName(), perfil.getComponent().getClassName());
        assertEquals("bruno", perfil.getStringExtra("itemUsuarioLogin"));
    }

    @Test
    public void sharesACategoryToTheFeedFromBrowse() throws Exception {
        loginAs("ana", "ana123");
        // The extras describe the category the browse screen shows, id 1 with its title and name.
        Intent browse = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("itemCategoriaId", 1L)
                .putExtra("itemCategoriaTitulo", "Sherlock Holmes")
                .putExtra("itemCategoriaNome", "sherlock-holmes")
                .putExtra("itemCategoriaAtiva", true);
        BrowseActivity browseActivity = Robolectric.buildActivity(BrowseActivity.class, browse).setup().get();
        // This menu item opens the posting screen with a header that names the category the post
        // refers to.
        shadowOf(browseActivity).clickMenuItem(R.id.action_atualizar_site);
        Intent request = nextIntent(browseActivity);
        assertEquals(AtividadePostActivity.class.getName(), request.getComponent().getClassName());
        AtividadePostActivity post = Robolectric.buildActivity(AtividadePostActivity.class, request).setup().get();
        assertEquals(View.VISIBLE, post.findViewById(R.id.header_profile_enterprise).getVisibility());
        assertEquals("Pedido de atualização: Sherlock Holmes",
                ((TextView) post.findViewById(R.id.text_phone_cb)).getText().toString());

        publish(post, "Alguém continua as histórias do Holmes?");
        Atividade shared = atividades(1).get(0);
        assertEquals("Alguém continua as histórias do Holmes?", shared.getAtividadeMensagem());
        assertEquals("Sherlock Holmes", shared.getAtividadeTitulo());
        // The shared link is built from the category's name extra, not from its title.
        assertEquals("https://www.stories.example/categorias/sherlock-holmes", shared.getAtividadeLink());
    }

    @Test
    public void theUpdatesTabListsRecentlyUpdatedStories() {
        HomeActivity home = loginAs("ana", "ana123");
        showTab(home, R.id.nav_histories);
        // Same single-element holder as in feed, filled with the first recycler_view found in the
        // home window.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            list[0] = home.findViewById(R.id.recycler_view);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 5000);
        // Only laid-out children are read, so the list of titles covers the rows that fit in the
        // 5000-pixel layout, in adapter order.
        String[] titles = new String[list[0].getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list[0].getChildAt(i).findViewById(R.id.titleView)).getText().toString();
        }
        assertEquals(List.of("O Cão das Sombras", "Sementes de Romã", "A Noiva do Conde"), List.of(titles));
    }
}
