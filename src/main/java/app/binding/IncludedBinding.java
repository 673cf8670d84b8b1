package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding for the included app bar (included.xml), built with bind from the include's root view.
 */
public final class IncludedBinding {
    private final AppBarLayout rootView;

    public final Toolbar toolbar;

    /**
     * The same Toolbar as toolbar. Screens that set a title and subtitle reach it by this name.
     */
    public final Toolbar titleView;

    private IncludedBinding(AppBarLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleView = toolbar;
    }

    public AppBarLayout getRoot() {
        return rootView;
    }

    public static IncludedBinding bind(View rootView) {
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new IncludedBinding((AppBarLayout) rootView, toolbar);
    }
}
