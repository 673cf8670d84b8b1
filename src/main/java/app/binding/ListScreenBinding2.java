/*
 * Binds a list screen rooted at a CoordinatorLayout: a content layout, a progress bar, a
 * RecyclerView, an empty-state layout, a SwipeRefreshLayout, a TextView and a footer layout.
 * inflate builds the tree from a layout resource and hands it to bind. bind looks up the seven
 * children by ID in a fixed order and uses the root itself as the coordinatorLayout field. The one
 * TextView it finds is exposed under two field names.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ListScreenBinding2 {
   public final LinearLayout contentLayout;

   /**
    * This is the same object as rootView, so this field and getRoot return one instance.
    */
   public final CoordinatorLayout coordinatorLayout;

   public final LinearLayout emptyLayout;

   public final TextView emptyText;

   /**
    * The same view as emptyText.
    */
   public final TextView titleText;

   public final LinearLayout footerLayout;

   public final ProgressBar progressBar;

   public final RecyclerView recyclerView;

   public final SwipeRefreshLayout swipeRefresh;

   /**
    * This is the same reference as coordinatorLayout; both are set from the single rootView
    * argument passed by bind.
    */
   private final CoordinatorLayout rootView;

   private ListScreenBinding2(CoordinatorLayout rootView, LinearLayout contentLayout, CoordinatorLayout coordinatorLayout, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout emptyLayout, SwipeRefreshLayout swipeRefresh, TextView emptyText, LinearLayout footerLayout) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.coordinatorLayout = coordinatorLayout;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.emptyLayout = emptyLayout;
      this.swipeRefresh = swipeRefresh;
      this.emptyText = emptyText;
      // Because both fields hold one reference, a change to text or visibility made through
      // titleText also shows through emptyText. This binding has no separate title view.
      this.titleText = this.emptyText;
      this.footerLayout = footerLayout;
   }

   @androidx.annotation.NonNull
   public static app.binding.ListScreenBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
      int id = 2131362235;
      android.widget.LinearLayout contentLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(contentLayout != null) {
         // The root is cast here rather than looked up, because findChildViewById searches only
         // descendants. A root of another type fails with ClassCastException at this point, before
         // the later lookups run.
         androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView;
         id = 2131362535;
         android.widget.ProgressBar progressBar = (android.widget.ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(progressBar != null) {
            id = 2131362542;
            androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(recyclerView != null) {
               id = 2131362600;
               android.widget.LinearLayout emptyLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(emptyLayout != null) {
                  id = 2131362661;
                  androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(swipeRefresh != null) {
                     id = 2131362753;
                     // Trace: if the SwipeRefreshLayout is found but this lookup returns null, id
                     // stays 2131362753 and the exception names that resource.
                     android.widget.TextView emptyText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                     if(emptyText != null) {
                        id = 2131362783;
                        android.widget.LinearLayout footerLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if(footerLayout != null) {
                           // The root is cast a second time for the constructor. It is the same
                           // object as coordinatorLayout, so both arguments refer to one view.
                           return new app.binding.ListScreenBinding2((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, contentLayout, coordinatorLayout, progressBar, recyclerView, emptyLayout, swipeRefresh, emptyText, footerLayout);
                        }
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @androidx.annotation.NonNull
   public static app.binding.ListScreenBinding2 inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      // Inflates with the parent only as a source of layout params. Attaching is done separately,
      // and bind runs on the new root either way.
      android.view.View root = layoutInflater.inflate(2131558579, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return app.binding.ListScreenBinding2.bind(root);
   }

   @androidx.annotation.NonNull
   public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
