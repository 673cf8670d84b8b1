/*
 * Holds typed references to the views of one list screen. inflate creates the layout and hands its
 * root to bind. bind searches that root for each required child by ID and either builds the
 * binding or throws, naming the first ID it could not find. The root CoordinatorLayout is exposed
 * both through getRoot and the coordinator field.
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
 * Binding for recycler_list.xml: a list in containerLayout, a progress bar, and footerLayout with the
 * tap-to-retry text emptyText. Every view is required.
 */
public final class RecyclerListBinding {
    private final CoordinatorLayout rootView;

    /**
     * The same object as the root.
     */
    public final CoordinatorLayout coordinator;

    public final LinearLayout containerLayout;

    public final TextView emptyText;

    public final LinearLayout footerLayout;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    private RecyclerListBinding(CoordinatorLayout rootView, LinearLayout containerLayout, TextView emptyText,
            LinearLayout footerLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.coordinator = rootView;
        this.containerLayout = containerLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view afterwards makes inflate return the layout's
        // own root rather than the parent, so bind receives the CoordinatorLayout. When
        // attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerListBinding bind(View rootView) {
        int id;
        // The labelled block sends every failed lookup to one shared error path below. Because id
        // is assigned before each search, it always holds the ID of the lookup that failed.
        missingId: {
            // Lookups run in a fixed order: content, retry_text, error_layout, progress_bar, then
            // recycler_view. When several views are absent, the message names the earliest of them
            // in this order.
            id = R.id.content;
            LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }
            id = R.id.retry_text;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.error_layout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // This point is reached only when all five lookups succeeded. The root is cast to
            // CoordinatorLayout, so a different root type throws ClassCastException.
            return new RecyclerListBinding((CoordinatorLayout) rootView, containerLayout, emptyText, footerLayout,
                    progressBar, recyclerView);
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
