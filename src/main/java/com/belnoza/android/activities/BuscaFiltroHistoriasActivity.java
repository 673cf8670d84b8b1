/*
 * Shows a form of spinners for narrowing a story search and returns the chosen filters to the
 * caller as a BrowseOpcoes inside the result Intent. Categories and genres are loaded over the
 * network when the screen opens. Choosing a category then loads characters and tags for that
 * category. Each loaded list gets a placeholder at index 0 whose null name means "no filter", and
 * each spinner's positions match its list's indices, so collectFilters can read a position
 * straight back into the list the spinner was built from. The four lists are kept across
 * recreation through the saved-instance Bundle, while the filter object is read again from the
 * launching Intent.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import network.RetrofitClient;
import ui.colors.ThemeColors;
import app.binding.SpinnerFormBinding2;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;
import util.StringUtils;

/**
 * One browseOpcoes instance is shared by the category listener, the populate methods, the fetch
 * methods and collectFilters. Each of them reads or writes it in place, so its fields always hold
 * the latest selection made or loaded on this screen.
 */
public class BuscaFiltroHistoriasActivity extends BaseActivity {
    // Widgets
    private SpinnerFormBinding2 binding;
    // Args
    private String query;
    /**
     * Set to a fresh BrowseOpcoes in onCreate when the caller sends none, so the rest of the class
     * can read its fields after onCreate. It is replaced wholesale only by the clear-filter menu
     * action.
     */
    private BrowseOpcoes browseOpcoes;
    // Vars
    private ArrayList categorias;
    /**
     * Like categorias, each list stays null until its first successful load and afterwards holds a
     * null-named placeholder at index 0 followed by the server's items. The null checks throughout
     * the class rely on that to tell "not loaded" apart from "loaded".
     */
    private ArrayList personagens;
    private ArrayList generos;
    private ArrayList tags;

