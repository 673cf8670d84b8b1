/*
 * Wraps one inflated layout whose root is a CoordinatorLayout and exposes its toolbar, buttons,
 * panels, images, texts, tab strip and pager as non-null public fields. Callers either pass an
 * existing root to bind or call inflate, which inflates the layout, optionally adds it to a parent
 * and then runs bind. bind looks up each child by resource ID in a fixed order and builds the
 * instance only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first missing ID. The instance holds no other state, and getRoot returns the same
 * CoordinatorLayout as the public coordinatorLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Holds direct references to the views of one layout so callers avoid repeated lookups; instances
 * come only from bind, because the constructor is private.
 */
public final class CollapsingPagerBinding {
    /**
     * Root of the bound hierarchy, returned by getRoot; bind passes the cast rootView both here
     * and as coordinatorLayout, so the two always refer to the same object.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * First view bind searches for; its ID is the starting value of i, so a layout lacking it
     * reports that ID.
     */
    @NonNull
    public final TextView labelText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final LinearLayout panelOne;

    /**
     * Not looked up by ID: bind fills it with the root view itself, cast to CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout panelTwo;

    @NonNull
    public final LinearLayout panelThree;

    @NonNull
    public final LinearLayout panelFour;

    @NonNull
    public final LinearLayout panelFive;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final ImageView imageFour;

    /**
     * The pager is the last lookup in bind, so its ID appears in the error only when every other
     * view was found.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores each reference as given, without checks; the non-null guarantee comes from bind,
     * which calls this only after every lookup returned a view.
     */
    private CollapsingPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView labelText, @NonNull Toolbar toolbar, @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout panelOne, @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout panelTwo, @NonNull LinearLayout panelThree, @NonNull LinearLayout panelFour, @NonNull LinearLayout panelFive, @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull ImageView imageThree, @NonNull TextView textFour, @NonNull TextView textFive, @NonNull ImageView imageFour, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.toolbar = toolbar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.collapsingToolbar = collapsingToolbar;
        this.panelOne = panelOne;
        this.coordinatorLayout = coordinatorLayout;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.imageThree = imageThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.imageFour = imageFour;
        this.viewPager = viewPager;
    }

    /**
     * Checks the views in declaration order, with one nested if per view; the first null lookup
     * falls out of every enclosing if and reaches the throw at the end. Each cast also requires
     * the found view to have the expected type, otherwise a ClassCastException is thrown instead
     * of the missing-view error.
     */
    @NonNull
    public static CollapsingPagerBinding bind(@NonNull View rootView) {
        // i always holds the ID about to be looked up, so when a lookup returns null the throw
        // below reports exactly that ID. Example: if labelText is found but the toolbar lookup
        // returns null, i was just set to 2131362116 and the message names that resource.
        int i = 2131361914;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, 2131361914);
        // Each null check guards all remaining lookups, so once one view is missing no later view
        // is searched for.
        if (labelText != null) {
            i = 2131362116;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131362116);
            if (toolbar != null) {
                i = 2131362193;
                AppCompatButton firstButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, 2131362193);
                if (firstButton != null) {
                    i = 2131362194;
                    AppCompatButton secondButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, 2131362194);
                    if (secondButton != null) {
                        i = 2131362218;
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, 2131362218);
                        if (collapsingToolbar != null) {
                            i = 2131362235;
                            LinearLayout panelOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362235);
                            if (panelOne != null) {
                                // The root itself must be a CoordinatorLayout; the cast throws
                                // ClassCastException for any other root type. It sits between
                                // lookups and leaves i unchanged.
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                i = 2131362383;
                                LinearLayout panelTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362383);
                                if (panelTwo != null) {
                                    i = 2131362384;
                                    LinearLayout panelThree = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362384);
                                    if (panelThree != null) {
                                        i = 2131362385;
                                        LinearLayout panelFour = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362385);
                                        if (panelFour != null) {
                                            i = 2131362386;
                                            LinearLayout panelFive = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362386);
                                            if (panelFive != null) {
                                                i = 2131362535;
                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362535);
                                                if (progressBar != null) {
                                                    i = 2131362664;
                                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, 2131362664);
                                                    if (tabLayout != null) {
                                                        i = 2131362703;
                                                        ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, 2131362703);
                                                        if (imageOne != null) {
                                                            i = 2131362774;
                                                            ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, 2131362774);
                                                            if (imageTwo != null) {
                                                                i = 2131362776;
                                                                TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, 2131362776);
                                                                if (textOne != null) {
                                                                    i = 2131362777;
                                                                    TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131362777);
                                                                    if (textTwo != null) {
                                                                        i = 2131362778;
                                                                        TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, 2131362778);
                                                                        if (textThree != null) {
                                                                            i = 2131362779;
                                                                            ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, 2131362779);
                                                                            if (imageThree != null) {
                                                                                i = 2131362780;
                                                                                TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, 2131362780);
                                                                                if (textFour != null) {
                                                                                    i = 2131362781;
                                                                                    TextView textFive = (TextView) ViewBindings.findChildViewById(rootView, 2131362781);
                                                                                    if (textFive != null) {
                                                                                        i = 2131362782;
                                                                                        ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, 2131362782);
                                                                                        if (imageFour != null) {
                                                                                            i = 2131362786;
                                                                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131362786);
                                                                                            if (viewPager != null) {
                                                                                                // The root appears twice because the constructor
                                                                                                // takes it both as the private rootView and as the
                                                                                                // public coordinatorLayout field.
                                                                                                return new CollapsingPagerBinding(coordinatorLayout, labelText, toolbar,
                                                                                                        firstButton, secondButton, collapsingToolbar, panelOne,
                                                                                                        coordinatorLayout, panelTwo, panelThree, panelFour, panelFive,
                                                                                                        progressBar, tabLayout, imageOne, imageTwo, textOne, textTwo,
                                                                                                        textThree, imageThree, textFour, textFive, imageFour, viewPager);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID held in i
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Form for callers without a parent: nothing is attached, and the layout is inflated with no
     * parent to build its layout parameters from.
     */
    @NonNull
    public static CollapsingPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflates, optionally attaches, then binds, so bind always receives the layout's own root
     * rather than the parent.
     */
    @NonNull
    public static CollapsingPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, because LayoutInflater.inflate returns the parent
        // instead of the inflated root when asked to attach; passing parent still lets the root's
        // layout parameters be built for that parent.
        View root = inflater.inflate(2131558476, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the stored root, the same instance as coordinatorLayout.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
