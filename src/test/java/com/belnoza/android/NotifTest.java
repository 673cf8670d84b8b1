/*
 * Drives the notification list, the private message screens and the push messaging service through
 * the app's own screens, logging in as ana or bruno so that both sides of a message can be
 * checked. Rows and buttons are found by walking view trees: findText and actionItem search depth
 * first and return the first match, and row and rows look only at the RecyclerView's attached
 * children. Robolectric only records started activities, so each test builds the next screen from
 * the recorded intent and, where a caller waits for a result, passes it back by hand with
 * receiveResult.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.MensagemPostActivity;
import com.belnoza.android.activities.MensagemVisualizarActivity;
import com.belnoza.android.activities.MensagensActivity;
import com.belnoza.android.activities.NotificacoesActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.network.ApiInterface;
import com.belnoza.android.service.SpiritFirebaseMessagingService;
import network.RetrofitClient;

import prefs.PreferencesManager;

public class NotifTest extends AppTestBase {

    /** The first view under root whose text contains the given text. */
    private static TextView findText(View view, String text) {
        // The view itself is checked before its children, so a TextView root can match; a null
        // view matches nothing because instanceof is false for null, which lets callers pass box()
        // before its fragment has a view.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The notification row showing the text, or null. */
    private static View row(Activity activity, String text) {
        // Only attached children are searched, so a row that is not laid out is not found.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static int rows(Activity activity) {
        // Counts the attached child views, not the adapter's items.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount();
    }

    /** The action-mode bar's button for a menu item. */
    private static View actionItem(View view, int id) {
        // Matches a toolbar or action-mode button by the id of the MenuItem it shows, which
        // getItemData returns.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = actionItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static NotificacoesActivity openNotifications(HomeActivity home) {
        // Clicking the home menu item records the start of NotificacoesActivity, which next then
        // hands back as a running screen.
        shadowOf(home).clickMenuItem(R.id.action_notificacoes);
        return next(home, NotificacoesActivity.class);
    }

    @Test
    public void notificationsOpenFilterAndAreRemovedOneAndSelected() {
        NotificacoesActivity notif = openNotifications(loginAs("ana", "ana123"));
        // ana starts with two notifications, a follow from carla and a comment on A névoa, and
        // both are used below.
        waitUntil(() -> rows(notif) == 2);

        // A follow notification opens the follower's profile through the deep links.
        row(notif, "passou a seguir você").performClick();
        // The click goes through the deep-link routing, so the follower's login arrives as
        // itemUsuarioLogin, as with a perfil/ link.
        Intent perfil = nextIntent(notif);
        assertEquals(PerfilActivity.class.getName(), perfil.getComponent().getClassName());
        assertEquals("carla", perfil.getStringExtra("itemUsuarioLogin"));

        // The type filter: ana has no favourite notifications; "all" lists both again.
        Spinner spinner = notif.findViewById(R.id.toolbar_spinner);
        spinner.setSelection(4);
        // The footer shows when the filtered list is empty, which is how the test sees that the
        // favourite filter matched nothing.
        waitUntil(() -> notif.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        spinner.setSelection(0);
        // Going back to position 0 brings both rows back, so the filter only hid them.
        waitUntil(() -> rows(notif) == 2);

        // Remove one through its options button.
        row(notif, "Novo comentário em A névoa").findViewById(R.id.notificacao_opcoes).performClick();
        // One click on the options button removes the row with no dialog, leaving only the follow
        // notification.
        waitUntil(() -> rows(notif) == 1);
        assertNotNull(findText(root(notif), notif.getString(R.string.notificacoes_remover_ok)));

        // Remove the selected ones: a long click starts the selection, the bar's delete removes it.
        row(notif, "passou a seguir você").performLongClick();
        waitUntil(() -> actionItem(root(notif), R.id.cab_delete) != null);
        actionItem(root(notif), R.id.cab_delete).performClick();
        waitUntil(() -> notif.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        // With the last row deleted, the footer shows and the list has no children.
        assertEquals(0, rows(notif));
    }

    @Test
    public void messageFromAProfileIsNotifiedReadRepliedAndDeleted() {
        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfilActivity.class);
        intent.putExtra("itemUsuarioLogin", "bruno");
        PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class, intent).setup().get();
        // second_button on bruno's profile opens the message form with bruno already in the
        // recipient field.
        perfil.findViewById(R.id.second_button).performClick();
        MensagemPostActivity post = next(perfil, MensagemPostActivity.class);
        assertEquals("bruno", ((EditText) post.findViewById(R.id.MensagemUsuario)).getText().toString());
        ((EditText) post.findViewById(R.id.MensagemAssunto)).setText("Capítulo 3");
        ((EditText) post.findViewById(R.id.MensagemTexto)).setText("Terminei o capítulo 3, pode revisar?");
        post.findViewById(R.id.EnviarMensagem).performClick();
        waitUntil(post::isFinishing);
        // The form finishes with RESULT_OK once the server accepts the message.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // Bruno finds it in his notifications; it opens the message as the deep links do (1032).
        NotificacoesActivity notif = openNotifications(loginAs("bruno", "bruno123"));
        waitUntil(() -> row(notif, "Nova mensagem: Capítulo 3") != null);
        row(notif, "Nova mensagem: Capítulo 3").performClick();
        // The peek reads the request code without consuming the intent, which nextIntent then
        // takes.
        assertEquals(1032, shadowOf(notif).peekNextStartedActivityForResult().requestCode);
        Intent open = nextIntent(notif);
        MensagemVisualizarActivity msg = Robolectric.buildActivity(MensagemVisualizarActivity.class, open).setup().get();
        waitUntil(() -> msg.findViewById(R.id.mensagem_content).getVisibility() == View.VISIBLE);
        assertEquals("Capítulo 3", msg.getTitle().toString());
        assertEquals("Terminei o capítulo 3, pode revisar?", ((TextView) msg.findViewById(R.id.MensagemTexto)).getText().toString());
        // startsWith is used because more text follows the sender's name in that field.
        assertTrue(((TextView) msg.findViewById(R.id.MensagemUsuario)).getText().toString().startsWith("Enviado por: Ana Lima"));

        shadowOf(msg).clickMenuItem(R.id.action_responder);
        Intent reply = nextIntent(msg);
        assertEquals(MensagemPostActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("ana", reply.getStringExtra("itemMensagemUsuario"));
        // Replying fills in the sender as recipient and puts "Re: " before the subject.
        assertEquals("Re: Capítulo 3", reply.getStringExtra("itemMensagemAssunto"));

        // Delete: the screen closes with "Mensagem", which the notifications list shows.
        shadowOf(msg).clickMenuItem(R.id.action_apagar);
        waitUntil(msg::isFinishing);
        // Robolectric does not deliver results between activities, so the result the message
        // screen set is handed to notif for the request made with open.
        shadowOf(notif).receiveResult(open, shadowOf(msg).getResultCode(), shadowOf(msg).getResultIntent());
        waitUntil(() -> findText(root(notif), notif.getString(R.string.mensagem_removida_sucesso)) != null);
    }

    /** The view of the message box's tab of this type (inbox, sentbox or trashbox), once it has one. */
    private static View box(MensagensActivity mensagens, String tipo) {
        // Every fragment in the manager must have arguments, since requireArguments throws
        // otherwise; the first whose Tipo matches gives its view, which is null until the fragment
        // creates it.
        for (Fragment f : mensagens.getSupportFragmentManager().getFragments()) {
            if (tipo.equals(f.requireArguments().getString("Tipo"))) return f.getView();
        }
        return null;
    }

    private static MensagensActivity openMessages(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_mensagens);
        return next(home, MensagensActivity.class);
    }

    @Test
    public void messageBoxShowsAMessageInEntradaAndEnviadasAndAfterRemovalInLixeira() throws Exception {
        HomeActivity bruno = loginAs("bruno", "bruno123");
        // Sends as bruno straight through the API with a synchronous execute, so the message
        // exists before either box is opened.
        RetrofitClient.getClient(bruno).create(ApiInterface.class).enviarMensagem("Revisão do capítulo 4", "ana", "Pode ler?").execute();
        MensagensActivity enviadas = openMessages(bruno);
        waitUntil(() -> findText(box(enviadas, "sentbox"), "Revisão do capítulo 4") != null);

        HomeActivity ana = loginAs("ana", "ana123");
        MensagensActivity entrada = openMessages(ana);
        waitUntil(() -> findText(box(entrada, "inbox"), "Revisão do capítulo 4") != null);
        View row = findText(box(entrada, "inbox"), "Revisão do capítulo 4");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.mensagem_remover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> findText(root(entrada), entrada.getString(R.string.mensagem_removida_sucesso)) != null);

        // A new MensagensActivity is opened; its trash tab must show the message and its inbox tab
        // must not.
        MensagensActivity lixeira = openMessages(ana);
        waitUntil(() -> findText(box(lixeira, "trashbox"), "Revisão do capítulo 4") != null);
        assertNull(findText(box(lixeira, "inbox"), "Revisão do capítulo 4"));
    }

    @Test
    public void messageWithoutSubjectTextOrKnownRecipientIsRefused() {
        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MensagemPostActivity.class);
        intent.putExtra("itemMensagemUsuario", "ninguem");
        MensagemPostActivity post = Robolectric.buildActivity(MensagemPostActivity.class, intent).setup().get();
        EditText assunto = post.findViewById(R.id.MensagemAssunto);
        EditText texto = post.findViewById(R.id.MensagemTexto);
        texto.setText("Oi!");
        post.findViewById(R.id.EnviarMensagem).performClick();
        // With the subject empty and text set, the send is refused with an error on the subject
        // field.
        assertNotNull(assunto.getError());

        assunto.setText("Olá");
        // Whitespace-only text is refused like empty text.
        texto.setText("   ");
        post.findViewById(R.id.EnviarMensagem).performClick();
        assertNotNull(texto.getError());

        texto.setText("Oi!");
        post.findViewById(R.id.EnviarMensagem).performClick();
        // The button waits for the reply, so a second tap sends nothing more.
        assertFalse(post.findViewById(R.id.EnviarMensagem).isEnabled());
        // ninguem is not a known user, so the server's refusal is shown, the button is enabled
        // again and the form stays open.
        waitUntil(() -> findText(root(post), "Destinatário não encontrado.") != null);
        assertTrue(post.findViewById(R.id.EnviarMensagem).isEnabled());
        assertFalse(post.isFinishing());

        // A message that isn't the reader's (or no longer exists) shows the load error.
        Intent other = new Intent(post, MensagemVisualizarActivity.class).putExtra("itemMensagemId", 2L);
        MensagemVisualizarActivity msg = Robolectric.buildActivity(MensagemVisualizarActivity.class, other).setup().get();
        waitUntil(() -> findText(root(msg), msg.getString(R.string.erro_carregar_mensagem)) != null);
    }

    @Test
    public void pushedMessagePostsANotificationThatOpensItsLinkAndTheTokenIsRegistered() {
        HomeActivity home = loginAs("ana", "ana123");
        // create() runs the service's onCreate; its callbacks are then called directly, as
        // Firebase would call them.
        SpiritFirebaseMessagingService service = Robolectric.buildService(SpiritFirebaseMessagingService.class).create().get();

        // A new token reaches the resumed screen, which registers it with the server.
        service.onNewToken("fcm-ana-1");
        // Waiting on the FCMToken preference makes sure the token was handled before the push
        // messages below arrive.
        waitUntil(() -> "fcm-ana-1".equals(PreferencesManager.getInstance(home).getString("FCMToken")));

        String url = "https://www.stories.example/mensagens/visualizar/1";
        service.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("Titulo", "Nova mensagem").addData("Mensagem", "Bruno Reis: Parceria")
                .addData("Url", url).addData("Canal", "mensagem").build());
        // Without a link nothing is shown.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("Titulo", "Sem link").build());

        ShadowNotificationManager manager = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        // Only the first message posted a notification, so there is exactly one.
        assertEquals(1, manager.size());
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("Nova mensagem", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("mensagem", notification.getChannelId());
        // The content PendingIntent wraps an intent to ParseDeepLinkActivity with the Url as data,
        // so a tap takes the same route as a link from another app.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ParseDeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(url, tap.getDataString());

        // A message with a title and a link but no text or channel is shown on the warnings channel.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("Titulo", "Aviso").addData("Url", url).build());
        assertEquals(2, manager.size());
        // The new notification uses the aviso channel because the message named none.
        assertTrue(manager.getAllNotifications().stream().anyMatch(n -> "aviso".equals(n.getChannelId())));

        // The tap opens the message.
        ParseDeepLinkActivity link = Robolectric.buildActivity(ParseDeepLinkActivity.class, tap).setup().get();
        MensagemVisualizarActivity msg = next(link, MensagemVisualizarActivity.class);
        waitUntil(() -> "Parceria".equals(msg.getTitle().toString()));
        // The message loaded, so the load-error text must not be shown.
        assertNull(findText(root(msg), msg.getString(R.string.erro_carregar_mensagem)));
    }
}
