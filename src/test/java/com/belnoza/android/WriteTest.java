/*
 * Robolectric stories for the writing side, run on a 2000dp-tall screen: creating a story through
 * its form and five picker screens, the form's refusals and the unactivated-account path, deleting
 * and restoring stories, and writing, editing, drafting, deleting and restoring chapters. A child
 * screen is never launched for real: Started reads the intent the parent sent, builds the child
 * from it, and later hands the child's result back to the parent through receiveResult. Waiting
 * goes through until, which moves the main looper 50 ms per check, and saved work is also
 * confirmed against the test server over HTTP with get.
 */
package com.belnoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.belnoza.android.activities.ApagarCapituloActivity;
import com.belnoza.android.activities.ApagarHistoriaActivity;
import com.belnoza.android.activities.AtivacaoActivity;
import com.belnoza.android.activities.FormularioCapituloActivity;
import com.belnoza.android.activities.FormularioHistoriaActivity;
import com.belnoza.android.activities.FormularioHistoriaAvisoActivity;
import com.belnoza.android.activities.FormularioHistoriaCategoriaActivity;
import com.belnoza.android.activities.FormularioHistoriaCoautorActivity;
import com.belnoza.android.activities.FormularioHistoriaGeneroActivity;
import com.belnoza.android.activities.FormularioHistoriaPersonagemActivity;
import com.belnoza.android.activities.GerenciarCapitulosActivity;
import com.belnoza.android.activities.HomeActivity;
import com.belnoza.android.activities.RestaurarCapituloActivity;
import com.belnoza.android.activities.RestaurarHistoriaActivity;

import app.fragments.ChapterListFragment2;
import app.fragments.ExcludedChaptersFragment;
import app.fragments.ExcludedStoriesFragment;
import app.fragments.HistoriasFragment;
import jp.wasabeef.richeditor.RichEditor;

/** Writing (on a tall screen, so that whole lists show): the "Gerenciar" tab, the story form and its pickers, the chapter form, deleting and restoring. */
@Config(qualifiers = "h2000dp")
public class WriteTest extends AppTestBase {

    /** Runs the main looper, letting its clock move so that lists lay out, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each check first moves the main looper's clock 50 ms and runs whatever became due, so
        // delayed work such as layout passes gets to run; until(() -> true) is therefore a single
        // such step.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The child the activity started, opened with the intent it sent. */
    private static class Started<T extends Activity> {
        /**
         * Kept so the child's result can be delivered as the answer to this same request.
         */
        final Intent intent;
        final T activity;

        /**
         * Fails at once if the parent started some other screen; the child is created and fully
         * set up with that same intent, so it sees the same extras.
         */
        Started(Activity from, Class<T> type) {
            intent = nextIntent(from);
            assertEquals(type.getName(), intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
        }

        /** Hands the child's result back to the activity that started it. */
        void returnTo(Activity from) {
            // The child must already be finishing; its result code and data go to the parent as
            // the reply to the original intent, then one looper step lets the parent react.
            assertTrue(activity.isFinishing());
            shadowOf(from).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            until(() -> true);
        }
    }

    /**
     * Logs in, selects the manage tab, and returns only once the stories fragment exists among the
     * home's fragments.
     */
    private static HomeActivity manageTab(String user, String password) {
        HomeActivity home = loginAs(user, password);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_manage);
        until(() -> fragment(home, HistoriasFragment.class) != null);
        return home;
    }

