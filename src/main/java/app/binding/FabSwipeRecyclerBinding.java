/*
 * Gives typed access to the views of a coordinator-rooted list screen: a recycler list inside a
 * swipe-to-refresh container, a progress bar, a floating action button, an empty-state layout,
 * three text views and a footer. inflate builds the view tree from a layout resource and passes
 * its root to bind. bind looks up each required child by ID in a fixed order. It returns a binding
 * that holds them all, or throws an exception naming the first ID it could not find. The resulting
 * object only keeps references and has no other state.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null once a binding exists.
 */
public final class FabSwipeRecyclerBinding {
   /**
    * Private and exposed through getRoot; the coordinator field holds the same instance.
    */
   private final CoordinatorLayout rootView;
   public final LinearLayout container;
   /**
    * Not looked up by ID: bind assigns the root view itself, so this field and getRoot return the
    * same CoordinatorLayout.
    */
   public final CoordinatorLayout coordinator;
   public final FloatingActionButton fab;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   public final LinearLayout emptyLayout;
   public final SwipeRefreshLayout swipeRefresh;
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView messageView;
   public final LinearLayout footerLayout;

   private FabSwipeRecyclerBinding(CoordinatorLayout rootView, LinearLayout container, CoordinatorLayout coordinator, FloatingActionButton fab, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout emptyLayout, SwipeRefreshLayout swipeRefresh, TextView titleView, TextView subtitleView, TextView messageView, LinearLayout footerLayout) {
      this.rootView = rootView;
      this.container = container;
      this.coordinator = coordinator;
      this.fab = fab;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.emptyLayout = emptyLayout;
      this.swipeRefresh = swipeRefresh;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.messageView = messageView;
      this.footerLayout = footerLayout;
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * The view is inflated with attachToRoot false and added by hand afterwards, so bind always
    * receives the inflated layout root rather than the parent. parent must be non-null when
    * attachToParent is true, otherwise addView throws NullPointerException.
    */
   public static FabSwipeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558544, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Each level sets id before its lookup, so when a nested null check fails, id still holds the
    * ID that was not found. For example, if the FloatingActionButton lookup returns null, id holds
    * the value set just before that lookup, and the container's ID is not the one reported.
    */
   public static FabSwipeRecyclerBinding bind(View rootView) {
      String missingId;
      int id = 2131362235;
      // findChildViewById searches below rootView, so the root itself never matches. A found view
      // of another class makes the cast throw ClassCastException instead of reaching the
      // missing-view path.
      LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362235);
      if (container != null) {
         // A root that is not a CoordinatorLayout fails here with ClassCastException, before any
         // later lookup runs.
         CoordinatorLayout coordinator = (CoordinatorLayout)rootView;
         id = 2131362305;
         FloatingActionButton fab = (FloatingActionButton)ViewBindings.findChildViewById(rootView, 2131362305);
         if (fab != null) {
            id = 2131362535;
            ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, 2131362535);
            if (progressBar != null) {
               id = 2131362542;
               RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, 2131362542);
               if (recyclerView != null) {
                  id = 2131362600;
                  LinearLayout emptyLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362600);
                  if (emptyLayout != null) {
                     id = 2131362661;
                     SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout)ViewBindings.findChildViewById(rootView, 2131362661);
                     if (swipeRefresh != null) {
                        id = 2131362717;
                        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, 2131362717);
                        if (titleView != null) {
                           id = 2131362752;
                           TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, 2131362752);
                           if (subtitleView != null) {
                              id = 2131362753;
                              TextView messageView = (TextView)ViewBindings.findChildViewById(rootView, 2131362753);
                              if (messageView != null) {
                                 id = 2131362783;
                                 LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362783);
                                 if (footerLayout != null) {
                                    // Reached only when all ten lookups found a view.
                                    return new FabSwipeRecyclerBinding((CoordinatorLayout)rootView, container, coordinator, fab, progressBar, recyclerView, emptyLayout, swipeRefresh, titleView, subtitleView, messageView, footerLayout);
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

      // getResourceName turns the numeric ID into its readable resource name for the exception
      // message.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
