/*
 * Binds the caption layout. inflate builds the view tree without letting the inflater attach it,
 * and adds it to the parent when asked. It then hands the tree to bind, which requires one caption
 * TextView and wraps it together with the root LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class CaptionBinding {

    private final LinearLayout root;
    
    public final TextView caption;

    private CaptionBinding(LinearLayout root
            , TextView caption    ) {
        this.root = root;
        
        this.caption = caption;
            }

    public static CaptionBinding bind(View view) {
        
        TextView caption = (TextView) ViewBindings.findChildViewById(view, R.id.caption);

        // A missing caption throws a NullPointerException carrying the id's resource name, before
        // the root cast below is attempted.
        if (null == caption) {
            String missingId =
                view.getResources().getResourceName(R.id.caption);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        LinearLayout root =  (LinearLayout) view;
        return new CaptionBinding(root
                , caption        );
    }

    public static CaptionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.caption, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public LinearLayout getRoot() {
        return root;
    }
}
