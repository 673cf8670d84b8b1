/*
 * Binds the spinner form layout: a LinearLayout root holding a button, a title and thirteen
 * AppCompatSpinner views, each field matching the id of the same name. bind resolves them in order
 * (button, title, then spinner1 to spinner13) and throws a NullPointerException naming the first
 * absent id. It casts the root only after all fifteen lookups pass. inflate builds the tree
 * detached, adds it to parent when asked, then hands it to bind, so a binding from either path has
 * every field non-null.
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

public final class SpinnerFormBinding3 {

    /**
     * Held privately and exposed through getRoot; it is the view bind received, not a looked-up
     * child.
     */
    private final LinearLayout root;
    
    public final AppCompatButton button;
    
    public final TextView title;
    
    /**
     * The thirteen spinner fields map one-to-one onto ids spinner1 through spinner13, unlike
     * SpinnerPanelBinding, whose spinner2 and spinner3 read other ids.
     */
    public final AppCompatSpinner spinner1;
    
    public final AppCompatSpinner spinner2;
    
    public final AppCompatSpinner spinner3;
    
    public final AppCompatSpinner spinner4;
    
    public final AppCompatSpinner spinner5;
    
    public final AppCompatSpinner spinner6;
    
    public final AppCompatSpinner spinner7;
    
    public final AppCompatSpinner spinner8;
    
    public final AppCompatSpinner spinner9;
    
    public final AppCompatSpinner spinner10;
    
    public final AppCompatSpinner spinner11;
    
    public final AppCompatSpinner spinner12;
    
    public final AppCompatSpinner spinner13;

    /**
     * bind passes arguments positionally, so swapping two spinner arguments of the same type still
     * compiles but stores a view under the other field.
     */
    private SpinnerFormBinding3(LinearLayout root
            , AppCompatButton button
            , TextView title
            , AppCompatSpinner spinner1
            , AppCompatSpinner spinner2
            , AppCompatSpinner spinner3
            , AppCompatSpinner spinner4
            , AppCompatSpinner spinner5
            , AppCompatSpinner spinner6
            , AppCompatSpinner spinner7
            , AppCompatSpinner spinner8
            , AppCompatSpinner spinner9
            , AppCompatSpinner spinner10
            , AppCompatSpinner spinner11
            , AppCompatSpinner spinner12
            , AppCompatSpinner spinner13    ) {
        this.root = root;
        
        this.button = button;
        
        this.title = title;
        
        this.spinner1 = spinner1;
        
        this.spinner2 = spinner2;
        
        this.spinner3 = spinner3;
        
        this.spinner4 = spinner4;
        
        this.spinner5 = spinner5;
        
        this.spinner6 = spinner6;
        
        this.spinner7 = spinner7;
        
        this.spinner8 = spinner8;
        
        this.spinner9 = spinner9;
        
        this.spinner10 = spinner10;
        
        this.spinner11 = spinner11;
        
        this.spinner12 = spinner12;
        
        this.spinner13 = spinner13;
            }

    /**
     * Each lookup is a separate search under the root, fifteen in all, and the first failure ends
     * the method, so later ids are never checked. For example, if spinner5 and spinner9 are both
     * missing, the message names spinner5 alone.
     */
    public static SpinnerFormBinding3 bind(View view) {
        
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.button);

        // The message carries the id's resource name from getResources().getResourceName, not the
        // numeric id.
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
        
        // Thirteen blocks of the same shape follow. Adding or removing a spinner means changing
        // the field, the constructor parameter and assignment, the argument in the return, and one
        // of these blocks together.
        AppCompatSpinner spinner1 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner1);

        if (null == spinner1) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner2 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner2);

        if (null == spinner2) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner3 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner3);

        if (null == spinner3) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner3);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner4 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner4);

        if (null == spinner4) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner4);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner5 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner5);

        if (null == spinner5) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner5);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner6 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner6);

        if (null == spinner6) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner6);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner7 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner7);

        if (null == spinner7) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner7);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner8 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner8);

        if (null == spinner8) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner8);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner9 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner9);

        if (null == spinner9) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner9);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner10 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner10);

        if (null == spinner10) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner10);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner11 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner11);

        if (null == spinner11) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner11);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner12 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner12);

        if (null == spinner12) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner12);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        AppCompatSpinner spinner13 = (AppCompatSpinner) ViewBindings.findChildViewById(view, R.id.spinner13);

        if (null == spinner13) {
            String missingId =
                view.getResources().getResourceName(R.id.spinner13);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes last, so a root that is not a LinearLayout but contains all fifteen views
        // fails here with ClassCastException. A root missing any view fails earlier with
        // NullPointerException.
        LinearLayout root =  (LinearLayout) view;
        // root, button and title come first, then the spinners in ascending number, matching the
        // constructor parameter order.
        return new SpinnerFormBinding3(root
                , button
                , title
                , spinner1
                , spinner2
                , spinner3
                , spinner4
                , spinner5
                , spinner6
                , spinner7
                , spinner8
                , spinner9
                , spinner10
                , spinner11
                , spinner12
                , spinner13        );
    }

    /**
     * No single-argument overload exists, so a detached inflate passes null and false explicitly.
     */
    public static SpinnerFormBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; the parent, if given, only shapes the root's layout
        // params.
        View view = inflater.inflate(R.layout.spinner_form, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    
    /**
     * Returns the same LinearLayout that was passed to bind.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