    /** A page of the pager held by the activity's fragments (the Gerenciar tab or the chapter manager). */
    private static <F extends Fragment> F fragment(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        // Searches the top-level fragments and one level of their child fragments, in order,
        // returning the first instance of the type; deeper nesting is not searched, and null means
        // none exists yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        // Needs the fragment's view to exist; every list fragment used here keeps its list under
        // this same id.
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The row of the list showing the text (in a view with the given id), once it is there. */
    private static View row(RecyclerView list, int textId, String text) {
        // A one-slot array lets the condition lambda hand the matching row out. Only rows laid out
        // as children are seen, which is why the tall screen matters; the wait fails if the text
        // never appears.
        View[] found = new View[1];
        until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null && text.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The same match as row but without waiting, for checks that a row has gone.
     */
    private static boolean shows(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return true;
        }
        return false;
    }

    /** Opens a row's popup menu and picks the item with that title. */
    private static void pickMenu(View menuButton, int titleRes) {
        // The popup's adapter holds MenuItems, so each title is compared with the string resource;
        // performItemClick gets no view, only the position. A missing title fails the test with
        // that title in the message.
        menuButton.performClick();
        until(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        String title = menuButton.getContext().getString(titleRes);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(null, i, 0);
                until(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first, returning the first ListView found in the popup's content.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void select(Spinner spinner, int position) {
        // Spinner adapters may fill in later, so the item count must exceed the position first:
        // selecting position 3 waits for at least 4 items.
        until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        until(() -> true);
    }

    private String get(String path) throws Exception {
        // Fetches the test server's base URL plus the path and reads the whole body as UTF-8,
        // closing the stream even when reading fails.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Description text typed into the story form by two tests.
     */
    private static final String DESCRICAO = "Uma carta anônima chega a Baker Street e Holmes parte para o norte, onde nada é o que parece.";

    @Test
    public void storyIsCreatedWithItsPickersSeenInGerenciarAndEdited() throws Exception {
        HomeActivity home = manageTab("ana", "ana123");
        HistoriasFragment historias = fragment(home, HistoriasFragment.class);
        historias.getView().findViewById(R.id.new_story_button).performClick();
        // The new-story button must start the story form from home; the form is then built from
        // that intent.
        Started<FormularioHistoriaActivity> form = new Started<>(home, FormularioHistoriaActivity.class);
        FormularioHistoriaActivity f = form.activity;

        // Terms first; the form shows once they are accepted.
        until(() -> f.findViewById(R.id.layout_j).getVisibility() == View.VISIBLE);
        // Before button_a the content stays hidden behind the terms panel; after the click it
        // shows at once, with no wait.
        assertEquals(View.GONE, f.findViewById(R.id.content).getVisibility());
        f.findViewById(R.id.button_a).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.content).getVisibility());

        ((EditText) f.findViewById(R.id.mode_input)).setText("Neblina em Baker Street");
        ((EditText) f.findViewById(R.id.font_input)).setText(DESCRICAO);
        select(f.findViewById(R.id.chapter_spinner), 3);
        select(f.findViewById(R.id.size_spinner), 1);

        // Cover through the photo picker.
        File capa = File.createTempFile("capa", ".jpg");
        // A three-byte temp file is the picked image; its file URI is returned to the picker
        // request, and value_icon is hidden once a cover is set.
        Files.write(capa.toPath(), new byte[]{1, 2, 3});
        f.findViewById(R.id.icon_image).performClick();
        Intent picker = nextIntent(f);
        shadowOf(f).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(capa)));
        assertEquals(View.GONE, f.findViewById(R.id.value_icon).getVisibility());

        // Category: type, then category, then add.
        f.findViewById(R.id.layout_b).performClick();
        Started<FormularioHistoriaCategoriaActivity> categorias = new Started<>(f, FormularioHistoriaCategoriaActivity.class);
        // Picking type 2 reloads the category spinner, so it is awaited until position 2 holds
        // Sherlock Holmes; action_button adds that category and action_save must finish the
        // screen, as returnTo asserts.
        select(categorias.activity.findViewById(R.id.filter_spinner), 2);
        Spinner categoria = categorias.activity.findViewById(R.id.sort_spinner);
        until(() -> categoria.getAdapter().getCount() > 1 && "Sherlock Holmes".equals(categoria.getAdapter().getItem(2)));
        select(categoria, 2);
        categorias.activity.findViewById(R.id.action_button).performClick();
        shadowOf(categorias.activity).clickMenuItem(R.id.action_save);
        categorias.returnTo(f);
        assertEquals("Sherlock Holmes", ((TextView) f.findViewById(R.id.chapter_label)).getText().toString());

        // Character, warning and genre: checkbox lists.
        f.findViewById(R.id.layout_f).performClick();
        Started<FormularioHistoriaPersonagemActivity> personagens = new Started<>(f, FormularioHistoriaPersonagemActivity.class);
        // Each checkbox picker follows the same steps: wait for the row by its title, click it,
        // save through the menu, and hand the result back.
        row(personagens.activity.findViewById(R.id.recycler_view), R.id.personagem_title, "Irene Adler").performClick();
        shadowOf(personagens.activity).clickMenuItem(R.id.menu_formulario__salvar);
        personagens.returnTo(f);

        f.findViewById(R.id.layout_a).performClick();
        Started<FormularioHistoriaAvisoActivity> avisos = new Started<>(f, FormularioHistoriaAvisoActivity.class);
        row(avisos.activity.findViewById(R.id.recycler_view), R.id.aviso_title, "Drogas").performClick();
        shadowOf(avisos.activity).clickMenuItem(R.id.action_save);
        avisos.returnTo(f);

        f.findViewById(R.id.layout_e).performClick();
        Started<FormularioHistoriaGeneroActivity> generos = new Started<>(f, FormularioHistoriaGeneroActivity.class);
        row(generos.activity.findViewById(R.id.recycler_view), R.id.genero_title, "Mistério").performClick();
        shadowOf(generos.activity).clickMenuItem(R.id.menu_formulario__salvar);
        generos.returnTo(f);

        // Co-author: a user who follows the author.
        f.findViewById(R.id.layout_c).performClick();
        Started<FormularioHistoriaCoautorActivity> coautores = new Started<>(f, FormularioHistoriaCoautorActivity.class);
        ((EditText) coautores.activity.findViewById(R.id.usuario)).setText("bruno");
        // The co-author is entered by login, but the row shows the display name, which is what row
        // waits for.
        coautores.activity.findViewById(R.id.add_button).performClick();
        row(coautores.activity.findViewById(R.id.recycler_view), R.id.item_text, "Bruno Reis");
        shadowOf(coautores.activity).clickMenuItem(R.id.menu_formulario__salvar);
        coautores.returnTo(f);
        // Each picker's choice comes back as a label in its own view on the form.
        assertEquals("Irene Adler", ((TextView) f.findViewById(R.id.theme_label)).getText().toString());
        assertEquals("Drogas", ((TextView) f.findViewById(R.id.page_number)).getText().toString());
        assertEquals("Mistério", ((TextView) f.findViewById(R.id.size_label)).getText().toString());
        assertEquals("Bruno Reis", ((TextView) f.findViewById(R.id.font_label)).getText().toString());

        ((SwitchCompat) f.findViewById(R.id.font_switch)).setChecked(true);
        // With the switch on, button_c submits; the new story's id is read from the form's result
        // before that result goes to home.
        f.findViewById(R.id.button_c).performClick();
        until(f::isFinishing);
        long id = shadowOf(f).getResultIntent().getLongExtra("itemHistoriaId", 0);
        form.returnTo(home);

        // Listed under "Gerenciar", and its page has what the form sent.
        View card = row(list(historias), R.id.tv_conteudo_titulo, "Neblina em Baker Street");
        // The server's JSON for the story must contain every piece, including the co-author's
        // login and a cover path holding the new id; a failing assertion names the missing piece.
        String pagina = get("Historia/Historia.ashx?ConteudoId=" + id);
        for (String parte : new String[]{"\"ConteudoClassificacao\":12", "\"IdiomaTitulo\":\"Português\"", "Sherlock Holmes",
                "Irene Adler", "Drogas", "Mistério", "\"UsuarioLogin\":\"bruno\"", "historias/capas/" + id}) {
            assertTrue(parte, pagina.contains(parte));
        }

        // Edit: the form loads the story, and the new title shows in the list.
        pickMenu(card.findViewById(R.id.btn_menu), R.string.menu_editar_historia);
        Started<FormularioHistoriaActivity> edit = new Started<>(home, FormularioHistoriaActivity.class);
        EditText titulo = edit.activity.findViewById(R.id.mode_input);
        until(() -> "Neblina em Baker Street".contentEquals(titulo.getText()));
        assertEquals("Sherlock Holmes", ((TextView) edit.activity.findViewById(R.id.chapter_label)).getText().toString());
        titulo.setText("Névoa em Baker Street");
        edit.activity.findViewById(R.id.button_c).performClick();
        until(edit.activity::isFinishing);
        edit.returnTo(home);
        // The new title must replace the old one both in the list and in the server's JSON.
        row(list(historias), R.id.tv_conteudo_titulo, "Névoa em Baker Street");
        assertTrue(get("Historia/Historia.ashx?ConteudoId=" + id).contains("Névoa em Baker Street"));
    }

