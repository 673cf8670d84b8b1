/*
 * Wraps the fab_pager layout, a CoordinatorLayout holding a floating action button and a
 * ViewPager, in an object with one field per view. Only the three-argument inflate exists, so
 * callers always choose a parent and whether to attach. It inflates the tree and passes the root
 * to bind, which finds both children by id and throws a NullPointerException naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class FabPagerBinding {
    private final CoordinatorLayout rootLayout;
    /**
     * Points at the same view as the private root returned by getRoot.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton fab;
    public final ViewPager pager;
    private FabPagerBinding(
            @NonNull CoordinatorLayout rootLayout, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FloatingActionButton fab, @NonNull ViewPager pager) {
        this.rootLayout = rootLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.fab = fab;
        this.pager = pager;
    }
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static FabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is applied by addView after inflation rather than by the inflater, so
        // passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.fab_pager, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static FabPagerBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // The root cast comes first, so a root of the wrong type fails before either child is
            // looked up.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            id = R.id.fab;
            // A view with this id but of a class other than FloatingActionButton fails with
            // ClassCastException on assignment instead of yielding null.
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            return new FabPagerBinding((CoordinatorLayout) rootView, coordinatorLayout, fab, pager);
        }
        // The fab is checked before the pager, so if both are missing the message names fab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
