/*
 * Binds a layout whose CoordinatorLayout root holds a TextView and an included footer view wrapped
 * by LayoutIncludeFooterBinding.bind. The root is also exposed as coordinator and the footer
 * binding as includedBar. inflate inflates, optionally attaches, then calls bind, which throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class TitledHeaderBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * The same view as coordinatorLayout.
     */
    public final CoordinatorLayout coordinator;

    @NonNull
    public final LayoutIncludeFooterBinding footerBar;

    /**
     * The same view as footerBar.
     */
    public final LayoutIncludeFooterBinding includedBar;

    private TitledHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView titleText, @NonNull CoordinatorLayout coordinatorLayout, @NonNull LayoutIncludeFooterBinding footerBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.coordinatorLayout = coordinatorLayout;
        this.coordinator = this.coordinatorLayout;
        this.footerBar = footerBar;
        // Both alias lines copy fields assigned just before them; reordering would store null in
        // final fields.
        this.includedBar = this.footerBar;
    }

    @NonNull
    public static TitledHeaderBinding bind(@NonNull View rootView) {
        int i;
        // This ID is looked up as a LinearLayout in CollapsingPagerBinding and the RecyclerRefresh
        // bindings; in this layout the view must be a TextView, or the cast throws
        // ClassCastException.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362235);
        if (textView != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            // Searched only after the text view was found; a missing footer sets i to its ID in
            // the branch below.
            View footer_bar = ViewBindings.findChildViewById(rootView, 2131362702);
            if (footer_bar != null) {
                return new TitledHeaderBinding(coordinatorLayout, textView, coordinatorLayout, LayoutIncludeFooterBinding.bind(footer_bar));
            }
            i = 2131362702;
        } else {
            i = 2131362235;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TitledHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitledHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding manually keeps the returned root the inflated
        // CoordinatorLayout; attachToParent with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(2131558478, parent, false);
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
