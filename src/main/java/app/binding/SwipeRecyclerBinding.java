/*
 * Gives typed access to a coordinator-rooted list screen with swipe-to-refresh, a progress bar, an
 * empty-state layout, one text view and a footer. inflate builds the tree from its layout
 * resource, and bind fetches the seven required children by ID in order. bind returns a binding,
 * or throws with the name of the first missing ID. SwipeRecyclerTextBinding looks up the same IDs
 * in the same order; the two differ only in the layout resource their inflate methods use.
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

/**
 * Built only through bind, so every public field is non-null in any instance.
 */
public final class SwipeRecyclerBinding {
   private final CoordinatorLayout rootView;
   public final LinearLayout container;
   /**
    * Same object as the root; bind assigns it without a lookup.
    */
   public final CoordinatorLayout coordinator;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   public final LinearLayout emptyLayout;
   public final SwipeRefreshLayout swipeRefresh;
   public final TextView titleView;
   public final LinearLayout footerLayout;

   private SwipeRecyclerBinding(CoordinatorLayout rootView, LinearLayout container, CoordinatorLayout coordinator, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout emptyLayout, SwipeRefreshLayout swipeRefresh, TextView titleView, LinearLayout footerLayout) {
      this.rootView = rootView;
      this.container = container;
      this.coordinator = coordinator;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.emptyLayout = emptyLayout;
      this.swipeRefresh = swipeRefresh;
      this.titleView = titleView;
      this.footerLayout = footerLayout;
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * attachToRoot stays false so inflate returns the layout root itself; attaching is done
    * afterwards with addView, which needs a non-null parent when attachToParent is true.
    */
   public static SwipeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558545, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * The lookups are nested, so each one runs only after the previous one succeeded. id is
    * reassigned before each lookup, so the code after the chain knows which ID was missing.
    */
   public static SwipeRecyclerBinding bind(View rootView) {
      String missingId;
      int id = 2131362235;
      // findChildViewById does not match rootView itself. A view of an unexpected class under this
      // ID throws ClassCastException at the cast instead of producing the missing-view message.
      LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362235);
      if (container != null) {
         CoordinatorLayout coordinator = (CoordinatorLayout)rootView;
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
                     id = 2131362753;
                     // This text view is found under the same ID as messageView in
                     // FabSwipeRecyclerBinding, not the ID that class uses for titleView.
                     TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, 2131362753);
                     if (titleView != null) {
                        id = 2131362783;
                        LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362783);
                        if (footerLayout != null) {
                           // Only reached after all seven lookups returned non-null views.
                           return new SwipeRecyclerBinding((CoordinatorLayout)rootView, container, coordinator, progressBar, recyclerView, emptyLayout, swipeRefresh, titleView, footerLayout);
                        }
                     }
                  }
               }
            }
         }
      }

      // For example, if everything up to swipeRefresh was found but the text view was not, id
      // holds the value set just before that lookup and its resource name goes into the message.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
