package com.belnoza.android.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.ContentTabsBinding;
import app.fragments.BrowseFragment;
import app.fragments.ListasFragment4;
import app.fragments.MembersFragment;
import app.fragments.TagSearchFragment;
import prefs.PreferencesManager;
import util.ActivityUtils;

/**
 * Results of a search (ACTION_SEARCH with SearchManager.QUERY): stories, lists, members and tags,
 * one tab each.
 */
public class BuscaActivity extends BaseActivity {

    private ContentTabsBinding binding;

    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ContentTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        query = getIntent().getStringExtra(SearchManager.QUERY);
        setTitle(query);

        setSupportActionBar(binding.toolbarInclude.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.viewPager.setAdapter(new BuscaPagerAdapter(getSupportFragmentManager()));
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
    }

    /**
     * The fragments start their screens on this activity (the filter form with 1007, a tag with
     * 1004, ...), so each result goes on to every page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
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
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Busca: " + query);
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    private class BuscaPagerAdapter extends FragmentStatePagerAdapter {

        BuscaPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.aba_listas);
                case 2:
                    return getString(R.string.aba_membros);
                case 3:
                    return getString(R.string.tags);
                default:
                    return getString(R.string.aba_historias);
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return ListasFragment4.newInstance(query);
                case 2:
                    return MembersFragment.newInstance(query);
                case 3:
                    return TagSearchFragment.newInstance(query);
                default:
                    return BrowseFragment.newInstance(query);
            }
        }
    }
}
