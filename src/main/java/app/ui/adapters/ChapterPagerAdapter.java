/*
 * Pages through a story's chapters, one ChapterFragment per entry in the chapter list. The
 * fragments are cached in an array indexed by position. getItem fills the array lazily, and
 * instantiateItem records the fragments the manager hands back. forwardActivityResult walks that
 * array to pass results to every added chapter page.
 */
package app.ui.adapters;

import app.fragments.ChapterFragment;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belnoza.android.domain.Capitulo;

import java.util.ArrayList;

/*
 * Esta classe contém o adaptador usado para criação e navegação da fragmentação
 * dos capítulos da história.
 */
public class ChapterPagerAdapter extends FragmentPagerAdapter {
    /**
     * Sized once from the chapter list, so the list is expected to keep that size; a larger
     * getCount would index past the array in getItem.
     */
    private final ChapterFragment[] fragments;
    private final ArrayList chapters;
    private final long novelId;

    public ChapterPagerAdapter(FragmentManager fragmentManager, long novelId, ArrayList chapters) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.novelId = novelId;
        this.chapters = chapters;
        // A null chapters list throws NullPointerException here, at construction.
        fragments = new ChapterFragment[chapters.size()];
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            // Each page is built from the story id, the chapter's getConteudoId and its position,
            // and each element of chapters must be a Capitulo for the cast.
            fragments[position] = ChapterFragment.newInstance(novelId,
                    ((Capitulo) chapters.get(position)).getConteudoId(),
                    position
            );
        }
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages found again by the fragment manager bypass getItem, so the array is filled here.
        Object item = super.instantiateItem(container, position);
        // The bounds and type checks mean an item at a position past the array, or one of another
        // type, is returned without being cached.
        if (position < fragments.length && item instanceof ChapterFragment) {
            fragments[position] = (ChapterFragment) item;
        }
        return item;
    }

    /**
     * Provide the activity result data for the fragments
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // A NullPointerException during the loop is printed and swallowed, so any pages after the
        // failing one do not receive the result.
        try {
            for (int i = 0; i < getCount(); i++) {
                // Null slots are pages that were never created, and isAdded skips fragments that
                // are no longer attached.
                if (fragments[i] != null && fragments[i].isAdded()) {
                    fragments[i].onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
