/*
 * Binds the form layout, exposing an input field, a submit button, a title, header and footer
 * rows, a progress bar, a hint and the HeaderBinding of the included header. bind fetches each
 * child by id and stops at the first absent one with a NullPointerException naming that id. It
 * also casts the root to CoordinatorLayout. Both inflate overloads end in bind. Field names and
 * ids differ in two places, so the ids used in bind, not the field names, decide which view each
 * field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

public final class FormBinding2 {

    
    private final CoordinatorLayout root;
    
    public final EditText input;
    
    public final AppCompatButton submit;
    
    /**
     * Filled from the view with id label; this class looks up no id named title.
     */
    public final TextView title;
    
    public final LinearLayout header;
    
    public final CoordinatorLayout coordinator;
    
    /**
     * Filled from the view with id body; footer is not among the ids this class looks up.
     */
    public final LinearLayout footer;
    
    public final ProgressBar progress;
    
    public final HeaderBinding contentBinding;
    
    public final TextView hint;

    private FormBinding2(
            
            CoordinatorLayout root,
            
            EditText input,
            
            AppCompatButton submit,
            
            TextView title,
            
            LinearLayout header,
            
            CoordinatorLayout coordinator,
            
            LinearLayout footer,
            
            ProgressBar progress,
            
            HeaderBinding contentBinding,
            
            TextView hint    ) {
        this.root = root;
        
        this.input = input;
        
        this.submit = submit;
        
        this.title = title;
        
        this.header = header;
        
        this.coordinator = coordinator;
        
        this.footer = footer;
        
        this.progress = progress;
        
        this.contentBinding = contentBinding;
        
        this.hint = hint;
            }

    /**
     * Errors follow the order input, submit, label, header, body, progress, include_header, hint.
     * The root cast sits between header and body, so a root that is not a CoordinatorLayout but
     * holds the first four views fails there with ClassCastException.
     */
    public static FormBinding2 bind(View view) {
        
        EditText input = (EditText) ViewBindings.findChildViewById(view, R.id.input);

        if (null == input) {
            String missingId =
                view.getResources().getResourceName(R.id.input);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatButton submit = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.submit);

        if (null == submit) {
            String missingId =
                view.getResources().getResourceName(R.id.submit);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.label);

        if (null == title) {
            String missingId =
                view.getResources().getResourceName(R.id.label);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);

        if (null == header) {
            String missingId =
                view.getResources().getResourceName(R.id.header);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // the root view also serves as the coordinator
        CoordinatorLayout root = (CoordinatorLayout) view;
        
        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.body);

        if (null == footer) {
            String missingId =
                view.getResources().getResourceName(R.id.body);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);

        if (null == progress) {
            String missingId =
                view.getResources().getResourceName(R.id.progress);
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
        
        TextView hint = (TextView) ViewBindings.findChildViewById(view, R.id.hint);

        if (null == hint) {
            String missingId =
                view.getResources().getResourceName(R.id.hint);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The sixth argument reuses root for coordinator, so both fields point at one
        // CoordinatorLayout.
        return new FormBinding2(
            
            root,
            
            input,
            
            submit,
            
            title,
            
            header,
            
            root,
            
            footer,
            
            progress,
            
            contentBinding,
            
            hint        );
    }

    /**
     * Same as inflate(inflater, null, false): the view stays detached and its root gets no
     * parent-generated layout params.
     */
    public static FormBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only informs the root's layout params.
        // With attachToParent true, parent must be non-null or addView throws.
        View view = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view bind received, the same instance as coordinator.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