    @Test
    public void storyFormRefusesNoTitleOrCategoryAndNeedsAnActivatedAccount() {
        HomeActivity home = manageTab("ana", "ana123");
        fragment(home, HistoriasFragment.class).getView().findViewById(R.id.new_story_button).performClick();
        FormularioHistoriaActivity f = next(home, FormularioHistoriaActivity.class);
        until(() -> f.findViewById(R.id.layout_j).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.button_a).performClick();

        EditText titulo = f.findViewById(R.id.mode_input);
        f.findViewById(R.id.button_c).performClick();
        // An empty title is refused on the field itself before anything else is checked.
        assertEquals(f.getString(R.string.historia_titulo_obrigatorio), titulo.getError().toString());

        titulo.setText("Sem categoria");
        ((EditText) f.findViewById(R.id.font_input)).setText(DESCRICAO);
        select(f.findViewById(R.id.chapter_spinner), 1);
        select(f.findViewById(R.id.size_spinner), 1);
        f.findViewById(R.id.button_c).performClick();
        // With a title but no category, the refusal comes as a snackbar after one looper step, and
        // the form stays open.
        until(() -> true);
        TextView snackbar = f.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(f.getString(R.string.historia_categoria_obrigatoria), snackbar.getText().toString());
        assertFalse(f.isFinishing());

        // An account not yet activated gets the activation step instead of the form.
        HomeActivity davi = manageTab("davi", "davi123");
        // davi's account is not activated, so the form shows layout_i instead of the content, and
        // button_b starts the activation screen.
        fragment(davi, HistoriasFragment.class).getView().findViewById(R.id.new_story_button).performClick();
        FormularioHistoriaActivity g = next(davi, FormularioHistoriaActivity.class);
        assertEquals(View.VISIBLE, g.findViewById(R.id.layout_i).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.content).getVisibility());
        g.findViewById(R.id.button_b).performClick();
        assertEquals(AtivacaoActivity.class.getName(), nextIntent(g).getComponent().getClassName());
    }

    @Test
    public void storyIsDeletedFoundUnderDeletedAndRestored() {
        HomeActivity home = manageTab("ana", "ana123");
        HistoriasFragment historias = fragment(home, HistoriasFragment.class);
        View card = row(list(historias), R.id.tv_conteudo_titulo, "O Cão das Sombras");
        pickMenu(card.findViewById(R.id.btn_menu), R.string.menu_excluir);
        Started<ApagarHistoriaActivity> apagar = new Started<>(home, ApagarHistoriaActivity.class);
        assertEquals("O Cão das Sombras", ((TextView) apagar.activity.findViewById(R.id.ConteudoTitulo)).getText().toString());
        // A reason is required.
        apagar.activity.findViewById(R.id.ApagarHistoria).performClick();
        // With no reason selected the delete screen stays open; after reason 1 it finishes.
        assertFalse(apagar.activity.isFinishing());
        select(apagar.activity.findViewById(R.id.ApagarMotivo), 1);
        apagar.activity.findViewById(R.id.ApagarHistoria).performClick();
        until(apagar.activity::isFinishing);
        apagar.returnTo(home);

        // The deleted-stories page sits in the same tab; the story must show there and leave the
        // main list.
        RecyclerView excluidas = list(fragment(home, ExcludedStoriesFragment.class));
        View deleted = row(excluidas, R.id.tv_conteudo_titulo, "O Cão das Sombras");
        until(() -> !shows(list(historias), R.id.tv_conteudo_titulo, "O Cão das Sombras"));

        pickMenu(deleted.findViewById(R.id.btn_menu), R.string.restaurar);
        Started<RestaurarHistoriaActivity> restaurar = new Started<>(home, RestaurarHistoriaActivity.class);
        // The story restore screen confirms through action_button_alt; the story then returns to
        // the main list and leaves the deleted one.
        restaurar.activity.findViewById(R.id.action_button_alt).performClick();
        until(restaurar.activity::isFinishing);
        restaurar.returnTo(home);
        row(list(historias), R.id.tv_conteudo_titulo, "O Cão das Sombras");
        until(() -> !shows(excluidas, R.id.tv_conteudo_titulo, "O Cão das Sombras"));
    }

    /** From "Gerenciar", the chapter manager of ana's story "O Cão das Sombras". */
    private static GerenciarCapitulosActivity chapterManager() {
        HomeActivity home = manageTab("ana", "ana123");
        // The card's secondary button opens the chapter manager for that story, whose chapter list
        // page is awaited before use.
        View card = row(list(fragment(home, HistoriasFragment.class)), R.id.tv_conteudo_titulo, "O Cão das Sombras");
        card.findViewById(R.id.btn_conteudo_card_secundario).performClick();
        GerenciarCapitulosActivity manager = next(home, GerenciarCapitulosActivity.class);
        until(() -> fragment(manager, ChapterListFragment2.class) != null);
        return manager;
    }

    /** A new chapter's form, past its terms step. */
    private static Started<FormularioCapituloActivity> newChapter(GerenciarCapitulosActivity manager) {
        // Every call starts a fresh form from the chapter list's add button and passes the terms
        // step, asserting that the content then shows.
        fragment(manager, ChapterListFragment2.class).getView().findViewById(R.id.add_button).performClick();
        Started<FormularioCapituloActivity> form = new Started<>(manager, FormularioCapituloActivity.class);
        until(() -> form.activity.findViewById(R.id.layout_j).getVisibility() == View.VISIBLE);
        form.activity.findViewById(R.id.button_a).performClick();
        assertEquals(View.VISIBLE, form.activity.findViewById(R.id.content).getVisibility());
        return form;
    }

    @Test
    public void chapterIsWrittenWithBoldTextListedAndEdited() throws Exception {
        GerenciarCapitulosActivity manager = chapterManager();
        Started<FormularioCapituloActivity> form = newChapter(manager);
        FormularioCapituloActivity f = form.activity;
        ((EditText) f.findViewById(R.id.mode_input)).setText("O cão volta");
        ((RichEditor) f.findViewById(R.id.editor)).setHtml("<p>O uivo veio do <b>pântano</b> outra vez.</p>");
        ((SwitchCompat) f.findViewById(R.id.font_switch)).setChecked(true);
        f.findViewById(R.id.button_c).performClick();
        until(f::isFinishing);
        form.returnTo(manager);

        RecyclerView capitulos = list(fragment(manager, ChapterListFragment2.class));
        View chapter = row(capitulos, R.id.textView_deleted_chapter_title, "O cão volta");
        // Rows of both chapter lists are matched on the same title view id; the server's chapter
        // list for story 1 must include the new title.
        assertTrue(get("Historia/Capitulos.ashx?ConteudoId=1").contains("\"ConteudoTitulo\":\"O cão volta\""));

        // Edit from the row's menu: the form loads the text with its bold part.
        pickMenu(chapter.findViewById(R.id.imageView_chapter_menu), R.string.menu_editar);
        Started<FormularioCapituloActivity> edit = new Started<>(manager, FormularioCapituloActivity.class);
        RichEditor editor = edit.activity.findViewById(R.id.editor);
        // The rich editor fills in after the chapter loads, so its HTML is awaited until the bold
        // word is back.
        until(() -> editor.getHtml() != null && editor.getHtml().contains("<b>pântano</b>"));
        ((EditText) edit.activity.findViewById(R.id.mode_input)).setText("O cão volta ao pântano");
        edit.activity.findViewById(R.id.button_c).performClick();
        until(edit.activity::isFinishing);
        edit.returnTo(manager);
        row(capitulos, R.id.textView_deleted_chapter_title, "O cão volta ao pântano");
    }

    @Test
    public void emptyChapterIsRefusedAndItsTitleKeptAsDraft() {
        GerenciarCapitulosActivity manager = chapterManager();
        Started<FormularioCapituloActivity> form = newChapter(manager);
        FormularioCapituloActivity f = form.activity;
        EditText titulo = f.findViewById(R.id.mode_input);
        titulo.setText("Rascunho");
        ((RichEditor) f.findViewById(R.id.editor)).setHtml("");
        ((SwitchCompat) f.findViewById(R.id.font_switch)).setChecked(true);
        // Empty HTML is refused with a snackbar and the form stays open, but the typed title is
        // kept: after button_d, the next new chapter of the same story opens with it.
        f.findViewById(R.id.button_c).performClick();
        until(() -> true);
        TextView snackbar = f.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(f.getString(R.string.informar_texto_capitulo), snackbar.getText().toString());
        assertFalse(f.isFinishing());

        // The next new chapter of the story starts from the draft.
        f.findViewById(R.id.button_d).performClick();
        Started<FormularioCapituloActivity> again = newChapter(manager);
        assertEquals("Rascunho", ((EditText) again.activity.findViewById(R.id.mode_input)).getText().toString());

        // Typing in a form that was recreated is still kept as the draft.
        ActivityController<FormularioCapituloActivity> turned = Robolectric.buildActivity(FormularioCapituloActivity.class, again.intent).setup();
        until(() -> turned.get().findViewById(R.id.layout_j).getVisibility() == View.VISIBLE);
        turned.get().findViewById(R.id.button_a).performClick();
        turned.recreate();
        ((EditText) turned.get().findViewById(R.id.mode_input)).setText("Rascunho 2");
        assertEquals("Rascunho 2", ((EditText) newChapter(manager).activity.findViewById(R.id.mode_input)).getText().toString());
    }

    @Test
    public void chapterIsDeletedFoundUnderDeletedAndRestored() {
        GerenciarCapitulosActivity manager = chapterManager();
        RecyclerView capitulos = list(fragment(manager, ChapterListFragment2.class));
        View chapter = row(capitulos, R.id.textView_deleted_chapter_title, "O uivo");
        pickMenu(chapter.findViewById(R.id.imageView_chapter_menu), R.string.menu_excluir);
        Started<ApagarCapituloActivity> apagar = new Started<>(manager, ApagarCapituloActivity.class);
        // Chapter deletion with reason 2 finishes the screen; the chapter must leave the list,
        // show on the deleted-chapters page, and return after restoring.
        select(apagar.activity.findViewById(R.id.ApagarMotivo), 2);
        apagar.activity.findViewById(R.id.ApagarCapitulo).performClick();
        until(apagar.activity::isFinishing);
        apagar.returnTo(manager);
        until(() -> !shows(capitulos, R.id.textView_deleted_chapter_title, "O uivo"));

        RecyclerView excluidos = list(fragment(manager, ExcludedChaptersFragment.class));
        View deleted = row(excluidos, R.id.textView_deleted_chapter_title, "O uivo");
        pickMenu(deleted.findViewById(R.id.imageView_chapter_menu), R.string.restaurar);
        Started<RestaurarCapituloActivity> restaurar = new Started<>(manager, RestaurarCapituloActivity.class);
        // The chapter restore screen confirms through action_button, unlike the story restore
        // screen's action_button_alt.
        restaurar.activity.findViewById(R.id.action_button).performClick();
        until(restaurar.activity::isFinishing);
        restaurar.returnTo(manager);
        row(capitulos, R.id.textView_deleted_chapter_title, "O uivo");
        until(() -> !shows(excluidos, R.id.textView_deleted_chapter_title, "O uivo"));
    }
}
