package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Four required TextViews under a CoordinatorLayout root. bind throws before construction if any
 * of them is missing.
 */
public final class QuadTextBinding {
    
    private final CoordinatorLayout rootView;
    
    // Bound view elements
    public final CoordinatorLayout containerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView footerText;
    
    private QuadTextBinding(
            CoordinatorLayout rootView,
            CoordinatorLayout containerLayout,
            TextView titleText,
            TextView subtitleText,
            TextView detailText,
            TextView footerText) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }
    
    public CoordinatorLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate view binding object from inflater and parent
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @param parent Optional parent ViewGroup
     * @param attachToParent Whether to attach to parent
     * @return A new QuadTextBinding instance
     */
    public static QuadTextBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind gets the new root, not the parent. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(2131558580, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new QuadTextBinding instance
     */
    public static QuadTextBinding bind(View view) {
        int id;
        
        // Cast root view
        CoordinatorLayout containerLayout = (CoordinatorLayout) view;
        
        // Look for view with TextView id txt1
        id = R.id.txt1;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id txt2
        id = R.id.txt2;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id txt3
        id = R.id.txt3;
        TextView detailText = (TextView) ViewBindings.findChildViewById(view, id);
        if (detailText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id txt4
        id = R.id.txt4;
        TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            failMissingId(view, id);
        }
        
        return new QuadTextBinding(
                (CoordinatorLayout) view,
                containerLayout,
                titleText,
                subtitleText,
                detailText,
                footerText);
    }
    
    /**
     * This always throws, so bind never returns with a null field. An id with no resource name
     * makes getResourceName throw first.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
