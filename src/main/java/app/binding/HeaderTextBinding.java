package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout whose LinearLayout root holds a single required title.
 */
public final class HeaderTextBinding {
    
    private final LinearLayout rootView;
    
    // Bound view elements
    public final TextView titleText;
    
    private HeaderTextBinding(
            LinearLayout rootView,
            TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }
    
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate view binding object from inflater and parent
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @param parent Optional parent ViewGroup
     * @param attachToParent Whether to attach to parent
     * @return A new HeaderTextBinding instance
     */
    public static HeaderTextBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind receives the new root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(2131558529, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new HeaderTextBinding instance
     */
    public static HeaderTextBinding bind(View view) {
        int id;
        
        // Look for view with TextView id title
        id = R.id.title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            failMissingId(view, id);
        }
        
        // The root cast throws ClassCastException unless the root is a LinearLayout.
        return new HeaderTextBinding(
                (LinearLayout) view,
                titleText);
    }
    
    /**
     * This always throws, so HeaderTextBinding is never built with a null title.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
