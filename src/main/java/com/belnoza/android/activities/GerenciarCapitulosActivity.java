package com.belnoza.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.ContentTabsBinding;
import app.ui.adapters.ChapterTabsPagerAdapter;
import prefs.PreferencesManager;
import util.ActivityUtils;

/**
 * Manages one story's chapters: the author's chapters and the deleted ones, in two tabs. The
 * chapter screens are started on this activity, so their results are passed on to the tabs.
 */
public class GerenciarCapitulosActivity extends BaseActivity {

    private ContentTabsBinding binding;
    private ChapterTabsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        long historiaId = intent.getLongExtra("itemParentId", 0);
        String historiaTitulo = intent.getStringExtra("itemParentTitulo");
        String historiaNome = intent.getStringExtra("itemParentNome");
        boolean historiaTerminada = intent.getBooleanExtra("itemConteudoTerminado", false);

        setTitle(historiaTitulo);
        setSupportActionBar(binding.toolbarInclude.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(R.string.gerenciar_capitulos);
        }

        // The stories listed under "Gerenciar" are the signed-in user's own.
        long usuarioId = PreferencesManager.getInstance(this).getLong("UsuarioId");
        pagerAdapter = new ChapterTabsPagerAdapter(this, getSupportFragmentManager(), historiaId, usuarioId, historiaTitulo, historiaNome, historiaTerminada);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        int color = Color.parseColor(PreferencesManager.getInstance(this).getThemeColor());
        binding.tabLayout.setSelectedTabIndicatorColor(color);
        binding.tabLayout.setTabTextColors(Color.GRAY, color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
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
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Gerenciar Capítulos");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
