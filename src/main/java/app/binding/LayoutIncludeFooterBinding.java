/*
 * Gives typed access to the Toolbar inside an already inflated app bar. bind finds the toolbar
 * under the given root and stores both, so getRoot and toolbar always come from the same view
 * tree.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding for the included app bar (layout_include_footer.xml), built with bind from the include's root view.
 */
public final class LayoutIncludeFooterBinding {
    private final AppBarLayout rootView;

    public final Toolbar toolbar;

    private LayoutIncludeFooterBinding(AppBarLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public AppBarLayout getRoot() {
        return rootView;
    }

    public static LayoutIncludeFooterBinding bind(View rootView) {
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
        // With no child of this ID, binding stops with a NullPointerException whose message
        // carries the full resource name of the missing ID.
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the view passed to bind is an AppBarLayout, and any other root type
        // throws ClassCastException here.
        return new LayoutIncludeFooterBinding((AppBarLayout) rootView, toolbar);
    }
}
