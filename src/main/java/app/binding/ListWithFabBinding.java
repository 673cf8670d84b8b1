/*
 * Collects the views of ui_list_with_fab under a CoordinatorLayout root. These are top and bottom
 * bars, a RecyclerView with a ProgressBar, a status TextView, a footer and a FloatingActionButton.
 * Only the three-argument inflate exists, so callers always pass a parent and an attach flag. bind
 * checks each required child in a fixed order and throws on the first absent one. No header
 * binding is created for this layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_list_with_fab.xml.
 */
public final class ListWithFabBinding {
    /**
     * Same object as root. bind casts the root instead of looking it up.
     */
    public final CoordinatorLayout container;
    /**
     * Looked up by the id add_button.
     */
    public final FloatingActionButton addButton;
    public final LinearLayout bottomBar;
    public final TextView statusText;
    public final LinearLayout footer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final LinearLayout topBar;

    private final CoordinatorLayout root;

    /**
     * topBar, bottomBar and footer share the LinearLayout type, so swapping them at the call site
     * compiles and binds the wrong views.
     */
    private ListWithFabBinding(CoordinatorLayout root, LinearLayout topBar,
            CoordinatorLayout container, FloatingActionButton addButton,
            ProgressBar progressBar, RecyclerView recyclerView, LinearLayout bottomBar,
            TextView statusText, LinearLayout footer) {
        this.root = root;
        this.topBar = topBar;
        this.container = container;
        this.addButton = addButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.statusText = statusText;
        this.footer = footer;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ListWithFabBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root. Attaching is done by
        // addView, so a null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.ui_list_with_fab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListWithFabBinding bind(View root) {
        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_bar);
        if (topBar == null) {
            throw missingView(root, R.id.top_bar);
        }
        // The cast follows the top_bar lookup. A non-CoordinatorLayout root with top_bar missing
        // therefore reports the missing view first.
        CoordinatorLayout container = (CoordinatorLayout) root;
        FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.add_button);
        if (addButton == null) {
            throw missingView(root, R.id.add_button);
        }
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress_bar);
        if (progressBar == null) {
            throw missingView(root, R.id.progress_bar);
        }
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_view);
        if (recyclerView == null) {
            throw missingView(root, R.id.recycler_view);
        }
        LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bottom_bar);
        if (bottomBar == null) {
            throw missingView(root, R.id.bottom_bar);
        }
        TextView statusText = (TextView) ViewBindings.findChildViewById(root, R.id.status_text);
        if (statusText == null) {
            throw missingView(root, R.id.status_text);
        }
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.footer);
        if (footer == null) {
            throw missingView(root, R.id.footer);
        }

        // container fills both the root and the container parameter.
        return new ListWithFabBinding(
            container, topBar, container, addButton,
            progressBar, recyclerView, bottomBar, statusText, footer
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For an id the resources do not know, getResourceName throws Resources.NotFoundException,
        // which replaces the intended exception.
        String resourceName = root.getResources().getResourceName(id);
        // The message ends with the package:type/entry name, for example ":id/footer". The
        // exception is returned so callers can throw it.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
