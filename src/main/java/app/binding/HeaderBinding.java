/*
 * Wraps an already inflated app bar so callers reach its Toolbar as a typed field. bind looks the
 * toolbar up once and fails fast when it is absent, and the AppBarLayout root is kept for getRoot.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding for the included app bar (header.xml), built with bind from the include's root view.
 */
public final class HeaderBinding {
    private final AppBarLayout rootView;

    public final Toolbar toolbar;

    private HeaderBinding(AppBarLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public AppBarLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding bind(View rootView) {
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
        // A missing toolbar ends binding with a NullPointerException naming the resource, so a
        // layout without this ID fails here, not on first use.
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new HeaderBinding((AppBarLayout) rootView, toolbar);
    }
}
