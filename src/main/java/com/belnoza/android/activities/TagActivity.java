/*
 * Shows the stories of one tag in three ordered tabs and lets the user add or remove the tag as a
 * favourite. onCreate reads the tag from the Intent extras, builds the pager with browse options
 * narrowed to the tag's nome, and picks a tab from the order extra. It then calls carregarTag,
 * which asks the server for the tag by nome. tagId, tagTitulo and favorito are shared by the
 * server callbacks, onPrepareOptionsMenu and favoritar, and each callback that changes them calls
 * invalidateOptionsMenu so the menu is rebuilt from the new values.
 */
package com.belnoza.android.activities;

import prefs.PreferencesManager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.binding.ContentTabsBinding;
import app.ui.adapters.BrowsePagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ActivityUtils;
import util.StringUtils;

/**
 * Stories of one tag in the three order tabs of BrowseActivity, with the tag's favourite in the
 * menu. TagListFragment and TagSearchFragment send id, title, nome and favourite and get id and
 * favourite back (request 1004); deep links send the nome with browse options and an order.
 */
public class TagActivity extends BaseActivity {
    /**
     * Inflated in onCreate; the server callbacks anchor their snackbars on its coordinator.
     */
    private ContentTabsBinding binding;
    private BrowsePagerAdapter pagerAdapter;
    /**
     * 0 while unknown. The menu actions and the favourite calls need a positive id, which
     * carregarTag fills in when the extra was missing.
     */
    private long tagId;
    /**
     * May be null for a deep link; the server title is used only while this is empty.
     */
    private String tagTitulo;
    private String tagNome;
    /**
     * Picks which of the two menu actions shows. It is set from the extra, then from the server,
     * and again after each successful favoritar.
     */
    private boolean favorito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        tagId = intent.getLongExtra("itemTagId", 0);
        tagTitulo = intent.getStringExtra("itemTagTitulo");
        tagNome = intent.getStringExtra("itemTagNome");
        favorito = intent.getBooleanExtra("itemFavorito", false);
        BrowseOpcoes opcoes = intent.getParcelableExtra("itemBrowseOpcoes");
        // Missing options fall back to defaults, and the next step sets the tag nome on either
        // one, so the tabs browse this tag whatever the caller passed.
        if (opcoes == null) {
            opcoes = new BrowseOpcoes();
        }
        opcoes.setTagNome(tagNome);

        setTitle(tagTitulo);
        setSupportActionBar(binding.toolbarInclude.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        pagerAdapter = new BrowsePagerAdapter(this, getSupportFragmentManager(), opcoes);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        // Unselected tab text is gray, and the selected one takes the theme colour, parsed from
        // the preference string like the indicator above.
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        // The same tabs as BrowseActivity: "recente" 0, "comentario" 2, any other order 1.
        String ordem = intent.getStringExtra("itemOrdem");
        // For example, a missing order extra gives null, which matches neither string, so tab 1
        // opens.
        binding.viewPager.setCurrentItem("recente".equals(ordem) ? 0 : "comentario".equals(ordem) ? 2 : 1);
        // With three tabs, a limit of 3 keeps every built page alive while swiping between them.
        binding.viewPager.setOffscreenPageLimit(3);

        // The server copy gives the id and favourite a deep link lacks, and the current favourite.
        carregarTag();
    }

    /**
     * Loads the tag by tagNome without blocking; the failure snackbar's retry action calls this
     * again with a new request.
     */
    private void carregarTag() {
        Callback<Tag> callback = new Callback<Tag>() {
            @Override
            public void onResponse(Call<Tag> call, Response<Tag> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, and that falls into
                // the not-found branch below.
                Tag tag = response.body();
                if (ActivityUtils.isActivityAlive(TagActivity.this)) {
                    // A reply with an id of 0 or less counts as not found, so tagId stays unset
                    // and both favourite actions stay hidden.
                    if (tag != null && tag.getTagId() > 0) {
                        tagId = tag.getTagId();
                        favorito = tag.isFavorito();
                        if (StringUtils.isEmpty(tagTitulo)) {
                            tagTitulo = tag.getTagTitulo();
                            setTitle(tagTitulo);
                        }
                        // Reruns onPrepareOptionsMenu so the action matching the new id and
                        // favourite appears.
                        invalidateOptionsMenu();
                    } else {
                        Snackbar.make(binding.coordinator, R.string.aviso_tag_nao_encontrada, Snackbar.LENGTH_INDEFINITE).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Tag> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(TagActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> carregarTag()).show();
                }
            }
        };
        RetrofitClient.getClient(this).create(ApiInterface.class).getTag(tagNome).enqueue(callback);
    }

    /**
     * Adds the tag to the favourites (true) or removes it (false). Only Status 200 changes the
     * favourite, which goes back to the caller with the tag's id.
     */
    private void favoritar(final boolean adicionar) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Once the screen is gone, no state or result is changed.
                if (!ActivityUtils.isActivityAlive(TagActivity.this)) {
                    return;
                }
                if (resposta != null && resposta.getStatus() == 200) {
                    favorito = adicionar;
                    invalidateOptionsMenu();
                    // Each success replaces the result, so the caller gets the state after the
                    // last toggle.
                    setResult(RESULT_OK, new Intent().putExtra("itemTagId", tagId).putExtra("itemFavorito", favorito));
                    Snackbar.make(binding.coordinator, adicionar ? R.string.aviso_tag_adicionada : R.string.aviso_tag_removida, Snackbar.LENGTH_LONG).show();
                } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem())) {
                    Snackbar.make(binding.coordinator, resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(binding.coordinator, adicionar ? R.string.aviso_tag_nao_adicionada : R.string.aviso_tag_nao_removida, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(TagActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> favoritar(adicionar)).show();
                }
            }
        };
        ApiInterface api = RetrofitClient.getClient(this).create(ApiInterface.class);
        (adicionar ? api.adicionarTagFavorito(tagId) : api.removerTagFavorito(tagId)).enqueue(callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tag, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With a positive id exactly one action shows: favoritar when not a favourite,
        // desfavoritar when it is. With id 0 both stay hidden until carregarTag succeeds.
        menu.findItem(R.id.action_favoritar).setVisible(tagId > 0 && !favorito);
        menu.findItem(R.id.action_desfavoritar).setVisible(tagId > 0 && favorito);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_favoritar || id == R.id.action_desfavoritar) {
            // action_favoritar passes true to add, and action_desfavoritar passes false to remove.
            favoritar(id == R.id.action_favoritar);
            return true;
        } else if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to pagerAdapter after the base handling; pagerAdapter is set in
        // onCreate, which runs before any result is delivered.
        pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
    }
}
