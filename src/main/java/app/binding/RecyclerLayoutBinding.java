/*
 * Binds the recycler layout, exposing header, footer and panel rows, a progress bar, a title, a
 * SwipeRefreshLayout and a RecyclerView under a CoordinatorLayout root. bind resolves each id in a
 * fixed order and throws a NullPointerException naming the first absent one. A returned binding
 * therefore has every field non-null. inflate builds the tree, optionally attaches it, then calls
 * bind. Only the three-argument inflate exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class RecyclerLayoutBinding {

    
    
    /**
     * Set from the view passed to bind, cast to CoordinatorLayout; getRoot returns it.
     */
    private final CoordinatorLayout root;
    
    public final LinearLayout header;
    
    /**
     * Never looked up on its own; bind stores the root here as well.
     */
    public final CoordinatorLayout coordinator;
    
    public final ProgressBar progress;
    
    public final RecyclerView recycler;
    
    public final LinearLayout footer;
    
    public final SwipeRefreshLayout refresh;
    
    /**
     * Filled from the view with id message; this class never looks up an id named title.
     */
    public final TextView title;
    
    public final LinearLayout panel;

    private RecyclerLayoutBinding(
            
            CoordinatorLayout root,
            
            LinearLayout header,
            
            CoordinatorLayout coordinator,
            
            ProgressBar progress,
            
            RecyclerView recycler,
            
            LinearLayout footer,
            
            SwipeRefreshLayout refresh,
            
            TextView title,
            
            LinearLayout panel    ) {
        this.root = root;
        
        this.header = header;
        
        this.coordinator = coordinator;
        
        this.progress = progress;
        
        this.recycler = recycler;
        
        this.footer = footer;
        
        this.refresh = refresh;
        
        this.title = title;
        
        this.panel = panel;
            }

    /**
     * Missing views are reported in the order header, progress, recycler, footer, refresh,
     * message, panel. The root cast sits right after header, so a root that is not a
     * CoordinatorLayout but contains a header fails with ClassCastException before the rest are
     * checked.
     */
    public static RecyclerLayoutBinding bind(View view) {
        
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);

        if (null == header) {
            String missingId =
                view.getResources().getResourceName(R.id.header);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // the root view also serves as the coordinator
        CoordinatorLayout root = (CoordinatorLayout) view;

        
        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);

        if (null == progress) {
            String missingId =
                view.getResources().getResourceName(R.id.progress);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler);

        if (null == recycler) {
            String missingId =
                view.getResources().getResourceName(R.id.recycler);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.footer);

        if (null == footer) {
            String missingId =
                view.getResources().getResourceName(R.id.footer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh);

        if (null == refresh) {
            String missingId =
                view.getResources().getResourceName(R.id.refresh);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // When this view is absent, the error message names message, the layout id, rather than
        // the field name title.
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.message);

        if (null == title) {
            String missingId =
                view.getResources().getResourceName(R.id.message);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        LinearLayout panel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.panel);

        if (null == panel) {
            String missingId =
                view.getResources().getResourceName(R.id.panel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // root goes in twice, as root and as coordinator.
        return new RecyclerLayoutBinding(
            
            root,
            
            header,
            
            root,
            
            progress,
            
            recycler,
            
            footer,
            
            refresh,
            
            title,
            
            panel        );
    }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. Attaching is done by addView, which
        // needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.recycler_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Same instance as coordinator.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
