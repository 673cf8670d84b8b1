/*
 * Gives typed access to the views of a coordinator-rooted screen with a container, a progress bar,
 * a recycler list and an included sub-layout. inflate builds the tree and bind resolves the four
 * children in order. The included view is wrapped in its own IncludedBinding before this object is
 * built. A missing child aborts with an exception naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerProgressBinding {
   private final CoordinatorLayout rootView;
   public final LinearLayout container;
   public final CoordinatorLayout coordinator;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   public final IncludedBinding includedBinding;

   private RecyclerProgressBinding(CoordinatorLayout rootView, LinearLayout container, CoordinatorLayout coordinator, ProgressBar progressBar, RecyclerView recyclerView, IncludedBinding includedBinding) {
      this.rootView = rootView;
      this.container = container;
      this.coordinator = coordinator;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
      this.includedBinding = includedBinding;
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * Passes a null parent and no attaching, so the caller must add getRoot() to a hierarchy
    * itself.
    */
   public static RecyclerProgressBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates without attaching and adds the root afterwards, so bind gets the layout root; parent
    * must be non-null when attachToParent is true.
    */
   public static RecyclerProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558456, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static RecyclerProgressBinding bind(View rootView) {
      String missingId;
      int id = 2131362235;
      LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362235);
      if (container != null) {
         CoordinatorLayout coordinator = (CoordinatorLayout)rootView;
         id = 2131362535;
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, 2131362535);
         if (progressBar != null) {
            id = 2131362542;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, 2131362542);
            if (recyclerView != null) {
               id = 2131362702;
               // Looked up as a plain View because only its presence is checked here;
               // IncludedBinding.bind then receives it.
               View includedBinding = ViewBindings.findChildViewById(rootView, 2131362702);
               if (includedBinding != null) {
                  IncludedBinding includedBinding_ = IncludedBinding.bind(includedBinding);
                  // The root argument and coordinator are the same object.
                  return new RecyclerProgressBinding((CoordinatorLayout)rootView, container, coordinator, progressBar, recyclerView, includedBinding_);
               }
            }
         }
      }

      // id holds the ID of the first failed lookup. For example, if progressBar was found but the
      // list was not, id holds the value set just before the RecyclerView lookup.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
