/*
 * Shows one list fetched by id from the server through Retrofit, with a ViewPager of browse tabs
 * and an end-side drawer whose spinners filter those tabs. onCreate reads the list's id and
 * display data from the Intent extras, restores saved state if there is any, and calls loadData,
 * which fetches the list and the genre catalogue only for whichever is still missing. Responses
 * arrive in asynchronous callbacks that check the activity is still alive before touching views.
 * bindLista fills in display fields and favourite state, and setupFilterSpinners builds the genre
 * spinners. The one BrowseOpcoes object is shared with BrowsePagerAdapter, so saveFilters changes
 * it in place and then asks the adapter to refresh its fragments.
 */
package com.belnoza.android.activities;

import app.binding.DrawerMainBinding;
import app.binding.HeaderTextBinding;
import app.binding.SpinnerFormBinding4;
import app.ui.adapters.BrowsePagerAdapter;
import prefs.DateFormatter;
import prefs.PreferencesManager;
import prefs.ShareUtils;
import util.ActivityUtils;
import util.StringUtils;
import network.RetrofitClient;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.view.GravityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListaActivity extends BaseActivity {
    /**
     * Id of the shown list, read from the itemListaId extra and 0 when that extra is absent. It
     * keys every list and favourite request and the share URL, and on a fresh start it is copied
     * into browseOpcoes.
     */
    private long listaId;
    /**
     * Owner's id, where 0 means unknown, in which case bindLista takes it from the fetched list.
     * It is compared with the stored UsuarioId preference to decide whether the tabs allow
     * editing.
     */
    private long usuarioId;

    /**
     * Display fields are seeded from Intent extras. bindLista fills only the ones still empty, so
     * values passed in the Intent win over the server's.
     */
    private String listaTitulo;
    private String listaNome;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;

    /**
     * Decides which of the two favourite menu items is visible. It is set from the extra, then
     * from saved state, then from the fetched list, then by each successful add or remove.
     */
    private boolean favorito;

    /**
     * The same instance is handed to pagerAdapter, so saveFilters writes into this object and the
     * fragments see the change after refreshFragments.
     */
    private BrowseOpcoes browseOpcoes;
    /**
     * Stays null until loadLista receives a body, and loadData uses that null to decide whether to
     * fetch it.
     */
    private Lista lista;
    /**
     * Holds a synthetic all entry with a null genre name at index 0, followed by the server's
     * genres. Spinner positions equal indexes in this list, which saveFilters relies on.
     */
    private ArrayList<Genero> generos;

    /**
     * Both items are cached in onPrepareOptionsMenu and are null before the menu is prepared, so
     * every writer checks both.
     */
    private MenuItem favoritoMenuItem;
    private MenuItem removerFavoritoMenuItem;

    private BrowsePagerAdapter pagerAdapter;

    private DrawerMainBinding binding;

    private HeaderTextBinding headerBinding;

    /**
     * Filter form added as the second header of the navigation drawer; its spinners hold the
     * selections that saveFilters reads.
     */
    private SpinnerFormBinding4 filterBinding;

    /**
     * Asks the server to mark the list as favourite. Success means a status of 200 inside the
     * response body, not the HTTP code, and then the local flag, the cached list and the menu
     * items all flip. Otherwise the server's message is shown if it is non-empty and does not
     * contain "Error", else a generic error appears. A network failure offers an indefinite retry
     * that calls this method again.
     */
    private void addFavorito() {
        Callback<Resposta> callbackFavorito = new Callback<Resposta>() {

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                // Views are only touched while isActivityAlive reports true, since the request can
                // complete after the screen has gone away.
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.msg_connection_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, view -> addFavorito()).show();
                }
            }

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        favorito = true;
                        // The cached list is updated too, so a state save or a later bindLista
                        // after this point keeps the new flag.
                        if (lista != null)
                            lista.setFavorito(true);
                        if (favoritoMenuItem != null && removerFavoritoMenuItem != null) {
                            favoritoMenuItem.setVisible(false);
                            removerFavoritoMenuItem.setVisible(true);
                        }
                        Snackbar.make(binding.coordinator, R.string.msg_favorite_add, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(binding.coordinator, resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.msg_favorite_add_error, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        // A service proxy is created from RetrofitClient's client for each call, and the callback
        // above receives the result when the request completes.
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.adicionarListaFavorito(listaId).enqueue(callbackFavorito);
    }

    /**
     * Builds three genre spinners from the same generos list: a first genre filter, a second genre
     * filter and a genre exclusion. Each pass adds every genre title, remembers the position whose
     * genre name equals the matching name in browseOpcoes, and relabels position 0 for that
     * spinner. For example, generos [all, X, Y] with getSegundoGeneroNome() equal to Y's name
     * gives spinnerFive the items [all (B), X, Y] with 2 selected. With null or empty generos no
     * adapter is set.
     */
    private void setupFilterSpinners() {
        int indexGeneros;

        List<CharSequence> listGenerosA = new ArrayList<>();
        indexGeneros = 0;
        if (generos != null) {
            for (int numero = 0; numero < generos.size(); ++numero) {
                listGenerosA.add(generos.get(numero).getGeneroTitulo());
                // Null names never match, so with no saved choice the selection stays at 0. If
                // several genres share a name, the last one wins.
                if (browseOpcoes.getGeneroNome() != null && generos.get(numero).getGeneroNome() != null && generos.get(numero).getGeneroNome().equals(browseOpcoes.getGeneroNome())) {
                    indexGeneros = numero;
                }
            }
        }
        if (!listGenerosA.isEmpty()) {
            // Only the label changes; the entry keeps its position, so spinner positions still
            // line up with generos indexes.
            listGenerosA.set(0, getString(R.string.bth_filter_all) + " (A)");
            // Create an ArrayAdapter using a simple spinner layout and the genre titles
            ArrayAdapter<CharSequence> adaptadorGenerosA = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listGenerosA);
            // Set layout to use when the list of choices appear
            adaptadorGenerosA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set Adapter to Spinner
            filterBinding.spinnerTwo.setAdapter(adaptadorGenerosA);
            filterBinding.spinnerTwo.setSelection(indexGeneros);
        }

        List<CharSequence> listGenerosB = new ArrayList<>();
        indexGeneros = 0;
        if (generos != null) {
            for (int numero = 0; numero < generos.size(); ++numero) {
                listGenerosB.add(generos.get(numero).getGeneroTitulo());
                if (browseOpcoes.getSegundoGeneroNome() != null && generos.get(numero).getGeneroNome() != null && generos.get(numero).getGeneroNome().equals(browseOpcoes.getSegundoGeneroNome())) {
                    indexGeneros = numero;
                }
            }
        }
        if (!listGenerosB.isEmpty()) {
            listGenerosB.set(0, getString(R.string.bth_filter_all) + " (B)");
            // Create an ArrayAdapter using a simple spinner layout and the genre titles
            ArrayAdapter<CharSequence> adaptadorGenerosB = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listGenerosB);
            // Set layout to use when the list of choices appear
            adaptadorGenerosB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set Adapter to Spinner
            filterBinding.spinnerFive.setAdapter(adaptadorGenerosB);
            filterBinding.spinnerFive.setSelection(indexGeneros);
        }

        List<CharSequence> listGenerosC = new ArrayList<>();
        indexGeneros = 0;
        if (generos != null) {
            for (int numero = 0; numero < generos.size(); ++numero) {
                listGenerosC.add(generos.get(numero).getGeneroTitulo());
                if (browseOpcoes.getRemoverGeneroNome() != null && generos.get(numero).getGeneroNome() != null && generos.get(numero).getGeneroNome().equals(browseOpcoes.getRemoverGeneroNome())) {
                    indexGeneros = numero;
                }
            }
        }
        if (!listGenerosC.isEmpty()) {
            // The exclusion spinner labels position 0 with the remove-filter text instead of the
            // all text.
            listGenerosC.set(0, getString(R.string.bth_remove_filter));
            // Create an ArrayAdapter using a simple spinner layout and the genre titles
            ArrayAdapter<CharSequence> adaptadorGenerosC = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listGenerosC);
            // Set layout to use when the list of choices appear
            adaptadorGenerosC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set Adapter to Spinner
            filterBinding.spinnerFour.setAdapter(adaptadorGenerosC);
            filterBinding.spinnerFour.setSelection(indexGeneros);
        }
    }

    /**
     * Mirrors addFavorito for removal, with the same status-200 check, message rule and retry. It
     * clears the flag and shows the add item instead of the remove item.
     */
    private void removeFavorito() {
        Callback<Resposta> callbackFavorito = new Callback<Resposta>() {

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.msg_connection_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, view -> removeFavorito()).show();
                }
            }

            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        favorito = false;
                        if (lista != null)
                            lista.setFavorito(false);
                        if (favoritoMenuItem != null && removerFavoritoMenuItem != null) {
                            favoritoMenuItem.setVisible(true);
                            removerFavoritoMenuItem.setVisible(false);
                        }
                        Snackbar.make(binding.coordinator, R.string.msg_favorite_delete, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(binding.coordinator, resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.msg_favorite_delete_error, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.removerListaFavorito(listaId).enqueue(callbackFavorito);
    }

    /**
     * Copies the drawer selections into browseOpcoes, then refreshes the pager fragments and
     * closes the drawer. The genre spinners map position straight to a generos index, so position
     * 0 stores the null name of the all entry. The other spinners use fixed position-to-key tables
     * that must stay the exact reverse of applyFilterSelections. A position outside a table leaves
     * that option unchanged, because the switches have no default. For example, spinnerThree at 5
     * stores "mais-de-10mil-palavras", and applyFilterSelections turns that back into 5. The View
     * argument only lets this method serve as a click listener.
     */
    private void saveFilters(View view) {
        // getSelectedItemPosition returns -1 when nothing is selected, for instance before an
        // adapter is set, hence the check.
        if (generos != null && !generos.isEmpty() && filterBinding.spinnerTwo.getSelectedItemPosition() > -1) {
            browseOpcoes.setGeneroNome(generos.get(filterBinding.spinnerTwo.getSelectedItemPosition()).getGeneroNome());
        }
        if (generos != null && !generos.isEmpty() && filterBinding.spinnerFive.getSelectedItemPosition() > -1) {
            browseOpcoes.setSegundoGeneroNome(generos.get(filterBinding.spinnerFive.getSelectedItemPosition()).getGeneroNome());
        }
        // Position 0 clears this option by storing null, and the same holds for the two switches
        // below.
        switch (filterBinding.spinnerOne.getSelectedItemPosition()) {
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
        switch (filterBinding.spinnerSix.getSelectedItemPosition()) {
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
        switch (filterBinding.spinnerThree.getSelectedItemPosition()) {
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
        }
        if (generos != null && !generos.isEmpty() && filterBinding.spinnerFour.getSelectedItemPosition() > -1) {
            browseOpcoes.setRemoverGeneroNome(generos.get(filterBinding.spinnerFour.getSelectedItemPosition()).getGeneroNome());
        }
        // The adapter was built around this same browseOpcoes object, so no options need to be
        // passed again.
        pagerAdapter.refreshFragments();
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Fetches the genre catalogue, puts a synthetic entry titled with the all-filter text and a
     * null name in front, and rebuilds the spinners. A null body is ignored and leaves generos
     * null, so a later loadData fetches again.
     */
    private void loadGeneros() {
        Callback<ArrayList<Genero>> callbackGeneros = new Callback<ArrayList<Genero>>() {

            @Override
            public void onFailure(Call<ArrayList<Genero>> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    // The retry goes through loadData, which refetches the genres and also the
                    // list if that is still null.
                    Snackbar.make(binding.coordinator, R.string.msg_connection_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, view -> loadData()).show();
                }
            }

            @Override
            public void onResponse(Call<ArrayList<Genero>> call, Response<ArrayList<Genero>> response) {
                ArrayList<Genero> response_generos = response.body();
                if (ActivityUtils.isActivityAlive(ListaActivity.this) && response_generos != null) {
                    // The list is created on first use so the synthetic entry and the server
                    // genres can be appended to it.
                    if (generos == null) {
                        generos = new ArrayList<>();
                    }
                    Genero generoOpcao = new Genero();
                    generoOpcao.setGeneroTitulo(getString(R.string.bth_filter_all));
                    generoOpcao.setGeneroNome(null);
                    generos.add(generoOpcao);
                    generos.addAll(response_generos);
                    setupFilterSpinners();
                }
            }
        };
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.getGeneros().enqueue(callbackGeneros);
    }

    /**
     * Requests only what is still missing, so after a restore that saved both the list and the
     * genres no request is made. This also lets the genre retry call it without refetching a list
     * that already loaded.
     */
    private void loadData() {
        if (lista == null) {
            loadLista();
        }
        if (generos == null) {
            loadGeneros();
        }
    }

    /**
     * Fetches the list by listaId. A body with a positive list id is bound, while a null body or
     * an id of 0 or less shows an indefinite empty-list message.
     */
    private void loadLista() {
        Callback<Lista> callbackLista = new Callback<Lista>() {

            @Override
            public void onFailure(Call<Lista> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.msg_connection_error, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, view -> loadLista()).show();
                }
            }

            @Override
            public void onResponse(Call<Lista> call, Response<Lista> response) {
                // The field is assigned before the alive check, so lista holds the body even when
                // the views are not updated.
                lista = response.body();
                if (ActivityUtils.isActivityAlive(ListaActivity.this)) {
                    if (lista != null && lista.getListaId() > 0) {
                        bindLista();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.msg_empty_list, Snackbar.LENGTH_INDEFINITE).show();
                    }
                }
            }
        };
        ApiInterface apiService = RetrofitClient.getClient(this).create(ApiInterface.class);
        apiService.getLista(listaId).enqueue(callbackLista);
    }

    /**
     * Sets the drawer header title and the three fixed spinners to match browseOpcoes, using the
     * reverse of the tables in saveFilters. A null option leaves its spinner where it is, and an
     * unknown key selects position 0. It also paints the status text and submit button in the
     * theme colour and wires the submit button to saveFilters. Only bindLista calls this, so the
     * submit button has no listener until a list has been bound.
     */
    private void applyFilterSelections() {
        if (!StringUtils.isEmpty(listaTitulo)) {
            headerBinding.titleText.setText(listaTitulo);
        }
        if (browseOpcoes.getClassificacaoNome() != null) {
            switch (browseOpcoes.getClassificacaoNome()) {
                case "livre":
                    filterBinding.spinnerOne.setSelection(1);
                    break;
                case "dez":
                    filterBinding.spinnerOne.setSelection(2);
                    break;
                case "doze":
                    filterBinding.spinnerOne.setSelection(3);
                    break;
                case "quatorze":
                    filterBinding.spinnerOne.setSelection(4);
                    break;
                case "dezesseis":
                    filterBinding.spinnerOne.setSelection(5);
                    break;
                case "dezoito":
                    filterBinding.spinnerOne.setSelection(6);
                    break;
                default:
                    filterBinding.spinnerOne.setSelection(0);
                    break;
            }
        }
        if (browseOpcoes.getTerminadaNome() != null) {
            switch (browseOpcoes.getTerminadaNome()) {
                case "sim":
                    filterBinding.spinnerSix.setSelection(1);
                    break;
                case "nao":
                    filterBinding.spinnerSix.setSelection(2);
                    break;
                default:
                    filterBinding.spinnerSix.setSelection(0);
                    break;
            }
        }
        if (browseOpcoes.getPalavraNome() != null) {
            switch (browseOpcoes.getPalavraNome()) {
                case "menos-de-mil-palavras":
                    filterBinding.spinnerThree.setSelection(1);
                    break;
                case "menos-de-5mil-palavras":
                    filterBinding.spinnerThree.setSelection(2);
                    break;
                case "mais-de-mil-palavras":
                    filterBinding.spinnerThree.setSelection(3);
                    break;
                case "mais-de-5mil-palavras":
                    filterBinding.spinnerThree.setSelection(4);
                    break;
                case "mais-de-10mil-palavras":
                    filterBinding.spinnerThree.setSelection(5);
                    break;
                case "mais-de-20mil-palavras":
                    filterBinding.spinnerThree.setSelection(6);
                    break;
                case "mais-de-40mil-palavras":
                    filterBinding.spinnerThree.setSelection(7);
                    break;
                case "mais-de-60mil-palavras":
                    filterBinding.spinnerThree.setSelection(8);
                    break;
                case "mais-de-80mil-palavras":
                    filterBinding.spinnerThree.setSelection(9);
                    break;
                case "mais-de-100mil-palavras":
                    filterBinding.spinnerThree.setSelection(10);
                    break;
                default:
                    filterBinding.spinnerThree.setSelection(0);
                    break;
            }
        }

        // Color.parseColor throws IllegalArgumentException if the stored theme colour string
        // cannot be parsed.
        filterBinding.statusText.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        filterBinding.submitButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        filterBinding.submitButton.setOnClickListener(this::saveFilters);
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, and the subtitle joins the user
     * prefix and name by plain concatenation. onCreate calls it with the Intent values, and
     * bindLista calls it again after filling in missing values.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.includedBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(usuarioPrefix + usuarioUsuario);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Completes missing display fields from the fetched list, then refreshes title and toolbar,
     * favourite flag, edit permission, menu items and filter selections. Only empty strings and a
     * zero user id are overwritten.
     */
    private void bindLista() {
        if (lista != null) {
            //Dados da lista
            if (StringUtils.isEmpty(listaTitulo)) {
                listaTitulo = lista.getListaTitulo();
            }
            if (StringUtils.isEmpty(listaNome)) {
                listaNome = lista.getListaNome();
            }
            //Dados do usuário
            if (usuarioId == 0L) {
                usuarioId = lista.getUsuarioId();
            }
            if (StringUtils.isEmpty(usuarioPrefix)) {
                usuarioPrefix = lista.getUsuarioPrefix();
            }
            if (StringUtils.isEmpty(usuarioLogin)) {
                usuarioLogin = lista.getUsuarioLogin();
            }
            if (StringUtils.isEmpty(usuarioUsuario)) {
                usuarioUsuario = lista.getUsuarioUsuario();
            }
            if (StringUtils.isEmpty(usuarioAvatar)) {
                usuarioAvatar = lista.getUsuarioAvatar();
            }
            setTitle(listaTitulo);
            setupToolbar();

            // Unlike the display fields, the favourite flag always follows the fetched list,
            // replacing the extra and the saved value.
            favorito = lista.isFavorito();

            // When bindLista runs from onCreate after a restore, the adapter does not exist yet
            // and this step is skipped. Editing is allowed only when the owner id equals the id
            // stored under UsuarioId.
            if (pagerAdapter != null) {
                pagerAdapter.setCanEdit(usuarioId == PreferencesManager.getInstance(this).getLong("UsuarioId"));
            }
            if (favoritoMenuItem != null && removerFavoritoMenuItem != null) {
                favoritoMenuItem.setVisible(!favorito);
                removerFavoritoMenuItem.setVisible(favorito);
            }

            applyFilterSelections();
        }
    }

    /**
     * Passes every activity result, including those from the screens started from the menu, on to
     * the pager adapter after the base handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (pagerAdapter != null) {
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters here. The binding is inflated first because callbacks use binding.coordinator.
     * The drawer headers are added before setupFilterSpinners and bindLista write into them.
     * browseOpcoes must exist before the pager adapter is built around it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = DrawerMainBinding.inflate(getLayoutInflater())).getRoot());

        Intent intent = getIntent();
        listaId = intent.getLongExtra("itemListaId", 0L);
        usuarioId = intent.getLongExtra("itemUsuarioId", 0L);

        listaTitulo = intent.getStringExtra("itemListaTitulo");
        listaNome = intent.getStringExtra("itemListaNome");
        usuarioPrefix = intent.getStringExtra("itemUsuarioPrefix");
        usuarioLogin = intent.getStringExtra("itemUsuarioLogin");
        usuarioUsuario = intent.getStringExtra("itemUsuarioUsuario");
        usuarioAvatar = intent.getStringExtra("itemUsuarioAvatar");

        favorito = intent.getBooleanExtra("itemFavorito", false);

        browseOpcoes = intent.getParcelableExtra("itemBrowseOpcoes");
        String filter = intent.getStringExtra("itemOrdem");

        setTitle(listaTitulo);
        setupToolbar();

        headerBinding = HeaderTextBinding.inflate(getLayoutInflater(), binding.navigationView, false);
        filterBinding = SpinnerFormBinding4.inflate(getLayoutInflater(), binding.navigationView, false);
        binding.navigationView.addHeaderView(headerBinding.getRoot());
        binding.navigationView.addHeaderView(filterBinding.getRoot());

        // On recreation the saved list, options and genres replace what the Intent gave, the
        // spinners and the list are rebuilt from them, and loadData fetches only what was not
        // saved.
        if (savedInstanceState != null) {
            favorito = savedInstanceState.getBoolean("Favorito");
            lista = savedInstanceState.getParcelable("Lista");
            browseOpcoes = savedInstanceState.getParcelable("BrowseOpcoes");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            setupFilterSpinners();
            if (lista != null && lista.getListaId() > 0) {
                bindLista();
            }
            loadData();
        } else {
            // A fresh start with no options extra gets default options, and the list id is always
            // written into them so the tabs browse this list.
            if (browseOpcoes == null) {
                browseOpcoes = new BrowseOpcoes();
            }
            browseOpcoes.setListaId(listaId);
            loadData();
        }

        pagerAdapter = new BrowsePagerAdapter(this, getSupportFragmentManager(), browseOpcoes);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // itemOrdem chooses the starting tab: recente opens tab 0, comentario opens tab 2, and any
        // other value or no value opens tab 1.
        if (filter != null) {
            switch (filter) {
                case "recente":
                    binding.viewPager.setCurrentItem(0);
                    break;
                case "comentario":
                    binding.viewPager.setCurrentItem(2);
                    break;
                default:
                    binding.viewPager.setCurrentItem(1);
            }
        } else {
            binding.viewPager.setCurrentItem(1);
        }
        //manter os outros 3 em memória
        binding.viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Share, open in browser, copy link and report all build the list URL from listaNome and
        // listaId. While listaNome is null they do nothing but still consume the click.
        int idItem = menuItem.getItemId();
        if (idItem == R.id.action_adicionar_favorito) {
            addFavorito();
            return true;
        } else if (idItem == R.id.action_remover_favorito) {
            removeFavorito();
            return true;
        } else if (idItem == R.id.action_compartilhar_via) {
            if (listaNome != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, listaTitulo);
                intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getListaUrl(listaNome, listaId));
                startActivity(Intent.createChooser(intent, getString(R.string.msg_share_hint)));
            }
            return true;
        } else if (idItem == R.id.action_filtrar) {
            binding.drawerLayout.openDrawer(GravityCompat.END);
            return true;
        } else if (idItem == R.id.action_abrir_via) {
            if (listaNome != null) {
                startActivity(DateFormatter.getBrowserIntent(this, Uri.parse(ShareUtils.getListaUrl(listaNome, listaId))));
            }
            return true;
        } else if (idItem == R.id.action_copiar_link) {
            if (listaNome != null) {
                // The confirmation snackbar is shown even if the clipboard service is unavailable
                // and nothing was copied.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", ShareUtils.getListaUrl(listaNome, listaId));
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(binding.coordinator, R.string.msg_clipboard, Snackbar.LENGTH_LONG).show();
            }
            return true;
        } else if (idItem == R.id.action_atividade_adicionar) {
            // Started for a result with a request code, and onActivityResult hands the outcome to
            // the pager adapter.
            if (listaTitulo != null) {
                Intent intent = new Intent(this, AtividadePostActivity.class);
                intent.putExtra("itemListaId", listaId);
                intent.putExtra("itemAtividadeTitulo", getString(R.string.txt_your_list) + ": " + listaTitulo);
                intent.putExtra("itemAtividadeImagem", "https://static.belnoza.com/img/Spirit120x80.png");
                intent.putExtra("itemAtividadeDescricao", getString(R.string.msg_atividade_description, listaTitulo));
                startActivityForResult(intent, 1013);
            }
            return true;
        } else if (idItem == R.id.action_denunciar) {
            if (listaNome != null) {
                Intent intent = new Intent(this, DenunciaPostActivity.class);
                intent.putExtra("itemDenunciaPagina", ShareUtils.getListaUrl(listaNome, listaId));
                startActivityForResult(intent, 1011);
            }
            return true;
        } else if (idItem == android.R.id.home) {
            // Up closes this screen, running any shared-element return transition.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the two favourite items so callbacks and bindLista can toggle them later, and
        // shows exactly one of them according to favorito.
        favoritoMenuItem = menu.findItem(R.id.action_adicionar_favorito);
        removerFavoritoMenuItem = menu.findItem(R.id.action_remover_favorito);
        if (favoritoMenuItem != null && removerFavoritoMenuItem != null) {
            favoritoMenuItem.setVisible(!favorito);
            removerFavoritoMenuItem.setVisible(favorito);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // Set screen name.
        super.onResume();
        // Logs a screen-view analytics event named after the list title. It is skipped while the
        // title is unknown, as when the Intent carried none and the list has not loaded.
        if (ActivityUtils.isActivityAlive(this)) {
            if (!StringUtils.isEmpty(listaTitulo)) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Lista: " + listaTitulo);
                FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate. lista and generos may be null here, and
        // onCreate then treats them as still to be fetched.
        outState.putBoolean("Favorito", favorito);
        outState.putParcelable("Lista", lista);
        outState.putParcelable("BrowseOpcoes", browseOpcoes);
        outState.putParcelableArrayList("ListaGeneros", generos);
    }
}
