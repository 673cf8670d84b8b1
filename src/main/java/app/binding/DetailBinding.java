/*
 * Holds typed references to the views of the ui_detail layout. The object is built either by
 * inflating that layout or by binding an existing view tree. Both inflate overloads end in bind.
 * bind looks up each child by id, fails on the first one that is missing, hands the header child
 * to HeaderBinding.bind and passes everything to the private constructor. The root view is kept
 * twice: once as the private root that getRoot returns and once as the public content field. All
 * fields are final, so one binding describes one view tree for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_detail.xml.
 */
public final class DetailBinding {
    /**
     * Same object as root, because bind casts the root view itself instead of looking up a child.
     */
    public final CoordinatorLayout content;
    /**
     * Nested binding built from the child with id layout_header.
     */
    public final HeaderBinding includedLayout;
    public final LinearLayout leftColumn;
    public final ProgressBar loadingBar;
    /**
     * Looked up by the id third_input. titleText and subtitleText likewise come from first_input
     * and second_input.
     */
    public final TextView detailText;
    public final LinearLayout rightColumn;
    public final TextView subtitleText;
    public final TextView titleText;

    private final CoordinatorLayout root;

    private DetailBinding(CoordinatorLayout root, TextView titleText, TextView subtitleText,
            TextView detailText, CoordinatorLayout content, LinearLayout leftColumn,
            LinearLayout rightColumn, ProgressBar loadingBar, HeaderBinding includedLayout) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.content = content;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.loadingBar = loadingBar;
        this.includedLayout = includedLayout;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * hierarchy. With no parent, inflation has no layout params to take from one.
     */
    public static DetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root. When
        // attachToParent is true the view is attached by addView below, which needs a non-null
        // parent; inflate(inflater, null, true) therefore throws NullPointerException.
        View root = inflater.inflate(R.layout.ui_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailBinding bind(View root) {
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.first_input);
        if (titleText == null) {
            throw missingView(root, R.id.first_input);
        }
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, R.id.second_input);
        if (subtitleText == null) {
            throw missingView(root, R.id.second_input);
        }
        TextView detailText = (TextView) ViewBindings.findChildViewById(root, R.id.third_input);
        if (detailText == null) {
            throw missingView(root, R.id.third_input);
        }
        // The cast runs after the first three lookups. A root of another type with first_input
        // absent therefore reports the missing view before any ClassCastException.
        CoordinatorLayout content = (CoordinatorLayout) root;
        LinearLayout leftColumn = (LinearLayout) ViewBindings.findChildViewById(root, R.id.left_column);
        if (leftColumn == null) {
            throw missingView(root, R.id.left_column);
        }
        LinearLayout rightColumn = (LinearLayout) ViewBindings.findChildViewById(root, R.id.right_column);
        if (rightColumn == null) {
            throw missingView(root, R.id.right_column);
        }
        ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress_bar);
        if (loadingBar == null) {
            throw missingView(root, R.id.progress_bar);
        }
        View headerView = ViewBindings.findChildViewById(root, R.id.layout_header);
        if (headerView == null) {
            throw missingView(root, R.id.layout_header);
        }
        // HeaderBinding.bind runs only after every lookup above has succeeded, so its own failures
        // surface after any missing view here.
        HeaderBinding includedLayout = HeaderBinding.bind(headerView);

        return new DetailBinding(
            (CoordinatorLayout) root, titleText, subtitleText, detailText,
            content, leftColumn, rightColumn, loadingBar, includedLayout
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For an id the resources do not know, getResourceName throws Resources.NotFoundException,
        // and that exception escapes in place of the NullPointerException.
        String resourceName = root.getResources().getResourceName(id);
        // The name has the package:type/entry form, so a missing progress_bar gives a message
        // ending in ":id/progress_bar". The exception is returned, not thrown, so each call site
        // writes throw missingView(...) and the compiler sees that the branch ends.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
