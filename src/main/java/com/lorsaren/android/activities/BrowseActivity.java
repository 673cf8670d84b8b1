/*
 * Shows the stories of one category in three tabs keyed "recente", "favorito" and "comentario",
 * with a side drawer of filters and a menu to share the category and to add or remove it as a
 * favourite. onCreate reads the category and filter options from the intent. It then starts
 * CategoriaTask for the category record and four list tasks (crossover categories, languages,
 * characters, genres), and each list task fills its drawer spinners when it returns. The drawer
 * header and filter panel are attached only once the category arrives through
 * onLoadComplete(Categoria) and applyCategoria. All filter state lives in the shared browseOpcoes
 * object: spinners are preselected from it, and the apply button writes the spinner choices back
 * and rebuilds the pager so every tab fragment gets the new options.
 */
package com.lorsaren.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.adapters.BrowsePagerAdapter;
import com.lorsaren.android.interfaces.ListCallback;
import com.lorsaren.android.interfaces.TaskCallback;
import com.lorsaren.android.fragments.BrowseFragments;
import com.lorsaren.android.util.ConfiguracoesUtil;
import com.lorsaren.android.util.UrlBuilder;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.BrowseOpcoes;
import com.lorsaren.android.domain.Categoria;
import com.lorsaren.android.domain.Genero;
import com.lorsaren.android.domain.Idioma;
import com.lorsaren.android.domain.Personagem;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.tasks.GeneroTask;
import com.lorsaren.android.tasks.IdiomaTask;
import com.lorsaren.android.tasks.PersonagemTask;
import com.lorsaren.android.tasks.CategoriaCrossoverTask;
import com.lorsaren.android.tasks.AdicionarFavoritoTask;
import com.lorsaren.android.tasks.RemoverFavoritoTask;
import com.lorsaren.android.tasks.CategoriaTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaskCallback<Categoria> so CategoriaTask reports the category record through the
 * onLoadStart, onLoadError and onLoadComplete methods near the end of the class.
 */
public class BrowseActivity extends BaseActivity implements TaskCallback<Categoria> {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NavigationView navigationView;
    /**
     * Both drawer views are inflated in onCreate but attached to navigationView as header views
     * only by setupDrawer, so the filter panel appears once the category has loaded.
     */
    private View drawerHeaderView;
    private View drawerOpcoesView;
    /**
     * The filter spinners live inside drawerOpcoesView, not the activity layout, which is why
     * onCreate looks them up there. Each spinner's positions match either the indexes of the list
     * it was built from (personagens, generos, idiomas or categorias) or the fixed name tables in
     * setupDrawer and the apply button.
     */
    private AppCompatSpinner spinnerPersonagem, spinnerSegundoPersonagem, spinnerGenero,
            spinnerSegundoGenero, spinnerClassificacao, spinnerIdioma, spinnerCrossover,
            spinnerTerminada, spinnerPalavras, spinnerRemoverPersonagem, spinnerRemoverGenero;
    /**
     * Cached in onPrepareOptionsMenu and null until the menu has been prepared, so every caller
     * checks both before toggling visibility.
     */
    private MenuItem menuFavorito;
    private MenuItem menuRemoverFavorito;

