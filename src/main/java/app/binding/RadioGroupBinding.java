/*
 * Binds the radio group layout. bind looks up the title TextView and the options RadioGroup and
 * throws a NullPointerException naming the first absent id. It then casts the root to
 * LinearLayout. inflate builds the tree detached, optionally adds it to parent, and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class RadioGroupBinding {

    private final LinearLayout root;
    
    public final TextView title;
    
    public final RadioGroup options;

    private RadioGroupBinding(LinearLayout root
            , TextView title
            , RadioGroup options    ) {
        this.root = root;
        
        this.title = title;
        
        this.options = options;
            }

    /**
     * title is checked before options, so when both are missing the message names title.
     */
    public static RadioGroupBinding bind(View view) {
        
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);

        if (null == title) {
            String missingId =
                view.getResources().getResourceName(R.id.title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        RadioGroup options = (RadioGroup) ViewBindings.findChildViewById(view, R.id.options);

        if (null == options) {
            String missingId =
                view.getResources().getResourceName(R.id.options);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        LinearLayout root =  (LinearLayout) view;
        return new RadioGroupBinding(root
                , title
                , options        );
    }

    public static RadioGroupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Only this three-argument inflate exists, so callers pass a parent or null explicitly. A
        // null parent with attachToParent true throws at addView.
        View view = inflater.inflate(R.layout.radio_group, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public LinearLayout getRoot() {
        return root;
    }
}
