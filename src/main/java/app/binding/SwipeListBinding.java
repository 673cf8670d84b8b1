/*
 * Binds ui_swipe_list: a CoordinatorLayout root with a SwipeRefreshLayout, a RecyclerView, a
 * ProgressBar, top and bottom bars, a status text and a footer. The three-argument inflate creates
 * the tree and calls bind. bind checks seven children in a fixed order, throws on the first absent
 * one and otherwise passes them all to the private constructor. The root is kept both as root for
 * getRoot and as the public container.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_swipe_list.xml.
 */
public final class SwipeListBinding {
    /**
     * Same view as root, since bind casts the root instead of looking up a child.
     */
    public final CoordinatorLayout container;
    public final LinearLayout bottomBar;
    public final TextView statusText;
    public final LinearLayout footer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    /**
     * Checked after bottom_bar and before status_text.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout topBar;

    private final CoordinatorLayout root;

    /**
     * Three LinearLayout parameters (topBar, bottomBar and footer) share a type, so a swapped
     * argument in bind compiles and binds the wrong view.
     */
    private SwipeListBinding(CoordinatorLayout root, LinearLayout topBar,
            CoordinatorLayout container, ProgressBar progressBar, RecyclerView recyclerView,
            LinearLayout bottomBar, SwipeRefreshLayout refreshLayout, TextView statusText,
            LinearLayout footer) {
        this.root = root;
        this.topBar = topBar;
        this.container = container;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.footer = footer;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static SwipeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned. With attachToParent true and a
        // null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.ui_swipe_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwipeListBinding bind(View root) {
        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_bar);
        if (topBar == null) {
            throw missingView(root, R.id.top_bar);
        }
        // The cast follows the top_bar check, so with top_bar missing the root type is never
        // tested.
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
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.refresh_layout);
        if (refreshLayout == null) {
            throw missingView(root, R.id.refresh_layout);
        }
        TextView statusText = (TextView) ViewBindings.findChildViewById(root, R.id.status_text);
        if (statusText == null) {
            throw missingView(root, R.id.status_text);
        }
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.footer);
        if (footer == null) {
            throw missingView(root, R.id.footer);
        }

        // container fills the first and third parameters, so root and container are one object.
        return new SwipeListBinding(
            container, topBar, container, progressBar,
            recyclerView, bottomBar, refreshLayout, statusText, footer
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For unknown ids, getResourceName throws Resources.NotFoundException instead.
        String resourceName = root.getResources().getResourceName(id);
        // Returned, not thrown. The message ends with ":id/refresh_layout" when that view is
        // absent, for example.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
