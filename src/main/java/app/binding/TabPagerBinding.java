/*
 * Binds a layout whose CoordinatorLayout root holds a TabLayout, a ViewPager and an included
 * footer view wrapped by LayoutIncludeFooterBinding.bind, exposed as footerBar and toolbarLayout.
 * inflate inflates the layout, optionally adds it to a parent and then calls bind, which throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LayoutIncludeFooterBinding footerBar;

    /**
     * The same view as footerBar.
     */
    public final LayoutIncludeFooterBinding toolbarLayout;

    @NonNull
    public final ViewPager viewPager;

    private TabPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull TabLayout tabLayout, @NonNull LayoutIncludeFooterBinding footerBar, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.tabLayout = tabLayout;
        this.footerBar = footerBar;
        // Must follow the footerBar assignment, or the final alias would hold null.
        this.toolbarLayout = this.footerBar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        int i;
        // The root is cast before any lookup, so a root of the wrong type fails with
        // ClassCastException before any ID is checked.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, 2131362664);
        if (tabLayout != null) {
            View footer_bar = ViewBindings.findChildViewById(rootView, 2131362702);
            if (footer_bar != null) {
                // The footer is wrapped before the pager is searched for; if the pager is missing,
                // this binding is discarded, and an exception from LayoutIncludeFooterBinding.bind
                // would surface instead of the missing-pager error.
                LayoutIncludeFooterBinding footerBar = LayoutIncludeFooterBinding.bind(footer_bar);
                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131362786);
                if (viewPager != null) {
                    return new TabPagerBinding(coordinatorLayout, coordinatorLayout, tabLayout, footerBar, viewPager);
                }
                // Reached when the tabs and the footer were found but the pager lookup returned
                // null.
                i = 2131362786;
            } else {
                i = 2131362702;
            }
        } else {
            i = 2131362664;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the value passed to bind; attaching happens through
        // addView, which needs a non-null parent.
        View root = inflater.inflate(2131558477, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
