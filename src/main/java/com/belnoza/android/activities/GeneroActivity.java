package com.belnoza.android.activities;

import prefs.PreferencesManager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import app.binding.ContentTabsBinding;
import app.ui.adapters.BrowsePagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ActivityUtils;
import util.StringUtils;

/**
 * Stories of one genre in the three order tabs of BrowseActivity. GeneroListFragment sends the
 * genre's id, title and nome; deep links send its nome with browse options and an order.
 */
public class GeneroActivity extends BaseActivity {
    private ContentTabsBinding binding;
    private BrowsePagerAdapter pagerAdapter;
    private String generoNome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        generoNome = intent.getStringExtra("itemGeneroNome");
        String generoTitulo = intent.getStringExtra("itemGeneroTitulo");
        BrowseOpcoes opcoes = intent.getParcelableExtra("itemBrowseOpcoes");
        if (opcoes == null) {
            opcoes = new BrowseOpcoes();
        }
        opcoes.setGeneroNome(generoNome);

        setTitle(generoTitulo);
        setSupportActionBar(binding.toolbarInclude.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        pagerAdapter = new BrowsePagerAdapter(this, getSupportFragmentManager(), opcoes);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        // The same tabs as BrowseActivity: "recente" 0, "comentario" 2, any other order 1.
        String ordem = intent.getStringExtra("itemOrdem");
        binding.viewPager.setCurrentItem("recente".equals(ordem) ? 0 : "comentario".equals(ordem) ? 2 : 1);
        binding.viewPager.setOffscreenPageLimit(3);

        if (StringUtils.isEmpty(generoTitulo)) {
            carregarGenero();
        }
    }

    private void carregarGenero() {
        Callback<Genero> callback = new Callback<Genero>() {
            @Override
            public void onResponse(Call<Genero> call, Response<Genero> response) {
                Genero genero = response.body();
                if (ActivityUtils.isActivityAlive(GeneroActivity.this)) {
                    if (genero != null && genero.getGeneroId() > 0) {
                        setTitle(genero.getGeneroTitulo());
                    } else {
                        Snackbar.make(binding.coordinator, R.string.aviso_genero_nao_encontrado, Snackbar.LENGTH_INDEFINITE).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Genero> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(GeneroActivity.this)) {
                    Snackbar.make(binding.coordinator, R.string.aviso_erro_conexao, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.text_tentar_novamente, view -> carregarGenero()).show();
                }
            }
        };
        RetrofitClient.getClient(this).create(ApiInterface.class).getGenero(generoNome).enqueue(callback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
    }
}
