package com.belnoza.android.activities;

import app.fragments.SettingsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.FrameContainerBinding;
import util.ActivityUtils;

/**
 * Hosts SettingsFragment. The fragment starts its screens on this activity, so their results are
 * passed on to it; SettingsFragment sets idiomaAlterado and themeAlterado, and leaving hands them
 * to the caller (request 1026) as itemIdiomaAlterado and itemThemeAlterado.
 */
public class ConfiguracoesActivity extends BaseActivity {
    public boolean idiomaAlterado;
    public boolean themeAlterado;

    private FrameContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FrameContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.menu_configuracoes);

        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("itemIdiomaAlterado", idiomaAlterado);
        data.putExtra("itemThemeAlterado", themeAlterado);
        setResult(RESULT_OK, data);
        super.finish();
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
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Configurações");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
