/*
 * Builds a five-tab profile pager. Position 0 is a PerfilInfoFragment made from the personal
 * fields and theme colour, and positions 1 to 4 are fragments made from the username and theme
 * colour. All profile data arrives through the constructor and is kept in final fields so
 * fragments can be created on demand. getItem caches each fragment on creation and instantiateItem
 * reassigns it. As a result forwardActivityResult also reaches restored fragments, sending a
 * result to each one that is still added.
 */
package app.ui.adapters;

import app.fragments.ActivityFeedFragment2;
import app.fragments.FavoritesFragment;
import app.fragments.HistoriaListFragment;
import app.fragments.ListasFragment;
import app.fragments.PerfilInfoFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Date;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    private final String[] tabTitles;

    // Dados do Perfil
    private final String username;
    private final String userId;
    private final String nome;
    private final String cidade;
    private final Date dataNascimento;
    private final String sexo;
    private final String themeColor;

    // Referências para acesso direto se necessário (ex: Activity Result)
    private PerfilInfoFragment overviewFragment;
    private HistoriaListFragment storiesFragment;
    private ActivityFeedFragment2 activitiesFragment;
    private FavoritesFragment favoritesFragment;
    private ListasFragment listsFragment;

    public ProfilePagerAdapter(Context context, @NonNull FragmentManager fm,
                               final String username, final String nome, final String cidade,
                               final Date dataNascimento, final String sexo, final String userId,
                               final String themeColor) {
        // Only the visible tab reaches RESUMED, and the other tabs stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The array must hold at least five entries, or getPageTitle throws for the later tabs.
        this.tabTitles = context.getResources().getStringArray(2130903056);
        this.username = username;
        this.nome = nome;
        this.cidade = cidade;
        this.dataNascimento = dataNascimento;
        this.sexo = sexo;
        this.userId = userId;
        this.themeColor = themeColor;
    }

    @Override
    public int getCount() {
        // Fixed at five, matching positions 0 to 4 in getItem and instantiateItem.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Tab 0 takes nome, cidade, dataNascimento, sexo and themeColor, while tabs 1 to 4 take
        // username and themeColor. Any position outside 1 to 4 returns the tab 0 fragment.
        switch (position) {
            case 1:
                // A fragment is created only on the first request for its tab, and later calls
                // return the cached instance.
                if (storiesFragment == null) {
                    storiesFragment = HistoriaListFragment.newInstance(username, themeColor);
                }
                return storiesFragment;

            case 2:
                if (activitiesFragment == null) {
                    activitiesFragment = ActivityFeedFragment2.newInstance(username, themeColor);
                }
                return activitiesFragment;

            case 3:
                if (favoritesFragment == null) {
                    favoritesFragment = FavoritesFragment.newInstance(username, themeColor);
                }
                return favoritesFragment;

            case 4:
                if (listsFragment == null) {
                    listsFragment = ListasFragment.newInstance(username, themeColor);
                }
                return listsFragment;

            case 0:
            default:
                if (overviewFragment == null) {
                    overviewFragment = PerfilInfoFragment.newInstance(nome, cidade, dataNascimento, sexo, themeColor);
                }
                return overviewFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fragments restored from saved state bypass getItem, so keep the references here too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each cast assumes the fragment type that getItem creates for that position, so any other
        // type there throws ClassCastException. Position 0 and any unlisted value go to the
        // overview field.
        switch (position) {
            case 1: storiesFragment = (HistoriaListFragment) fragment; break;
            case 2: activitiesFragment = (ActivityFeedFragment2) fragment; break;
            case 3: favoritesFragment = (FavoritesFragment) fragment; break;
            case 4: listsFragment = (ListasFragment) fragment; break;
            default: overviewFragment = (PerfilInfoFragment) fragment; break;
        }
        return fragment;
    }

    // Repassa resultados de activities aos fragmentos já adicionados
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (overviewFragment != null && overviewFragment.isAdded()) {
            overviewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (storiesFragment != null && storiesFragment.isAdded()) {
            storiesFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (activitiesFragment != null && activitiesFragment.isAdded()) {
            activitiesFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (favoritesFragment != null && favoritesFragment.isAdded()) {
            favoritesFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (listsFragment != null && listsFragment.isAdded()) {
            listsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
