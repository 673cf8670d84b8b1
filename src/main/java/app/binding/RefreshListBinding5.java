/*
 * Turns the refresh_list layout into an object with one field per view: top and bottom linear
 * layouts, a progress bar, a RecyclerView, a pull-to-refresh container and an empty-state text and
 * layout, all under a CoordinatorLayout root. The three-argument inflate builds the tree, attaches
 * it by hand when asked, and calls bind. bind looks up each id in turn and stops at the first
 * null, throwing a NullPointerException that carries that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding5 {
    private final CoordinatorLayout rootLayout;
    public final LinearLayout topLayout;
    /**
     * The same object as the private root, because bind casts rootView for both.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final LinearLayout bottomLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView emptyText;
    public final LinearLayout emptyLayout;
    private RefreshListBinding5(
            @NonNull CoordinatorLayout rootLayout, @NonNull LinearLayout topLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout bottomLayout,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView emptyText,
            @NonNull LinearLayout emptyLayout) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
        this.emptyLayout = emptyLayout;
    }
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static RefreshListBinding5 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater never attaches the view itself; parent only supplies layout params unless
        // attachToRoot is true, in which case it must be non-null for addView.
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static RefreshListBinding5 bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // id is overwritten before every lookup, so a break leaves it holding the id of the
            // view that returned null.
            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }
            // A root of another type fails here with ClassCastException, but only after top_layout
            // has been found.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            id = R.id.progress_bar;
            // The lookup order (top layout, progress bar, recycler, bottom layout, refresh
            // container, empty text, empty layout) decides which id is named when several are
            // missing.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.swipe_refresh;
            // The refresh container and the recycler are each fetched by id under the root, so
            // bind does not depend on how they nest in the layout.
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            // rootView is cast once more for the private root field; no further checks run after
            // this point.
            return new RefreshListBinding5((CoordinatorLayout) rootView, topLayout,
                coordinatorLayout, progressBar, recyclerView, bottomLayout, swipeRefresh,
                emptyText, emptyLayout);
        }
        // The labelled block returns on success, so this line runs only after a break and names
        // the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
