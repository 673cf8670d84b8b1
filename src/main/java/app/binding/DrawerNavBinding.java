/*
 * Binds the drawer_nav layout, whose root must be a DrawerLayout, to typed fields. The header and
 * the toolbar include are each wrapped by their own binding class, and the coordinator, navigation
 * view and scroll view are found by id. inflate creates the tree and always finishes in bind,
 * which returns a fully populated object or throws a NullPointerException naming the first id that
 * could not be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

public final class DrawerNavBinding {
    /**
     * Root of the layout, exposed through getRoot; here coordinatorLayout is a separate child
     * found by id, not the root.
     */
    private final DrawerLayout rootLayout;
    public final HeaderViewBinding header;
    public final CoordinatorLayout coordinatorLayout;
    public final NavigationView navigationView;
    public final NestedScrollView scrollView;
    public final IncludedBinding toolbarInclude;
    private DrawerNavBinding(
            @NonNull DrawerLayout rootLayout, @NonNull HeaderViewBinding header,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull NavigationView navigationView, @NonNull NestedScrollView scrollView,
            @NonNull IncludedBinding toolbarInclude) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.coordinatorLayout = coordinatorLayout;
        this.navigationView = navigationView;
        this.scrollView = scrollView;
        this.toolbarInclude = toolbarInclude;
    }
    @NonNull
    public DrawerLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static DrawerNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static DrawerNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater never attaches; the explicit addView below needs a non-null parent whenever
        // attachToRoot is true.
        View root = inflater.inflate(R.layout.drawer_nav, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static DrawerNavBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // Lookups run in a fixed order: header, coordinator, navigation view, scroll view,
            // toolbar. When several views are missing, only the first in this order is reported.
            id = R.id.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The header is bound right after it is found, so an error from HeaderViewBinding.bind
            // surfaces before the remaining ids are checked.
            HeaderViewBinding header = HeaderViewBinding.bind(headerView);
            id = R.id.coordinator_layout;
            // Unlike the coordinator-frame bindings, the coordinator here is a descendant looked
            // up by id, so a missing one is reported by name.
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }
            id = R.id.navigation_view;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.toolbar_include;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            IncludedBinding toolbarInclude = IncludedBinding.bind(toolbarView);
            // The DrawerLayout cast runs only after every lookup succeeds, so a root of another
            // type that has all its children present fails here with ClassCastException.
            return new DrawerNavBinding((DrawerLayout) rootView, header, coordinatorLayout,
                navigationView, scrollView, toolbarInclude);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into the resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
