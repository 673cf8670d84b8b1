/*
 * Supplies the two tab pages of a ViewPager: position 1 is an ExcludedStoriesFragment and every
 * other position a HistoriasFragment, with titles from a string array. It keeps references to both
 * fragments, and instantiateItem updates them to the instances the FragmentManager actually uses.
 * dispatchActivityResult forwards an activity result to each referenced fragment that is currently
 * added.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fragments.ExcludedStoriesFragment;
import app.fragments.HistoriasFragment;

public class StoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {


    /**
     * Set by getItem or by instantiateItem, and null until that page has been created.
     */
    private HistoriasFragment firstFragment;
    private ExcludedStoriesFragment secondFragment;

    private final String[] tabTitles;

    public StoryPagerAdapter(Context context, FragmentManager fragmentManager) {
        // Only the visible page is moved to RESUMED; other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabTitles = context.getResources().getStringArray(2130903053);
    }

    @Override
    public int getCount() {
        // This count must not exceed tabTitles' length, or getPageTitle() throws
        // ArrayIndexOutOfBoundsException.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1, including 0, returns the first fragment.
        if (position == 1) {
            if (secondFragment == null) {
                secondFragment = ExcludedStoriesFragment.newInstance();
            }
            return secondFragment;
        }
        if (firstFragment == null) {
            firstFragment = HistoriasFragment.newInstance();
        }
        return firstFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A restored state can hand back saved fragments without calling getItem, so the returned
        // item is what the cached fields must point to.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ExcludedStoriesFragment) {
            secondFragment = (ExcludedStoriesFragment) item;
        } else if (item instanceof HistoriasFragment) {
            firstFragment = (HistoriasFragment) item;
        }
        return item;
    }

    /**
     * Each fragment gets the result only while it is added. A null or detached fragment is
     * skipped, so a result that arrives before either page exists is dropped.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (firstFragment != null) {
            if (firstFragment.isAdded()) {
                firstFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (secondFragment != null) {
            if (secondFragment.isAdded()) {
                secondFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
