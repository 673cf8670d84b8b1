/*
 * Binds ui_refreshable_list: a CoordinatorLayout root with a SwipeRefreshLayout, a RecyclerView, a
 * ProgressBar, top and bottom bars, a status text, a footer and two FloatingActionButtons. inflate
 * creates the tree and bind looks up nine children in a fixed order. bind throws on the first
 * absent child and builds the binding only when all of them exist. The root view fills both root
 * and container.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_refreshable_list.xml.
 */
public final class RefreshableListBinding {
    /**
     * Same object as root, obtained by casting the root view.
     */
    public final CoordinatorLayout container;
    /**
     * Looked up by add_button_refresh, which is not the add_button id used by ListWithFabBinding.
     */
    public final FloatingActionButton addButton;
    public final LinearLayout bottomBar;
    public final TextView statusText;
    public final LinearLayout footer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    /**
     * Looked up by refresh_layout after bottom_bar, so a layout missing both children reports
     * bottom_bar.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout topBar;
    /**
     * Second floating button, from new_story_button. It is checked last, so its absence is
     * reported only when every other child is present.
     */
    public final FloatingActionButton newStoryButton;

    private final CoordinatorLayout root;

    /**
     * addButton and newStoryButton share the FloatingActionButton type, and topBar, bottomBar and
     * footer share LinearLayout. Misordered arguments therefore compile and bind the wrong views.
     */
    private RefreshableListBinding(CoordinatorLayout root, LinearLayout topBar,
            CoordinatorLayout container, FloatingActionButton addButton,
            ProgressBar progressBar, RecyclerView recyclerView, LinearLayout bottomBar,
            SwipeRefreshLayout refreshLayout, TextView statusText, LinearLayout footer,
            FloatingActionButton newStoryButton) {
        this.root = root;
        this.topBar = topBar;
        this.container = container;
        this.addButton = addButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.footer = footer;
        this.newStoryButton = newStoryButton;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static RefreshableListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the layout's own root comes back. With attachToParent true,
        // addView throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.ui_refreshable_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshableListBinding bind(View root) {
        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_bar);
        if (topBar == null) {
            throw missingView(root, R.id.top_bar);
        }
        // The cast follows the top_bar check, so a missing top_bar is reported before a wrong root
        // type.
        CoordinatorLayout container = (CoordinatorLayout) root;
        FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.add_button_refresh);
        if (addButton == null) {
            throw missingView(root, R.id.add_button_refresh);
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
        FloatingActionButton newStoryButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.new_story_button);
        if (newStoryButton == null) {
            throw missingView(root, R.id.new_story_button);
        }

        // container is passed as both root and container.
        return new RefreshableListBinding(
            container, topBar, container, addButton, progressBar,
            recyclerView, bottomBar, refreshLayout, statusText, footer, newStoryButton
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For an id absent from the resources, getResourceName throws Resources.NotFoundException,
        // which escapes in place of the intended exception.
        String resourceName = root.getResources().getResourceName(id);
        // The message ends with the package:type/entry name, for example ":id/new_story_button".
        // The exception is returned so each call site can throw it.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
