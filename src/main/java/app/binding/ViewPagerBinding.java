/*
 * Binds a layout whose CoordinatorLayout root holds one required ViewPager. inflate creates the
 * layout, optionally adds it to the parent and passes the root to bind. bind finds the pager by ID
 * and throws a NullPointerException naming the ID when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

/**
 * Binding for view_pager.xml: a CoordinatorLayout root holding one ViewPager.
 */
public final class ViewPagerBinding {
    private final CoordinatorLayout rootView;

    /**
     * The same object as the root.
     */
    public final CoordinatorLayout coordinator;

    public final ViewPager viewPager;

    private ViewPagerBinding(CoordinatorLayout rootView, ViewPager viewPager) {
        this.rootView = rootView;
        this.coordinator = rootView;
        this.viewPager = viewPager;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false argument makes inflate return the layout root instead of the parent, which
        // bind then casts to CoordinatorLayout. A null parent with attachToParent true would throw
        // at addView.
        View root = inflater.inflate(R.layout.view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPagerBinding bind(View rootView) {
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager);
        // Without the pager, binding fails right away with the resource name of the missing ID in
        // the message.
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(R.id.view_pager);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root passed in must be a CoordinatorLayout, or this cast throws ClassCastException.
        return new ViewPagerBinding((CoordinatorLayout) rootView, viewPager);
    }
}
