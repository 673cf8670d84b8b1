/*
 * Supplies the three tabs of a ViewPager: LibraryFragment pages of types 0 and 1, and a
 * ListasFragment2 page, with titles from a string array. getItem creates each fragment on first
 * use and caches it. instantiateItem updates those caches with whatever the FragmentManager
 * returns, including fragments it restores. forwardActivityResult then passes an activity result
 * to every cached page still added.
 */
package app.ui.adapters;

import app.fragments.LibraryFragment;
import app.fragments.ListasFragment2;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnoza.android.R;

public class FeedPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by position in getPageTitle, so the string array needs at least three entries.
     */
    private final String[] titles;
    private LibraryFragment libraryFragment;
    private LibraryFragment archivedFragment;
    private ListasFragment2 listsFragment;

    public FeedPagerAdapter(@NonNull Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = context.getResources().getStringArray(R.array.array_library_tabs);
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the positions 0, 1 and 2 that getItem and instantiateItem map.
        return 3;
    }

    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 2 is the lists tab. Position 1 is the library of type 1, and anything else is
        // type 0.
        if (position == 2) {
            if (listsFragment == null) {
                listsFragment = ListasFragment2.newInstance();
            }
            return listsFragment;
        } else if (position == 1) {
            if (archivedFragment == null) {
                archivedFragment = LibraryFragment.newInstance(1);
            }
            return archivedFragment;
        } else {
            if (libraryFragment == null) {
                libraryFragment = LibraryFragment.newInstance(0);
            }
            return libraryFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages found again by tag bypass getItem, so the fields are taken from the item.
        Object item = super.instantiateItem(container, position);
        if (position == 2) {
            listsFragment = (ListasFragment2) item;
        } else if (position == 1) {
            archivedFragment = (LibraryFragment) item;
        } else {
            libraryFragment = (LibraryFragment) item;
        }
        return item;
    }

    /**
     * Every added page gets the same result; pages never created or no longer added are skipped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (libraryFragment != null && libraryFragment.isAdded()) {
            libraryFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (archivedFragment != null && archivedFragment.isAdded()) {
            archivedFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (listsFragment != null && listsFragment.isAdded()) {
            listsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
