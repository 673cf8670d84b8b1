package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a drawer layout. The root is a DrawerLayout, and the CoordinatorLayout is a separate
 * descendant found by id.
 */
public final class DrawerMainBinding2 {
    
    private final DrawerLayout rootView;
    
    // Bound view elements
    public final TextView textOne;
    public final TextView textTwo;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutFive;
    /**
     * This is a child found by R.id.container, not the root. Only navDrawer and rootView share an
     * object.
     */
    public final CoordinatorLayout coordinatorRoot;
    /**
     * This is the same object as rootView, because bind casts the root view for both.
     */
    public final DrawerLayout navDrawer;
    public final NavigationView navigationView;
    public final AppCompatSeekBar seekBar;
    public final HeaderBinding includedBar;
    public final ViewPager pager;
    
    private DrawerMainBinding2(
            DrawerLayout rootView,
            TextView textOne,
            TextView textTwo,
            LinearLayout layoutOne,
            LinearLayout layoutTwo,
            LinearLayout layoutThree,
            LinearLayout layoutFour,
            LinearLayout layoutFive,
            CoordinatorLayout coordinatorRoot,
            DrawerLayout navDrawer,
            NavigationView navigationView,
            AppCompatSeekBar seekBar,
            HeaderBinding includedBar,
            ViewPager pager) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.coordinatorRoot = coordinatorRoot;
        this.navDrawer = navDrawer;
        this.navigationView = navigationView;
        this.seekBar = seekBar;
        this.includedBar = includedBar;
        this.pager = pager;
    }
    
    public DrawerLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate view binding object from inflater and parent
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @param parent Optional parent ViewGroup
     * @param attachToParent Whether to attach to parent
     * @return A new DrawerMainBinding2 instance
     */
    public static DrawerMainBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so bind gets the new root. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(2131558439, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Inflate view binding object from inflater only
     *
     * @param inflater The LayoutInflater to inflate the layout
     * @return A new DrawerMainBinding2 instance
     */
    public static DrawerMainBinding2 inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated against any parent.
        return inflate(inflater, null, false);
    }
    
    /**
     * Bind existing view hierarchy to binding object
     *
     * @param view Root View of the layout
     * @return A new DrawerMainBinding2 instance
     */
    public static DrawerMainBinding2 bind(View view) {
        int id;
        
        // Look for view with TextView id textViewMenu1
        id = R.id.textViewMenu1;
        TextView textOne = (TextView) ViewBindings.findChildViewById(view, id);
        if (textOne == null) {
            failMissingId(view, id);
        }
        
        // Look for view with TextView id textViewMenu2
        id = R.id.textViewMenu2;
        TextView textTwo = (TextView) ViewBindings.findChildViewById(view, id);
        if (textTwo == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id layoutMenu1
        id = R.id.layoutMenu1;
        LinearLayout layoutOne = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutOne == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id layoutMenu2
        id = R.id.layoutMenu2;
        LinearLayout layoutTwo = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutTwo == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id layoutMenu3
        id = R.id.layoutMenu3;
        LinearLayout layoutThree = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutThree == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id layoutMenu4
        id = R.id.layoutMenu4;
        LinearLayout layoutFour = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutFour == null) {
            failMissingId(view, id);
        }
        
        // Look for view with LinearLayout id layoutMenu5
        id = R.id.layoutMenu5;
        LinearLayout layoutFive = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutFive == null) {
            failMissingId(view, id);
        }
        
        // Look for CoordinatorLayout id container
        id = R.id.container;
        CoordinatorLayout coordinatorRoot = (CoordinatorLayout) ViewBindings.findChildViewById(view, id);
        if (coordinatorRoot == null) {
            failMissingId(view, id);
        }
        
        // Cast root view
        DrawerLayout navDrawer = (DrawerLayout) view;
        
        // Look for view with NavigationView id mainMenu
        id = R.id.mainMenu;
        NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(view, id);
        if (navigationView == null) {
            failMissingId(view, id);
        }
        
        // Look for view with AppCompatSeekBar id seekBar
        id = R.id.seekBar;
        AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
        if (seekBar == null) {
            failMissingId(view, id);
        }
        
        // Look for view with HeaderBinding id bar
        id = R.id.bar;
        // The null start only satisfies definite assignment. failMissingId never returns, so
        // includedBar is set whenever construction runs.
        HeaderBinding includedBar = null;
        View barView = ViewBindings.findChildViewById(view, id);
        if (barView == null) {
            failMissingId(view, id);
        } else {
            // An exception from HeaderBinding.bind propagates, so the pager lookup after it never
            // runs.
            includedBar = HeaderBinding.bind(barView);
        }
        
        // Look for view with ViewPager id pager
        id = R.id.pager;
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, id);
        if (pager == null) {
            failMissingId(view, id);
        }
        
        return new DrawerMainBinding2(
                (DrawerLayout) view,
                textOne,
                textTwo,
                layoutOne,
                layoutTwo,
                layoutThree,
                layoutFour,
                layoutFive,
                coordinatorRoot,
                navDrawer,
                navigationView,
                seekBar,
                includedBar,
                pager);
    }
    
    /**
     * This always throws. Only the first missing id in lookup order reaches the message.
     */
    private static void failMissingId(View view, int viewId) {
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
