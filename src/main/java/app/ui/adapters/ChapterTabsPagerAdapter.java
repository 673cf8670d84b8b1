/*
 * Supplies the two tabs of a chapter screen to a ViewPager. Position 0 is a ChapterListFragment2
 * built from the story values given to the constructor, and position 1 is an
 * ExcludedChaptersFragment built from the story id and title. The adapter keeps a reference to
 * each fragment, whether getItem created it or instantiateItem restored it, so
 * forwardActivityResult can pass an activity result to whichever of them is currently added.
 */
package app.ui.adapters;

import app.fragments.ExcludedChaptersFragment;
import app.fragments.ChapterListFragment2;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnoza.android.R;

public class ChapterTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read from a string array resource and indexed directly by getPageTitle, so the array needs
     * at least two entries.
     */
    private final String[] tabTitles;
    private final long storyId, userId;
    private final String storyTitle, storySlug;
    private final boolean storyFinished;
    private ChapterListFragment2 chaptersFragment;
    private ExcludedChaptersFragment deletedFragment;

    public ChapterTabsPagerAdapter(Context context, FragmentManager fragmentManager, long storyId, long userId, String storyTitle, String storySlug, boolean storyFinished) {
        // With this behavior, only the fragment of the current page is moved to resumed; the other
        // pages stay at started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = context.getResources().getStringArray(R.array.chapter_tabs);
        this.storyId = storyId;
        this.userId = userId;
        this.storyTitle = storyTitle;
        this.storySlug = storySlug;
        this.storyFinished = storyFinished;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    // Fragments are created lazily and reused
    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Any position other than 1, including one out of range, yields the chapter list fragment.
        if (position == 1) {
            if (this.deletedFragment == null) {
                deletedFragment = ExcludedChaptersFragment.newInstance(storyId, storyTitle);
            }
            return deletedFragment;
        } else {
            if (this.chaptersFragment == null) {
                chaptersFragment = ChapterListFragment2.newInstance(this.storyId, this.userId, this.storyTitle, this.storySlug, this.storyFinished);
            }
            return chaptersFragment;
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Restored tabs bypass getItem, so the fields are taken from the instantiated item.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ExcludedChaptersFragment) {
            deletedFragment = (ExcludedChaptersFragment) item;
        } else if (item instanceof ChapterListFragment2) {
            chaptersFragment = (ChapterListFragment2) item;
        }
        return item;
    }

    /**
     * Each fragment gets the result only while it is added to its host. Both fragments may receive
     * the same call, since the adapter does not filter by request code.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (chaptersFragment != null && chaptersFragment.isAdded()) {
            chaptersFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (deletedFragment != null && deletedFragment.isAdded()) {
            deletedFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
