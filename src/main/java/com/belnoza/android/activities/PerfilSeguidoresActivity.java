/*
 * Shows the tabs of FollowPagerAdapter for the user named by the itemUsuarioLogin extra, with the
 * toolbar title built from two other extras. onCreate sets binding and pagerAdapter, which the
 * other callbacks then use. Activity results pass through to the adapter, and each resume logs a
 * screen view when analytics is enabled.
 */
package com.belnoza.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.binding.TabPagerBinding;

import app.ui.adapters.FollowPagerAdapter;

import prefs.PreferencesManager;
import util.ActivityUtils;

public class PerfilSeguidoresActivity extends BaseActivity {
    private TabPagerBinding binding;

    private FollowPagerAdapter pagerAdapter;

    private String usuarioLogin;

    /**
     * Reads binding, so it must run after the binding is inflated in onCreate.
     */
    private void setUpToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pagerAdapter is null until onCreate builds it, and forwarding hands each result to the
        // adapter, which owns the pages.
        if (pagerAdapter != null) {
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();

        String usuarioPrefix = intent.getStringExtra("itemUsuarioPrefix");
        usuarioLogin = intent.getStringExtra("itemUsuarioLogin");
        String usuarioUsuario = intent.getStringExtra("itemUsuarioUsuario");

        // The prefix and the name are joined with no separator, so any space must already be part
        // of the prefix.
        setTitle(usuarioPrefix + usuarioUsuario);

        setUpToolbar();

        pagerAdapter = new FollowPagerAdapter(this, getSupportFragmentManager(), usuarioLogin);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // The theme color string from preferences must be a format Color.parseColor accepts, such
        // as #RRGGBB, or it throws IllegalArgumentException.
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(PerfilSeguidoresActivity.this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(PerfilSeguidoresActivity.this).getThemeColor()));

        binding.viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        binding.viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen, running any shared-element exit transition, instead of
            // navigating to a parent activity.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, not just the first, so each return to this screen counts as
        // another view.
        if (ActivityUtils.isAnalyticsEnabled(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Perfil Seguidores: " + usuarioLogin);
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
