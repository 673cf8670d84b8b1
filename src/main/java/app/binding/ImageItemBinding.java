package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for an item layout with a LinearLayout root. contentLayout is that root, not a child.
 */
public final class ImageItemBinding {
    
    private final LinearLayout rootView;
    
    // Bound view elements
    public final TextView titleText;
    public final AppCompatButton actionButton;
    /**
     * This is the same object as rootView, because bind casts the root view for both.
     */
    public final LinearLayout contentLayout;
    public final ImageView iconImage;
    public final TextView labelText;
    public final TextView subtitleText;
    public final TextView detailText;
    
    private ImageItemBinding(
            LinearLayout rootView,
            TextView titleText,
            AppCompatButton actionButton,
            LinearLayout contentLayout,
            ImageView iconImage,
            TextView labelText,
            TextView subtitleText,
            TextView detailText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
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
     * @return A new ImageItemBinding instance
     */
    public static ImageItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind gets the new root. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(2131558528, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new ImageItemBinding instance
     */
    public static ImageItemBinding bind(View view) {
        int id;
        
        // Look for view with TextView id header
        id = R.id.header;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            failMissingId(view, id);
        }
        
        // Look for the AppCompatButton
        id = 2131362168;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (actionButton == null) {
            failMissingId(view, id);
        }
        
        // Cast root view
        LinearLayout contentLayout = (LinearLayout) view;
        
        // Look for view with ImageView id imageView2
        id = R.id.imageView2;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            failMissingId(view, id);
        }
        
        // Look for the label TextView
        id = 2131362346;
        TextView labelText = (TextView) ViewBindings.findChildViewById(view, id);
        if (labelText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id subtitle
        id = R.id.subtitle;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id subtitle2
        id = R.id.subtitle2;
        TextView detailText = (TextView) ViewBindings.findChildViewById(view, id);
        // subtitle2 fills detailText. Names follow position, not ids.
        if (detailText == null) {
            failMissingId(view, id);
        }
        
        return new ImageItemBinding(
                (LinearLayout) view,
                titleText,
                actionButton,
                contentLayout,
                iconImage,
                labelText,
                subtitleText,
                detailText);
    }
    
    /**
     * This always throws, so no ImageItemBinding is built with a missing view.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
