/*
 * Shows one category's browse screen: a tabbed pager built by BrowsePagerAdapter around a shared
 * BrowseOpcoes, and a side drawer of filter spinners. onCreate takes the category and options from
 * the launching Intent or from saved state. carregarFiltros then starts asynchronous Retrofit
 * requests for the category and its categoria, personagem, genero and tag lists, and each callback
 * fills the matching spinners. The drawer button copies the spinner choices back into opcoes and
 * asks the pager to refresh. The options menu toggles favorite status on the server and shares or
 * opens the category link. Back and up navigation return the category id, nome and favorito flag
 * to the caller.
 */
package com.belnoza.android.activities;

import prefs.DateFormatter;
import prefs.PreferencesManager;
import prefs.ShareUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;

import app.ui.adapters.BrowsePagerAdapter;
import app.binding.ItemTextBinding;
import app.binding.MainDrawerBinding2;
import app.binding.SpinnerFormBinding3;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ActivityUtils;
import util.StringUtils;

public class BrowseActivity extends BaseActivity {

    /**
     * Drawer header whose textView shows the category title; aplicarFiltrosNaTela writes it.
     */
    private ItemTextBinding headerBinding;
    /**
     * Second drawer header, holding every filter spinner, the title and the apply button. Every
     * populate method and aplicarFiltros reads or writes it, so it must be inflated before any of
     * them runs.
     */
    private SpinnerFormBinding3 filtrosBinding;
    private MainDrawerBinding2 binding;
    /**
     * Stays null until near the end of onCreate, which is why onActivityResult checks it before
     * forwarding.
     */
    private BrowsePagerAdapter pagerAdapter;
    /**
     * Read from the itemCategoriaId extra, defaulting to 0. updateCategoriaUi replaces it with the
     * fetched category's id only while it is still 0, and the favorite menu items stay hidden
     * while it is 0.
     */
    private long categoriaId;
    /**
     * Decides whether the floating action button is visible. It starts from the Intent extra and
     * is overwritten by the fetched category in updateCategoriaUi.
     */
    private boolean categoriaAtiva;
    /**
     * Starts from the Intent, is replaced by saved state, then by the fetched category, and flips
     * on each successful favorite toggle. Its current value is what back and up navigation return.
     */
    private boolean favorito;
    private String categoriaTitulo;
    /**
     * Key for the category, personagem and tag requests and for every link built by ShareUtils.
     * The value "historias-originais" disables the categoria and personagem filters throughout.
     */
    private String categoriaNome;

    /**
     * Category fetched from the server by nome, saved across recreation. While it is non-null,
     * carregarFiltros does not fetch it again.
     */
    private Categoria categoria;
    /**
     * Filter state shared with the pager: onCreate hands this instance to BrowsePagerAdapter, and
     * aplicarFiltros edits it before calling refreshFragments.
     */
    private BrowseOpcoes opcoes;
    /**
     * Each of these four lists is null until its request succeeds. Index 0 is always a placeholder
     * built locally with a null nome, and categorias also has a second local entry at index 1.
     * Spinner positions index straight into these lists.
     */
    private ArrayList categorias;
    private ArrayList personagens;
    private ArrayList generos;
    private ArrayList tags;

    /**
     * Both captured in onPrepareOptionsMenu and null until then, so every place that toggles them
     * checks both first.
     */
    private MenuItem menuFavoritar;
    private MenuItem menuDesfavoritar;

