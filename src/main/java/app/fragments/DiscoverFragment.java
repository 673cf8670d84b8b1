/*
 * Hosts the story tab pages in a ViewPager and ties them to the tab strip owned by HomeActivity,
 * colouring the strip with the theme colour from preferences. Tab selections and each return to
 * the foreground are logged as screen views to Firebase Analytics, named by page index 0 to 2.
 * Results from launched activities recolour the tabs when the theme changed and are then handed to
 * the pager adapter for its child fragments.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.binding.ViewPagerBinding;
import app.ui.adapters.StoryTabsPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.activities.HomeActivity;

/**
 * Páginas para descoberta de histórias
 */
public class DiscoverFragment extends Fragment {

    /**
     * Holds the inflated views; the pager and the coordinator are read from it in each later
     * callback.
     */
    private ViewPagerBinding binding;

    /**
     * Adaptador para fragmentos paginados
     */
    private StoryTabsPagerAdapter pagerAdapter;

    /**
     * Abas de navegação
     */
    private TabLayout tabLayout;

    /**
     * Factory Methodo
     */
    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Acionado quando a tela é criada pela primeira vez
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps tabLayout and pagerAdapter across configuration changes,
        // while the view and its pager are still rebuilt in onActivityCreated.
        setRetainInstance(true);
    }

    /**
     * Acionado quando uma fragment é criada
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ViewPagerBinding.inflate(inflater, container, false);
        // The tab strip belongs to the host activity; under any other host tabLayout stays null
        // and all tab styling below is skipped.
        if ((getActivity() != null) && (getActivity() instanceof HomeActivity)) {
            tabLayout = ((HomeActivity) getActivity()).getTabLayout();
        }
        return binding.getRoot();
    }

    /**
     * Acionado quando a tela é criada
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fragmentos paginados
        pagerAdapter = new StoryTabsPagerAdapter(binding.coordinator.getContext(), getChildFragmentManager());
        // The adapter uses the child fragment manager, so the tab pages are owned by this fragment
        // rather than by the activity.
        binding.viewPager.setAdapter(pagerAdapter);

        // Navegação através de abas (tabLayout)
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must
            // already be set, as it is just above.
            tabLayout.setupWithViewPager(binding.viewPager);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
            tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
        }

        // Seleciona a aba de destaques
        binding.viewPager.setCurrentItem(1);

        // Total de abas criadas que serão mantidas em memória (Máximo de 3)
        binding.viewPager.setOffscreenPageLimit(3);

        // Registra a navegação entre abas
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The listener is added after setCurrentItem(1), so the initial selection is not
            // logged here; onResume logs the page showing when the screen appears. Any index
            // outside 0 to 2 logs the event with no screen_name.
            @Override
            public void onPageSelected(int position) {
                // Estatística
                Bundle params = new Bundle();
                switch (position) {
                    case 0:
                        // Categorias
                        params.putString("screen_name", "Descobrir: Categorias");
                        break;
                    case 1:
                        // Destaques
                        params.putString("screen_name", "Descobrir: Recomendadas");
                        break;
                    case 2:
                        // Generos
                        params.putString("screen_name", "Descobrir: Gêneros");
                        break;
                    default:
                        break;
                }
                if (getActivity() != null) {
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Acionado quando uma activity é retornada
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the superclass first; it is then checked for a theme change and
        // forwarded to the pages.
        super.onActivityResult(requestCode, resultCode, data);

        // Verifica se o tema de cores foi alterado para recarregar o tabLayout
        if ((requestCode == 1026) && (data != null)) {
            boolean themeChanged = data.getBooleanExtra("itemThemeAlterado", false);
            if (themeChanged) {
                if (tabLayout != null) {
                    // Reapplies both tab colours from the current preference value, as
                    // onActivityCreated does.
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
                    tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
                }
            }
        }

        // Notifica os fragmentos filhos que uma activity externa retornou um resultado
        if (pagerAdapter != null) {
            // Passes the result on so that the tab pages, which are child fragments, can react to
            // it as well.
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acionado quando a tela volta para primeiro plano
     */
    @Override
    public void onResume() {
        super.onResume();

        // Atualiza o titulo
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            // The title and the host's selected menu item are set again on each resume, so
            // returning from another screen restores them.
            getActivity().setTitle(getString(R.string.title_activity_discover));
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).selectMenuItem(0);
            }

            // Estatística
            Bundle params = new Bundle();
            // Logs the page shown on resume, using the same index-to-name mapping as
            // onPageSelected.
            switch (binding.viewPager.getCurrentItem()) {
                case 0:
                    // Categorias
                    params.putString("screen_name", "Descobrir: Categorias");
                    break;
                case 1:
                    // Destaques
                    params.putString("screen_name", "Descobrir: Recomendadas");
                    break;
                case 2:
                    // Generos
                    params.putString("screen_name", "Descobrir: Gêneros");
                    break;
                default:
                    break;
            }
            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

}
