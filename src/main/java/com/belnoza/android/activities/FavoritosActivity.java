/*
 * Shows the user's favourites as four swipeable tabs: a FragmentStatePagerAdapter supplies one
 * fragment per position, and the tab strip takes its titles from the same adapter. onCreate has to
 * run first, because it builds the binding and adapter that onActivityResult later uses to reach
 * the visible tab's fragment. Tab colours come from the saved theme colour, and each resume logs a
 * screen view when analytics is enabled.
 */
package com.belnoza.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.TabPagerBinding;
import app.fragments.CategoriasFavoritasFragment;
import app.fragments.FavoritosFragment;
import app.fragments.ListasFragment3;
import app.fragments.TagListFragment;
import prefs.PreferencesManager;
import util.ActivityUtils;

/**
 * The signed-in user's favourites: stories, lists, categories and tags, one tab each.
 */
public class FavoritosActivity extends BaseActivity {

    /**
     * Set in onCreate and read again in onActivityResult to find the current pager page.
     */
    private TabPagerBinding binding;

    /**
     * Kept as a field so onActivityResult can look up the fragment at the current position.
     */
    private FavoritosPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.menu_favoritos);

        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        pagerAdapter = new FavoritosPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 pages on each side keeps all four tabs alive at once, so switching tabs
        // doesn't rebuild them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Four titles don't fit a narrow screen side by side without wrapping.
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Color.parseColor throws IllegalArgumentException if the stored theme colour can't be
        // parsed, so a bad preference value stops onCreate.
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
    }

    /**
     * The tabs start their screens on this activity (a story with 1025, a category with 1022, a
     * tag with 1004, ...), so each result goes on to the tab showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // instantiateItem returns the fragment the adapter already holds for that position,
        // creating one only when none exists.
        Fragment showing = (Fragment) pagerAdapter.instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem());
        showing.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike a plain finish, this lets any exit transition play before the activity
            // closes.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including each return from a screen opened by a tab, so one visit
        // can log several views.
        if (ActivityUtils.isAnalyticsEnabled(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Favoritos");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    private class FavoritosPagerAdapter extends FragmentStatePagerAdapter {

        FavoritosPagerAdapter(FragmentManager fm) {
            // Only the visible tab's fragment reaches the resumed state; the other tabs stop at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Must match the positions 0 to 3 handled in getPageTitle and getItem.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.aba_listas);
                case 2:
                    return getString(R.string.aba_categorias);
                case 3:
                    return getString(R.string.tags);
                default:
                    // Position 0, the stories tab, and any unexpected position both land here.
                    return getString(R.string.aba_historias);
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The position order here must match getPageTitle, or tabs would show the wrong title.
            switch (position) {
                case 1:
                    return ListasFragment3.newInstance();
                case 2:
                    return CategoriasFavoritasFragment.newInstance();
                case 3:
                    return TagListFragment.newInstance();
                default:
                    return FavoritosFragment.newInstance();
            }
        }
    }
}
