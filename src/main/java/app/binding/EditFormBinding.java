package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for an edit form. bind requires three EditTexts, a button, an included header and two
 * TextViews under a CoordinatorLayout root.
 */
public final class EditFormBinding {
    
    private final CoordinatorLayout rootView;
    
    // Bound view elements
    public final EditText nameInput;
    public final EditText emailInput;
    public final EditText phoneInput;
    public final AppCompatButton submitButton;
    public final CoordinatorLayout containerLayout;
    public final HeaderBinding includedBar;
    public final TextView hintText;
    public final TextView noteText;
    
    private EditFormBinding(
            CoordinatorLayout rootView,
            EditText nameInput,
            EditText emailInput,
            EditText phoneInput,
            AppCompatButton submitButton,
            CoordinatorLayout containerLayout,
            HeaderBinding includedBar,
            TextView hintText,
            TextView noteText) {
        this.rootView = rootView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
        this.containerLayout = containerLayout;
        this.includedBar = includedBar;
        this.hintText = hintText;
        this.noteText = noteText;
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
     * @return A new EditFormBinding instance
     */
    public static EditFormBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind receives the new root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(2131558438, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Inflate view binding object from inflater only
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @return A new EditFormBinding instance
     */
    public static EditFormBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated against any parent.
        return inflate(inflater, null, false);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new EditFormBinding instance
     */
    public static EditFormBinding bind(View view) {
        int id;
        
        // Look for view with EditText id edit1
        id = R.id.edit1;
        EditText nameInput = (EditText) ViewBindings.findChildViewById(view, id);
        if (nameInput == null) {
            failMissingId(view, id);
        }
        
        // Look for view with EditText id edit2
        id = R.id.edit2;
        EditText emailInput = (EditText) ViewBindings.findChildViewById(view, id);
        if (emailInput == null) {
            failMissingId(view, id);
        }
        
        // Look for view with EditText id edit3
        id = R.id.edit3;
        EditText phoneInput = (EditText) ViewBindings.findChildViewById(view, id);
        if (phoneInput == null) {
            failMissingId(view, id);
        }
        
        // Look for the AppCompatButton
        id = 2131362176;
        AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (submitButton == null) {
            failMissingId(view, id);
        }
        
        // Cast root view
        CoordinatorLayout containerLayout = (CoordinatorLayout) view;
        
        // Look for view with HeaderBinding id bar
        id = R.id.bar;
        // The null start only satisfies definite assignment. failMissingId never returns, so
        // includedBar is always set once construction runs.
        HeaderBinding includedBar = null;
        View barView = ViewBindings.findChildViewById(view, id);
        if (barView == null) {
            failMissingId(view, id);
        } else {
            // An exception thrown by HeaderBinding.bind propagates, and the txtHint and txtNote
            // lookups never run.
            includedBar = HeaderBinding.bind(barView);
        }
        
        // Look for view with TextView id txtHint
        id = R.id.txtHint;
        TextView hintText = (TextView) ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id txtNote
        id = R.id.txtNote;
        TextView noteText = (TextView) ViewBindings.findChildViewById(view, id);
        if (noteText == null) {
            failMissingId(view, id);
        }
        
        return new EditFormBinding(
                (CoordinatorLayout) view,
                nameInput,
                emailInput,
                phoneInput,
                submitButton,
                containerLayout,
                includedBar,
                hintText,
                noteText);
    }
    
    /**
     * This always throws. Only the first missing id in lookup order is reported.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
