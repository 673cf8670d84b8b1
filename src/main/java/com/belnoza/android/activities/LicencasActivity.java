package com.belnoza.android.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import prefs.PreferencesManager;

import app.binding.PageHeaderBinding;
import util.ActivityUtils;
import util.StringUtils;

/**
 * Lists the open-source libraries the app ships with and their licences.
 */
public class LicencasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageHeaderBinding binding = PageHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.pref_licencas);

        setSupportActionBar(binding.header.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.title.setLinkTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.title.setText(StringUtils.fromHtml(getString(R.string.licencas_texto)));
        Linkify.addLinks(binding.title, Linkify.WEB_URLS);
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
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Licenças");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
