/*
 * Supplies a three-tab fragment pager in which every tab is a HistoriaBrowseFragment built from
 * the same BrowseOpcoes with a different ordering key: "recente", "favorito" or "comentario".
 * getItem creates each tab's fragment lazily and keeps it in a field. instantiateItem overwrites
 * that field with whatever the fragment manager returns, so the fields also cover tabs the manager
 * restored on its own. The owning screen calls through these fields to pass on activity results,
 * refreshes and the edit flag to every tab that exists. canEdit is cached so that tabs created
 * afterwards start with the current value.
 */
package app.ui.adapters;

import app.fragments.HistoriaBrowseFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;

/**
 * Esta classe corresponde ao adapter para navegação entre as telas de exploração de histórias
 * com ordenações diferentes.
 */
public class BrowsePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Each tab field stays null until getItem creates that tab or instantiateItem records a
     * restored one.
     */
    private HistoriaBrowseFragment comentarioFragment;
    private HistoriaBrowseFragment favoritoFragment;
    private HistoriaBrowseFragment recenteFragment;
    /**
     * Read by position in getPageTitle, so the string array must hold at least three entries or
     * the last tabs throw ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;
    private final BrowseOpcoes opcoes;
    /**
     * Defaults to false until setCanEdit is called, and is copied into each tab fragment as it is
     * created.
     */
    private boolean canEdit;

    public BrowsePagerAdapter(Context context, FragmentManager fragmentManager, BrowseOpcoes opcoes) {
        // With this behavior only the visible page is resumed, and the other pages stay at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = context.getResources().getStringArray(R.array.title_history_browse);
        this.opcoes = opcoes;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the switch branches: 0 is recente, 1 is favorito and 2 is
        // comentario.
        return 3;
    }

    /**
     * @return O título a ser utilizado na guia.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    /**
     * Cria, se preciso, e retorna o fragmento da guia.
     *
     * @param position A posição da guia.
     * @return O fragmento da guia.
     */
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 falls to the default branch and gets the recente tab.
        switch (position) {
            case 1:
                if (favoritoFragment == null) {
                    // The cached flag is applied at creation, so a tab first built after
                    // setCanEdit still gets the current value.
                    favoritoFragment = HistoriaBrowseFragment.newInstance(opcoes, "favorito");
                    favoritoFragment.setCanEdit(canEdit);
                }
                return favoritoFragment;
            case 2:
                if (comentarioFragment == null) {
                    comentarioFragment = HistoriaBrowseFragment.newInstance(opcoes, "comentario");
                    comentarioFragment.setCanEdit(canEdit);
                }
                return comentarioFragment;
            case 0:
            default:
                if (recenteFragment == null) {
                    recenteFragment = HistoriaBrowseFragment.newInstance(opcoes, "recente");
                    recenteFragment.setCanEdit(canEdit);
                }
                return recenteFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Restored tabs bypass getItem, so the fields are taken from the instantiated item.
        HistoriaBrowseFragment fragment = (HistoriaBrowseFragment) super.instantiateItem(container, position);
        // The mapping must match getItem's switch, or a field would point at another tab's
        // fragment and the forwarding methods would reach the wrong tab.
        switch (position) {
            case 1:
                favoritoFragment = fragment;
                break;
            case 2:
                comentarioFragment = fragment;
                break;
            case 0:
            default:
                recenteFragment = fragment;
                break;
        }
        return fragment;
    }

    /**
     * Provide the activity result data for the fragments
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing here clears a field when the pager removes a page, so a field can hold a
        // fragment that is no longer added. isAdded skips those, and null checks skip tabs that
        // were never created.
        if (recenteFragment != null && recenteFragment.isAdded()) {
            recenteFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (favoritoFragment != null && favoritoFragment.isAdded()) {
            favoritoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (comentarioFragment != null && comentarioFragment.isAdded()) {
            comentarioFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same filtering as forwardActivityResult: only fragments that exist and are currently added
     * receive onRefresh.
     */
    public void refreshFragments() {
        if (recenteFragment != null && recenteFragment.isAdded()) {
            recenteFragment.onRefresh();
        }
        if (favoritoFragment != null && favoritoFragment.isAdded()) {
            favoritoFragment.onRefresh();
        }
        if (comentarioFragment != null && comentarioFragment.isAdded()) {
            comentarioFragment.onRefresh();
        }
    }

    public void setCanEdit(boolean canEdit) {
        // Kept for tabs created later; tabs created but not attached yet keep it until their
        // adapter is made.
        this.canEdit = canEdit;
        // Unlike the forwarding methods, this has no isAdded check, so fragments that are not
        // added also receive the new value.
        if (recenteFragment != null) {
            recenteFragment.setCanEdit(canEdit);
        }
        if (favoritoFragment != null) {
            favoritoFragment.setCanEdit(canEdit);
        }
        if (comentarioFragment != null) {
            comentarioFragment.setCanEdit(canEdit);
        }
    }
}
