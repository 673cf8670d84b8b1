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
 * Binding for a refreshable list layout with a CoordinatorLayout root. Every bound view is
 * required.
 */
public final class RefreshListBinding4 {
    
    private final CoordinatorLayout rootView;
    
    // Bound view elements
    public final LinearLayout headerLayout;
    /**
     * This is the same object as rootView, because bind casts the root for both.
     */
    public final CoordinatorLayout containerLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerList;
    /**
     * This field holds R.id.searchContainer, not a view with a footer id.
     */
    public final LinearLayout footerLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView emptyText;
    
    private RefreshListBinding4(
            CoordinatorLayout rootView,
            LinearLayout headerLayout,
            CoordinatorLayout containerLayout,
            ProgressBar progressBar,
            RecyclerView recyclerList,
            LinearLayout footerLayout,
            SwipeRefreshLayout refreshLayout,
            TextView emptyText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.containerLayout = containerLayout;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.footerLayout = footerLayout;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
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
     * @return A new RefreshListBinding4 instance
     */
    public static RefreshListBinding4 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind receives the new root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(2131558581, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new RefreshListBinding4 instance
     */
    public static RefreshListBinding4 bind(View view) {
        int id;
        
        // Look for view with LinearLayout id content
        id = R.id.content;
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (headerLayout == null) {
            failMissingId(view, id);
        }
        
        // Cast root view
        CoordinatorLayout containerLayout = (CoordinatorLayout) view;
        
        // Look for view with ProgressBar id progress
        id = R.id.progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            failMissingId(view, id);
        }
        
        // Look for view with RecyclerView id list
        id = R.id.list;
        RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerList == null) {
            failMissingId(view, id);
        }
        
        // Look for LinearLayout id searchContainer
        id = R.id.searchContainer;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            failMissingId(view, id);
        }
        
        // Look for view with SwipeRefreshLayout id refresh
        id = R.id.refresh;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id txtEmpty
        id = R.id.txtEmpty;
        // The empty-state text is required too, so bind fails if the layout drops it.
        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
        if (emptyText == null) {
            failMissingId(view, id);
        }
        
        return new RefreshListBinding4(
                (CoordinatorLayout) view,
                headerLayout,
                containerLayout,
                progressBar,
                recyclerList,
                footerLayout,
                refreshLayout,
                emptyText);
    }
    
    /**
     * This always throws. If the id has no resource name, getResourceName throws
     * Resources.NotFoundException instead.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
