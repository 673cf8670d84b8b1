/*
 * Supplies a two-tab pager with a SeguidoresFragment at position 0 and a UsuarioSeguindoFragment
 * at position 1, both built from the username given to the constructor. getItem creates each
 * fragment once and caches it in a field. instantiateItem overwrites that field with whatever the
 * superclass returns, so fragments the manager restores are cached too. forwardActivityResult then
 * passes an activity result to each cached fragment that is still added.
 */
package app.ui.adapters;

import app.fragments.SeguidoresFragment;
import app.fragments.UsuarioSeguindoFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class FollowPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read from a string array resource and indexed directly by position, so it needs at least two
     * entries for getPageTitle to cover both tabs.
     */
    private final String[] tabTitles;

    private final String username;

    /**
     * Null until the pager first asks for that tab; set either by getItem or by instantiateItem.
     */
    private SeguidoresFragment followersFragment;
    private UsuarioSeguindoFragment followingFragment;

    public FollowPagerAdapter(Context context, @NonNull FragmentManager fm, final String username) {
        // With this behaviour only the visible tab reaches RESUMED, and the off-screen one stops
        // at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = context.getResources().getStringArray(2130903057);
        this.username = username;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 1 builds the second fragment, while 0 and any other value fall through to the
        // first, so getItem never returns null.
        switch (position) {
            case 1:
                if (followingFragment == null) {
                    followingFragment = UsuarioSeguindoFragment.newInstance(username);
                }
                return followingFragment;
            case 0:
            default:
                if (followersFragment == null) {
                    followersFragment = SeguidoresFragment.newInstance(username);
                }
                return followersFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Restored tabs bypass getItem, so the fields are taken from the instantiated item.
        Object item = super.instantiateItem(container, position);
        if (position == 1) {
            followingFragment = (UsuarioSeguindoFragment) item;
        } else {
            followersFragment = (SeguidoresFragment) item;
        }
        return item;
    }

    /**
     * isAdded skips a fragment whose field is still set after the state adapter has removed it
     * from the manager.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (followersFragment != null && followersFragment.isAdded()) {
            followersFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (followingFragment != null && followingFragment.isAdded()) {
            followingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
