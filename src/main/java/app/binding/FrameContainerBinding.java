/*
 * Binds a layout with a CoordinatorLayout root that holds a FrameLayout and an included footer
 * view. The footer view is wrapped by LayoutIncludeFooterBinding.bind, and the result is exposed
 * twice, as footerBar and includedBar. inflate inflates, optionally attaches, then calls bind,
 * which throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final LayoutIncludeFooterBinding footerBar;

    /**
     * The same view as footerBar.
     */
    public final LayoutIncludeFooterBinding includedBar;

    private FrameContainerBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout contentFrame, @NonNull LayoutIncludeFooterBinding footerBar) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.contentFrame = contentFrame;
        this.footerBar = footerBar;
        // Must follow the footerBar assignment; reading this.footerBar any earlier would copy null
        // into this final field.
        this.includedBar = this.footerBar;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // No initial value: each failing branch assigns i the ID that was missing, and the success
        // path returns before the throw.
        int i;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362327);
        if (frameLayout != null) {
            // Kept as a plain View because only the nested binding uses it;
            // LayoutIncludeFooterBinding.bind runs only after the frame lookup has succeeded.
            View footer_bar = ViewBindings.findChildViewById(rootView, 2131362702);
            if (footer_bar != null) {
                return new FrameContainerBinding(coordinatorLayout, coordinatorLayout, frameLayout, LayoutIncludeFooterBinding.bind(footer_bar));
            }
            i = 2131362702;
        } else {
            i = 2131362327;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView below keeps the return value the inflated root rather
        // than the parent; attachToParent with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(2131558479, parent, false);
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