    /**
     * The category record from CategoriaTask; null until the server answers, or when restored from
     * a state saved before it answered.
     */
    private Categoria categoria;
    /**
     * Values from the intent take priority, and applyCategoria fills only those still 0 or empty
     * from categoria. favorito is instead overwritten from categoria and then follows the
     * favourite add and remove results.
     */
    private int categoriaId;
    private String categoriaTitulo;
    private String categoriaNome;
    private String categoriaImagem;
    private boolean favorito;
    /**
     * Shared filter state: read by the crossover task, the tab fragments created in setupViewPager
     * and the spinner preselection, and written by the apply button.
     */
    private BrowseOpcoes browseOpcoes;
    /**
     * Each list starts with placeholder entries whose name is empty (categorias also has a second
     * one), so spinner position 0 means no filter and position i maps to element i.
     */
    private ArrayList<Categoria> categorias;
    private ArrayList<Idioma> idiomas;
    private ArrayList<Personagem> personagens;
    private ArrayList<Genero> generos;
    /**
     * Ordering key from the intent that picks the initial tab; nothing changes it later, so every
     * setupViewPager call goes back to the same tab.
     */
    private String ordem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);

        Intent intent = getIntent();
        categoriaId = intent.getIntExtra("itemCategoriaId", 0);
        categoriaTitulo = intent.getStringExtra("itemCategoriaTitulo");
        categoriaNome = intent.getStringExtra("itemCategoriaNome");
        categoriaImagem = intent.getStringExtra("itemCategoriaImagem");
        favorito = intent.getBooleanExtra("itemFavorito", false);
        browseOpcoes = intent.getParcelableExtra("itemBrowseOpcoes");
        ordem = intent.getStringExtra("itemOrdem");
        // The language setting must be a numeric string, since parseInt throws
        // NumberFormatException otherwise; on a first start 1, 2 and 3 pick the default language
        // filter below, and any other number leaves browseOpcoes as the intent gave it.
        int idioma = Integer.parseInt(ConfiguracoesUtil.getIdioma(this));

        // Tags crash reports from this screen with the activity and the category name.
        Crashlytics.setString("Activity", "BrowseActivity");
        Crashlytics.setString("CategoriaNome", categoriaNome);

        // The intent title is shown at once; applyCategoria sets the title again after the
        // category loads.
        if (!StringUtils.isEmpty(categoriaTitulo))
            setTitle(categoriaTitulo);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        tabLayout = (TabLayout) findViewById(R.id.BrowseTabs);
        viewPager = (ViewPager) findViewById(R.id.BrowseViewPager);

        // Must follow the toolbar lookup, since setupToolbar reads the toolbar field.
        setupToolbar();

        // Inflated with attachToRoot false: the views exist now so the spinners can be filled as
        // lists arrive, but they are added to the drawer only in setupDrawer.
        drawerHeaderView = LayoutInflater.from(this).inflate(R.layout.drawer_header_browse, navigationView, false);
        drawerOpcoesView = LayoutInflater.from(this).inflate(R.layout.drawer_opcoes_browse, navigationView, false);
        spinnerPersonagem = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_personagem);
        spinnerSegundoPersonagem = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_segundo_personagem);
        spinnerGenero = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_genero);
        spinnerSegundoGenero = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_segundo_genero);
        spinnerClassificacao = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_classificacao);
        spinnerIdioma = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_idioma);
        spinnerCrossover = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_crossover);
        spinnerTerminada = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_terminada);
        spinnerPalavras = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_palavras);
        spinnerRemoverPersonagem = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_remover_personagem);
        spinnerRemoverGenero = (AppCompatSpinner) drawerOpcoesView.findViewById(R.id.spinner_remover_genero);

        if (savedInstanceState != null) { // verifica se a activity esta sendo recriada e restaura o estado
            categoria = savedInstanceState.getParcelable("Categoria");
            browseOpcoes = savedInstanceState.getParcelable("BrowseOpcoes");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            idiomas = savedInstanceState.getParcelableArrayList("ListaIdiomas");
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");

            // popular listas e spinners
            if (categorias == null || categorias.isEmpty()) loadCategorias(); else populateCrossoverSpinner();
            // A missing or empty saved list means its load had not finished before the activity
            // was destroyed, so it is requested again; otherwise the saved list, placeholders
            // included, rebuilds the spinners with no network call. The categorias line above
            // follows the same rule.
            if (idiomas == null || idiomas.isEmpty()) loadIdiomas(); else populateIdiomaSpinner();
            if (personagens == null || personagens.isEmpty()) loadPersonagens(); else populatePersonagemSpinners();
            if (generos == null || generos.isEmpty()) loadGeneros(); else populateGeneroSpinners();

            // applyCategoria runs after the saved lists were applied above, and setupDrawer then
            // preselects the table-driven spinners from the restored browseOpcoes.
            if (categoria != null)
                applyCategoria(); // aplicar dados da categoria
            else
                AsyncTaskCompat.executeParallel(new CategoriaTask(this, this, categoriaNome));
        } else { // carregar lista do servidor
            // First start only. The result comes back through onLoadComplete(Categoria), which
            // fills blank fields and builds the drawer. A restored activity uses the saved
            // categoria and fetches it again only if none was saved.
            AsyncTaskCompat.executeParallel(new CategoriaTask(this, this, categoriaNome));

            // The intent may carry filter options; if not, an empty set is created. The category
            // name is written in on every first start so the crossover task and the tab fragments
            // filter this category.
            if (browseOpcoes == null) browseOpcoes = new BrowseOpcoes();
            browseOpcoes.setCategoriaNome(categoriaNome);

            // setar idioma padrao
            switch (idioma) {
                // Sets the default language filter from the setting read above; for example a
                // setting of "2" gives idiomaNome "english", and populateIdiomaSpinner later
                // preselects the language entry with that name.
                case 1:
                    browseOpcoes.setIdiomaNome("portugues");
                    break;
                case 2:
                    browseOpcoes.setIdiomaNome("english");
                    break;
                case 3:
                    browseOpcoes.setIdiomaNome("espanol");
                    break;
            }

            // Start empty so each load callback appends its placeholders and results to a fresh
            // list.
            categorias = new ArrayList<>();
            idiomas = new ArrayList<>();
            personagens = new ArrayList<>();
            generos = new ArrayList<>();

            // The four loads run in parallel with CategoriaTask and with each other; each fills
            // its own spinners when it returns, in whatever order the answers arrive.
            loadCategorias();
            loadIdiomas();
            loadPersonagens();
            loadGeneros();
        }

        // histórias originais nao possuem personagens e crossovers
        if (categoriaNome != null && categoriaNome.equals("originais")) {
            // For "originais" the crossover and character loaders and populate methods also return
            // early, so these spinners get no adapter and are hidden.
            spinnerPersonagem.setVisibility(View.GONE);
            spinnerSegundoPersonagem.setVisibility(View.GONE);
            spinnerCrossover.setVisibility(View.GONE);
            spinnerRemoverPersonagem.setVisibility(View.GONE);
        }

        // Runs after browseOpcoes is settled on both paths, since every tab fragment is created
        // from it.
        setupViewPager();

        // configurar botão de adicionar nova história
        final FloatingActionButton fabNovoConteudo = (FloatingActionButton) findViewById(R.id.fabAdicionarHistoria);
        // Opens the story form with request 1033; onActivityResult handles its answer and may
        // chain to the chapter form.
        fabNovoConteudo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BrowseActivity.this, FormularioHistoriaActivity.class);
                intent.putExtra("itemCategoriaId", categoriaId);
                intent.putExtra("itemCategoriaTitulo", categoriaTitulo);
                intent.putExtra("itemCategoriaNome", categoriaNome);
                startActivityForResult(intent, 1033);
            }
        });
    }

    /**
     * Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
     */
    private void setupToolbar() {
        // configurar a toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds a new adapter with three fragments from the current browseOpcoes each time it runs,
     * once from onCreate and again from the apply filter button, which is how changed filters
     * reach the story lists.
     */
    private void setupViewPager() {
        // configurar o viewpager
        final BrowsePagerAdapter adapter = new BrowsePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The order of these calls fixes the tab indexes used below: 0 "recente", 1 "favorito", 2
        // "comentario".
        adapter.addFragment(BrowseFragments.newInstance(browseOpcoes, "recente"), getString(R.string.mais_recentes));
        adapter.addFragment(BrowseFragments.newInstance(browseOpcoes, "favorito"), getString(R.string.mais_populares));
        adapter.addFragment(BrowseFragments.newInstance(browseOpcoes, "comentario"), getString(R.string.mais_comentadas));
        adapter.notifyDataSetChanged();

        // setar pagina atual
        if (ordem != null) {
            // Maps the ordering key to its tab, e.g. "comentario" opens tab 2; an unknown key or
            // none opens tab 0.
            switch (ordem) {
                case "favorito":
                    viewPager.setCurrentItem(1);
                    break;
                case "comentario":
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    viewPager.setCurrentItem(0);
                    break;
            }
        } else
            viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current tab alive in memory.
        viewPager.setOffscreenPageLimit(1);

        if (tabLayout != null) {
            // configurar as TabLayout Tabs
            tabLayout.setupWithViewPager(viewPager);
            // A tab tap moves the pager to that position; the unselected and reselected callbacks
            // need no action.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    // salvar o estado de restauração
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The lists are saved with their placeholders, so restoring rebuilds loaded spinners without
        // network calls. categoria is null if the server had not answered yet, and the restore
        // path then fetches it again.
        savedInstanceState.putParcelable("Categoria", categoria);
        savedInstanceState.putParcelable("BrowseOpcoes", browseOpcoes);
        savedInstanceState.putParcelableArrayList("ListaCategorias", categorias);
        savedInstanceState.putParcelableArrayList("ListaIdiomas", idiomas);
        savedInstanceState.putParcelableArrayList("ListaPersonagens", personagens);
        savedInstanceState.putParcelableArrayList("ListaGeneros", generos);
    }

    // configurar a activity para ser carregada conforme a categoria
    private void applyCategoria() {
        // Returns early when the category has not arrived; it is reached from the restore path and
        // from onLoadComplete(Categoria).
        if (categoria == null) return;

        // Only fields the intent left at 0 or empty are taken from the server; for example an
        // intent carrying just itemCategoriaNome gets its id, title and image here.
        if (categoriaId == 0)
            categoriaId = categoria.getCategoriaId();
        if (StringUtils.isEmpty(categoriaTitulo))
            categoriaTitulo = categoria.getCategoriaTitulo();
        if (StringUtils.isEmpty(categoriaNome))
            categoriaNome = categoria.getCategoriaNome();
        if (StringUtils.isEmpty(categoriaImagem))
            categoriaImagem = categoria.getCategoriaImagem();

        // favorito follows the server value on every call; if the menu is not prepared yet,
        // onPrepareOptionsMenu applies it later.
        favorito = categoria.isFavorito();
        setTitle(categoriaTitulo);

        if (menuFavorito != null && menuRemoverFavorito != null) {
            menuFavorito.setVisible(!favorito);
            menuRemoverFavorito.setVisible(favorito);
        }

        // Building the drawer here means the filter panel is attached only once category data
        // exists.
        setupDrawer();
    }

    // configurar o drawer layout
    private void setupDrawer() {
        // configurar o cabecalho
        final ImageView categoriaImagemView = (ImageView) drawerHeaderView.findViewById(R.id.categoria_imagem);
        final TextView categoriaTituloView = (TextView) drawerHeaderView.findViewById(R.id.categoria_titulo);

        // The image is loaded from the category URL unless it is empty or contains "default.jpg",
        // in which case the layout's image stays.
        if (!StringUtils.isEmpty(categoriaImagem) && !categoriaImagem.contains("default.jpg")) {
            Uri imageUri = Uri.parse(categoriaImagem);
            Picasso.with(this).load(imageUri).a().c().into(categoriaImagemView);
        }

        if (!StringUtils.isEmpty(categoriaTitulo))
            categoriaTituloView.setText(categoriaTitulo);

        // The header goes in first and the filter panel last, so they stack in that order; each
        // setupDrawer call adds both again.
        navigationView.addHeaderView(drawerHeaderView);

        // configurar spinner de classificacao
        if (browseOpcoes.getClassificacaoNome() != null) {
            // Preselects the rating spinner by a fixed name-to-position table, e.g. "doze" selects
            // 3; the apply button holds the reverse table, so both must list the same names at the
            // same positions. A null name leaves the spinner as inflated, and an unknown name
            // selects 0.
            switch (browseOpcoes.getClassificacaoNome()) {
                case "livre":
                    spinnerClassificacao.setSelection(1);
                    break;
                case "dez":
                    spinnerClassificacao.setSelection(2);
                    break;
                case "doze":
                    spinnerClassificacao.setSelection(3);
                    break;
                case "quatorze":
                    spinnerClassificacao.setSelection(4);
                    break;
                case "dezesseis":
                    spinnerClassificacao.setSelection(5);
                    break;
                case "dezoito":
                    spinnerClassificacao.setSelection(6);
                    break;
                default:
                    spinnerClassificacao.setSelection(0);
                    break;
            }
        }

        // configurar opcao de terminada
        if (browseOpcoes.getTerminadaNome() != null) {
            // Same scheme for the finished filter: "sim" is 1, "nao" is 2, anything else 0.
            switch (browseOpcoes.getTerminadaNome()) {
                case "sim":
                    spinnerTerminada.setSelection(1);
                    break;
                case "nao":
                    spinnerTerminada.setSelection(2);
                    break;
                default:
                    spinnerTerminada.setSelection(0);
                    break;
            }
        }

        // configurar opcao de numero de palavras
        if (browseOpcoes.getPalavraNome() != null) {
            // The word-count table maps "menos-de-mil-palavras" to 1 through
            // "mais-de-100mil-palavras" to 10, mirrored by the apply button.
            switch (browseOpcoes.getPalavraNome()) {
                case "menos-de-mil-palavras":
                    spinnerPalavras.setSelection(1);
                    break;
                case "menos-de-5mil-palavras":
                    spinnerPalavras.setSelection(2);
                    break;
                case "mais-de-mil-palavras":
                    spinnerPalavras.setSelection(3);
                    break;
                case "mais-de-5mil-palavras":
                    spinnerPalavras.setSelection(4);
                    break;
                case "mais-de-10mil-palavras":
                    spinnerPalavras.setSelection(5);
                    break;
                case "mais-de-20mil-palavras":
                    spinnerPalavras.setSelection(6);
                    break;
                case "mais-de-40mil-palavras":
                    spinnerPalavras.setSelection(7);
                    break;
                case "mais-de-60mil-palavras":
                    spinnerPalavras.setSelection(8);
                    break;
                case "mais-de-80mil-palavras":
                    spinnerPalavras.setSelection(9);
                    break;
                case "mais-de-100mil-palavras":
                    spinnerPalavras.setSelection(10);
                    break;
                default:
                    spinnerPalavras.setSelection(0);
                    break;
            }
        }

        // configurar o botao aplicar filtros
        final AppCompatButton btnAcao = (AppCompatButton) drawerOpcoesView.findViewById(R.id.btnAplicarFiltro);
        // The apply button turns spinner positions back into names inside browseOpcoes, then
        // refreshes the tabs.
        btnAcao.setOnClickListener(new View.OnClickListener() {
            // List-backed spinners are read by indexing the list their adapter was built from. A
            // position of -1, as a spinner with no adapter reports (such as the hidden ones for
            // "originais"), leaves that option untouched. Position 0 stores the placeholder's
            // empty name and clears that filter; for the crossover spinner position 1 stores
            // "remover-crossovers".
            @Override
            public void onClick(View view) {
                // definir personagem a
                if (spinnerPersonagem.getSelectedItemPosition() > -1)
                    browseOpcoes.setPersonagemNome(personagens.get(spinnerPersonagem.getSelectedItemPosition()).getPersonagemNome());

                // definir personagem b
                if (spinnerSegundoPersonagem.getSelectedItemPosition() > -1)
                    browseOpcoes.setSegundoPersonagemNome(personagens.get(spinnerSegundoPersonagem.getSelectedItemPosition()).getPersonagemNome());

                // definir genero a
                if (spinnerGenero.getSelectedItemPosition() > -1)
                    browseOpcoes.setGeneroNome(generos.get(spinnerGenero.getSelectedItemPosition()).getGeneroNome());

                // definir genero b
                if (spinnerSegundoGenero.getSelectedItemPosition() > -1)
                    browseOpcoes.setSegundoGeneroNome(generos.get(spinnerSegundoGenero.getSelectedItemPosition()).getGeneroNome());

                // definir classificacao
                switch (spinnerClassificacao.getSelectedItemPosition()) {
                    // Reverse of the table in setupDrawer: position 0 stores an empty name and,
                    // e.g., position 3 stores "doze"; a position outside 0 to 6 leaves the stored
                    // value as it was.
                    case 0:
                        browseOpcoes.setClassificacaoNome("");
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

                // definir idioma
                if (spinnerIdioma.getSelectedItemPosition() > -1)
                    browseOpcoes.setIdiomaNome(idiomas.get(spinnerIdioma.getSelectedItemPosition()).getIdiomaNome());

                // definir crossover
                if (spinnerCrossover.getSelectedItemPosition() > -1)
                    browseOpcoes.setSegundaCategoriaNome(categorias.get(spinnerCrossover.getSelectedItemPosition()).getCategoriaNome());

                // definir se a historia deve estar terminada
                switch (spinnerTerminada.getSelectedItemPosition()) {
                    // Position 0 clears the finished filter, 1 stores "sim" and 2 stores "nao".
                    case 0:
                        browseOpcoes.setTerminadaNome("");
                        break;
                    case 1:
                        browseOpcoes.setTerminadaNome("sim");
                        break;
                    case 2:
                        browseOpcoes.setTerminadaNome("nao");
                        break;
                }

                // definir o numero de palavras da historia
                switch (spinnerPalavras.getSelectedItemPosition()) {
                    // Positions 1 to 10 store the same names setupDrawer maps back, e.g. position
                    // 5 stores "mais-de-10mil-palavras"; 0 clears the filter.
                    case 0:
                        browseOpcoes.setPalavraNome("");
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

                // definir personagem a remover
                if (spinnerRemoverPersonagem.getSelectedItemPosition() > -1)
                    browseOpcoes.setRemoverPersonagemNome(personagens.get(spinnerRemoverPersonagem.getSelectedItemPosition()).getPersonagemNome());

                // definir genero a remover
                if (spinnerRemoverGenero.getSelectedItemPosition() > -1)
                    browseOpcoes.setRemoverGeneroNome(generos.get(spinnerRemoverGenero.getSelectedItemPosition()).getGeneroNome());

                // Rebuilding the pager creates fresh fragments from the updated browseOpcoes, so
                // the three tabs reload with the new filters and return to the tab chosen by
                // ordem.
                setupViewPager(); // atualizar o viewpager
                drawerLayout.closeDrawers(); // fechar o drawer
            }
        });
        navigationView.addHeaderView(drawerOpcoesView);
    }

    /**
     * Fills the crossover spinner with category titles and preselects the saved second category by
     * its name.
     */
    private void populateCrossoverSpinner() {
        // histórias originais nao possuem crossover
        if (categoriaNome == null || categoriaNome.equals("originais")) return;

        // crossoverId defaults to 0, the empty placeholder, so with no saved choice or no match
        // the spinner shows no crossover filter.
        List<String> lista = new ArrayList<>();
        int crossoverId = 0;

        for (int i = 0; i < categorias.size(); i++) {
            lista.add(categorias.get(i).getCategoriaTitulo());

            // The last entry whose name equals the saved second category wins; a saved
            // "remover-crossovers", for example, selects position 1.
            if (browseOpcoes.getSegundaCategoriaNome() != null && categorias.get(i).getCategoriaNome().equals(browseOpcoes.getSegundaCategoriaNome()))
                crossoverId = i;
        }

        // An empty list, as before the load has returned, leaves the spinner without an adapter.
        if (lista.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCrossover.setAdapter(adapter);
            spinnerCrossover.setSelection(crossoverId);
        }
    }

    /**
     * Same scheme for languages: the default set in onCreate, or a restored choice, is selected by
     * matching idiomaNome, falling back to the placeholder at 0.
     */
    private void populateIdiomaSpinner() {
        List<String> lista = new ArrayList<>();
        int idiomaId = 0;

        for (int i = 0; i < idiomas.size(); i++) {
            lista.add(idiomas.get(i).getIdiomaTitulo());

            if (browseOpcoes.getIdiomaNome() != null && idiomas.get(i).getIdiomaNome().equals(browseOpcoes.getIdiomaNome()))
                idiomaId = i;
        }

        if (lista.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerIdioma.setAdapter(adapter);
            spinnerIdioma.setSelection(idiomaId);
        }
    }

    /**
     * Builds three spinners from the same personagens list: character A, character B and the
     * character to exclude, each preselected from its own browseOpcoes field.
     */
    private void populatePersonagemSpinners() {
        // histórias originais nao possuem personagens
        if (categoriaNome == null || categoriaNome.equals("originais")) return;

        // Each spinner gets its own list because entry 0 is relabelled differently for each, while
        // positions still match personagens indexes.
        List<String> lista = new ArrayList<>();
        int personagemId = 0;
        int segundoPersonagemId = 0;
        int removerPersonagemId = 0;

        // lista de personagens
        for (int i = 0; i < personagens.size(); i++) {
            lista.add(personagens.get(i).getPersonagemTitulo());

            if (browseOpcoes.getPersonagemNome() != null && personagens.get(i).getPersonagemNome().equals(browseOpcoes.getPersonagemNome()))
                personagemId = i;
        }

        if (lista.size() > 0) {
            // Only the displayed label changes; personagens.get(0) keeps its empty name, which the
            // apply button stores when position 0 is chosen.
            lista.set(0, getString(R.string.personagem) + " (A)"); // altera o nome do personagem

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPersonagem.setAdapter(adapter);
            spinnerPersonagem.setSelection(personagemId);
        }

        // lista de segundos personagens
        lista = new ArrayList<>();

        for (int i = 0; i < personagens.size(); i++) {
            lista.add(personagens.get(i).getPersonagemTitulo());

            if (browseOpcoes.getSegundoPersonagemNome() != null && personagens.get(i).getPersonagemNome().equals(browseOpcoes.getSegundoPersonagemNome()))
                segundoPersonagemId = i;
        }

        if (lista.size() > 0) {
            lista.set(0, getString(R.string.personagem) + " (B)"); // altera o nome do personagem

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSegundoPersonagem.setAdapter(adapter);
            spinnerSegundoPersonagem.setSelection(segundoPersonagemId);
        }

        // lista de remover personagens
        lista = new ArrayList<>();

        for (int i = 0; i < personagens.size(); i++) {
            lista.add(personagens.get(i).getPersonagemTitulo());

            if (browseOpcoes.getRemoverPersonagemNome() != null && personagens.get(i).getPersonagemNome().equals(browseOpcoes.getRemoverPersonagemNome()))
                removerPersonagemId = i;
        }

        if (lista.size() > 0) {
            // Position 0 of the exclude spinner reads as no excluded character.
            lista.set(0, getString(R.string.sem_personagem)); // altera o nome do personagem

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRemoverPersonagem.setAdapter(adapter);
            spinnerRemoverPersonagem.setSelection(removerPersonagemId);
        }
    }

    /**
     * Mirrors populatePersonagemSpinners for genres, but without the "originais" check, so genre
     * filters exist in every category.
     */
    private void populateGeneroSpinners() {
        List<String> lista = new ArrayList<>();
        int generoId = 0;
        int segundoGeneroId = 0;
        int removerGeneroId = 0;

        // lista de generos
        for (int i = 0; i < generos.size(); i++) {
            lista.add(generos.get(i).getGeneroTitulo());

            if (browseOpcoes.getGeneroNome() != null && generos.get(i).getGeneroNome().equals(browseOpcoes.getGeneroNome()))
                generoId = i;
        }

        if (lista.size() > 0) {
            // Relabels only the shown text; generos.get(0) still has an empty name.
            lista.set(0, getString(R.string.genero) + " (A)"); // altera o nome do genero

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerGenero.setAdapter(adapter);
            spinnerGenero.setSelection(generoId);
        }

        // lista de generos b
        lista = new ArrayList<>();

        for (int i = 0; i < generos.size(); i++) {
            lista.add(generos.get(i).getGeneroTitulo());

            if (browseOpcoes.getSegundoGeneroNome() != null && generos.get(i).getGeneroNome().equals(browseOpcoes.getSegundoGeneroNome()))
                segundoGeneroId = i;
        }

        if (lista.size() > 0) {
            lista.set(0, getString(R.string.genero) + " (B)"); // altera o nome do genero

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSegundoGenero.setAdapter(adapter);
            spinnerSegundoGenero.setSelection(segundoGeneroId);
        }

        // lista de remover generos
        lista = new ArrayList<>();

        for (int i = 0; i < generos.size(); i++) {
            lista.add(generos.get(i).getGeneroTitulo());

            if (browseOpcoes.getRemoverGeneroNome() != null && generos.get(i).getGeneroNome().equals(browseOpcoes.getRemoverGeneroNome()))
                removerGeneroId = i;
        }

        if (lista.size() > 0) {
            lista.set(0, getString(R.string.sem_genero)); // altera o nome do genero

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRemoverGenero.setAdapter(adapter);
            spinnerRemoverGenero.setSelection(removerGeneroId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof test also rejects null and guards the cast; categoriaTitulo here is the
        // intent value until applyCategoria has filled it.
        if (getApplication() != null && getApplication() instanceof com.lorsaren.android.application.SpiritApplication)
            ((com.lorsaren.android.application.SpiritApplication) getApplication()).sendScreenView("Categoria: " + categoriaTitulo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar o menu, adicionando itens à ação da barra (se houver).
        getMenuInflater().inflate(R.menu.menu_browse, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the items so applyCategoria and the favourite callbacks can toggle them, and
        // reapplies favorito each time the menu is prepared.
        menuFavorito = menu.findItem(R.id.action_adicionar_favorito);
        menuRemoverFavorito = menu.findItem(R.id.action_remover_favorito);

        if (menuFavorito != null && menuRemoverFavorito != null) {
            menuFavorito.setVisible(!favorito);
            menuRemoverFavorito.setVisible(favorito);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // quando o usuario clicar em voltar
                // Handles the up arrow enabled in setupToolbar by finishing through
                // supportFinishAfterTransition.
                supportFinishAfterTransition();
                return true;
            case R.id.action_compartilhar: // quando usuario clicar na opcao compartilhar
                // Shares the category as plain text through a chooser, with the title as subject
                // and the category URL built by UrlBuilder as body.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, categoriaTitulo);
                sendIntent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.getCategoriaUrl(categoriaNome));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.compartilhar)));
                return true;
            case R.id.action_adicionar_favorito:
                adicionarFavorito();
                return true;
            case R.id.action_remover_favorito:
                removerFavorito();
                return true;
            case R.id.action_filtrar: // quando usuario clicar na opcao filtrar
                // The filter drawer opens from the end edge.
                drawerLayout.openDrawer(GravityCompat.END);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early for "originais" or a null categoriaNome, leaving categorias as it is.
     */
    private void loadCategorias() {
        // histórias originais nao possuem crossover
        if (categoriaNome == null || categoriaNome.equals("originais")) return;

        ListCallback callback = new ListCallback<Categoria>() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadError() {
                // A network error shows an indefinite snackbar whose action runs this load again.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCategorias();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(ArrayList<Categoria> result) {
                // The list can be null on the restore path when none was saved, so it is created
                // here.
                if (categorias == null)
                    categorias = new ArrayList<>();

                // adicionar opcao padrao
                Categoria categoria = new Categoria();
                // Two placeholders go in first: position 0 with an empty name (no crossover
                // filter) and position 1 "remover-crossovers", so server categories start at
                // position 2. All entries are appended to whatever categorias already holds.
                categoria.setCategoriaTitulo(BrowseActivity.this.getString(R.string.crossovers));
                categoria.setCategoriaNome("");
                categorias.add(categoria);

                Categoria categoria1 = new Categoria();
                categoria1.setCategoriaTitulo(BrowseActivity.this.getString(R.string.crossovers_nao_listar));
                categoria1.setCategoriaNome("remover-crossovers");
                categorias.add(categoria1);

                // A null result leaves only the placeholders, so the spinner still offers both
                // options.
                if (result != null) {
                    for (Categoria categoria2 : result)
                        categorias.add(categoria2);
                }

                populateCrossoverSpinner();
            }
        };

        // The crossover task receives browseOpcoes, which by now carries the category name set in
        // onCreate or restored.
        AsyncTaskCompat.executeParallel(new CategoriaCrossoverTask(this, callback, browseOpcoes));
    }

    private void loadIdiomas() {
        ListCallback callback = new ListCallback<Idioma>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadIdiomas();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(ArrayList<Idioma> result) {
                if (idiomas == null)
                    idiomas = new ArrayList<>();

                // adicionar opcao padrao
                Idioma idioma = new Idioma();
                // One placeholder with an empty name at position 0 means no language filter;
                // server languages follow from position 1.
                idioma.setIdiomaTitulo(BrowseActivity.this.getString(R.string.idioma));
                idioma.setIdiomaNome("");
                idiomas.add(idioma);

                if (result != null) {
                    for (Idioma idioma1 : result)
                        idiomas.add(idioma1);
                }

                populateIdiomaSpinner();
            }
        };

        AsyncTaskCompat.executeParallel(new IdiomaTask(this, callback));
    }

    private void loadPersonagens() {
        // histórias originais nao possuem personagens
        if (categoriaNome == null || categoriaNome.equals("originais")) return;

        ListCallback callback = new ListCallback<Personagem>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPersonagens();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(ArrayList<Personagem> result) {
                if (personagens == null)
                    personagens = new ArrayList<>();

                // adicionar opcao padrao
                Personagem personagem = new Personagem();
                // This title is replaced with the "(A)", "(B)" or no-character label when the
                // spinners are built.
                personagem.setPersonagemTitulo(BrowseActivity.this.getString(R.string.personagem));
                personagem.setPersonagemNome("");
                personagens.add(personagem);

                if (result != null) {
                    for (Personagem personagem1 : result)
                        personagens.add(personagem1);
                }

                populatePersonagemSpinners();
            }
        };

        // Characters are requested by this category's name.
        AsyncTaskCompat.executeParallel(new PersonagemTask(this, callback, categoriaNome));
    }

    private void loadGeneros() {
        ListCallback callback = new ListCallback<Genero>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGeneros();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(ArrayList<Genero> result) {
                if (generos == null)
                    generos = new ArrayList<>();

                // adicionar opcao padrao
                Genero genero = new Genero();
                // The genre placeholder works like the character one: empty name, relabelled per
                // spinner.
                genero.setGeneroTitulo(BrowseActivity.this.getString(R.string.genero));
                genero.setGeneroNome("");
                generos.add(genero);

                if (result != null) {
                    for (Genero genero1 : result)
                        generos.add(genero1);
                }

                populateGeneroSpinners();
            }
        };

        AsyncTaskCompat.executeParallel(new GeneroTask(this, callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1033 answers the story form started by the floating button.
        if (requestCode == 1033) { // solicitacao de adicionar historia
            if (resultCode == RESULT_OK) { // resultado OK
                int conteudoId = data.getIntExtra("itemConteudoId", 0);
                String conteudoTitulo = data.getStringExtra("itemConteudoTitulo");

                // A positive itemConteudoId opens the chapter form for that story with the terms
                // marked accepted, under request 1035; the early return skips the super call and
                // fragment forwarding for this result. Otherwise only the success message is
                // shown.
                if (conteudoId > 0) { // adicionar capítulo único
                    Intent intent = new Intent(BrowseActivity.this, FormularioCapituloActivity.class);
                    intent.putExtra("itemParentId", conteudoId);
                    intent.putExtra("itemConteudoTitulo", conteudoTitulo);
                    intent.putExtra("itemTermosAceito", true);
                    startActivityForResult(intent, 1035);
                    return;
                } else { // história enviada com sucesso!
                    Snackbar.make(coordinatorLayout, getString(R.string.historia_enviada_sucesso), Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        } else if (requestCode == 1035) { // solicitacao de adicionar capitulo
            if (resultCode == RESULT_OK) { // resultado OK
                Snackbar.make(coordinatorLayout, getString(R.string.capitulo_enviado_sucesso), Snackbar.LENGTH_LONG)
                        .show();
            }
        }

        // Every result not returned early above, including 1035, goes to the base class and then
        // to each non-null fragment so the tabs can react.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (NullPointerException ex) {
            // A NullPointerException during forwarding ends the loop for the remaining fragments
            // and is only printed.
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadError() {
        // Retry re-runs CategoriaTask with this activity as callback, so a later success still
        // reaches onLoadComplete.
        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AsyncTaskCompat.executeParallel(new CategoriaTask(BrowseActivity.this, BrowseActivity.this, categoriaNome));
                    }
                }).show();
    }

    @Override
    public void onLoadComplete(Categoria result) {
        // Only a record with a positive id is accepted; otherwise an indefinite message with no
        // retry action is shown and the drawer filters stay unattached.
        if (result != null && result.getCategoriaId() > 0) {
            categoria = result;
            applyCategoria(); // aplicar dados da categoria
        } else
            Snackbar.make(coordinatorLayout, R.string.erro_carregar_categoria, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * Adds the category to favourites in the background and, on status 200, sets favorito and
     * swaps the two menu items.
     */
    private void adicionarFavorito() {
        // iniciar adicionar favorito em background
        TaskCallback callback = new TaskCallback<Resposta>() {

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adicionarFavorito();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(Resposta result) {
                // Any result other than status 200, null included, shows the failure message and
                // leaves favorito unchanged.
                if (result != null && result.getStatus() == 200) {
                    favorito = true;

                    if (menuFavorito != null && menuRemoverFavorito != null) {
                        menuFavorito.setVisible(false);
                        menuRemoverFavorito.setVisible(true);
                    }

                    Snackbar.make(coordinatorLayout, R.string.adicionar_categoria_favorita_sucesso, Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(coordinatorLayout, R.string.adicionar_categoria_favorita_erro, Snackbar.LENGTH_LONG).show();
            }
        };

        // categoriaId is passed as the task parameter; it is the intent value or, if that was 0
        // and the category has loaded, the id applyCategoria took from the server.
        AsyncTaskCompat.executeParallel(new AdicionarFavoritoTask(this, callback), categoriaId);
    }

    /**
     * Mirror of adicionarFavorito: status 200 clears favorito and swaps the menu items back, and a
     * network error offers a retry.
     */
    private void removerFavorito() {
        // iniciar remover favorito em background
        TaskCallback callback = new TaskCallback<Resposta>() {

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removerFavorito();
                            }
                        }).show();
            }

            @Override
            public void onLoadComplete(Resposta result) {
                if (result != null && result.getStatus() == 200) {
                    favorito = false;

                    if (menuFavorito != null && menuRemoverFavorito != null) {
                        menuFavorito.setVisible(true);
                        menuRemoverFavorito.setVisible(false);
                    }

                    Snackbar.make(coordinatorLayout, R.string.remover_categoria_favorita_sucesso, Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(coordinatorLayout, R.string.remover_categoria_favorita_erro, Snackbar.LENGTH_LONG).show();
            }
        };

        AsyncTaskCompat.executeParallel(new RemoverFavoritoTask(this, callback), categoriaId);
    }
}
