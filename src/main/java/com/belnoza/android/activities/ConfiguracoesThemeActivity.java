package com.belnoza.android.activities;

import app.fragments.ThemesFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.FrameContainerBinding;
import util.ActivityUtils;

/**
 * Hosts ThemesFragment, the theme-colour grid. A colour saved there finishes this screen with
 * RESULT_OK and itemThemeAlterado, so the caller recolours its views.
 */
public class ConfiguracoesThemeActivity extends BaseActivity {

    private FrameContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FrameContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.pref_personalizar_tema);

        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, ThemesFragment.newInstance())
                    .commit();
        }
    }

    public void finishWithThemeChanged() {
        Intent data = new Intent();
        data.putExtra("itemThemeAlterado", true);
        setResult(RESULT_OK, data);
        finish();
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
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Configurações: Tema");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
