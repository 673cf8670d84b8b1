/*
 * Binds ui_pager, whose CoordinatorLayout root holds a single ViewPager with id pager. The
 * three-argument inflate creates the tree, and bind casts the root, checks the pager and builds
 * the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_pager.xml.
 */
public final class PagerBinding {
    public final CoordinatorLayout container;
    public final ViewPager pager;

    private final CoordinatorLayout root;

    private PagerBinding(CoordinatorLayout root, CoordinatorLayout container,
            ViewPager pager) {
        this.root = root;
        this.container = container;
        this.pager = pager;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static PagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false. With attachToParent true, addView needs a non-null parent.
        View root = inflater.inflate(R.layout.ui_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerBinding bind(View root) {
        // The cast runs before the lookup, so a root of another type throws ClassCastException
        // even if the pager exists.
        CoordinatorLayout container = (CoordinatorLayout) root;
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(root, R.id.pager);
        if (pager == null) {
            throw missingView(root, R.id.pager);
        }

        // root and container are the same view.
        return new PagerBinding(container, container, pager);
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        String resourceName = root.getResources().getResourceName(id);
        // Returned for the caller to throw. The message ends with ":id/pager" when the pager is
        // missing.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
