package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout whose LinearLayout root holds a single required label.
 */
public final class ItemTextBinding2 {
    
    private final LinearLayout rootView;
    
    // Bound view elements
    public final TextView label;
    
    private ItemTextBinding2(
            LinearLayout rootView,
            TextView label) {
        this.rootView = rootView;
        this.label = label;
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
     * @return A new ItemTextBinding2 instance
     */
    public static ItemTextBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind receives the new root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(2131558527, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new ItemTextBinding2 instance
     */
    public static ItemTextBinding2 bind(View view) {
        int id;
        
        // Look for the label TextView
        id = 2131362330;
        TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label == null) {
            failMissingId(view, id);
        }
        
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new ItemTextBinding2(
                (LinearLayout) view,
                label);
    }
    
    /**
     * This always throws. It reports only the first missing id.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
