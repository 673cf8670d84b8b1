package com.belnoza.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.TabPagerBinding;

import app.ui.adapters.MessageBoxPagerAdapter;

import prefs.PreferencesManager;
import util.ActivityUtils;

/**
 * The signed-in user's message box: Entrada, Enviadas and Lixeira, one tab each.
 */
public class MensagensActivity extends BaseActivity {
    private TabPagerBinding binding;

    private MessageBoxPagerAdapter pagerAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The boxes start their screens on this activity, so the results go on to them.
        super.onActivityResult(requestCode, resultCode, data);

        if (pagerAdapter != null) {
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.menu_mensagens);

        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        pagerAdapter = new MessageBoxPagerAdapter(this, getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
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

        if (ActivityUtils.isAnalyticsEnabled(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mensagens");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
