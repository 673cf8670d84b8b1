/*
 * Binds the sheet layout, a CoordinatorLayout root holding a content frame and an included header
 * bound through HeaderBinding. The root cast comes first, then content and include_header must
 * both be found, or a NullPointerException names the missing one. Both inflate overloads lead to
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

public final class SheetBinding {

    
    private final CoordinatorLayout root;
    
    public final CoordinatorLayout coordinator;
    
    public final FrameLayout content;
    
    public final HeaderBinding contentBinding;

    private SheetBinding(
            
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
     * A root that is not a CoordinatorLayout fails at the cast below with ClassCastException,
     * before either id is searched.
     */
    public static SheetBinding bind(View view) {
        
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
        // The same root fills root and coordinator, so they are one object.
        return new SheetBinding(
            
            root,
            
            root,
            
            content,
            
            contentBinding        );
    }

    /**
     * Passing null and false yields a detached view whose root layout params from XML are not
     * applied.
     */
    public static SheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params. Attaching happens in addView, which
        // throws if parent is null while attachToParent is true.
        View view = inflater.inflate(R.layout.sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public CoordinatorLayout getRoot() {
        return root;
    }
}
