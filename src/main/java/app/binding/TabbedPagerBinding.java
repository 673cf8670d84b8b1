/*
 * Binds ui_tabbed_pager: a CoordinatorLayout root with a FloatingActionButton, a TabLayout, an
 * included header and a ViewPager. inflate creates the tree and calls bind. bind checks the
 * children in the order button, tabs, header, pager, and throws on the first absent one. The root
 * is stored both as root and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_tabbed_pager.xml.
 */
public final class TabbedPagerBinding {
    public final CoordinatorLayout container;
    /**
     * Looked up by add_button_tabs.
     */
    public final FloatingActionButton addButton;
    public final HeaderBinding includedLayout;
    public final TabLayout tabLayout;
    public final ViewPager pager;

    private final CoordinatorLayout root;

    private TabbedPagerBinding(CoordinatorLayout root, CoordinatorLayout container,
            FloatingActionButton addButton, TabLayout tabLayout,
            HeaderBinding includedLayout, ViewPager pager) {
        this.root = root;
        this.container = container;
        this.addButton = addButton;
        this.tabLayout = tabLayout;
        this.includedLayout = includedLayout;
        this.pager = pager;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent with attachToParent false, so the caller must attach the returned root.
     */
    public static TabbedPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false. With attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.ui_tabbed_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedPagerBinding bind(View root) {
        // The cast comes first, so a root of another type throws ClassCastException before any
        // lookup.
        CoordinatorLayout container = (CoordinatorLayout) root;
        FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.add_button_tabs);
        if (addButton == null) {
            throw missingView(root, R.id.add_button_tabs);
        }
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tab_layout);
        if (tabLayout == null) {
            throw missingView(root, R.id.tab_layout);
        }
        View headerView = ViewBindings.findChildViewById(root, R.id.layout_header);
        if (headerView == null) {
            throw missingView(root, R.id.layout_header);
        }
        // The header is bound before the pager is looked up, so a missing pager is reported only
        // after HeaderBinding.bind has succeeded.
        HeaderBinding includedLayout = HeaderBinding.bind(headerView);
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(root, R.id.pager);
        if (pager == null) {
            throw missingView(root, R.id.pager);
        }

        // container is passed as both root and container.
        return new TabbedPagerBinding(container, container, addButton,
            tabLayout, includedLayout, pager);
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        String resourceName = root.getResources().getResourceName(id);
        // Returned for the caller to throw. For an unknown id, getResourceName throws
        // Resources.NotFoundException first.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
