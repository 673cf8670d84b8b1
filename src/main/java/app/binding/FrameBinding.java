/*
 * Binds the ui_frame layout: a CoordinatorLayout root holding a FrameLayout with id frame and an
 * included header. inflate creates the tree and bind checks the two children, wrapping the header
 * child in HeaderBinding before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_frame.xml.
 */
public final class FrameBinding {
    public final CoordinatorLayout container;
    public final FrameLayout frame;
    public final HeaderBinding includedLayout;

    private final CoordinatorLayout root;

    private FrameBinding(CoordinatorLayout root, CoordinatorLayout container,
            FrameLayout frame, HeaderBinding includedLayout) {
        this.root = root;
        this.container = container;
        this.frame = frame;
        this.includedLayout = includedLayout;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false and attaching is done through addView. addView throws
        // NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.ui_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameBinding bind(View root) {
        // The cast comes first, so a root of another type throws ClassCastException before any
        // child is looked up.
        CoordinatorLayout container = (CoordinatorLayout) root;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(root, R.id.frame);
        if (frame == null) {
            throw missingView(root, R.id.frame);
        }
        View headerView = ViewBindings.findChildViewById(root, R.id.layout_header);
        if (headerView == null) {
            throw missingView(root, R.id.layout_header);
        }
        HeaderBinding includedLayout = HeaderBinding.bind(headerView);

        // container is passed as both root and container, so getRoot() and the container field
        // return the same view.
        return new FrameBinding(container, container, frame, includedLayout);
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        String resourceName = root.getResources().getResourceName(id);
        // Returned, not thrown. For an unknown id, getResourceName itself throws
        // Resources.NotFoundException.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
