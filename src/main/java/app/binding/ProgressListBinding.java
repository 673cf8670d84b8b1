/*
 * Binds ui_progress_list: a CoordinatorLayout root with top and bottom bars, a RecyclerView, a
 * ProgressBar, a status TextView and a footer. A binding is built through the three-argument
 * inflate or directly through bind. bind checks six children in a fixed order and throws on the
 * first that is absent. The root is stored twice, as root for getRoot and as the public container.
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

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_progress_list.xml.
 */
public final class ProgressListBinding {
    /**
     * Same view as root, since bind casts the root rather than looking it up.
     */
    public final CoordinatorLayout container;
    public final LinearLayout bottomBar;
    public final TextView statusText;
    public final LinearLayout footer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final LinearLayout topBar;

    private final CoordinatorLayout root;

    /**
     * topBar, bottomBar and footer are all LinearLayout parameters, so a misordered argument in
     * bind compiles silently and binds the wrong view.
     */
    private ProgressListBinding(CoordinatorLayout root, LinearLayout topBar,
            CoordinatorLayout container, ProgressBar progressBar, RecyclerView recyclerView,
            LinearLayout bottomBar, TextView statusText, LinearLayout footer) {
        this.root = root;
        this.topBar = topBar;
        this.container = container;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.statusText = statusText;
        this.footer = footer;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ProgressListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root. A null parent with
        // attachToParent true makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.ui_progress_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressListBinding bind(View root) {
        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_bar);
        if (topBar == null) {
            throw missingView(root, R.id.top_bar);
        }
        // The cast comes after the top_bar check, so with top_bar missing a wrong root type is
        // never reached.
        CoordinatorLayout container = (CoordinatorLayout) root;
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

        // The first and third arguments are the same container.
        return new ProgressListBinding(
            container, topBar, container, progressBar,
            recyclerView, bottomBar, statusText, footer
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For unknown ids, getResourceName throws Resources.NotFoundException instead.
        String resourceName = root.getResources().getResourceName(id);
        // Returned rather than thrown. The message ends with ":id/status_text" when that view is
        // missing, for example.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
