/*
 * Binds the spinner panel layout: a LinearLayout root with a button, a title and three
 * AppCompatSpinner fields. bind looks up button, title, spinner1, spinner4 and spinner13 in that
 * order and throws a NullPointerException naming the first absent id. It then casts the root.
 * inflate builds the tree, optionally attaches it and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBindings;

public final class SpinnerPanelBinding {

    private final LinearLayout root;
    
    public final AppCompatButton button;
    
    public final TextView title;
    
    public final AppCompatSpinner spinner1;
    
    /**
     * Holds the view with id spinner4, not spinner2.
     */
    public final AppCompatSpinner spinner2;
    
    /**
     * Holds the view with id spinner13.
     */
    public final AppCompatSpinner spinner3;

    private SpinnerPanelBinding(LinearLayout root
            , AppCompatButton button
            , TextView title
            , AppCompatSpinner spinner1
            , AppCompatSpinner spinner2
            , AppCompatSpinner spinner3    ) {
        this.root = root;
        
        this.button = button;
        
        this.title = title;
        
        this.spinner1 = spinner1;
        
        this.spinner2 = spinner2;
        
        this.spinner3 = spinner3;
            }

    public static SpinnerPanelBinding bind(View view) {
        
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.button);

        if (null == button) {
            String missingId =
                view.getResources().getResourceName(R.id.button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);

        if (null == title) {
            String missingId =
                view.getResources().getResourceName(R.id.title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner1 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner1);

        if (null == spinner1) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // The field spinner2 is filled from id spinner4, and the error message names spinner4, so
        // a missing-view report cites the layout id rather than the field name.
        AppCompatSpinner spinner2 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner4);

        if (null == spinner2) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner4);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // Likewise spinner3 reads id spinner13, and a missing view is reported under that id.
        AppCompatSpinner spinner3 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner13);

        if (null == spinner3) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner13);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast runs only after all five lookups succeed, so a missing view is reported before
        // a root of another type.
        LinearLayout root =  (LinearLayout) view;
        return new SpinnerPanelBinding(root
                , button
                , title
                , spinner1
                , spinner2
                , spinner3        );
    }

    public static SpinnerPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The addView below does the attaching and needs
        // a non-null parent.
        View view = inflater.inflate(R.layout.spinner_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    
    public LinearLayout getRoot() {
        return root;
    }
}
