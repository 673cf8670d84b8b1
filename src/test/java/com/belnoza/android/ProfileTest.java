/*
 * Robolectric tests of the profile screen and the screens it leads to: opening a profile the way a
 * comment row does, following, blocking and unblocking a user, and editing one's own profile. Each
 * test logs in through the base class's loginAs, builds activities with Robolectric and polls with
 * waitUntil until text loaded after setup appears. Rows are found by their shown text through a
 * recursive search of the view tree, not by id. Robolectric records started intents instead of
 * launching them, so the next screen is built from the recorded intent and its result is handed
 * back with receiveResult.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belnoza.android.activities.EditarPerfilActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.activities.PerfilSeguidoresActivity;
import com.belnoza.android.activities.UsuariosBloqueadosActivity;

import prefs.PreferencesManager;

public class ProfileTest extends AppTestBase {

    /** Opens a profile with the extras a comment row sends. */
    private static PerfilActivity openFromComment(String login, String usuario) {
        // The prefix and avatar extras are left empty; only the login and the display name vary
        // between tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfilActivity.class);
        intent.putExtra("itemUsuarioPrefix", "");
        intent.putExtra("itemUsuarioLogin", login);
        intent.putExtra("itemUsuarioUsuario", usuario);
        intent.putExtra("itemUsuarioAvatar", "");
        // setup() takes the activity through create, start and resume, so any loading begun in
        // those callbacks is under way when this returns.
        return Robolectric.buildActivity(PerfilActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for a TextView whose whole text equals text, returning the first match in
     * child order or null; a partial match does not count, so expected strings must be complete.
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

    /**
     * The decor view covers the whole window, so searches from it include the toolbar as well as
     * the content.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The view with that id must be a TextView: a missing id fails with a NullPointerException and
     * another view type with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown dialog, which must be an AppCompat
     * AlertDialog or the cast fails.
     */
    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileFromACommentShowsInfoStoriesAndActivityLinks() {
        loginAs("carla", "carla123");
        PerfilActivity perfil = openFromComment("ana", "Ana Lima");
        // Waiting on the description first makes sure the profile data has arrived before the
        // handle and the story count are read.
        waitUntil(() -> findText(root(perfil), "Escrevo mistérios e mitologia.") != null);
        assertEquals("@ana", text(perfil, R.id.text_two));
        // The count is shown in its plural form, here for two stories.
        assertEquals("2 histórias", text(perfil, R.id.text_three));
        // The stories tab: its first row, the newest story, with its co-author.
        waitUntil(() -> findText(root(perfil), "Por Ana Lima e Bruno Reis") != null);

        // A link in the activity tab opens through the app's deep links.
        waitUntil(() -> findText(root(perfil), "Comecei uma história nova!") != null);
        ((View) findText(root(perfil), "A névoa").getParent().getParent()).performClick();
        // The click reached the row through the title's grandparent, since the text sits two
        // levels below the clickable view; the recorded intent must target the story screen with
        // the linked story's id, 1.
        Intent story = nextIntent(perfil);
        assertEquals(HistoriaActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1L, story.getLongExtra("itemHistoriaId", 0));
    }

    @Test
    public void unknownLoginShowsTheServerMessage() {
        loginAs("carla", "carla123");
        PerfilActivity perfil = openFromComment("ninguem", "Ninguém");
        // The text awaited is the server's own error message, so this depends on the test server's
        // wording.
        waitUntil(() -> findText(root(perfil), "Usuário não encontrado.") != null);
        assertEquals(View.GONE, perfil.findViewById(R.id.panel_five).getVisibility());
    }

    @Test
    public void followChangesCountFollowersListNotificationsAndResult() {
        loginAs("carla", "carla123");
        PerfilActivity perfil = openFromComment("bruno", "Bruno Reis");
        // Waiting for the loaded follower count makes sure the follow button reflects the server's
        // state before it is clicked.
        waitUntil(() -> "1 seguidor".equals(text(perfil, R.id.text_four)));
        assertEquals("Seguir", text(perfil, R.id.first_button));

        perfil.findViewById(R.id.first_button).performClick();
        // One follow moves the count from one to two, switching to the plural form, and the button
        // label changes with it.
        waitUntil(() -> "2 seguidores".equals(text(perfil, R.id.text_four)));
        assertEquals("Seguindo", text(perfil, R.id.first_button));
        // The result is set as soon as the follow succeeds, carrying the user's id (2), the
        // followed flag and the notification flag for the screen that opened the profile.
        Intent result = shadowOf(perfil).getResultIntent();
        assertEquals(2L, result.getLongExtra("itemUsuarioId", 0));
        assertTrue(result.getBooleanExtra("ItemSeguido", false));
        assertTrue(result.getBooleanExtra("ItemSeguidoNotificacao", false));

        // Following turns notifications on; the menu turns them off.
        Toolbar toolbar = perfil.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_notificar).isChecked());
        // The check below passes a default of true, so only an extra explicitly set to false ends
        // the wait.
        shadowOf(perfil).clickMenuItem(R.id.action_notificar);
        waitUntil(() -> !shadowOf(perfil).getResultIntent().getBooleanExtra("ItemSeguidoNotificacao", true));

        // panel_three opens the follower list, titled with the profile's display name and listing
        // both followers, the new one included.
        perfil.findViewById(R.id.panel_three).performClick();
        PerfilSeguidoresActivity seguidores = next(perfil, PerfilSeguidoresActivity.class);
        assertEquals("Bruno Reis", seguidores.getTitle().toString());
        waitUntil(() -> findText(root(seguidores), "Carla Souza") != null);
        assertNotNull(findText(root(seguidores), "Ana Lima"));
    }

    @Test
    public void blockedUserIsListedOpensTheProfileAndIsUnblocked() {
        loginAs("carla", "carla123");
        PerfilActivity perfil = openFromComment("bruno", "Bruno Reis");
        // The profile must load before the block action is used, as the wait on the follower count
        // ensures.
        waitUntil(() -> "1 seguidor".equals(text(perfil, R.id.text_four)));
        shadowOf(perfil).clickMenuItem(R.id.action_bloquear);
        // Blocking asks for confirmation first; nothing is sent until its positive button is
        // pressed.
        confirmDialog();
        waitUntil(() -> findText(root(perfil), perfil.getString(R.string.success_blocked_added)) != null);
        // Once blocked, the block action is hidden from the toolbar menu.
        waitUntil(() -> !((Toolbar) perfil.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_bloquear).isVisible());

        // As the settings screen opens it.
        UsuariosBloqueadosActivity bloqueados = Robolectric.buildActivity(UsuariosBloqueadosActivity.class).setup().get();
        waitUntil(() -> findText(root(bloqueados), "Bruno Reis") != null);
        // As with story rows, the clickable row is the name's grandparent; the same row is kept
        // for the unblock below.
        View row = (View) findText(root(bloqueados), "Bruno Reis").getParent().getParent();
        row.performClick();
        // Tapping the row records an intent for that user's profile, addressed by login.
        Intent profile = nextIntent(bloqueados);
        assertEquals(PerfilActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("bruno", profile.getStringExtra("itemUsuarioLogin"));

        // The avatar inside the row starts the unblock, which asks for confirmation like the
        // block.
        row.findViewById(R.id.avatar).performClick();
        confirmDialog();
        // The row leaves the list only after the unblock completes, and a removal message is
        // shown.
        waitUntil(() -> findText(root(bloqueados), "Bruno Reis") == null);
        assertNotNull(findText(root(bloqueados), bloqueados.getString(R.string.blocked_users_removed)));
    }

    @Test
    public void editedDescriptionShowsOnTheOwnProfile() throws Exception {
        loginAs("carla", "carla123");
        PerfilActivity perfil = openFromComment("carla", "Carla Souza");
        waitUntil(() -> findText(root(perfil), "Leitora voraz.") != null);
        // As with the unknown login, panel_five stays hidden, here on the logged-in user's own
        // profile.
        assertEquals(View.GONE, perfil.findViewById(R.id.panel_five).getVisibility());

        shadowOf(perfil).clickMenuItem(R.id.action_editar_perfil);
        // The edit screen is built from the intent the menu action recorded, so it receives the
        // same extras the profile sent.
        Intent editIntent = nextIntent(perfil);
        EditarPerfilActivity edit = Robolectric.buildActivity(EditarPerfilActivity.class, editIntent).setup().get();
        EditText descricao = edit.findViewById(R.id.fieldOne);
        // The field starts filled with the current description.
        assertEquals("Leitora voraz.", descricao.getText().toString());
        descricao.setText("Leio de tudo, sobretudo terror.");
        // A new avatar through the photo picker goes up as a multipart file.
        edit.findViewById(R.id.imageThree).performClick();
        // Clicking imageThree recorded a picker intent; a three-byte file in the cache directory
        // is returned as its result, as a picker returning a file URI would.
        File foto = new File(edit.getCacheDir(), "foto.jpg");
        Files.write(foto.toPath(), new byte[]{1, 2, 3});
        shadowOf(edit).receiveResult(nextIntent(edit), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // Saving finishes the screen only once the server has answered, after which both stored
        // fields hold the new values.
        waitUntil(edit::isFinishing);
        assertEquals("Leio de tudo, sobretudo terror.", PreferencesManager.getInstance(edit).getString("UsuarioDescricao"));
        // Only the end of the stored avatar is checked, so whatever base precedes the server path
        // does not matter.
        assertTrue(PreferencesManager.getInstance(edit).getString("UsuarioAvatar").endsWith("/usuarios/avatares/3-1.jpg"));

        // The edit screen's result goes back with the original request intent, which makes the
        // profile show the new description in place of the old one.
        shadowOf(perfil).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> findText(root(perfil), "Leio de tudo, sobretudo terror.") != null);
        assertNull(findText(root(perfil), "Leitora voraz."));
    }

    @Test
    public void editRefusesAnEmptyName() {
        loginAs("carla", "carla123");
        EditarPerfilActivity edit = Robolectric.buildActivity(EditarPerfilActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.fieldFour)).setText(" ");
        // A name of a single space is refused like an empty one: the field gets an error and the
        // screen stays open.
        shadowOf(edit).clickMenuItem(R.id.action_done);
        waitUntil(() -> true);
        assertNotNull(((EditText) edit.findViewById(R.id.fieldFour)).getError());
        assertFalse(edit.isFinishing());
    }
}
