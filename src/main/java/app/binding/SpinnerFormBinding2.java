package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of one spinner form layout. bind either fills every field or throws, so an
 * instance never has a null field.
 */
public final class SpinnerFormBinding2 {
    
    private final CoordinatorLayout rootView;
    
    // Bound view elements
    public final AppCompatButton actionButton;
    public final LinearLayout contentLayout;
    /**
     * This is the same object as rootView, because bind casts the root view for both.
     */
    public final CoordinatorLayout rootCoordinator;
    public final LinearLayout footerLayout;
    public final ProgressBar progressBar;
    /**
     * Spinner fields are named by position, not by id. spinnerFirst and spinnerSecond hold spinner
     * and spinner2. From spinnerThird on, each field holds the id one number higher: spinnerThird
     * holds spinner4 and spinnerThirteenth holds spinner14.
     */
    public final AppCompatSpinner spinnerFirst;
    public final AppCompatSpinner spinnerSecond;
    public final AppCompatSpinner spinnerThird;
    public final AppCompatSpinner spinnerFourth;
    public final AppCompatSpinner spinnerFifth;
    public final AppCompatSpinner spinnerSixth;
    public final AppCompatSpinner spinnerSeventh;
    public final AppCompatSpinner spinnerEighth;
    public final AppCompatSpinner spinnerNinth;
    public final AppCompatSpinner spinnerTenth;
    public final AppCompatSpinner spinnerEleventh;
    public final AppCompatSpinner spinnerTwelfth;
    public final AppCompatSpinner spinnerThirteenth;
    public final HeaderBinding includedBar;
    
    private SpinnerFormBinding2(
            CoordinatorLayout rootView,
            AppCompatButton actionButton,
            LinearLayout contentLayout,
            CoordinatorLayout rootCoordinator,
            LinearLayout footerLayout,
            ProgressBar progressBar,
            AppCompatSpinner spinnerFirst,
            AppCompatSpinner spinnerSecond,
            AppCompatSpinner spinnerThird,
            AppCompatSpinner spinnerFourth,
            AppCompatSpinner spinnerFifth,
            AppCompatSpinner spinnerSixth,
            AppCompatSpinner spinnerSeventh,
            AppCompatSpinner spinnerEighth,
            AppCompatSpinner spinnerNinth,
            AppCompatSpinner spinnerTenth,
            AppCompatSpinner spinnerEleventh,
            AppCompatSpinner spinnerTwelfth,
            AppCompatSpinner spinnerThirteenth,
            HeaderBinding includedBar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.rootCoordinator = rootCoordinator;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.spinnerFirst = spinnerFirst;
        this.spinnerSecond = spinnerSecond;
        this.spinnerThird = spinnerThird;
        this.spinnerFourth = spinnerFourth;
        this.spinnerFifth = spinnerFifth;
        this.spinnerSixth = spinnerSixth;
        this.spinnerSeventh = spinnerSeventh;
        this.spinnerEighth = spinnerEighth;
        this.spinnerNinth = spinnerNinth;
        this.spinnerTenth = spinnerTenth;
        this.spinnerEleventh = spinnerEleventh;
        this.spinnerTwelfth = spinnerTwelfth;
        this.spinnerThirteenth = spinnerThirteenth;
        this.includedBar = includedBar;
    }
    
    public CoordinatorLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate view binding object from inflater and parent
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @param parent Optional parent ViewGroup
     * @param attachToParent Whether to attach to parent
     * @return A new SpinnerFormBinding2 instance
     */
    public static SpinnerFormBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached always returns the new root itself, which bind needs, and the parent
        // still supplies the root's layout params. When attachToParent is true, parent must not be
        // null, or addView throws.
        View root = inflater.inflate(2131558437, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Inflate view binding object from inflater only
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @return A new SpinnerFormBinding2 instance
     */
    public static SpinnerFormBinding2 inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated against any parent.
        return inflate(inflater, null, false);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new SpinnerFormBinding2 instance
     */
    public static SpinnerFormBinding2 bind(View view) {
        // One variable is reused for every lookup, so failMissingId always gets the id whose
        // lookup just failed.
        int id;
        
        // Look for the AppCompatButton
        id = 2131362175;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (actionButton == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id content
        id = R.id.content;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            failMissingId(view, id);
        }
        
        // Cast root view
        CoordinatorLayout rootCoordinator = (CoordinatorLayout) view;
        
        // Look for LinearLayout id footer
        id = R.id.footer;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            failMissingId(view, id);
        }
        
        // Look for view with ProgressBar id progress
        id = R.id.progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner
        id = R.id.spinner;
        AppCompatSpinner spinnerFirst = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerFirst == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner2
        id = R.id.spinner2;
        AppCompatSpinner spinnerSecond = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerSecond == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner4
        id = R.id.spinner4;
        AppCompatSpinner spinnerThird = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerThird == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner5
        id = R.id.spinner5;
        AppCompatSpinner spinnerFourth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerFourth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner6
        id = R.id.spinner6;
        AppCompatSpinner spinnerFifth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerFifth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner7
        id = R.id.spinner7;
        AppCompatSpinner spinnerSixth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerSixth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner8
        id = R.id.spinner8;
        AppCompatSpinner spinnerSeventh = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerSeventh == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner9
        id = R.id.spinner9;
        AppCompatSpinner spinnerEighth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerEighth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner10
        id = R.id.spinner10;
        AppCompatSpinner spinnerNinth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerNinth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner11
        id = R.id.spinner11;
        AppCompatSpinner spinnerTenth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerTenth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner12
        id = R.id.spinner12;
        AppCompatSpinner spinnerEleventh = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerEleventh == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner13
        id = R.id.spinner13;
        AppCompatSpinner spinnerTwelfth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerTwelfth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with Spinner id spinner14
        id = R.id.spinner14;
        AppCompatSpinner spinnerThirteenth = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
        if (spinnerThirteenth == null) {
            failMissingId(view, id);
        }
        
        // Look for view with HeaderBinding id bar
        id = R.id.bar;
        // The null start only satisfies definite assignment. failMissingId never returns, so
        // includedBar is set whenever construction is reached.
        HeaderBinding includedBar = null;
        View barView = ViewBindings.findChildViewById(view, id);
        if (barView == null) {
            failMissingId(view, id);
        } else {
            // An exception from HeaderBinding.bind propagates out of this bind, so no
            // SpinnerFormBinding2 is built.
            includedBar = HeaderBinding.bind(barView);
        }
        
        // All fifteen lookups must succeed before this point. Lookup order decides only which
        // missing id is reported first.
        return new SpinnerFormBinding2(
                (CoordinatorLayout) view,
                actionButton,
                contentLayout,
                rootCoordinator,
                footerLayout,
                progressBar,
                spinnerFirst,
                spinnerSecond,
                spinnerThird,
                spinnerFourth,
                spinnerFifth,
                spinnerSixth,
                spinnerSeventh,
                spinnerEighth,
                spinnerNinth,
                spinnerTenth,
                spinnerEleventh,
                spinnerTwelfth,
                spinnerThirteenth,
                includedBar);
    }
    
    /**
     * This always throws, so no caller continues past a missing view. If the id has no resource
     * name, getResourceName throws Resources.NotFoundException instead of this exception.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
