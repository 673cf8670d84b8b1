/*
 * Binds a layout whose CoordinatorLayout root contains a ProgressBar, a RecyclerView, a
 * SwipeRefreshLayout, a TextView and three LinearLayouts, exposing each as a public field. The
 * root is exposed as both coordinatorLayout and coordinator. Only the three-argument inflate
 * exists, so callers always pass a parent (possibly null) and an attach flag. bind performs the
 * lookups in a fixed order and throws a NullPointerException naming the first missing ID.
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
 * Constructed only by bind, so each field holds a view that a lookup actually returned.
 */
public final class RecyclerRefreshBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout emptyPanel;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * The same view as coordinatorLayout.
     */
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout footerPanel;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * The arguments arrive in bind's lookup order, and the root is passed twice, once for rootView
     * and once for coordinatorLayout.
     */
    private RecyclerRefreshBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout emptyPanel, @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout footerPanel, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView statusText, @NonNull LinearLayout bottomPanel) {
        this.rootView = rootView;
        this.emptyPanel = emptyPanel;
        this.coordinatorLayout = coordinatorLayout;
        // Copies the field assigned on the previous line; swapping the two lines would leave
        // coordinator null.
        this.coordinator = this.coordinatorLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerPanel = footerPanel;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    public static RecyclerRefreshBinding bind(@NonNull View rootView) {
        // Same lookup chain, IDs and view types as RecyclerRefreshListBinding and
        // RecyclerRefreshPanelBinding; only the inflated layout resource and the alias fields
        // differ.
        int i = 2131362235;
        LinearLayout emptyPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362235);
        if (emptyPanel != null) {
            // Cast between two lookups; a root that is not a CoordinatorLayout fails here with
            // ClassCastException before the progress bar is searched for.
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
                                    return new RecyclerRefreshBinding(coordinatorLayout, emptyPanel, coordinatorLayout, progressBar, recyclerView, footerPanel, swipeRefreshLayout, textView, bottomPanel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to the SwipeRefreshLayout is found but the TextView is not, i
        // holds 2131362753 and the message carries that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view manually makes the returned root the inflated
        // CoordinatorLayout even when attaching; attachToParent with a null parent makes addView
        // throw NullPointerException.
        View root = inflater.inflate(2131558568, parent, false);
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
