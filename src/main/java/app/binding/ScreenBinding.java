/*
 * Binds the screen layout: a CoordinatorLayout root with a content frame and an included header
 * wrapped in HeaderBinding. bind casts the root, then requires content and include_header in turn,
 * throwing a NullPointerException named after the first absent id. The one-argument inflate
 * delegates to the three-argument one, which calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

public final class ScreenBinding {

    
    private final CoordinatorLayout root;
    
    public final CoordinatorLayout coordinator;
    
    public final FrameLayout content;
    
    public final HeaderBinding contentBinding;

    private ScreenBinding(
            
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
     * The root is cast before any lookup, so a root of another type throws ClassCastException
     * without reaching the id checks.
     */
    public static ScreenBinding bind(View view) {
        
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
        // coordinator receives root, so the two fields and getRoot share one instance.
        return new ScreenBinding(
            
            root,
            
            root,
            
            content,
            
            contentBinding        );
    }

    /**
     * Equivalent to inflate(inflater, null, false): the view is detached and its root lacks
     * parent-generated layout params.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater never attaches. A true flag with a null parent
        // fails at addView.
        View view = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public CoordinatorLayout getRoot() {
        return root;
    }
}