    /**
     * Results for request code 1015 come from FormularioHistoriaActivity, launched by the floating
     * button. With a positive itemHistoriaId, for example 42, FormularioCapituloActivity is
     * launched at once with that id and title and request code 1018. An id of 0 or a missing extra
     * shows an error snackbar instead. A 1018 success only shows a saved message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1015 && resultCode == RESULT_OK) {
            long historiaId = data.getLongExtra("itemHistoriaId", 0);
            String historiaTitulo = data.getStringExtra("itemHistoriaTitulo");
            if (historiaId > 0) {
                Intent intent = new Intent(this, FormularioCapituloActivity.class);
                intent.putExtra("itemHistoriaId", historiaId);
                intent.putExtra("itemHistoriaTitulo", historiaTitulo);
                intent.putExtra("itemTermosAceito", true);
                startActivityForResult(intent, 1018);
                // Returning here means neither super nor the pager fragments see the 1015 result
                // that opened the chapter form.
                return;
            } else {
                Snackbar.make(binding.coordinatorLayout, getString(R.string.aviso_erro_historia), Snackbar.LENGTH_LONG).show();
            }
        } else if (requestCode == 1018 && resultCode == RESULT_OK) {
            Snackbar.make(binding.coordinatorLayout, getString(R.string.aviso_mensagem_salva), Snackbar.LENGTH_LONG).show();
        }
        // Every other result, including 1011 and 1013 from the menu actions, reaches super and
        // then the pager's fragments.
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same decision as the up button in onOptionsItemSelected, except that the result Intent here
     * leaves out itemCategoriaTitulo.
     */
    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When the parent would have to be recreated, or this activity is the task root, there is
        // no caller to return a result to. A parent back stack is built and started instead, and
        // no result is set in this branch.
        if (upIntent != null && (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot())) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            // Hands the possibly changed favorito flag and the category keys back to the caller
            // before finishing, so a shared element transition can run.
            Intent intent = new Intent();
            intent.putExtra("itemCategoriaId", categoriaId);
            intent.putExtra("itemCategoriaNome", categoriaNome);
            intent.putExtra("itemFavorito", favorito);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }

    /**
     * Order matters: the bindings and drawer headers come first, then opcoes is resolved, and only
     * then is the pager built with it, so fragments see the final options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainDrawerBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent recebeDados = getIntent();
        // Missing extras fall back to 0, null and false. A null categoriaTitulo or categoriaNome
        // can be filled later by updateCategoriaUi from the fetched category.
        categoriaId = recebeDados.getLongExtra("itemCategoriaId", 0);
        categoriaTitulo = recebeDados.getStringExtra("itemCategoriaTitulo");
        categoriaNome = recebeDados.getStringExtra("itemCategoriaNome");
        categoriaAtiva = recebeDados.getBooleanExtra("itemCategoriaAtiva", false);
        favorito = recebeDados.getBooleanExtra("itemFavorito", false);
        // May be null, for example when the caller passes no options; the fresh start branch below
        // replaces it with a new BrowseOpcoes.
        opcoes = recebeDados.getParcelableExtra("itemBrowseOpcoes");
        String ordem = recebeDados.getStringExtra("itemOrdem");

        // An empty title leaves the default activity title until updateCategoriaUi calls setTitle.
        if (!StringUtils.isEmpty(categoriaTitulo)) {
            setTitle(categoriaTitulo);
        }
        configurarToolbar();

        // Inflated against navigationView without attaching, so the layout params fit the drawer;
        // addHeaderView attaches them.
        headerBinding = ItemTextBinding.inflate(getLayoutInflater(), binding.navigationView, false);
        filtrosBinding = SpinnerFormBinding3.inflate(getLayoutInflater(), binding.navigationView, false);
        binding.navigationView.addHeaderView(headerBinding.getRoot());
        binding.navigationView.addHeaderView(filtrosBinding.getRoot());

        // On restore the spinners are refilled from the saved lists, and only the pieces still
        // missing are fetched. The lists already hold their placeholder entries, so nothing is
        // prepended twice.
        // The header views must be added before this point, since the populate methods write into
        // filtrosBinding.
        if (savedInstanceState != null) {
            // Saved state takes priority over the Intent's favorito. The id, title and nome are
            // not saved: they are read again from the retained Intent above, and updateCategoriaUi
            // refills any gaps from the saved category.
            favorito = savedInstanceState.getBoolean("Favorito");
            categoria = savedInstanceState.getParcelable("Categoria");
            opcoes = savedInstanceState.getParcelable("BrowseOpcoes");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            tags = savedInstanceState.getParcelableArrayList("ListaTags");

            populateCategoriaSpinner();
            populatePersonagemSpinners();
            populateGeneroSpinners();
            populateTagSpinners();

            // Reapplies the title, button visibility, menu state and fixed spinner selections that
            // the new views do not yet have.
            if (categoria != null && categoria.getCategoriaId() > 0) {
                updateCategoriaUi();
            }
            carregarFiltros();
        } else {
            if (opcoes == null) {
                opcoes = new BrowseOpcoes();
            }

            // Copies the nome into the options before the pager is built, so the fragments' first
            // load is scoped to this category. Options restored from saved state already carry it.
            opcoes.setCategoriaNome(categoriaNome);
            // All requests are asynchronous; their callbacks only touch spinners, menu items and
            // the fields above, so starting them before the pager exists is fine.
            carregarFiltros();
        }

        pagerAdapter = new BrowsePagerAdapter(this, getSupportFragmentManager(), opcoes);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored theme color must be a valid color string.
        binding.tabLayout
                .setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY,
                Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // Picks the starting tab from the itemOrdem extra: "comentario" opens tab 2, "recente" tab
        // 0, and any other value or a missing extra opens tab 1.
        if (ordem != null) {
            switch (ordem) {
                case "comentario":
                    binding.viewPager.setCurrentItem(2);
                    break;
                case "recente":
                    binding.viewPager.setCurrentItem(0);
                    break;
                default:
                    binding.viewPager.setCurrentItem(1);
                    break;
            }
        } else {
            binding.viewPager.setCurrentItem(1);
        }
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        binding.viewPager.setOffscreenPageLimit(3);

        // Hides the two personagem include spinners, the categoria spinner and the personagem
        // removal spinner. This matches carregarCategorias and carregarPersonagens, which fetch
        // nothing for this nome.
        if (categoriaNome != null && categoriaNome.equals("historias-originais")) {
            filtrosBinding.spinner5.setVisibility(View.GONE);
            filtrosBinding.spinner11.setVisibility(View.GONE);
            filtrosBinding.spinner2.setVisibility(View.GONE);
            filtrosBinding.spinner7.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the button's layout space; updateCategoriaUi may show
        // it once the server reports the category as active.
        binding.fab.setVisibility(categoriaAtiva ? View.VISIBLE : View.INVISIBLE);
        binding.fab.setOnClickListener(this::abrirFormularioHistoria);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browse, menu);
        return true;
    }

    /**
     * Every handled id returns true. Actions that need categoriaNome or categoriaTitulo silently
     * do nothing when it is null but still consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_favoritar) {
            adicionarFavorito();
            return true;
        } else if (id == R.id.action_desfavoritar) {
            removerFavorito();
            return true;
        } else if (id == R.id.action_compartilhar) {
            // Plain text share whose subject is the category title and whose body is the category
            // link from ShareUtils.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, categoriaTitulo);
            sendIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getLink(categoriaNome));
            startActivity(Intent.createChooser(sendIntent, getString(R.string.titulo_compartilhar_via)));
            return true;
        } else if (id == R.id.action_filtrar) {
            // Opens the filter drawer from the end edge, where the spinners live.
            binding.drawerLayout.openDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.action_visualizar) {
            if (categoriaNome != null) {
                // The Intent comes from DateFormatter.getBrowserIntent with the parsed category
                // link.
                Intent intent = DateFormatter.getBrowserIntent(this, Uri.parse(ShareUtils.getLink(categoriaNome)));
                startActivity(intent);
            }
            return true;
        } else if (id == R.id.action_copiar_link) {
            if (categoriaNome != null) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", ShareUtils.getLink(categoriaNome));
                // getSystemService can return null, so the copy is skipped then, while the
                // confirmation snackbar still shows.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(binding.coordinatorLayout, R.string.aviso_link_copiado, Snackbar.LENGTH_LONG).show();
            }
            return true;
        } else if (id == R.id.action_atualizar_site) {
            if (categoriaTitulo != null) {
                // The title extra is a localized prefix plus ": " plus the category title. The
                // result code 1013 matches no branch in onActivityResult, so it only goes to super
                // and the pager.
                Intent intent = new Intent(this, AtividadePostActivity.class);
                intent.putExtra("itemCategoriaId", categoriaId);
                intent.putExtra("itemAtividadeTitulo", getString(R.string.text_pedir_atualizacao) + ": " + categoriaTitulo);
                intent.putExtra("itemAtividadeImagem", "https://static.example/img/logo120x80.png");
                intent.putExtra("itemAtividadeDescricao", getString(R.string.msg_atividade_pedir_atualizacao_categoria, categoriaTitulo));
                startActivityForResult(intent, 1013);
            }
            return true;
        } else if (id == R.id.action_reportar_erro) {
            if (categoriaNome != null) {
                // The page extra is the category link. Request code 1011 is likewise only
                // forwarded by onActivityResult.
                Intent intent = new Intent(this, DenunciaPostActivity.class);
                intent.putExtra("itemDenunciaPagina", ShareUtils.getLink(categoriaNome));
                startActivityForResult(intent, 1011);
            }
            return true;
        } else if (id == android.R.id.home) {
            // Up navigation: with no parent declared, nothing happens but the click is still
            // consumed.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    // Unlike onBackPressed, this result also carries itemCategoriaTitulo.
                    Intent intent = new Intent();
                    intent.putExtra("itemCategoriaId", categoriaId);
                    intent.putExtra("itemCategoriaTitulo", categoriaTitulo);
                    intent.putExtra("itemCategoriaNome", categoriaNome);
                    intent.putExtra("itemFavorito", favorito);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches the two favorite items for the network callbacks and shows at most one of them. For
     * example, id 7 with favorito false shows only the add item; id 0 hides both.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuFavoritar = menu.findItem(R.id.action_favoritar);
        menuDesfavoritar = menu.findItem(R.id.action_desfavoritar);
        if (menuFavoritar != null && menuDesfavoritar != null) {
            menuFavoritar.setVisible(categoriaId > 0 && !favorito);
            menuDesfavoritar.setVisible(categoriaId > 0 && favorito);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Logs a SCREEN_VIEW analytics event named "Categoria: " plus the title on every resume, but
     * only once the title is known and the activity is still alive.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            if (categoriaTitulo != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Categoria: " + categoriaTitulo);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
        }
    }

    /**
     * Saving the fetched lists lets a recreated activity refill its spinners without new requests.
     * Any list still null is saved as null, and carregarFiltros fetches it again after restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("Favorito", favorito);
        outState.putParcelable("Categoria", categoria);
        outState.putParcelable("BrowseOpcoes", opcoes);
        outState.putParcelableArrayList("ListaCategorias", categorias);
        outState.putParcelableArrayList("ListaPersonagens", personagens);
        outState.putParcelableArrayList("ListaGeneros", generos);
        outState.putParcelableArrayList("ListaTags", tags);
    }

    /**
     * Sends an add request for categoriaId and decides on the status field in the response body,
     * not the HTTP code. Status 200 sets favorito, updates the cached category and swaps the menu
     * items. Otherwise the server message is shown if it is non-empty and lacks "Error", and a
     * generic message in every other case.
     */
    private void adicionarFavorito() {
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    // The indefinite snackbar stays until dismissed; its action starts a
                    // completely new add request.
                    Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                }
            }

            private void retry(View view) {
                adicionarFavorito();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, which lands in the
                // generic failure message below.
                Resposta resposta = (Resposta) response.body();
                // The callback can arrive after the activity is finished, so no UI is touched
                // unless it is still alive.
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        favorito = true;
                        if (categoria != null) categoria.setFavorito(true);
                        if (menuFavoritar != null && menuDesfavoritar != null) {
                            menuFavoritar.setVisible(false);
                            menuDesfavoritar.setVisible(true);
                        }
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_categoria_adicionada, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(binding.coordinatorLayout, resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_categoria_nao_adicionada, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<Resposta> call = apiInterface.adicionarCategoriaFavorito(categoriaId);
        call.enqueue(mCallback);
    }

    /**
     * Starts the story form for this category with request code 1015; onActivityResult chains the
     * chapter form onto a successful result.
     */
    private void abrirFormularioHistoria(View view) {
        Intent intent = new Intent(this, FormularioHistoriaActivity.class);
        intent.putExtra("itemCategoriaId", categoriaId);
        intent.putExtra("itemCategoriaTitulo", categoriaTitulo);
        intent.putExtra("itemCategoriaNome", categoriaNome);
        startActivityForResult(intent, 1015);
    }

    /**
     * Copies every spinner choice into opcoes, then refreshes the pager. List-backed spinners
     * index directly into their lists, so the placeholder at position 0 writes a null nome and
     * clears that filter. For example, with personagens [placeholder, X, Y], spinner5 at position
     * 2 sets personagemNome to Y's nome. A position of -1, or a list that is null or empty, leaves
     * the previous value untouched.
     */
    private void aplicarFiltros(View view) {
        if (personagens != null && !personagens.isEmpty() && filtrosBinding.spinner5.getSelectedItemPosition() > -1) {
            opcoes.setPersonagemNome(((Personagem) personagens.get(filtrosBinding.spinner5.getSelectedItemPosition())).getPersonagemNome());
        }
        if (personagens != null && !personagens.isEmpty() && filtrosBinding.spinner11.getSelectedItemPosition() > -1) {
            opcoes.setSegundoPersonagemNome(((Personagem) personagens.get(filtrosBinding.spinner11.getSelectedItemPosition())).getPersonagemNome());
        }
        if (generos != null && !generos.isEmpty() && filtrosBinding.spinner3.getSelectedItemPosition() > -1) {
            opcoes.setGeneroNome(((Genero) generos.get(filtrosBinding.spinner3.getSelectedItemPosition())).getGeneroNome());
        }
        if (generos != null && !generos.isEmpty() && filtrosBinding.spinner10.getSelectedItemPosition() > -1) {
            opcoes.setSegundoGeneroNome(((Genero) generos.get(filtrosBinding.spinner10.getSelectedItemPosition())).getGeneroNome());
        }
        // Fixed mapping from spinner1 position to the classificacao string. Its order must match
        // the spinner's entries and the reverse mapping in aplicarFiltrosNaTela. Position 0 clears
        // the value, and any other position, such as -1, leaves it as it was.
        switch (filtrosBinding.spinner1.getSelectedItemPosition()) {
            case 0:
                opcoes.setClassificacaoNome(null);
                break;
            case 1:
                opcoes.setClassificacaoNome("livre");
                break;
            case 2:
                opcoes.setClassificacaoNome("dez");
                break;
            case 3:
                opcoes.setClassificacaoNome("doze");
                break;
            case 4:
                opcoes.setClassificacaoNome("quatorze");
                break;
            case 5:
                opcoes.setClassificacaoNome("dezesseis");
                break;
            case 6:
                opcoes.setClassificacaoNome("dezoito");
                break;
            default:
                break;
        }
        // Index 1 of categorias is the local "remover-crossovers" entry, so choosing it stores
        // that literal as segundaCategoriaNome.
        if (categorias != null && !categorias.isEmpty() && filtrosBinding.spinner2.getSelectedItemPosition() > -1) {
            opcoes.setSegundaCategoriaNome(((Categoria) categorias.get(filtrosBinding.spinner2.getSelectedItemPosition())).getCategoriaNome());
        }
        // Same scheme for spinner13: 0 clears, 1 and 2 map to "sim" and "nao".
        switch (filtrosBinding.spinner13.getSelectedItemPosition()) {
            case 0:
                opcoes.setTerminadaNome(null);
                break;
            case 1:
                opcoes.setTerminadaNome("sim");
                break;
            case 2:
                opcoes.setTerminadaNome("nao");
                break;
            default:
                break;
        }
        // spinner4 has 19 mapped positions, 0 through 18, each tied to one word count string.
        // Adding an entry means changing this switch, the matching one in aplicarFiltrosNaTela and
        // the spinner's entries together.
        switch (filtrosBinding.spinner4.getSelectedItemPosition()) {
            case 0:
                opcoes.setPalavraNome(null);
                break;
            case 1:
                opcoes.setPalavraNome("menos-de-mil-palavras");
                break;
            case 2:
                opcoes.setPalavraNome("menos-de-5mil-palavras");
                break;
            case 3:
                opcoes.setPalavraNome("mais-de-mil-palavras");
                break;
            case 4:
                opcoes.setPalavraNome("mais-de-5mil-palavras");
                break;
            case 5:
                opcoes.setPalavraNome("mais-de-10mil-palavras");
                break;
            case 6:
                opcoes.setPalavraNome("mais-de-20mil-palavras");
                break;
            case 7:
                opcoes.setPalavraNome("mais-de-40mil-palavras");
                break;
            case 8:
                opcoes.setPalavraNome("mais-de-60mil-palavras");
                break;
            case 9:
                opcoes.setPalavraNome("mais-de-80mil-palavras");
                break;
            case 10:
                opcoes.setPalavraNome("mais-de-100mil-palavras");
                break;
            case 11:
                opcoes.setPalavraNome("mais-de-150mil-palavras");
                break;
            case 12:
                opcoes.setPalavraNome("mais-de-200mil-palavras");
                break;
            case 13:
                opcoes.setPalavraNome("mais-de-250mil-palavras");
                break;
            case 14:
                opcoes.setPalavraNome("mais-de-300mil-palavras");
                break;
            case 15:
                opcoes.setPalavraNome("mais-de-350mil-palavras");
                break;
            case 16:
                opcoes.setPalavraNome("mais-de-400mil-palavras");
                break;
            case 17:
                opcoes.setPalavraNome("mais-de-450mil-palavras");
                break;
            case 18:
                opcoes.setPalavraNome("mais-de-500mil-palavras");
                break;
            default:
                break;
        }
        // The tag and second tag filters read spinner12 and spinner9; the removal filters below
        // read spinner7, spinner6 and spinner8.
        if (tags != null && !tags.isEmpty() && filtrosBinding.spinner12.getSelectedItemPosition() > -1) {
            opcoes.setTagNome(((Tag) tags.get(filtrosBinding.spinner12.getSelectedItemPosition())).getTagNome());
        }
        if (tags != null && !tags.isEmpty() && filtrosBinding.spinner9.getSelectedItemPosition() > -1) {
            opcoes.setSegundaTagNome(((Tag) tags.get(filtrosBinding.spinner9.getSelectedItemPosition())).getTagNome());
        }
        if (personagens != null && !personagens.isEmpty() && filtrosBinding.spinner7.getSelectedItemPosition() > -1) {
            opcoes.setRemoverPersonagemNome(((Personagem) personagens.get(filtrosBinding.spinner7.getSelectedItemPosition())).getPersonagemNome());
        }
        if (generos != null && !generos.isEmpty() && filtrosBinding.spinner6.getSelectedItemPosition() > -1) {
            opcoes.setRemoverGeneroNome(((Genero) generos.get(filtrosBinding.spinner6.getSelectedItemPosition())).getGeneroNome());
        }
        if (tags != null && !tags.isEmpty() && filtrosBinding.spinner8.getSelectedItemPosition() > -1) {
            opcoes.setRemoverTagNome(((Tag) tags.get(filtrosBinding.spinner8.getSelectedItemPosition())).getTagNome());
        }
        // The fragments are asked to reload with the edited options, and then the drawer closes.
        pagerAdapter.refreshFragments();
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Fetches the category by nome. The field is assigned before the liveness check, so a null
     * body leaves it null and a later carregarFiltros tries again. A category with a positive id
     * updates the screen; anything else shows an indefinite not-found snackbar.
     */
    private void carregarCategoria() {
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                }
            }

            private void retry(View view) {
                // The retry goes through carregarFiltros, which requests the category again (it is
                // still null after a failure) along with any other list still missing.
                carregarFiltros();
            }

            @Override
            public void onResponse(Call call, Response response) {
                categoria = (Categoria) response.body();
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    if (categoria != null && categoria.getCategoriaId() > 0) {
                        updateCategoriaUi();
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_categoria_nao_encontrada, Snackbar.LENGTH_INDEFINITE).show();
                    }
                }
            }
        };
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<Categoria> call = apiInterface.getCategoria(categoriaNome);
        call.enqueue(mCallback);
    }

    private void carregarCategorias() {
        // Skipped for a null nome or "historias-originais", leaving categorias null;
        // populateCategoriaSpinner uses the same test.
        if (categoriaNome != null && !categoriaNome.equals("historias-originais")) {
            Callback mCallback = new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                    }
                }

                private void retry(View view) {
                    carregarFiltros();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ArrayList lista = (ArrayList) response.body();
                    // Accepts a response only while categorias is still null, so a second
                    // response, for example from overlapping retries, cannot append the
                    // placeholders and entries again.
                    if (ActivityUtils.isActivityAlive(BrowseActivity.this) && lista != null && categorias == null) {
                        if (categorias == null) {
                            categorias = new ArrayList();
                        }
                        // Index 0 is the "all" placeholder with a null nome, which clears the
                        // filter. Index 1 is the local "remover-crossovers" entry. Server
                        // categories start at index 2.
                        Categoria concatenada = new Categoria();
                        concatenada.setCategoriaTitulo(getString(R.string.filtro_categoria_todas));
                        concatenada.setCategoriaNome(null);
                        categorias.add(concatenada);

                        Categoria remover = new Categoria();
                        remover.setCategoriaTitulo(getString(R.string.filtro_remover_crossovers));
                        remover.setCategoriaNome("remover-crossovers");
                        categorias.add(remover);

                        categorias.addAll(lista);
                        populateCategoriaSpinner();
                    }
                }
            };
            ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
            Call<ArrayList<Categoria>> call = apiInterface.getBrowseCategorias(categoriaNome);
            call.enqueue(mCallback);
        }
    }

    /**
     * Fetches the genero list without any category argument. Unlike categorias and personagens,
     * this runs for "historias-originais" too.
     */
    private void carregarGeneros() {
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                }
            }

            private void retry(View view) {
                carregarFiltros();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList lista = (ArrayList) response.body();
                if (ActivityUtils.isActivityAlive(BrowseActivity.this) && lista != null && generos == null) {
                    if (generos == null) {
                        generos = new ArrayList();
                    }
                    // The placeholder's null nome makes position 0 clear each genero filter;
                    // populateGeneroSpinners relabels its display text for each spinner.
                    Genero concatenada = new Genero();
                    concatenada.setGeneroTitulo(getString(R.string.text_filtro_genero));
                    concatenada.setGeneroNome(null);
                    generos.add(concatenada);

                    generos.addAll(lista);
                    populateGeneroSpinners();
                }
            }
        };
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<Genero>> call = apiInterface.getGeneros();
        call.enqueue(mCallback);
    }

    /**
     * Starts up to five independent requests, one for each field still null, and they may complete
     * in any order. Every retry calls this method again, so it only re-requests what is missing
     * and never refetches data already loaded.
     */
    private void carregarFiltros() {
        if (categoria == null) {
            carregarCategoria();
        }
        if (categorias == null) {
            carregarCategorias();
        }
        if (personagens == null) {
            carregarPersonagens();
        }
        if (generos == null) {
            carregarGeneros();
        }
        if (tags == null) {
            carregarTags();
        }
    }

    private void carregarPersonagens() {
        // Same gate as carregarCategorias, so personagens stays null for a null nome or
        // "historias-originais".
        if (categoriaNome != null && !categoriaNome.equals("historias-originais")) {
            Callback mCallback = new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                    }
                }

                private void retry(View view) {
                    carregarFiltros();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ArrayList lista = (ArrayList) response.body();
                    // Accepts a response only while personagens is still null, so a repeated
                    // response cannot duplicate the list.
                    if (ActivityUtils.isActivityAlive(BrowseActivity.this) && lista != null && personagens == null) {
                        if (personagens == null) {
                            personagens = new ArrayList();
                        }
                        Personagem concatenada = new Personagem();
                        concatenada.setPersonagemTitulo(getString(R.string.text_filtro_personagem));
                        concatenada.setPersonagemNome(null);
                        personagens.add(concatenada);

                        personagens.addAll(lista);
                        populatePersonagemSpinners();
                    }
                }
            };
            ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
            Call<ArrayList<Personagem>> call = apiInterface.getPersonagens(categoriaNome);
            call.enqueue(mCallback);
        }
    }

    /**
     * Not gated on categoriaNome: it passes the nome as is, even when null.
     */
    private void carregarTags() {
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                }
            }

            private void retry(View view) {
                carregarFiltros();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList lista = (ArrayList) response.body();
                // Same first-response-wins check as the other lists; the placeholder added next
                // becomes index 0.
                if (ActivityUtils.isActivityAlive(BrowseActivity.this) && lista != null && tags == null) {
                    if (tags == null) {
                        tags = new ArrayList();
                    }
                    Tag concatenada = new Tag();
                    concatenada.setTagTitulo(getString(R.string.filtro_tag_todas));
                    concatenada.setTagNome(null);
                    tags.add(concatenada);

                    tags.addAll(lista);
                    populateTagSpinners();
                }
            }
        };
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<ArrayList<Tag>> call = apiInterface.getBrowseTags(categoriaNome);
        call.enqueue(mCallback);
    }

    /**
     * Pushes opcoes back into the views. Each fixed spinner is moved only when its string is
     * non-null, and an unrecognized string selects position 0. The list-backed spinners are set by
     * the populate methods instead. It also attaches the apply listener, so the drawer button has
     * no action until updateCategoriaUi has run.
     */
    private void aplicarFiltrosNaTela() {
        if (!StringUtils.isEmpty(categoriaTitulo)) {
            headerBinding.textView.setText(categoriaTitulo);
        }

        if (opcoes.getClassificacaoNome() != null) {
            switch (opcoes.getClassificacaoNome()) {
                case "livre":
                    filtrosBinding.spinner1.setSelection(1);
                    break;
                case "dez":
                    filtrosBinding.spinner1.setSelection(2);
                    break;
                case "doze":
                    filtrosBinding.spinner1.setSelection(3);
                    break;
                case "quatorze":
                    filtrosBinding.spinner1.setSelection(4);
                    break;
                case "dezesseis":
                    filtrosBinding.spinner1.setSelection(5);
                    break;
                case "dezoito":
                    filtrosBinding.spinner1.setSelection(6);
                    break;
                default:
                    filtrosBinding.spinner1.setSelection(0);
                    break;
            }
        }

        if (opcoes.getTerminadaNome() != null) {
            switch (opcoes.getTerminadaNome()) {
                case "sim":
                    filtrosBinding.spinner13.setSelection(1);
                    break;
                case "nao":
                    filtrosBinding.spinner13.setSelection(2);
                    break;
                default:
                    filtrosBinding.spinner13.setSelection(0);
                    break;
            }
        }

        if (opcoes.getPalavraNome() != null) {
            switch (opcoes.getPalavraNome()) {
                case "menos-de-mil-palavras":
                    filtrosBinding.spinner4.setSelection(1);
                    break;
                case "menos-de-5mil-palavras":
                    filtrosBinding.spinner4.setSelection(2);
                    break;
                case "mais-de-mil-palavras":
                    filtrosBinding.spinner4.setSelection(3);
                    break;
                case "mais-de-5mil-palavras":
                    filtrosBinding.spinner4.setSelection(4);
                    break;
                case "mais-de-10mil-palavras":
                    filtrosBinding.spinner4.setSelection(5);
                    break;
                case "mais-de-20mil-palavras":
                    filtrosBinding.spinner4.setSelection(6);
                    break;
                case "mais-de-40mil-palavras":
                    filtrosBinding.spinner4.setSelection(7);
                    break;
                case "mais-de-60mil-palavras":
                    filtrosBinding.spinner4.setSelection(8);
                    break;
                case "mais-de-80mil-palavras":
                    filtrosBinding.spinner4.setSelection(9);
                    break;
                case "mais-de-100mil-palavras":
                    filtrosBinding.spinner4.setSelection(10);
                    break;
                case "mais-de-150mil-palavras":
                    filtrosBinding.spinner4.setSelection(11);
                    break;
                case "mais-de-200mil-palavras":
                    filtrosBinding.spinner4.setSelection(12);
                    break;
                case "mais-de-250mil-palavras":
                    filtrosBinding.spinner4.setSelection(13);
                    break;
                case "mais-de-300mil-palavras":
                    filtrosBinding.spinner4.setSelection(14);
                    break;
                case "mais-de-350mil-palavras":
                    filtrosBinding.spinner4.setSelection(15);
                    break;
                case "mais-de-400mil-palavras":
                    filtrosBinding.spinner4.setSelection(16);
                    break;
                case "mais-de-450mil-palavras":
                    filtrosBinding.spinner4.setSelection(17);
                    break;
                case "mais-de-500mil-palavras":
                    filtrosBinding.spinner4.setSelection(18);
                    break;
                default:
                    filtrosBinding.spinner4.setSelection(0);
                    break;
            }
        }

        // The theme color is read from preferences on each call; see the parseColor rule in
        // onCreate.
        filtrosBinding.title.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        filtrosBinding.button.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        filtrosBinding.button.setOnClickListener(view -> aplicarFiltros(view));
    }

    /**
     * Uses the toolbar inside the footer binding as the action bar; enabling home-as-up makes its
     * arrow arrive as android.R.id.home in onOptionsItemSelected.
     */
    private void configurarToolbar() {
        setSupportActionBar(binding.footerBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds display titles from categorias and selects the last index whose nome equals
     * segundaCategoriaNome, or 0 when none matches. Entries with a null nome, such as the
     * placeholder, never match. Nothing is set while the list is null or empty, and each call
     * replaces the adapter.
     */
    private void populateCategoriaSpinner() {
        if (categoriaNome != null && !categoriaNome.equals("historias-originais")) {
            List<String> list = new ArrayList<>();
            int selected = 0;
            if (categorias != null) {
                for (int i = 0; i < categorias.size(); i++) {
                    list.add(((Categoria) categorias.get(i)).getCategoriaTitulo());
                    // For example, if segundaCategoriaNome is "remover-crossovers", the selection
                    // is index 1, the local entry added in carregarCategorias.
                    if (opcoes.getSegundaCategoriaNome() != null && ((Categoria) categorias.get(i)).getCategoriaNome() != null && ((Categoria) categorias.get(i)).getCategoriaNome().equals(opcoes.getSegundaCategoriaNome())) {
                        selected = i;
                    }
                }
            }
            if (!list.isEmpty()) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                filtrosBinding.spinner2.setAdapter(dataAdapter);
                filtrosBinding.spinner2.setSelection(selected);
            }
        }
    }

    /**
     * Fills three spinners from the same generos list: spinner3 follows generoNome, spinner10
     * segundoGeneroNome and spinner6 removerGeneroNome. For example, with [placeholder, g1, g2]
     * and segundoGeneroNome equal to g2's nome, spinner10 selects 2.
     */
    private void populateGeneroSpinners() {
        List<String> list = new ArrayList<>();
        int selected = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                list.add(((Genero) generos.get(i)).getGeneroTitulo());
                if (opcoes.getGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome().equals(opcoes.getGeneroNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            // Only the display copy is relabelled with " (A)"; the placeholder in generos keeps
            // its null nome, so position 0 still clears the filter.
            list.set(0, getString(R.string.text_filtro_genero) + " (A)");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner3.setAdapter(dataAdapter);
            filtrosBinding.spinner3.setSelection(selected);
        }

        // A fresh list per spinner is required, since each adapter keeps its own list and relabels
        // index 0 differently.
        list = new ArrayList<>();
        selected = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                list.add(((Genero) generos.get(i)).getGeneroTitulo());
                if (opcoes.getSegundoGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome().equals(opcoes.getSegundoGeneroNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            list.set(0, getString(R.string.text_filtro_genero) + " (B)");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner10.setAdapter(dataAdapter);
            filtrosBinding.spinner10.setSelection(selected);
        }

        list = new ArrayList<>();
        selected = 0;
        if (generos != null) {
            for (int i = 0; i < generos.size(); i++) {
                list.add(((Genero) generos.get(i)).getGeneroTitulo());
                if (opcoes.getRemoverGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome() != null && ((Genero) generos.get(i)).getGeneroNome().equals(opcoes.getRemoverGeneroNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            list.set(0, getString(R.string.text_filtro_genero_remover));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner6.setAdapter(dataAdapter);
            filtrosBinding.spinner6.setSelection(selected);
        }
    }

    /**
     * Same three-spinner scheme for personagens: spinner5 follows personagemNome, spinner11
     * segundoPersonagemNome and spinner7 removerPersonagemNome. It is gated like
     * carregarPersonagens, so these spinners get no adapter for "historias-originais".
     */
    private void populatePersonagemSpinners() {
        if (categoriaNome != null && !categoriaNome.equals("historias-originais")) {
            List<String> list = new ArrayList<>();
            int selected = 0;
            if (personagens != null) {
                for (int i = 0; i < personagens.size(); i++) {
                    list.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                    if (opcoes.getPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome().equals(opcoes.getPersonagemNome())) {
                        selected = i;
                    }
                }
            }
            if (!list.isEmpty()) {
                list.set(0, getString(R.string.text_filtro_personagem) + " (A)");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                filtrosBinding.spinner5.setAdapter(dataAdapter);
                filtrosBinding.spinner5.setSelection(selected);
            }

            list = new ArrayList<>();
            selected = 0;
            if (personagens != null) {
                for (int i = 0; i < personagens.size(); i++) {
                    list.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                    if (opcoes.getSegundoPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome().equals(opcoes.getSegundoPersonagemNome())) {
                        selected = i;
                    }
                }
            }
            if (!list.isEmpty()) {
                list.set(0, getString(R.string.text_filtro_personagem) + " (B)");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                filtrosBinding.spinner11.setAdapter(dataAdapter);
                filtrosBinding.spinner11.setSelection(selected);
            }

            list = new ArrayList<>();
            selected = 0;
            if (personagens != null) {
                for (int i = 0; i < personagens.size(); i++) {
                    list.add(((Personagem) personagens.get(i)).getPersonagemTitulo());
                    if (opcoes.getRemoverPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome() != null && ((Personagem) personagens.get(i)).getPersonagemNome().equals(opcoes.getRemoverPersonagemNome())) {
                        selected = i;
                    }
                }
            }
            if (!list.isEmpty()) {
                list.set(0, getString(R.string.text_filtro_personagem_remover));
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                filtrosBinding.spinner7.setAdapter(dataAdapter);
                filtrosBinding.spinner7.setSelection(selected);
            }
        }
    }

    /**
     * Same three-spinner scheme for tags: spinner12 follows tagNome, spinner9 segundaTagNome and
     * spinner8 removerTagNome. Nothing is set while tags is null.
     */
    private void populateTagSpinners() {
        List<String> list = new ArrayList<>();
        int selected = 0;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                list.add(((Tag) tags.get(i)).getTagTitulo());
                if (opcoes.getTagNome() != null && ((Tag) tags.get(i)).getTagNome() != null && ((Tag) tags.get(i)).getTagNome().equals(opcoes.getTagNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            list.set(0, getString(R.string.text_filtro_tag) + " (A)");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner12.setAdapter(dataAdapter);
            filtrosBinding.spinner12.setSelection(selected);
        }

        list = new ArrayList<>();
        selected = 0;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                list.add(((Tag) tags.get(i)).getTagTitulo());
                if (opcoes.getSegundaTagNome() != null && ((Tag) tags.get(i)).getTagNome() != null && ((Tag) tags.get(i)).getTagNome().equals(opcoes.getSegundaTagNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            list.set(0, getString(R.string.text_filtro_tag) + " (B)");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner9.setAdapter(dataAdapter);
            filtrosBinding.spinner9.setSelection(selected);
        }

        list = new ArrayList<>();
        selected = 0;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                list.add(((Tag) tags.get(i)).getTagTitulo());
                if (opcoes.getRemoverTagNome() != null && ((Tag) tags.get(i)).getTagNome() != null && ((Tag) tags.get(i)).getTagNome().equals(opcoes.getRemoverTagNome())) {
                    selected = i;
                }
            }
        }
        if (!list.isEmpty()) {
            list.set(0, getString(R.string.text_filtro_tag_remover));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filtrosBinding.spinner8.setAdapter(dataAdapter);
            filtrosBinding.spinner8.setSelection(selected);
        }
    }

    /**
     * Mirror of adicionarFavorito: a remove request for categoriaId, where body status 200 clears
     * favorito and the cached category flag and swaps the menu items back. The message and retry
     * rules are the same.
     */
    private void removerFavorito() {
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    Snackbar.make(binding.coordinatorLayout, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> retry(view)).show();
                }
            }

            private void retry(View view) {
                removerFavorito();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Resposta resposta = (Resposta) response.body();
                if (ActivityUtils.isActivityAlive(BrowseActivity.this)) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        favorito = false;
                        if (categoria != null) categoria.setFavorito(false);
                        if (menuFavoritar != null && menuDesfavoritar != null) {
                            menuFavoritar.setVisible(true);
                            menuDesfavoritar.setVisible(false);
                        }
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_categoria_removida, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(binding.coordinatorLayout, resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(binding.coordinatorLayout, R.string.aviso_categoria_nao_removida, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<Resposta> call = apiInterface.removerCategoriaFavorito(categoriaId);
        call.enqueue(mCallback);
    }

    /**
     * Merges the fetched category into the screen. The id, title and nome are taken from it only
     * where the Intent left them empty, while categoriaAtiva and favorito are always replaced by
     * the server's values. It then updates the title, menu items and floating button, and finishes
     * with aplicarFiltrosNaTela.
     */
    private void updateCategoriaUi() {
        if (categoria != null) {
            if (categoriaId == 0) {
                categoriaId = categoria.getCategoriaId();
            }
            if (StringUtils.isEmpty(categoriaTitulo)) {
                categoriaTitulo = categoria.getCategoriaTitulo();
            }
            if (StringUtils.isEmpty(categoriaNome)) {
                categoriaNome = categoria.getCategoriaNome();
            }
            categoriaAtiva = categoria.isCategoriaAtiva();
            // The server's flag overrides both the Intent extra and saved state, and it is what
            // back navigation reports.
            favorito = categoria.isFavorito();

            setTitle(categoriaTitulo);

            // Before the menu is prepared both items are null; onPrepareOptionsMenu then applies
            // the same favorito rule.
            if (menuFavoritar != null && menuDesfavoritar != null) {
                menuFavoritar.setVisible(!favorito);
                menuDesfavoritar.setVisible(favorito);
            }

            binding.fab.setVisibility(categoriaAtiva ? View.VISIBLE : View.INVISIBLE);
            aplicarFiltrosNaTela();
        }
    }
}
