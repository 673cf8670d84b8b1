/*
 * Robolectric tests for the library tab, the list and favourites screens, the offline sync service
 * with its SQLite store, the boot-time alarm and the database upgrade. The library tab is a pager
 * whose page fragments are found by their pager tag: position 0 holds the stories, 1 the archived
 * ones and 2 the reading lists. Helpers wait for a row by its visible text and open popup menus
 * through the shadow window manager. A test can then pick an item the way a user would and watch
 * the rows move between pages.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.List;

import app.database.ChapterDao;
import app.fragments.CategoriasFavoritasFragment;
import app.fragments.FavoritosFragment;
import app.fragments.ListasFragment3;
import app.fragments.TagListFragment;
import network.RetrofitClient;
import app.database.DatabaseHelper;
import app.database.LibraryQuery;

import com.belnoza.android.activities.AssinaturaActivity;
import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.FavoritosActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.ListaActivity;
import com.belnoza.android.activities.MainActivity;
import com.belnoza.android.activities.TagActivity;
import com.belnoza.android.network.ApiInterface;
import com.belnoza.android.receiver.OfflineSyncBroadcastReceiver;
import com.belnoza.android.service.OfflineSyncService;

import prefs.AlarmScheduler;

/** A tall screen, so the library's lists lay out all their rows. */
@Config(qualifiers = "w400dp-h2400dp")
public class LibraryTest extends AppTestBase {

    /**
     * The emptyLayout check confirms this user's library starts empty before a story is added from
     * a list's row menu.
     */
    @Test
    public void aStoryAddedFromAListPageShowsInTheLibrary() {
        HomeActivity home = openLibrary(loginAs("bruno", "bruno123"));
        waitUntil(() -> page(home, 0).findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);

        ListaActivity lista = Robolectric.buildActivity(ListaActivity.class, new Intent(home, ListaActivity.class)
                .putExtra("itemListaId", 1L).putExtra("itemListaTitulo", "Mistérios favoritos")
                .putExtra("itemListaNome", "misterios-favoritos")).setup().get();
        View story = row(lista.getWindow().getDecorView(), "O Cão das Sombras");
        menu(story, R.id.moreButton, R.id.action_library);
        // The success snackbar shows the server accepted the add before the library is checked.
        waitUntil(() -> text(lista.getWindow().getDecorView(), lista.getString(R.string.add_library_success)) != null);

        openLibrary(home);
        assertNotNull(row(page(home, 0), "O Cão das Sombras"));
    }

