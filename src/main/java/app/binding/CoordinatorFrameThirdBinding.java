/*
 * Wraps the coordinator_frame_third layout in an object exposing its CoordinatorLayout root, a
 * content frame and an included toolbar. inflate creates the tree, optionally adds it to a parent,
 * and calls bind. bind assigns id before each lookup so that, on the first missing view, the
 * labelled block is left with that id still set and the thrown NullPointerException names it.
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

public final class CoordinatorFrameThirdBinding {
    /**
     * The root view returned by getRoot; it is the same object as coordinatorLayout.
     */
    private final CoordinatorLayout rootLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayout contentFrame;
    public final IncludedBinding toolbarInclude;
    private CoordinatorFrameThirdBinding(
            @NonNull CoordinatorLayout rootLayout, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull IncludedBinding toolbarInclude) {
        this.rootLayout = rootLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.contentFrame = contentFrame;
        this.toolbarInclude = toolbarInclude;
    }
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static CoordinatorFrameThirdBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToRoot false.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static CoordinatorFrameThirdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with the parent but without attaching lets the parent provide layout params;
        // with attachToRoot true, addView is called on parent directly, so it must not be null.
        View root = inflater.inflate(R.layout.coordinator_frame_third, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static CoordinatorFrameThirdBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            // The content frame is checked before the toolbar, so if both are absent only
            // content_frame is named.
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }
            id = R.id.toolbar_include;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Binding of the included toolbar is delegated; its errors are not caught here and
            // leave this method unchanged.
            IncludedBinding toolbarInclude = IncludedBinding.bind(toolbarView);
            return new CoordinatorFrameThirdBinding((CoordinatorLayout) rootView,
                coordinatorLayout, contentFrame, toolbarInclude);
        }
        // Runs only after a break, so the message always names the view whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
