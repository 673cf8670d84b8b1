/*
 * Binds a layout with a CoordinatorLayout root holding a progress bar, a RecyclerView, a
 * SwipeRefreshLayout, a TextView and three LinearLayouts. Four views are also reachable under
 * second names: listPanel, snackbarContainer, errorPanel, swipeRefresh and retryButton alias the
 * fields just above them, so each pair refers to one view object. inflate inflates the layout,
 * optionally adds it to a parent and runs bind, which throws a NullPointerException naming the
 * first missing ID.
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

/**
 * Only bind creates instances, after every lookup has returned a view, so no field here is ever
 * null.
 */
public final class RecyclerRefreshPanelBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout emptyPanel;

    /**
     * The same view as emptyPanel.
     */
    public final LinearLayout listPanel;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * The same view as coordinatorLayout.
     */
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout footerPanel;

    /**
     * The same view as footerPanel.
     */
    public final LinearLayout errorPanel;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The same view as refreshLayout.
     */
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView statusText;

    /**
     * The same view as statusText.
     */
    public final TextView retryButton;

    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * Only the nine found views are passed in; the five alias fields are derived inside the
     * constructor.
     */
    private RecyclerRefreshPanelBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout emptyPanel, @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout footerPanel, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView statusText, @NonNull LinearLayout bottomPanel) {
        this.rootView = rootView;
        this.emptyPanel = emptyPanel;
        // Each alias line directly follows the assignment it copies; placed earlier it would read
        // the still-unset field and store null.
        this.listPanel = this.emptyPanel;
        this.coordinatorLayout = coordinatorLayout;
        this.snackbarContainer = this.coordinatorLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerPanel = footerPanel;
        this.errorPanel = this.footerPanel;
        this.refreshLayout = refreshLayout;
        this.swipeRefresh = this.refreshLayout;
        this.statusText = statusText;
        // retryButton and statusText are the same TextView, so a change made through either field
        // is visible through the other.
        this.retryButton = this.statusText;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    public static RecyclerRefreshPanelBinding bind(@NonNull View rootView) {
        // Same lookup order, IDs and types as the other two RecyclerRefresh bindings; i records
        // the ID currently searched so the throw can name it.
        int i = 2131362235;
        LinearLayout emptyPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362235);
        if (emptyPanel != null) {
            // A root that is not a CoordinatorLayout fails here with ClassCastException, after the
            // empty panel was found and before the progress bar is searched for.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            i = 2131362535;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362535);
            if (progressBar != null) {
                i = 2131362542;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362542);
                if (recyclerView != null) {
                    i = 2131362600;
                    LinearLayout footerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362600);
                    if (footerPanel != null) {
                        i = 2131362661;
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, 2131362661);
                        if (swipeRefreshLayout != null) {
                            i = 2131362753;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362753);
                            if (textView != null) {
                                i = 2131362783;
                                LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362783);
                                if (bottomPanel != null) {
                                    return new RecyclerRefreshPanelBinding(coordinatorLayout, emptyPanel, coordinatorLayout, progressBar, recyclerView, footerPanel, swipeRefreshLayout, textView, bottomPanel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if all lookups succeed except the last one, i holds 2131362783 and the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecyclerRefreshPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; when attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(2131558569, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
