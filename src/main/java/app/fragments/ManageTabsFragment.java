/*
 * Hosts a ViewPager of story pages built by StoryPagerAdapter on the child fragment manager, and
 * links it to the TabLayout supplied by HomeActivity, coloured with the theme colour. Tab setup is
 * skipped when the host is not HomeActivity, because tabLayout then stays null. Screen-view events
 * go to Firebase Analytics both when a page is selected and when the fragment resumes. Activity
 * results are passed on to the pager adapter, after the tabs are recoloured if the theme changed.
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

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.activities.HomeActivity;

import app.binding.PagerBinding;

import app.ui.adapters.StoryPagerAdapter;

public class ManageTabsFragment extends Fragment {

    private PagerBinding binding;
    /**
     * Owned by the host activity and fetched in onCreateView. Only this fragment's view comes from
     * the binding.
     */
    private TabLayout tabLayout;
    private StoryPagerAdapter pagerAdapter;

    public static ManageTabsFragment newInstance() {
        ManageTabsFragment fragment = new ManageTabsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child fragment manager so the page fragments belong to this fragment rather than to the
        // activity.
        pagerAdapter = new StoryPagerAdapter(binding.container.getContext(), getChildFragmentManager());
        binding.pager.setAdapter(pagerAdapter);

        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(binding.pager);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.container.getContext()).getThemeColor()));
            tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(binding.container.getContext()).getThemeColor()));
        }

        // The page listener is added after this call, so selecting page 0 here logs nothing;
        // onResume logs the first view instead.
        binding.pager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive while offscreen.
        binding.pager.setOffscreenPageLimit(2);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle = new Bundle();
                // A position other than 0 or 1 still logs the event, with no screen name in the
                // bundle.
                if (position == 0) {
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Gerenciar: Hist\u00f3rias");
                } else if (position == 1) {
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Gerenciar: Excluidas");
                }
                if (getActivity() != null) {
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Theme changed: recolor the tabs
        if (requestCode == 1026 && data != null && data.getBooleanExtra("itemThemeAlterado", false) && tabLayout != null) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PreferencesManager.getInstance(binding.container.getContext()).getThemeColor()));
            tabLayout.setTabTextColors(Color.GRAY, Color.parseColor(PreferencesManager.getInstance(binding.container.getContext()).getThemeColor()));
        }
        if (pagerAdapter != null) {
            // Every result reaches the pager adapter whatever its request code, including the
            // theme result handled above.
            pagerAdapter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PagerBinding.inflate(inflater, container, false);

        // HomeActivity is the only host that provides a tab layout.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            tabLayout = ((HomeActivity) getActivity()).getTabLayout();
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }

        // Title and menu selection are set on each resume, so they are restored when the user
        // returns to this screen.
        getActivity().setTitle(getString(R.string.title_fragment_manage));
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).selectMenuItem(2);
        }

        Bundle bundle = new Bundle();
        // Logs the page now showing, which covers the first display and returning to this screen,
        // since onPageSelected fires only when the page changes.
        int currentItem = binding.pager.getCurrentItem();
        if (currentItem == 0) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Gerenciar: Hist\u00f3rias");
        } else if (currentItem == 1) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Gerenciar: Excluidas");
        }
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
