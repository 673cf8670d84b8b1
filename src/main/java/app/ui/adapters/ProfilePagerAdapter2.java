package app.ui.adapters;

import app.fragments.ActivityFeedFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnoza.android.R;

public class ProfilePagerAdapter2 extends FragmentPagerAdapter {

    private final String[] titles;
    private ActivityFeedFragment firstFragment;
    private ActivityFeedFragment secondFragment;

    public ProfilePagerAdapter2(@NonNull Context context, FragmentManager fm) {
        // Only the page on screen is resumed. Off-screen feeds stay started but not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = context.getResources().getStringArray(R.array.array_profile_activity2);
    }

    @Override
    public int getCount() {
        // Must equal the length of array_profile_activity2, or getPageTitle goes out of bounds.
        return 2;
    }

    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 1 shows feed type 3. Every other position shows type 1.
        if (position == 1) {
            if (secondFragment == null) {
                secondFragment = ActivityFeedFragment.newInstance(3);
            }
            return secondFragment;
        } else {
            if (firstFragment == null) {
                firstFragment = ActivityFeedFragment.newInstance(1);
            }
            return firstFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // May return a fragment restored by tag, so keep the cached fields in step with it.
        Object item = super.instantiateItem(container, position);
        if (position == 1) {
            secondFragment = (ActivityFeedFragment) item;
        } else {
            firstFragment = (ActivityFeedFragment) item;
        }
        return item;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // The fields stay null until instantiateItem supplies a fragment, and isAdded skips fragments not
        // attached. Only the first page receives the result. The second page is just refreshed,
        // whatever the request code.
        if (firstFragment != null && firstFragment.isAdded()) {
            firstFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (secondFragment != null && secondFragment.isAdded()) {
            secondFragment.onRefresh();
        }
    }
}