    /**
     * Copies every spinner's current position into browseOpcoes, then hands it back with RESULT_OK
     * and closes the screen. For list-backed spinners the position indexes the same list the
     * spinner was built from. Position 0 therefore writes the placeholder's null name and clears
     * that filter. The check against -1 covers a spinner with no adapter or no items, which
     * reports AdapterView.INVALID_POSITION; in that case the field keeps whatever value it already
     * had.
     */
    private void collectFilters() {
        if (categorias != null && !categorias.isEmpty()) {
            if (binding.spinnerFirst.getSelectedItemPosition() > -1) {
                // Example: with categorias = [placeholder, A, B] and the spinner on position 2,
                // B's name is written. Position 0 writes null.
                final Categoria categoria = (Categoria) categorias.get(binding.spinnerFirst.getSelectedItemPosition());
                browseOpcoes.setCategoriaNome(categoria.getCategoriaNome());
            }
        }

        if (personagens != null && !personagens.isEmpty()) {
            if (binding.spinnerFifth.getSelectedItemPosition() > -1) {
                // A spinner hidden by hideAndReset sits at position 0, so a hidden character
                // filter is written here as null instead of keeping a value from an earlier
                // category.
                final Personagem personagem = (Personagem) personagens.get(binding.spinnerFifth.getSelectedItemPosition());
                browseOpcoes.setPersonagemNome(personagem.getPersonagemNome());
            }
        }

        // The same personagens list feeds three spinners, each read on its own: fifth for the
        // first character, eleventh for the second and seventh (further down) for the character to
        // remove.
        if (personagens != null && !personagens.isEmpty()) {
            if (binding.spinnerEleventh.getSelectedItemPosition() > -1) {
                final Personagem personagem = (Personagem) personagens.get(binding.spinnerEleventh.getSelectedItemPosition());
                browseOpcoes.setSegundoPersonagemNome(personagem.getPersonagemNome());
            }
        }

        if (generos != null && !generos.isEmpty()) {
            if (binding.spinnerThird.getSelectedItemPosition() > -1) {
                // Genres follow the same pattern as characters: third for the first genre, tenth
                // for the second and sixth for the genre to remove, all indexing the one generos
                // list.
                final Genero genero = (Genero) generos.get(binding.spinnerThird.getSelectedItemPosition());
                browseOpcoes.setGeneroNome(genero.getGeneroNome());
            }
        }

        if (generos != null && !generos.isEmpty()) {
            if (binding.spinnerTenth.getSelectedItemPosition() > -1) {
                final Genero genero = (Genero) generos.get(binding.spinnerTenth.getSelectedItemPosition());
                browseOpcoes.setSegundoGeneroNome(genero.getGeneroNome());
            }
        }

        // Fixed-entry spinner. Position N maps to the Nth string below; for example, position 3
        // sends "doze" and position 0 clears the filter. restoreSelections holds the reverse map,
        // so any entry added or reordered here must change there too and must match the spinner's
        // entry order. A position outside 0–6 matches no case and leaves the earlier value in
        // place.
        switch (binding.spinnerSecond.getSelectedItemPosition()) {
            case 0:
                browseOpcoes.setClassificacaoNome(null);
                break;
            case 1:
                browseOpcoes.setClassificacaoNome("livre");
                break;
            case 2:
                browseOpcoes.setClassificacaoNome("dez");
                break;
            case 3:
                browseOpcoes.setClassificacaoNome("doze");
                break;
            case 4:
                browseOpcoes.setClassificacaoNome("quatorze");
                break;
            case 5:
                browseOpcoes.setClassificacaoNome("dezesseis");
                break;
            case 6:
                browseOpcoes.setClassificacaoNome("dezoito");
                break;
        }

        // Position 0 clears this filter, while 1 and 2 send "sim" and "nao". restoreSelections
        // maps those same two strings back to 1 and 2.
        switch (binding.spinnerThirteenth.getSelectedItemPosition()) {
            case 0:
                browseOpcoes.setTerminadaNome(null);
                break;
            case 1:
                browseOpcoes.setTerminadaNome("sim");
                break;
            case 2:
                browseOpcoes.setTerminadaNome("nao");
                break;
        }

        // Each of positions 1 to 18 sends one fixed string, and 0 clears the filter. Example:
        // position 5 sends "mais-de-10mil-palavras", and restoreSelections turns that string back
        // into 5 when the screen is opened again with it.
        switch (binding.spinnerFourth.getSelectedItemPosition()) {
            case 0:
                browseOpcoes.setPalavraNome(null);
                break;
            case 1:
                browseOpcoes.setPalavraNome("menos-de-mil-palavras");
                break;
            case 2:
                browseOpcoes.setPalavraNome("menos-de-5mil-palavras");
                break;
            case 3:
                browseOpcoes.setPalavraNome("mais-de-mil-palavras");
                break;
            case 4:
                browseOpcoes.setPalavraNome("mais-de-5mil-palavras");
                break;
            case 5:
                browseOpcoes.setPalavraNome("mais-de-10mil-palavras");
                break;
            case 6:
                browseOpcoes.setPalavraNome("mais-de-20mil-palavras");
                break;
            case 7:
                browseOpcoes.setPalavraNome("mais-de-40mil-palavras");
                break;
            case 8:
                browseOpcoes.setPalavraNome("mais-de-60mil-palavras");
                break;
            case 9:
                browseOpcoes.setPalavraNome("mais-de-80mil-palavras");
                break;
            case 10:
                browseOpcoes.setPalavraNome("mais-de-100mil-palavras");
                break;
            case 11:
                browseOpcoes.setPalavraNome("mais-de-150mil-palavras");
                break;
            case 12:
                browseOpcoes.setPalavraNome("mais-de-200mil-palavras");
                break;
            case 13:
                browseOpcoes.setPalavraNome("mais-de-250mil-palavras");
                break;
            case 14:
                browseOpcoes.setPalavraNome("mais-de-300mil-palavras");
                break;
            case 15:
                browseOpcoes.setPalavraNome("mais-de-350mil-palavras");
                break;
            case 16:
                browseOpcoes.setPalavraNome("mais-de-400mil-palavras");
                break;
            case 17:
                browseOpcoes.setPalavraNome("mais-de-450mil-palavras");
                break;
            case 18:
                browseOpcoes.setPalavraNome("mais-de-500mil-palavras");
                break;
        }

        if (tags != null && !tags.isEmpty()) {
            if (binding.spinnerTwelfth.getSelectedItemPosition() > -1) {
                // Tags feed three spinners from the one tags list: twelfth for the first tag,
                // ninth for the second and eighth for the tag to remove.
                final Tag tag = (Tag) tags.get(binding.spinnerTwelfth.getSelectedItemPosition());
                browseOpcoes.setTagNome(tag.getTagNome());
            }
        }

        if (tags != null && !tags.isEmpty()) {
            if (binding.spinnerNinth.getSelectedItemPosition() > -1) {
                final Tag tag = (Tag) tags.get(binding.spinnerNinth.getSelectedItemPosition());
                browseOpcoes.setSegundaTagNome(tag.getTagNome());
            }
        }

        if (personagens != null && !personagens.isEmpty()) {
            if (binding.spinnerSeventh.getSelectedItemPosition() > -1) {
                final Personagem personagem = (Personagem) personagens.get(binding.spinnerSeventh.getSelectedItemPosition());
                // The removal fields are filled from their own spinners, independently of the
                // include fields above. Nothing here stops the same name from being chosen in
                // both.
                browseOpcoes.setRemoverPersonagemNome(personagem.getPersonagemNome());
            }
        }

        if (generos != null && !generos.isEmpty()) {
            if (binding.spinnerSixth.getSelectedItemPosition() > -1) {
                final Genero genero = (Genero) generos.get(binding.spinnerSixth.getSelectedItemPosition());
                browseOpcoes.setRemoverGeneroNome(genero.getGeneroNome());
            }
        }

        if (tags != null && !tags.isEmpty()) {
            if (binding.spinnerEighth.getSelectedItemPosition() > -1) {
                final Tag tag = (Tag) tags.get(binding.spinnerEighth.getSelectedItemPosition());
                browseOpcoes.setRemoverTagNome(tag.getTagNome());
            }
        }

        // Both result paths, this one and the clear-filter menu action, put the filter under the
        // same key that onCreate reads from the launching Intent.
        Intent intent = new Intent();
        intent.putExtra("itemBrowseOpcoes", browseOpcoes);
        setResult(Activity.RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    // Funções Utilitárias
    private void showResults() {
        // Reveals the form only once both categories and genres have loaded. Each of the two
        // loaders calls this, so whichever finishes last swaps the progress bar and footer for the
        // content. Characters and tags are not waited for, because they can only be requested
        // after a category has been chosen.
        if (categorias != null && generos != null && !categorias.isEmpty() && !generos.isEmpty()) {
            binding.progressBar.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moving to position 0 before hiding is needed because collectFilters still reads hidden
     * spinners. Position 0 holds the placeholder with a null name, so the hidden filter is cleared
     * rather than sending a value the user can no longer see.
     */
    private void hideAndReset(AdapterView<?> spinner) {
        spinner.setSelection(0);
        spinner.setVisibility(View.GONE);
    }

    /**
     * Reverse of the three fixed-entry switch blocks in collectFilters. A null field leaves its
     * spinner where it is, and an unknown string falls back to position 0. List-backed spinners do
     * not restore here; they restore their selection inside the populate methods when their lists
     * arrive.
     */
    private void restoreSelections() {
        if (browseOpcoes.getClassificacaoNome() != null) {
            switch (browseOpcoes.getClassificacaoNome()) {
                case "livre":
                    binding.spinnerSecond.setSelection(1);
                    break;
                case "dez":
                    binding.spinnerSecond.setSelection(2);
                    break;
                case "doze":
                    binding.spinnerSecond.setSelection(3);
                    break;
                case "quatorze":
                    binding.spinnerSecond.setSelection(4);
                    break;
                case "dezesseis":
                    binding.spinnerSecond.setSelection(5);
                    break;
                case "dezoito":
                    binding.spinnerSecond.setSelection(6);
                    break;
                default:
                    binding.spinnerSecond.setSelection(0);
                    break;
            }
        }

        if (browseOpcoes.getTerminadaNome() != null) {
            switch (browseOpcoes.getTerminadaNome()) {
                case "sim":
                    binding.spinnerThirteenth.setSelection(1);
                    break;
                case "nao":
                    binding.spinnerThirteenth.setSelection(2);
                    break;
                default:
                    binding.spinnerThirteenth.setSelection(0);
                    break;
            }
        }

        if (browseOpcoes.getPalavraNome() != null) {
            // Every string here must equal, character for character, the one collectFilters writes
            // for the same position, or a saved filter comes back as position 0.
            switch (browseOpcoes.getPalavraNome()) {
                case "menos-de-mil-palavras":
                    binding.spinnerFourth.setSelection(1);
                    break;
                case "menos-de-5mil-palavras":
                    binding.spinnerFourth.setSelection(2);
                    break;
                case "mais-de-mil-palavras":
                    binding.spinnerFourth.setSelection(3);
                    break;
                case "mais-de-5mil-palavras":
                    binding.spinnerFourth.setSelection(4);
                    break;
                case "mais-de-10mil-palavras":
                    binding.spinnerFourth.setSelection(5);
                    break;
                case "mais-de-20mil-palavras":
                    binding.spinnerFourth.setSelection(6);
                    break;
                case "mais-de-40mil-palavras":
                    binding.spinnerFourth.setSelection(7);
                    break;
                case "mais-de-60mil-palavras":
                    binding.spinnerFourth.setSelection(8);
                    break;
                case "mais-de-80mil-palavras":
                    binding.spinnerFourth.setSelection(9);
                    break;
                case "mais-de-100mil-palavras":
                    binding.spinnerFourth.setSelection(10);
                    break;
                case "mais-de-150mil-palavras":
                    binding.spinnerFourth.setSelection(11);
                    break;
                case "mais-de-200mil-palavras":
                    binding.spinnerFourth.setSelection(12);
                    break;
                case "mais-de-250mil-palavras":
                    binding.spinnerFourth.setSelection(13);
                    break;
                case "mais-de-300mil-palavras":
                    binding.spinnerFourth.setSelection(14);
                    break;
                case "mais-de-350mil-palavras":
                    binding.spinnerFourth.setSelection(15);
                    break;
                case "mais-de-400mil-palavras":
                    binding.spinnerFourth.setSelection(16);
                    break;
                case "mais-de-450mil-palavras":
                    binding.spinnerFourth.setSelection(17);
                    break;
                case "mais-de-500mil-palavras":
                    binding.spinnerFourth.setSelection(18);
                    break;
                default:
                    binding.spinnerFourth.setSelection(0);
                    break;
            }
        }
    }

    /**
     * Builds the display titles in list order, so spinner position i is categorias index i. It
     * selects the entry whose name equals the saved category. Example: if the saved name sits at
     * index 3, the selection is 3. With no saved name or no match, position 0 (the placeholder) is
     * chosen, and if a name appears twice the later index wins.
     */
    private void populateCategorias() {
        List listSpinner = new ArrayList();
        int selectedPos = 0;
        if (categorias != null) {
            for (int i = 0; i < categorias.size(); i++) {
                listSpinner.add(((Categoria) categorias.get(i)).getCategoriaTitulo());
                if ((browseOpcoes.getCategoriaNome() != null) && (((Categoria) categorias.get(i)).getCategoriaNome() != null)) {
                    if (((Categoria) categorias.get(i)).getCategoriaNome().equals(browseOpcoes.getCategoriaNome())) {
                        selectedPos = i;
                    }
                }
            }
        }
        // Empty only while categorias is null, as after a recreation in which categories never
        // loaded; the spinner is then left untouched. The category placeholder keeps the title set
        // in loadCategorias rather than being relabelled.
        if (!listSpinner.isEmpty()) {
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinnerFirst.setAdapter(dataAdapter);
            binding.spinnerFirst.setSelection(selectedPos);
        }
    }

    /**
     * Fills three spinners from the one generos list: third for the first genre, tenth for the
     * second and sixth for the genre to remove. Each pass builds its own titles list and matches
     * against its own saved name, so the three selections are restored independently.
     */
    private void populateGeneros() {
        List listSpinner = new ArrayList();
        int selectedPos = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                listSpinner.add(((Genero) generos.get(i)).getGeneroTitulo());
                if ((browseOpcoes.getGeneroNome() != null) && (((Genero) generos.get(i)).getGeneroNome() != null)) {
                    if (((Genero) generos.get(i)).getGeneroNome().equals(browseOpcoes.getGeneroNome())) {
                        selectedPos = i;
                    }
                }
            }
        }
        if (!listSpinner.isEmpty()) {
            // Only the spinner's copy of the titles is relabelled. generos still holds the
            // null-named placeholder at index 0, which keeps positions aligned for collectFilters.
            // The "(A)" and "(B)" suffixes give the first and second genre spinners different
            // labels at position 0.
            listSpinner.set(0, getString(R.string.fandom_genero_nome) + " (A)");
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinnerThird.setAdapter(dataAdapter);
            binding.spinnerThird.setSelection(selectedPos);
        }

        listSpinner = new ArrayList();
        selectedPos = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                listSpinner.add(((Genero) generos.get(i)).getGeneroTitulo());
                if ((browseOpcoes.getSegundoGeneroNome() != null) && (((Genero) generos.get(i)).getGeneroNome() != null)) {
                    if (((Genero) generos.get(i)).getGeneroNome().equals(browseOpcoes.getSegundoGeneroNome())) {
                        selectedPos = i;
                    }
                }
            }
        }
        if (!listSpinner.isEmpty()) {
            listSpinner.set(0, getString(R.string.fandom_genero_nome) + " (B)");
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinnerTenth.setAdapter(dataAdapter);
            binding.spinnerTenth.setSelection(selectedPos);
        }

        listSpinner = new ArrayList();
        selectedPos = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                listSpinner.add(((Genero) generos.get(i)).getGeneroTitulo());
                if ((browseOpcoes.getRemoverGeneroNome() != null) && (((Genero) generos.get(i)).getGeneroNome() != null)) {
                    if (((Genero) generos.get(i)).getGeneroNome().equals(browseOpcoes.getRemoverGeneroNome())) {
                        selectedPos = i;
                    }
                }
            }
        }
        if (!listSpinner.isEmpty()) {
            // The removal spinner's position 0 uses a separate label string but still maps to the
            // null-named placeholder.
            listSpinner.set(0, getString(R.string.remover_fandom_genero_nome));
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinnerSixth.setAdapter(dataAdapter);
            binding.spinnerSixth.setSelection(selectedPos);
        }
    }

    /**
     * Runs its body only for a non-empty category other than "historias-originais", the same test
     * fetchPersonagens applies, so character spinners are never filled for that category. Each
     * spinner is made visible only once it has items; otherwise it keeps whatever visibility it
     * had.
     */
    private void populatePersonagens() {
        if (browseOpcoes != null) {
            if (!StringUtils.isEmpty(browseOpcoes.getCategoriaNome()) && !browseOpcoes.getCategoriaNome().equals("historias-originais")) {
                List listSpinner = new ArrayList();
                int selectedPos = 0;
                if (personagens != null) {
                    for (int i = 0; i < personagens.size(); i++) {
                        listSpinner.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                        if ((browseOpcoes.getPersonagemNome() != null) && (((Personagem) personagens.get(i)).getPersonagemNome() != null)) {
                            if (((Personagem) personagens.get(i)).getPersonagemNome().equals(browseOpcoes.getPersonagemNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    // Labels position 0 of the first character spinner. The placeholder in
                    // personagens keeps its null name, so choosing it still clears the filter.
                    listSpinner.set(0, getString(R.string.fandom_personagem_nome) + " (A)");
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerFifth.setAdapter(dataAdapter);
                    binding.spinnerFifth.setSelection(selectedPos);
                    binding.spinnerFifth.setVisibility(View.VISIBLE);
                }

                // The second pass uses the same list but matches against the second character
                // name, so the two spinners can restore different selections.
                listSpinner = new ArrayList();
                selectedPos = 0;
                if (personagens != null) {
                    for (int i = 0; i < personagens.size(); i++) {
                        listSpinner.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                        if ((browseOpcoes.getSegundoPersonagemNome() != null) && (((Personagem) personagens.get(i)).getPersonagemNome() != null)) {
                            if (((Personagem) personagens.get(i)).getPersonagemNome().equals(browseOpcoes.getSegundoPersonagemNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    listSpinner.set(0, getString(R.string.fandom_personagem_nome) + " (B)");
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerEleventh.setAdapter(dataAdapter);
                    binding.spinnerEleventh.setSelection(selectedPos);
                    binding.spinnerEleventh.setVisibility(View.VISIBLE);
                }

                // The third pass fills the removal spinner and matches against the name of the
                // character to remove.
                listSpinner = new ArrayList();
                selectedPos = 0;
                if (personagens != null) {
                    for (int i = 0; i < personagens.size(); i++) {
                        listSpinner.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                        if ((browseOpcoes.getRemoverPersonagemNome() != null) && (((Personagem) personagens.get(i)).getPersonagemNome() != null)) {
                            if (((Personagem) personagens.get(i)).getPersonagemNome().equals(browseOpcoes.getRemoverPersonagemNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    listSpinner.set(0, getString(R.string.remover_fandom_personagem_nome));
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerSeventh.setAdapter(dataAdapter);
                    binding.spinnerSeventh.setSelection(selectedPos);
                    binding.spinnerSeventh.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Tags feed three spinners (first, second, excluded) and need only a non-empty category, so
     * they appear for "historias-originais" as well.
     */
    private void populateTags() {
        if (browseOpcoes != null) {
            if (!StringUtils.isEmpty(browseOpcoes.getCategoriaNome())) {
                List listSpinner = new ArrayList();
                int selectedPos = 0;
                // While tags is null, all three lists stay empty and the tag spinners are left as
                // they were.
                if (tags != null) {
                    for (int i = 0; i < tags.size(); i++) {
                        listSpinner.add(((Tag) tags.get(i)).getTagTitulo());
                        if ((browseOpcoes.getTagNome() != null) && (((Tag) tags.get(i)).getTagNome() != null)) {
                            if (((Tag) tags.get(i)).getTagNome().equals(browseOpcoes.getTagNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    // Same relabelling as for genres and characters: only the titles copy changes,
                    // so index 0 of tags keeps its null name for collectFilters.
                    listSpinner.set(0, getString(R.string.fandom_tag_nome) + " (A)");
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerTwelfth.setAdapter(dataAdapter);
                    binding.spinnerTwelfth.setSelection(selectedPos);
                    binding.spinnerTwelfth.setVisibility(View.VISIBLE);
                }

                listSpinner = new ArrayList();
                selectedPos = 0;
                if (tags != null) {
                    for (int i = 0; i < tags.size(); i++) {
                        listSpinner.add(((Tag) tags.get(i)).getTagTitulo());
                        if ((browseOpcoes.getSegundaTagNome() != null) && (((Tag) tags.get(i)).getTagNome() != null)) {
                            if (((Tag) tags.get(i)).getTagNome().equals(browseOpcoes.getSegundaTagNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    listSpinner.set(0, getString(R.string.fandom_tag_nome) + " (B)");
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerNinth.setAdapter(dataAdapter);
                    binding.spinnerNinth.setSelection(selectedPos);
                    binding.spinnerNinth.setVisibility(View.VISIBLE);
                }

                listSpinner = new ArrayList();
                selectedPos = 0;
                if (tags != null) {
                    for (int i = 0; i < tags.size(); i++) {
                        listSpinner.add(((Tag) tags.get(i)).getTagTitulo());
                        if ((browseOpcoes.getRemoverTagNome() != null) && (((Tag) tags.get(i)).getTagNome() != null)) {
                            if (((Tag) tags.get(i)).getTagNome().equals(browseOpcoes.getRemoverTagNome())) {
                                selectedPos = i;
                            }
                        }
                    }
                }
                if (!listSpinner.isEmpty()) {
                    listSpinner.set(0, getString(R.string.remover_fandom_tag_nome));
                    ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerEighth.setAdapter(dataAdapter);
                    binding.spinnerEighth.setSelection(selectedPos);
                    binding.spinnerEighth.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // View - On Click
    private void onApplyClick(View view) {
        // Wired to the action button in onCreate. collectFilters both stores the selections and
        // finishes the screen, so nothing runs after it here.
        collectFilters();
    }

    // Networking
    private void loadCategorias() {
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for non-2xx responses, so an HTTP error leaves the
                // list untouched and is passed to onFailure for the retry prompt. Transport
                // failures reach onFailure directly.
                ArrayList<Categoria> responseArray = (ArrayList<Categoria>) response.body();
                // An answer that arrives after the screen has gone is dropped, so no views are
                // touched once the activity is no longer alive.
                if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                    if (responseArray != null) {
                        if (categorias != null) {
                            // A second answer (a retry while this one ran) adds nothing.
                            return;
                        }
                        // The placeholder goes first so that position 0 means "no category". Its
                        // null name is what makes the category listener in onCreate hide the six
                        // dependent spinners.
                        categorias = new ArrayList<>();
                        Categoria categoria = new Categoria();
                        categoria.setCategoriaTitulo(getString(R.string.categorias));
                        categoria.setCategoriaNome(null);
                        categorias.add(categoria);
                        categorias.addAll(responseArray);
                        // Setting the adapter and selection lets the spinner report a selection to
                        // the listener set in onCreate, and that listener starts the character and
                        // tag requests for the selected category.
                        populateCategorias();
                        showResults();
                    } else {
                        // Reuses the retry prompt for a missing body. onFailure never reads its
                        // Throwable, so passing null is harmless.
                        onFailure(call, null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                    // The indefinite Snackbar stays until the user acts on it. The retry goes
                    // through loadFilterDataIfMissing, so only lists still null are requested
                    // again. Example: if genres loaded but categories failed, the retry fetches
                    // only categories.
                    Snackbar.make(binding.rootCoordinator, R.string.html_error, Snackbar.LENGTH_INDEFINITE).setAction(
                            R.string.retry,
                            view -> {
                                loadFilterDataIfMissing();
                            }
                    ).show();
                }
            }
        };
        // The category request carries the search text, so the categories offered depend on the
        // current query. The genre request takes no arguments.
        RetrofitClient.getClient(this).create(ApiInterface.class)
                .getBuscaCategorias(query).enqueue(responseCallback);
    }

    private void loadGeneros() {
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ArrayList<Genero> responseArray = (ArrayList<Genero>) response.body();
                if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                    if (responseArray != null) {
                        if (generos != null) {
                            // A second answer (a retry while this one ran) adds nothing.
                            return;
                        }
                        // The placeholder title here is the same string populateGeneros writes,
                        // with a suffix, over position 0 of each spinner's titles copy.
                        generos = new ArrayList<>();
                        Genero genero = new Genero();
                        genero.setGeneroTitulo(getString(R.string.fandom_genero_nome));
                        genero.setGeneroNome(null);
                        generos.add(genero);
                        generos.addAll(responseArray);
                        populateGeneros();
                        showResults();
                    } else {
                        // Same handling as for categories: a missing body falls through to the
                        // shared retry prompt.
                        onFailure(call, null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                    Snackbar.make(binding.rootCoordinator, R.string.html_error, Snackbar.LENGTH_INDEFINITE).setAction(
                            R.string.retry,
                            view -> {
                                loadFilterDataIfMissing();
                            }
                    ).show();
                }
            }
        };
        RetrofitClient.getClient(this).create(ApiInterface.class).
                getGeneros().enqueue(responseCallback);
    }

    /**
     * Requests only the lists that are still null, which lets onCreate and both retry actions
     * share it; a list that has loaded is never requested again. If both loads fail, each shows
     * its own Snackbar, and a retry from either one reloads both missing lists.
     */
    private void loadFilterDataIfMissing() {
        if (categorias == null) {
            loadCategorias();
        }
        if (generos == null) {
            loadGeneros();
        }
    }

    /**
     * Loads characters for the current category and rebuilds the three character spinners. For an
     * empty category or "historias-originais" it instead hides and resets them, so collectFilters
     * sends no character filter. It is called from the category listener each time a non-empty
     * category is selected.
     */
    private void fetchPersonagens() {
        if (browseOpcoes != null) {
            // Characters are not fetched for an empty category or for "historias-originais". Tags only
            // require a non-empty category.
            if (!StringUtils.isEmpty(browseOpcoes.getCategoriaNome()) && !browseOpcoes.getCategoriaNome().equals("historias-originais")) {
                Callback responseCallback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ArrayList<Personagem> responseArray = (ArrayList<Personagem>) response.body();
                        if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                            // A missing body leaves the previous list and spinners as they were
                            // and shows no prompt.
                            if (responseArray != null) {
                                if (personagens == null) {
                                    personagens = new ArrayList<>();
                                } else {
                                    // Drop the previous category's characters
                                    personagens.clear();
                                }
                                Personagem personagem = new Personagem();
                                personagem.setPersonagemTitulo(getString(R.string.fandom_personagem_nome));
                                personagem.setPersonagemNome(null);
                                personagens.add(personagem);
                                personagens.addAll(responseArray);
                                // populatePersonagens reselects any saved names that exist in the
                                // new list. A name that is not found leaves its spinner at
                                // position 0, which collectFilters then writes as null.
                                populatePersonagens();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                            Snackbar.make(binding.rootCoordinator, R.string.html_error, Snackbar.LENGTH_INDEFINITE).setAction(
                                    R.string.retry,
                                    view -> {
                                        // The retry reads browseOpcoes when it is tapped, so it
                                        // requests the category selected at that moment, not
                                        // necessarily the one that failed.
                                        fetchPersonagens();
                                    }
                            ).show();
                        }
                    }
                };
                RetrofitClient.getClient(this).create(ApiInterface.class).
                        getPersonagens(browseOpcoes.getCategoriaNome()).enqueue(responseCallback);
            } else {
                // Hidden and reset because collectFilters still reads these spinners; position 0
                // makes it send null for all three character fields.
                hideAndReset(binding.spinnerFifth);
                hideAndReset(binding.spinnerEleventh);
                hideAndReset(binding.spinnerSeventh);
            }
        }
    }

    /**
     * Tags depend on both the search text and the category. Unlike characters, they are requested
     * for any non-empty category, including "historias-originais". With an empty category this
     * does nothing; the category listener hides the tag spinners itself.
     */
    private void fetchTags() {
        if (browseOpcoes != null) {
            if (!StringUtils.isEmpty(browseOpcoes.getCategoriaNome())) {
                Callback responseCallback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        ArrayList<Tag> responseArray = (ArrayList<Tag>) response.body();
                        if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                            if (responseArray != null) {
                                if (tags == null) {
                                    tags = new ArrayList<>();
                                } else {
                                    // Drop the previous category's tags
                                    tags.clear();
                                }
                                Tag tag = new Tag();
                                // populateTags replaces this placeholder title in each spinner's
                                // copy, so it is not what the user sees at position 0.
                                tag.setTagTitulo(getString(R.string.fandom_tag_titulo));
                                tag.setTagNome(null);
                                tags.add(tag);
                                tags.addAll(responseArray);
                                populateTags();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (ActivityUtils.isActivityAlive(BuscaFiltroHistoriasActivity.this)) {
                            Snackbar.make(binding.rootCoordinator, R.string.html_error, Snackbar.LENGTH_INDEFINITE).setAction(
                                    R.string.retry,
                                    view -> {
                                        // Like the character retry, this uses the category
                                        // selected at the time of the tap.
                                        fetchTags();
                                    }
                            ).show();
                        }
                    }
                };
                RetrofitClient.getClient(this).create(ApiInterface.class).
                        getBuscaTags(query, browseOpcoes.getCategoriaNome()).enqueue(responseCallback);
            }
        }
    }

    /**
     * Shows the up arrow tinted with the theme's colorSecondary, passing black as the fallback to
     * resolveColorAttr. The drawable is wrapped with DrawableCompat before tinting. If it cannot
     * be loaded, the plain resource is used untinted. Up presses arrive as android.R.id.home in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable arrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_toolbar);
            if (arrowDrawable != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(arrowDrawable);
                DrawableCompat.setTint(wrappedDrawable, ThemeColors.resolveColorAttr(this, R.attr.colorSecondary, Color.BLACK));
                getSupportActionBar().setHomeAsUpIndicator(wrappedDrawable);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_toolbar);
            }
        }
    }

    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Widgets
        binding = SpinnerFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Intent
        Intent intent = getIntent();
        // Search text sent with the category and tag requests. getStringExtra yields null when the
        // caller sends none.
        query = intent.getStringExtra("itemQuery");
        // May be null when the caller passes no filter. Both branches below replace it with an
        // empty BrowseOpcoes.
        browseOpcoes = intent.getParcelableExtra("itemBrowseOpcoes");

        setTitle(getString(R.string.filtrar_resultados));
        setupToolbar();

        // Tints the progress indicator with the theme colour stored in preferences.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored value must be in a form it accepts, such as "#RRGGBB".
        binding.progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // Populate
        if (savedInstanceState != null) {
            // Restores the lists saved in onSaveInstanceState. Any that never loaded come back
            // null, and the populate methods then do nothing for them. Missing categories and
            // genres are requested again on this path.
            if (browseOpcoes == null) {
                browseOpcoes = new BrowseOpcoes();
            }
            // browseOpcoes is not in the Bundle; it is read again from the launching Intent, which
            // the system keeps across recreation. Only the four lists come from the saved state.
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            tags = savedInstanceState.getParcelableArrayList("ListaTags");

            // These run before the category listener below is attached, and each one skips any
            // list that is null.
            populateCategorias();
            populatePersonagens();
            populateGeneros();
            populateTags();

            // Progress is shown first, and showResults hides it again straight away when
            // categories and genres both came back from the Bundle.
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            showResults();
            // Only categories and genres that were not restored are requested. Characters and tags
            // follow the category selection instead.
            loadFilterDataIfMissing();
        } else {
            if (browseOpcoes == null) {
                browseOpcoes = new BrowseOpcoes();
            }
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            // On a fresh start nothing has loaded, so this always requests both categories and
            // genres.
            loadFilterDataIfMissing();
        }

        // Runs on both paths once the form is built, so the fixed-entry spinners reflect the
        // incoming filter.
        restoreSelections();

        // Listeners
        binding.spinnerFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // INVALID_POSITION is -1, so any real position passes this check.
                if (pos > AdapterView.INVALID_POSITION) {
                    final Categoria categoria = (Categoria) categorias.get(pos);
                    browseOpcoes.setCategoriaNome(categoria.getCategoriaNome());
                }
                if (!StringUtils.isEmpty(browseOpcoes.getCategoriaNome())) {
                    fetchPersonagens();
                    fetchTags();
                } else {
                    // Resetting to 0 before hiding stops collectFilters from sending a character
                    // or tag filter left over from an earlier category.
                    hideAndReset(binding.spinnerFifth);
                    hideAndReset(binding.spinnerEleventh);
                    hideAndReset(binding.spinnerTwelfth);
                    hideAndReset(binding.spinnerNinth);
                    hideAndReset(binding.spinnerSeventh);
                    hideAndReset(binding.spinnerEighth);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The action button uses the same stored theme colour as the progress indicator and
        // applies the filters when tapped.
        binding.actionButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.actionButton.setClickable(true);
        binding.actionButton.setOnClickListener(this::onApplyClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the clear-filter action handled below.
        getMenuInflater().inflate(R.menu.menu_search_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_limpar_filtro) {
            // Clearing returns a fresh, empty BrowseOpcoes with RESULT_OK under the same key
            // collectFilters uses, without reading any spinner.
            browseOpcoes = new BrowseOpcoes();

            Intent intent = new Intent();
            intent.putExtra("itemBrowseOpcoes", browseOpcoes);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();

            return true;
        }
        if (id == android.R.id.home) {
            // Up leaves without calling setResult, so the caller receives Activity's default
            // RESULT_CANCELED and no filter.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen-view analytics event each time the screen comes to the foreground, not
        // only when it is created.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Busca Filtros");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the four lists, so a recreation does not download again whatever had already
        // loaded. A null list is stored as null and comes back as null, after which onCreate
        // requests categories and genres again, while characters and tags wait for a category
        // selection.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("ListaCategorias", categorias);
        outState.putParcelableArrayList("ListaPersonagens", personagens);
        outState.putParcelableArrayList("ListaGeneros", generos);
        outState.putParcelableArrayList("ListaTags", tags);
    }
}
