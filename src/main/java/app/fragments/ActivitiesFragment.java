/*
 * Hosts a two-page pager in the home screen and ties the host activity's tab strip to it, tinted
 * with the stored theme color. onCreateView inflates the binding and borrows the tab strip, and
 * onActivityCreated then uses both to set up the adapter, tabs and listeners. Each page change and
 * each resume logs a screen_view analytics event naming the visible page. Activity results are
 * passed on to the pager adapter for its child pages, after the tab colors are redrawn when a
 * theme change is reported.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.binding.FabPagerBinding;
import app.ui.adapters.ProfilePagerAdapter2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.activities.AtividadePostActivity;
import com.belnoza.android.activities.HomeActivity;

public class ActivitiesFragment extends Fragment {

    private FabPagerBinding binding;
    /**
     * Borrowed from the host only when it is a HomeActivity and left null otherwise, so every use
     * is guarded by a null check.
     */
    private TabLayout tabLayout;
    private ProfilePagerAdapter2 pagerAdapter;

    /**
     * The activity, not this fragment, starts the posting screen, so the result under request code
     * 1013 reaches the host activity first.
     */
    private void onNewActivityClick(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AtividadePostActivity.class);
            intent.putExtra("itemAtividadeMensagemHint", getActivity().getString(R.string.activity_hint));
            getActivity().startActivityForResult(intent, 1013);
        }
    }

    public static ActivitiesFragment newInstance() {
        ActivitiesFragment fragment = new ActivitiesFragment();

        // An empty Bundle is still set, so getArguments returns a non-null value for this
        // fragment.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager nests the page fragments under this fragment, so they follow
        // its lifecycle.
        pagerAdapter = new ProfilePagerAdapter2(binding.coordinatorLayout.getContext(), getChildFragmentManager());
        binding.pager.setAdapter(pagerAdapter);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(binding.pager);
            // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
            // parseable color string.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
            // The selected tab text uses the same theme color as the indicator; unselected text
            // uses the fixed int given first.
            tabLayout.setTabTextColors(-7829368, Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
        }

        binding.pager.setCurrentItem(0);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so both pages
        // stay built while swiping.
        binding.pager.setOffscreenPageLimit(2);

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do Nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do Nothing
            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle = new Bundle();
                // Only positions 0 and 1 get a screen_name; any other position logs the event with
                // an empty bundle.
                switch (position) {
                    case 0:
                        bundle.putString("screen_name", "Atividades: Atividades");
                        break;
                    case 1:
                        bundle.putString("screen_name", "Atividades: Menções");
                        break;
                }
                // The listener can fire while the fragment is detached; then getActivity is null
                // and nothing is logged.
                if (getActivity() != null) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    firebaseAnalytics.logEvent("screen_view", bundle);
                }
            }
        });

        binding.fab.setOnClickListener(v -> onNewActivityClick(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 1026 result whose data carries itemThemeAlterado set to true recolors the tabs;
        // every result, this one included, is then forwarded to the adapter.
        if (requestCode == 1026 && data != null && data.getBooleanExtra("itemThemeAlterado", false)) {
            if (tabLayout != null) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
                tabLayout.setTabTextColors(-7829368, Color.parseColor(PreferencesManager.getInstance(binding.coordinatorLayout.getContext()).getThemeColor()));
            }
        }

        // The adapter is null until onActivityCreated runs, so early results are not forwarded.
        if (pagerAdapter != null)
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, while onCreateView
        // still runs again and re-reads the host's tab strip.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FabPagerBinding.inflate(inflater, container, false);

        if (getActivity() != null && getActivity() instanceof HomeActivity)
            tabLayout = ((HomeActivity) getActivity()).getTabLayout();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips title, menu and logging when the host is not alive or the fragment is not added.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded())
            return;

        getActivity().setTitle(getString(R.string.activities_item_title));
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).selectMenuItem(3);

        Bundle bundle = new Bundle();
        // Uses the pager's current page, so returning to the screen logs the page that is actually
        // shown.
        switch (binding.pager.getCurrentItem()) {
            case 0:
                bundle.putString("screen_name", "Atividades: Atividades");
                break;
            case 1:
                bundle.putString("screen_name", "Atividades: Menções");
                break;
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("screen_view", bundle);
    }
}
