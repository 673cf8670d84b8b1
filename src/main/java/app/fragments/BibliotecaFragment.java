/*
 * Shows the library pages in a ViewPager and wires the host's TabLayout to it, colouring the tabs
 * with the theme colour from PreferencesManager. It also sends a Firebase Analytics screen_view
 * event each time a page is selected or the fragment resumes. The calls run in order: onCreateView
 * inflates the binding and takes the tab strip from HomeActivity, and onActivityCreated then
 * builds the FeedPagerAdapter and attaches the tabs. onActivityResult recolours the tabs after a
 * theme change and passes every result on to the adapter, whose pages are child fragments of this
 * one.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.activities.HomeActivity;

import app.binding.ViewPagerLayoutBinding;

import app.ui.adapters.FeedPagerAdapter;

import prefs.PreferencesManager;

import util.ActivityUtils;

public class BibliotecaFragment extends Fragment {

    private FeedPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPagerLayoutBinding binding;

    public BibliotecaFragment() {
        // Required empty public constructor.
    }

    public static BibliotecaFragment newInstance() {
        BibliotecaFragment fragment = new BibliotecaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until onActivityCreated has built the adapter.
     */
    FeedPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager nests the pager's pages inside this fragment. The binding
        // must already exist here, so onCreateView has to run first.
        adapter = new FeedPagerAdapter(binding.coordinator.getContext(), getChildFragmentManager());
        binding.pager.setAdapter(adapter);
        // tabLayout stays null when the host is not a HomeActivity; the pager then works without
        // visible tabs.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(binding.pager);
            // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
            // valid colour string.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(
                    PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
            tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(
                    PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
        }
        binding.pager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so swiping between them
        // does not rebuild their fragments.
        binding.pager.setOffscreenPageLimit(3);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Método em branco.
            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle = new Bundle();
                // A position outside 0 to 2 leaves the bundle without a screen name, but the event
                // is still logged.
                switch (position) {
                    case 0:
                        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Leituras Atuais");
                        break;
                    case 1:
                        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Arquivadas");
                        break;
                    case 2:
                        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Listas de Leituras");
                        break;
                }
                if (getActivity() != null)
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Método em branco.
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request 1026 with itemThemeAlterado set to true recolours the tabs; the tab strip
        // belongs to the activity and keeps its old colours otherwise.
        if (requestCode == 1026) {
            if (intent != null) {
                if (intent.getBooleanExtra("itemThemeAlterado", false)) {
                    if (tabLayout != null) {
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(
                                PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
                        tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(
                                PreferencesManager.getInstance(binding.coordinator.getContext()).getThemeColor()));
                    }
                }
            }
        }

        // Every result is forwarded whatever its request code, so pages inside the adapter can
        // react to requests they started.
        if (adapter != null)
            adapter.forwardActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment object, and with it the adapter field, across configuration changes
        // while its view is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ViewPagerLayoutBinding.inflate(inflater, container, false);

        if (getActivity() != null && getActivity() instanceof HomeActivity)
            tabLayout = ((HomeActivity) getActivity()).getTabLayout();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This guard also ensures getActivity() is non-null for the calls below.
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            getActivity().setTitle(getString(R.string.menu_biblioteca));
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).selectMenuItem(1);

            Bundle bundle = new Bundle();
            // Resuming does not fire onPageSelected, so the current page is logged here with the
            // same position-to-name mapping.
            switch (binding.pager.getCurrentItem()) {
                case 0:
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Leituras Atuais");
                    break;
                case 1:
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Arquivadas");
                    break;
                case 2:
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Biblioteca: Listas de Leituras");
                    break;
            }
            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

}
