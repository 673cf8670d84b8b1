/*
 * Binds the panel layout, whose CoordinatorLayout root holds a content frame and an included
 * header bound through HeaderBinding. bind casts the root first, then requires content and
 * include_header, throwing a NullPointerException naming the first absent id. Both inflate
 * overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

public final class PanelBinding {

    
    private final CoordinatorLayout root;
    
    public final CoordinatorLayout coordinator;
    
    public final FrameLayout content;
    
    public final HeaderBinding contentBinding;

    private PanelBinding(
            
            CoordinatorLayout root,
            
            CoordinatorLayout coordinator,
            
            FrameLayout content,
            
            HeaderBinding contentBinding    ) {
        this.root = root;
        
        this.coordinator = coordinator;
        
        this.content = content;
        
        this.contentBinding = contentBinding;
            }

    /**
     * Casting before any lookup means a root of another type fails with ClassCastException ahead
     * of any missing-view error.
     */
    public static PanelBinding bind(View view) {
        
        // the root view also serves as the coordinator
        CoordinatorLayout root = (CoordinatorLayout) view;
        
        FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(view, R.id.content);

        if (null == content) {
            String missingId =
                view.getResources().getResourceName(R.id.content);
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
        // root fills both root and coordinator, so getRoot and coordinator return the same
        // instance.
        return new PanelBinding(
            
            root,
            
            root,
            
            content,
            
            contentBinding        );
    }

    /**
     * A null parent leaves the root's XML layout params unapplied, since no parent generates them,
     * and the view stays detached.
     */
    public static PanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView below throws.
        View view = inflater.inflate(R.layout.panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public CoordinatorLayout getRoot() {
        return root;
    }
}
