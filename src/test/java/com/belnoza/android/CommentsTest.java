/*
 * Tests chapter comments: posting, replying inline and in a thread, editing, deleting, reporting,
 * and the post form's checks, against the test server's story 1 by ana. openChapter builds
 * ComentariosActivity with the extras a chapter list sends. Writing is done in
 * ComentarioPostActivity, which the host starts for a result. send fills and submits it, waits for
 * it to finish, then feeds its result code and Intent back to the host with receiveResult, so the
 * host refreshes as it would in the app. find, row and menu locate shown comment text, its
 * RecyclerView row and the row's popup menu entry.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belnoza.android.activities.ComentarioPostActivity;
import com.belnoza.android.activities.ComentariosActivity;
import com.belnoza.android.activities.ComentariosRespostasActivity;
import com.belnoza.android.activities.DenunciaPostActivity;

import prefs.ShareUtils;

/** A tall screen, so every row of a thread is laid out. */
@Config(qualifiers = "w400dp-h1400dp")
public class CommentsTest extends AppTestBase {

    /** Opens a chapter's comments with the extras ChapterListFragment2 sends (story 1 of ana). */
    private static ComentariosActivity openChapter(long capituloId, String capituloTitulo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComentariosActivity.class);
        // The chapter id is the one the post screen later carries as itemCapituloId, so the
        // comment is posted to that chapter.
        intent.putExtra("itemCapituloId", capituloId);
        intent.putExtra("itemHistoriaUsuarioId", 1L);
        intent.putExtra("itemHistoriaTitulo", "O Cão das Sombras");
        intent.putExtra("itemCapituloTitulo", capituloTitulo);
        // The same URL builder is used later to predict the report page, so both share one base.
        intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlById(1, "o-cao-das-sombras", capituloId));
        return Robolectric.buildActivity(ComentariosActivity.class, intent).setup().get();
    }

    private static Intent startedForResult(Activity from, int requestCode) {
        ShadowActivity shadow = shadowOf(from);
        // The start happens after a click and may be queued behind other main-thread work, so the
        // test waits for it.
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The request code tells apart post (1012) and report (1011) starts, and the result has to
        // come back under the same one.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Writes the text in the post screen the host opened (1012), sends it and hands the result back. */
    private static Intent send(Activity host, String text) {
        Intent intent = startedForResult(host, 1012);
        assertEquals(ComentarioPostActivity.class.getName(), intent.getComponent().getClassName());
        ComentarioPostActivity post = Robolectric.buildActivity(ComentarioPostActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.input)).setText(text);
        post.findViewById(R.id.submit).performClick();
        waitUntil(post::isFinishing);
        // The host's result handling runs here with exactly what the post screen returned, as the
        // framework would deliver it.
        shadowOf(host).receiveResult(intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        return intent;
    }

    private static TextView find(View view, String text) {
        // isShown requires the view and all its ancestors to be visible and attached, so texts in
        // hidden views or collapsed sections are ignored.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitShown(Activity activity, String text) {
        waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The list row that shows the comment text. */
    private static View row(Activity activity, String comment) {
        View view = find(activity.getWindow().getDecorView(), comment);
        // Climbs from the text to the view directly under the RecyclerView, which is the whole
        // row. The text must be shown inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tapReplies(Activity activity, String comment) {
        View label = row(activity, comment).findViewById(R.id.textView_list_item_comment_replies);
        assertTrue(label.isShown());
        label.performClick();
    }

    /** Opens the row's menu and picks the item with that title. */
    private static void menu(Activity activity, String comment, int title) {
        row(activity, comment).findViewById(R.id.imageView_chapter_menu).performClick();
        // The row menu is a PopupWindow, and the shadow application returns the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(activity.getString(title))) {
                // A new item view is built with getView for the click, so the test works whether
                // or not the list has laid out its children.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("menu item not offered: " + activity.getString(title));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void postsACommentOnAChapterAndSeesIt() {
        loginAs("ana", "ana123");
        ComentariosActivity comments = openChapter(12, "Pegadas no pântano");
        // A new chapter starts empty, showing the list's empty message.
        waitShown(comments, comments.getString(R.string.lista_vazia));
        assertEquals("Pegadas no pântano - Comentários", String.valueOf(comments.getSupportActionBar().getSubtitle()));

        comments.findViewById(R.id.comment_button).performClick();
        Intent post = send(comments, "Que capítulo!");
        // The post screen was started with the chapter id opened above.
        assertEquals(12L, post.getLongExtra("itemCapituloId", 0));

        waitShown(comments, "Que capítulo!");
        // Once a comment exists, the empty footer is hidden.
        assertFalse(comments.findViewById(R.id.footer_layout).isShown());
    }

    @Test
    public void repliesInlineThenInTheCommentsThread() {
        loginAs("ana", "ana123");
        ComentariosActivity comments = openChapter(11, "A névoa");
        waitShown(comments, "Obrigada, Carla! Sai semana que vem.");

        // The last reply of a thread offers "Responder"; replies go to the thread's root comment.
        tapReplies(comments, "Obrigada, Carla! Sai semana que vem.");
        Intent reply = send(comments, "Vem aí!");
        // The reply targets the thread's root comment, id 1, even though the tapped reply was
        // another comment.
        assertEquals(1L, reply.getLongExtra("itemParentId", 0));
        waitShown(comments, "Vem aí!");
        tapReplies(comments, "Vem aí!");
        send(comments, "Terceira resposta.");

        // With three replies the root offers its thread.
        waitShown(comments, "Ver respostas (3)");
        find(comments.getWindow().getDecorView(), "Ver respostas (3)").performClick();
        Intent thread = nextIntent(comments);
        assertEquals(ComentariosRespostasActivity.class.getName(), thread.getComponent().getClassName());
        // The thread screen is opened for the root comment, id 1.
        assertEquals(1L, thread.getLongExtra("itemComentarioId", 0));
        ComentariosRespostasActivity replies = Robolectric.buildActivity(ComentariosRespostasActivity.class, thread).setup().get();
        waitShown(replies, "Terceira resposta.");
        assertEquals("O Cão das Sombras", replies.getTitle().toString());

        // Inside the thread the root comment itself offers a reply, and the answer appears in the
        // same thread.
        tapReplies(replies, "Que começo! Já quero o próximo.");
        send(replies, "Respondendo no fio.");
        waitShown(replies, "Respondendo no fio.");
    }

    @Test
    public void emptyOrRefusedCommentsStayInTheForm() {
        loginAs("ana", "ana123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComentarioPostActivity.class);
        intent.putExtra("itemCapituloId", 41L);
        ComentarioPostActivity post = Robolectric.buildActivity(ComentarioPostActivity.class, intent).setup().get();
        EditText input = post.findViewById(R.id.input);

        // Text of only spaces counts as empty, so the form sets an error on the input and sends
        // nothing.
        input.setText("   ");
        post.findViewById(R.id.submit).performClick();
        assertEquals(post.getString(R.string.comentario_texto_vazio), String.valueOf(input.getError()));

        // Chapter 41 belongs to a removed story: the server's refusal is shown and the form stays.
        input.setText("Olá?");
        post.findViewById(R.id.submit).performClick();
        // The server's refusal is shown on the form, and the form does not finish, so the text
        // stays for another try.
        waitShown(post, "Conteúdo não encontrado.");
        assertFalse(post.isFinishing());
    }

    @Test
    public void editsAndRemovesYourCommentAndReportsAnother() {
        loginAs("ana", "ana123");
        ComentariosActivity comments = openChapter(11, "A névoa");
        waitShown(comments, "Obrigada, Carla! Sai semana que vem.");

        menu(comments, "Obrigada, Carla! Sai semana que vem.", R.string.menu_editar);
        Intent edit = startedForResult(comments, 1012);
        // Editing starts the same post screen, request 1012, with the comment id instead of a
        // chapter id. The screen then loads the current text into the input.
        assertEquals(2L, edit.getLongExtra("itemComentarioId", 0));
        ComentarioPostActivity post = Robolectric.buildActivity(ComentarioPostActivity.class, edit).setup().get();
        EditText input = post.findViewById(R.id.input);
        waitUntil(() -> input.getText().toString().equals("Obrigada, Carla! Sai semana que vem."));
        input.setText("Obrigada, Carla!");
        post.findViewById(R.id.submit).performClick();
        waitUntil(post::isFinishing);
        // The edited result is handed back just as send does, and the list then shows the
        // shortened text.
        shadowOf(comments).receiveResult(edit, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitShown(comments, "Obrigada, Carla!");

        menu(comments, "Obrigada, Carla!", R.string.menu_excluir);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first. The row disappears and a success message is shown.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> find(comments.getWindow().getDecorView(), "Obrigada, Carla!") == null);
        waitShown(comments, comments.getString(R.string.text_sucesso_remover_comentario));

        menu(comments, "Que começo! Já quero o próximo.", R.string.menu_denunciar);
        Intent report = startedForResult(comments, 1011);
        assertEquals(DenunciaPostActivity.class.getName(), report.getComponent().getClassName());
        // A report points to the comment's permalink: the chapter URL plus /permalink/ and the
        // comment id, here 1.
        assertEquals(ShareUtils.getCapituloUrlById(1, "o-cao-das-sombras", 11) + "/permalink/1", report.getStringExtra("itemDenunciaPagina"));
        // An OK result with an empty Intent is enough for the host to show its report-posted
        // message.
        shadowOf(comments).receiveResult(report, Activity.RESULT_OK, new Intent());
        waitShown(comments, comments.getString(R.string.text_denuncia_postada));
    }
}
