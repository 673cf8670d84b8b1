/*
 * Supplies three tabs to a ViewPager: categories at position 0, highlights at 1 and genres at 2,
 * with titles from a string array resource. Each fragment is kept in a field once getItem has
 * created it or instantiateItem has restored it, so forwardActivityResult can hand activity
 * results to those currently added.
 */
package app.ui.adapters;

import app.fragments.CategoriesFragment;
import app.fragments.HighlightsFragment;
import app.fragments.GeneroListFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnoza.android.R;

public class StoryTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed directly by getPageTitle, so the string array needs at least three entries.
     */
    private final String[] tabTitles;
    private CategoriesFragment categoriesFragment;
    private HighlightsFragment highlightsFragment;
    private GeneroListFragment genresFragment;

    public StoryTabsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabTitles = context.getResources().getStringArray(R.array.story_tabs);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    // Fragments are created lazily and reused
    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 falls through to the default and returns the categories
        // fragment.
        switch (position) {
            case 1:
                if (this.highlightsFragment == null) {
                    highlightsFragment = HighlightsFragment.newInstance();
                }
                return highlightsFragment;
            case 2:
                if (genresFragment == null) {
                    genresFragment = GeneroListFragment.newInstance();
                }
                return genresFragment;
            case 0:
            default:
                if (categoriesFragment == null) {
                    categoriesFragment = CategoriesFragment.newInstance();
                }
                return categoriesFragment;
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Restored tabs skip getItem, so the fields are refreshed here from whatever fragment the
        // base class returns; the instanceof checks let this one method serve all three positions.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof HighlightsFragment) {
            highlightsFragment = (HighlightsFragment) fragment;
        } else if (fragment instanceof GeneroListFragment) {
            genresFragment = (GeneroListFragment) fragment;
        } else if (fragment instanceof CategoriesFragment) {
            categoriesFragment = (CategoriesFragment) fragment;
        }
        return fragment;
    }

    /**
     * All three fragments may receive the same result, since none is filtered by request code; a
     * fragment that was never created or is not added is skipped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (categoriesFragment != null && categoriesFragment.isAdded()) {
            categoriesFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (highlightsFragment != null && highlightsFragment.isAdded()) {
            highlightsFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (genresFragment != null && genresFragment.isAdded()) {
            genresFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
