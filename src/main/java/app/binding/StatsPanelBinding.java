/*
 * Binds a layout whose CoordinatorLayout root contains three TextViews, two LinearLayouts, a
 * progress bar and an included footer view wrapped by LayoutIncludeFooterBinding.bind. inflate
 * inflates the layout, optionally adds it to a parent and calls bind. bind checks each view in a
 * fixed order and throws a NullPointerException naming the first missing ID; the footer is wrapped
 * only once every other view has been found.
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

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every field refers to a view that was found.
 */
public final class StatsPanelBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout panelOne;

    @NonNull
    public final LinearLayout panelTwo;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Holds the result of LayoutIncludeFooterBinding.bind for the included footer view rather than
     * the raw view.
     */
    @NonNull
    public final LayoutIncludeFooterBinding footerBar;

    private StatsPanelBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout panelOne, @NonNull LinearLayout panelTwo, @NonNull ProgressBar progressBar, @NonNull LayoutIncludeFooterBinding footerBar) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.coordinatorLayout = coordinatorLayout;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.progressBar = progressBar;
        this.footerBar = footerBar;
    }

    @NonNull
    public static StatsPanelBinding bind(@NonNull View rootView) {
        // i starts at the first text view's ID and is updated before each later lookup, so the
        // throw always names the lookup that failed.
        int i = 2131361793;
        TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, 2131361793);
        if (textOne != null) {
            i = 2131361794;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131361794);
            if (textTwo != null) {
                i = 2131361795;
                TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, 2131361795);
                if (textThree != null) {
                    // The root is cast after the three text lookups; any other root type throws
                    // ClassCastException at this point.
                    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                    i = 2131362399;
                    LinearLayout panelOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362399);
                    if (panelOne != null) {
                        i = 2131362428;
                        // This view becomes the panelTwo field through the constructor.
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362428);
                        if (linearLayout != null) {
                            i = 2131362535;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362535);
                            if (progressBar != null) {
                                i = 2131362702;
                                View footer_bar = ViewBindings.findChildViewById(rootView, 2131362702);
                                if (footer_bar != null) {
                                    // Runs only after every other lookup succeeded, so the footer
                                    // binding is never created for a layout that would be
                                    // rejected.
                                    LayoutIncludeFooterBinding footerBar = LayoutIncludeFooterBinding.bind(footer_bar);
                                    return new StatsPanelBinding(coordinator, textOne, textTwo, textThree, coordinator, panelOne, linearLayout, progressBar, footerBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the footer view is missing, i holds 2131362702 and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static StatsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout's own root; addView below attaches it when
        // requested, which needs a non-null parent.
        View root = inflater.inflate(2131558428, parent, false);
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
