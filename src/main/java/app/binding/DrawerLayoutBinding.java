/*
 * Binds the drawer layout and exposes its coordinator, content frame, navigation view and the
 * HeaderBinding of the included header. bind checks each required child in a fixed order and
 * throws a NullPointerException naming the first absent id. It also casts the root to
 * DrawerLayout. Both inflate overloads funnel into bind, so every instance has all its fields set.
 * The drawer field and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

public final class DrawerLayoutBinding {

    
    private final DrawerLayout root;
    
    public final CoordinatorLayout coordinator;
    
    public final FrameLayout content;
    
    public final DrawerLayout drawer;
    
    public final NavigationView navigation;
    
    /**
     * Built by HeaderBinding.bind from the view with id include_header.
     */
    public final HeaderBinding contentBinding;

    private DrawerLayoutBinding(
            
            DrawerLayout root,
            
            CoordinatorLayout coordinator,
            
            FrameLayout content,
            
            DrawerLayout drawer,
            
            NavigationView navigation,
            
            HeaderBinding contentBinding    ) {
        this.root = root;
        
        this.coordinator = coordinator;
        
        this.content = content;
        
        this.drawer = drawer;
        
        this.navigation = navigation;
        
        this.contentBinding = contentBinding;
            }

    /**
     * With several children missing, the exception names the first in the order coordinator,
     * content, navigation, include_header. The root cast runs after the first two lookups, so a
     * root of another type surfaces only once those pass.
     */
    public static DrawerLayoutBinding bind(View view) {
        
        CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.coordinator);

        if (null == coordinator) {
            String missingId =
                view.getResources().getResourceName(R.id.coordinator);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(view, R.id.content);

        if (null == content) {
            String missingId =
                view.getResources().getResourceName(R.id.content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // the root view also serves as the drawer
        DrawerLayout root = (DrawerLayout) view;
        
        NavigationView navigation = (NavigationView) ViewBindings.findChildViewById(view, R.id.navigation);

        if (null == navigation) {
            String missingId =
                view.getResources().getResourceName(R.id.navigation);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        View contentView = ViewBindings.findChildViewById(view, R.id.include_header);

        if (null == contentView) {
            String missingId =
                view.getResources().getResourceName(R.id.include_header);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // the included layout is bound by its own binding
        HeaderBinding contentBinding = HeaderBinding.bind(contentView);
        // root is passed twice, filling both root and drawer, so callers reach the same
        // DrawerLayout through either.
        return new DrawerLayoutBinding(
            
            root,
            
            coordinator,
            
            content,
            
            root,
            
            navigation,
            
            contentBinding        );
    }

    /**
     * Inflates without a parent, so the root gets no parent-generated layout params and stays
     * detached until the caller adds it.
     */
    public static DrawerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only shapes layout params. The addView below
        // does the attaching and needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.drawer_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public DrawerLayout getRoot() {
        return root;
    }
}