    @Test
    public void archivingMovesAStoryToArchivedAndBack() {
        HomeActivity home = openLibrary(loginAs("carla", "carla123"));
        // Removing a story from the library moves it to the archived page, as the next two checks
        // show.
        menu(row(page(home, 0), "A Noiva do Conde"), R.id.menuButton, R.id.menuOptionRemoveHistoria);
        waitUntil(() -> text(page(home, 0), "A Noiva do Conde") == null);
        assertNotNull(row(page(home, 1), "A Noiva do Conde"));

        // The archived tab reloads it from the server, and unarchiving brings it back.
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) fragment(home, 1)).onRefresh();
        // Unarchiving sends the story back to page 0.
        menu(row(page(home, 1), "A Noiva do Conde"), R.id.menuButton, R.id.menuOptionRemoveArquivo);
        waitUntil(() -> text(page(home, 1), "A Noiva do Conde") == null);
        assertNotNull(row(page(home, 0), "A Noiva do Conde"));
    }

    @Test
    public void theLimitFooterOpensTheSubscriptionForNonPremiumUsers() {
        HomeActivity home = openLibrary(loginAs("carla", "carla123"));
        // Waiting for a row ensures the library has loaded, so the limit footer's button exists
        // when it is clicked.
        row(page(home, 0), "O Cão das Sombras");
        page(home, 0).findViewById(R.id.callToActionButton).performClick();
        assertEquals(AssinaturaActivity.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    @Test
    public void aListIsCreatedFilledAndOpened() {
        HomeActivity home = openLibrary(loginAs("carla", "carla123"));
        // The FAB on the lists page opens a create dialog, and its only EditText is the list name.
        page(home, 2).findViewById(R.id.fab).performClick();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        find(create.getWindow().getDecorView(), EditText.class).setText("Clássicos");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        row(page(home, 2), "Clássicos");

        menu(row(page(home, 0), "A Noiva do Conde"), R.id.menuButton, R.id.menuOptionFavoritar);
        // Favouriting opens a second dialog that lists the user's lists. The wait skips the create
        // dialog, which is still the latest until the new one appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != create && ShadowDialog.getLatestDialog().isShowing());
        ListView picker = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < picker.getCount(); i++) {
            // The picker's items are the list names as strings, so equals finds the new list.
            if ("Clássicos".equals(picker.getItemAtPosition(i))) picker.performItemClick(null, i, i);
        }
        // The list row's count text changes to "1 história" once the story is in it.
        waitUntil(() -> text(row(page(home, 2), "Clássicos"), "1 história") != null);

        row(page(home, 2), "Clássicos").performClick();
        Intent intent = nextIntent(home);
        assertEquals(ListaActivity.class.getName(), intent.getComponent().getClassName());
        ListaActivity lista = Robolectric.buildActivity(ListaActivity.class, intent).setup().get();
        assertEquals("Clássicos", lista.getTitle().toString());
        View story = row(lista.getWindow().getDecorView(), "A Noiva do Conde");

        // The owner removes the story from the list.
        menu(story, R.id.moreButton, R.id.action_edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // row returns a direct child of a RecyclerView, so its parent is that list.
        View list = (View) story.getParent();
        waitUntil(() -> text(list, "A Noiva do Conde") == null);
    }

    @Test
    public void anOwnListIsRenamedAndDeleted() {
        HomeActivity home = openLibrary(loginAs("carla", "carla123"));
        // lista_menu is the overflow button of a list row on the lists page, and action_edit opens
        // a rename dialog.
        menu(row(page(home, 2), "Mistérios favoritos"), R.id.lista_menu, R.id.action_edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        find(edit.getWindow().getDecorView(), EditText.class).setText("Mistérios");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        menu(row(page(home, 2), "Mistérios"), R.id.lista_menu, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the renamed list leaves the page and the delete_success
        // text shows in the home window.
        waitUntil(() -> text(page(home, 2), "Mistérios") == null);
        assertNotNull(text(home.getWindow().getDecorView(), home.getString(R.string.delete_success)));
    }

    @Test
    public void theOfflineLibraryIsSyncedAndReadWithoutNetwork() throws Exception {
        HomeActivity home = openLibrary(loginAs("carla", "carla123"));
        Context context = RuntimeEnvironment.getApplication();
        runSync(context);
        // One stored library item after the first sync.
        assertEquals(1, LibraryQuery.countLibraryItems(context, 0));

        // Story 2 goes offline and story 1 leaves it; the next sync stores one and purges the other.
        menu(row(page(home, 0), "A Noiva do Conde"), R.id.menuButton, R.id.menuOptionSalvarOffline);
        waitUntil(() -> text(home.getWindow().getDecorView(), home.getString(R.string.historia_offline)) != null);
        menu(row(page(home, 0), "O Cão das Sombras"), R.id.menuButton, R.id.menuOptionRemoverOffline);
        waitUntil(() -> text(home.getWindow().getDecorView(), home.getString(R.string.historia_offline_removido)) != null);
        // The count is still one, but now it is the other story, which the offline checks below
        // confirm.
        runSync(context);
        assertEquals(1, LibraryQuery.countLibraryItems(context, 0));

        // Without network the app opens on the library, read from SQLite, and the chapter is there.
        server.stop();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh start through MainActivity leads to HomeActivity, whose library now comes from
        // SQLite.
        HomeActivity offline = next(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class);
        assertNotNull(row(page(offline, 0), "A Noiva do Conde"));
        assertNull(text(page(offline, 0), "O Cão das Sombras"));
        // The DAO returns a chapter of story 2 saved by the second sync, with its text stored.
        assertTrue(ChapterDao.getChapter(context, 2, 21).getCapituloTexto().getConteudoTexto().contains("terra molhada"));
        // The story opens from its row with the stored chapter list, and its second chapter reads from the device.
        row(page(offline, 0), "A Noiva do Conde").performClick();
        HistoriaActivity historia = next(offline, HistoriaActivity.class);
        waitUntil(() -> find(historia.getWindow().getDecorView(), ListView.class) != null);
        ListView capitulos = find(historia.getWindow().getDecorView(), ListView.class);
        // Position 1 is the second chapter, labelled with its number and title.
        assertEquals("2. Noite sem lua", capitulos.getItemAtPosition(1));
        capitulos.performItemClick(null, 1, 1);
        // The chapter screen opens from the list click and shows the stored text without network.
        assertTrue(pageHtml(next(historia, CapituloActivity.class), 1).contains("só uma batida na janela"));
    }

    @Test
    public void bootRearmsTheHourlySyncAlarmOfASignedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(context, OfflineSyncBroadcastReceiver.class);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> true);
        // Before anyone signs in, a boot broadcast leaves the sync alarm unscheduled.
        assertFalse(AlarmScheduler.isScheduled(context, alarm));

        loginAs("carla", "carla123");
        // A reboot clears the alarm the home screen set; the boot broadcast sets it again.
        PendingIntent.getBroadcast(context, 0, alarm, PendingIntent.FLAG_IMMUTABLE).cancel();
        assertFalse(AlarmScheduler.isScheduled(context, alarm));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast, now with a signed-in user, schedules the alarm again.
        waitUntil(() -> AlarmScheduler.isScheduled(context, alarm));
    }

    @Test
    public void aListPageIsFavouritedAndReported() {
        loginAs("bruno", "bruno123");
        ListaActivity lista = Robolectric.buildActivity(ListaActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListaActivity.class)
                .putExtra("itemListaId", 1L).putExtra("itemListaNome", "misterios-favoritos")).setup().get();
        // Only the id and name are passed in, so the title shown comes from the list loaded from
        // the server.
        waitUntil(() -> "Mistérios favoritos".equals(String.valueOf(lista.getTitle())));
        shadowOf(lista).clickMenuItem(R.id.action_adicionar_favorito);
        waitUntil(() -> text(lista.getWindow().getDecorView(), lista.getString(R.string.msg_favorite_add)) != null);

        shadowOf(lista).clickMenuItem(R.id.action_denunciar);
        Intent report = nextIntent(lista);
        assertEquals(DenunciaPostActivity.class.getName(), report.getComponent().getClassName());
        // The reported page address carries the list's name and id joined as
        // "misterios-favoritos-1".
        assertTrue(report.getStringExtra("itemDenunciaPagina").contains("misterios-favoritos-1"));
    }

    @Test
    public void favouritesShowInTheirTabsAndATagUnfavouritedFromItsScreenLeavesItsTab() throws Exception {
        HomeActivity home = loginAs("bruno", "bruno123");
        ApiInterface api = RetrofitClient.getClient(home).create(ApiInterface.class);
        // Favourites are seeded through the API with blocking calls, so they exist before the
        // favourites screen loads.
        api.adicionarListaFavorito(1).execute();
        api.adicionarCategoriaFavorito(2).execute();
        api.adicionarTagFavorito(2).execute();
        api.adicionarTagFavorito(4).execute();
        FavoritosActivity favoritos = openFavourites(home);
        // All four tabs must show their seeded favourite before the test goes on.
        waitUntil(() -> text(tab(favoritos, FavoritosFragment.class), "O Cão das Sombras") != null
                && text(tab(favoritos, ListasFragment3.class), "Mistérios favoritos") != null
                && text(tab(favoritos, CategoriasFavoritasFragment.class), "Drácula") != null
                && text(tab(favoritos, TagListFragment.class), "Vampiros") != null);

        // Vampiros is unfavourited on its own screen, whose result goes to the tags tab showing.
        ((ViewPager) favoritos.findViewById(R.id.view_pager)).setCurrentItem(3);
        row(tab(favoritos, TagListFragment.class), "Vampiros").performClick();
        Intent open = nextIntent(favoritos);
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, open).setup().get();
        shadowOf(tag).clickMenuItem(R.id.action_desfavoritar);
        // The extra's default is true, so the wait only ends on a result that explicitly says the
        // tag is no longer a favourite.
        waitUntil(() -> shadowOf(tag).getResultIntent() != null && !shadowOf(tag).getResultIntent().getBooleanExtra("itemFavorito", true));
        shadowOf(favoritos).receiveResult(open, shadowOf(tag).getResultCode(), shadowOf(tag).getResultIntent());

        FavoritosActivity again = openFavourites(home);
        // Waiting for the other seeded tag shows the tab has loaded, so the missing Vampiros row
        // is a real absence.
        waitUntil(() -> text(tab(again, TagListFragment.class), "Amizade") != null);
        assertNull(text(tab(again, TagListFragment.class), "Vampiros"));
    }

    @Test
    public void theDatabaseUpgradesFromVersion16() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds by hand a version-16 database under the same file name the helper opens, with a
        // sync row holding 123.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Spirit.db"), null);
        old.execSQL("CREATE TABLE Fanfics (ConteudoId INTEGER, ConteudoTitulo TEXT)");
        old.execSQL("CREATE TABLE Exibicoes (ConteudoId INTEGER, UsuarioId INTEGER)");
        old.execSQL("CREATE TABLE Sincronizacao (SincronizacaoBibliotecaData LONG)");
        old.execSQL("INSERT INTO Sincronizacao VALUES (123)");
        old.setVersion(16);
        old.close();

        // Opening through DatabaseHelper runs the upgrade to version 18.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        assertEquals(18, db.getVersion());
        // This insert only succeeds if the upgrade added a UsuarioPremium column to Fanfics.
        db.execSQL("INSERT INTO Fanfics (ConteudoId, UsuarioPremium) VALUES (1, 1)");
        // The upgrade must keep the existing sync date of 123.
        try (Cursor c = db.rawQuery("SELECT SincronizacaoBibliotecaData FROM Sincronizacao", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(123, c.getLong(0));
        }
        db.close();
    }

    // --- helpers ---

    private static HomeActivity openLibrary(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_biblioteca);
        // Page 2 exists only after the library fragment has built its pager, so a non-null page
        // means the tab is ready.
        waitUntil(() -> page(home, 2) != null);
        return home;
    }

    private static FavoritosActivity openFavourites(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_favoritos);
        return next(home, FavoritosActivity.class);
    }

    /** The view of the favourites screen's tab showing this fragment, once it has one. */
    private static View tab(FavoritosActivity favoritos, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type. It returns null when there is none
        // or it has no view yet, which text accepts as nothing found.
        for (Fragment f : favoritos.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    private static Fragment fragment(HomeActivity home, int position) {
        Fragment biblioteca = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Pager page fragments are tagged "android:switcher:" plus the pager's view id and the
        // position, so the tag gives each page directly.
        return biblioteca.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static View page(HomeActivity home, int position) {
        Fragment f = fragment(home, position);
        // Null while the page fragment is missing or has no view yet.
        return f == null ? null : f.getView();
    }

    /** The list row (a RecyclerView child) showing the title, once it shows. */
    private static View row(View root, String title) {
        // Once the title shows, the walk climbs from its TextView to the view whose parent is a
        // RecyclerView. The title must therefore sit inside a RecyclerView row.
        waitUntil(() -> text(root, title) != null);
        View v = text(root, title);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the row's popup menu with its button and picks the (visible) item with this id. */
    private static void menu(View row, int button, int item) {
        // The popup opens as its own window, so the newest view in the activity's window manager
        // holds the menu's ListView.
        row.findViewById(button).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                ((Activity) row.getContext()).getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // The popup's list holds MenuItem objects. An item that is hidden or missing is never
            // matched, and the method then fails with the item's resource name.
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == item) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + row.getResources().getResourceEntryName(item));
    }

    /** Runs one sync pass as JobIntentService runs its queued work. */
    private static void runSync(Context context) throws Exception {
        // setupService creates the service, and reflection calls its protected onHandleWork
        // directly. One sync pass therefore runs to completion on the test thread.
        OfflineSyncService service = Robolectric.setupService(OfflineSyncService.class);
        Method work = OfflineSyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(context, OfflineSyncService.class));
    }

    private static TextView text(View v, String text) {
        // Views that are not visible are skipped along with their subtrees, so a hidden row counts
        // as absent. The match is on the exact full text.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search that returns the first view of the type, or null if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
