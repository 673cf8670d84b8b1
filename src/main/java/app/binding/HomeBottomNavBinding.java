/*
 * Binds a layout whose root is a CoordinatorLayout holding a second CoordinatorLayout, a
 * FrameLayout, a BottomNavigationView and an included sub-layout. inflate creates the view tree
 * from a layout resource and passes its root to bind. bind finds the four children in a fixed
 * order, builds a nested IncludedBinding from the included view, and returns one binding that
 * holds them all. If any child is absent, binding stops with a NullPointerException that names the
 * first missing ID, and no object is returned.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class HomeBottomNavBinding {
   public final BottomNavigationView bottomNavigation;

   public final CoordinatorLayout coordinatorLayout;

   public final FrameLayout frameLayout;

   /**
    * Holds a nested binding rather than a View, so the included layout's own views are reached
    * through this object.
    */
   public final IncludedBinding footerBinding;

   /**
    * The root is a separate object from the coordinatorLayout field, which is a child found by ID
    * inside the root.
    */
   private final CoordinatorLayout rootView;

   private HomeBottomNavBinding(CoordinatorLayout rootView, CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, BottomNavigationView bottomNavigation, IncludedBinding footerBinding) {
      this.rootView = rootView;
      this.coordinatorLayout = coordinatorLayout;
      this.frameLayout = frameLayout;
      this.bottomNavigation = bottomNavigation;
      this.footerBinding = footerBinding;
   }

   @androidx.annotation.NonNull
   public static app.binding.HomeBottomNavBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
      int id = 2131362242;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(coordinatorLayout != null) {
         id = 2131362327;
         android.widget.FrameLayout frameLayout = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(frameLayout != null) {
            id = 2131362477;
            com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(bottomNavigation != null) {
               id = 2131362702;
               // Only the presence of the included view is checked here. Its own children are
               // bound by IncludedBinding.bind before the constructor runs.
               android.view.View footfooterViewer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(footfooterViewer != null) {
                  app.binding.IncludedBinding footerBinding = app.binding.IncludedBinding.bind(footfooterViewer);
                  return new app.binding.HomeBottomNavBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, coordinatorLayout, frameLayout, bottomNavigation, footerBinding);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Passes no parent, so the inflated root gets no layout params from a parent and stays detached
    * until the caller adds it somewhere.
    */
   @androidx.annotation.NonNull
   public static app.binding.HomeBottomNavBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater) {
      return app.binding.HomeBottomNavBinding.inflate(layoutInflater, null, false);
   }

   @androidx.annotation.NonNull
   public static app.binding.HomeBottomNavBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      // The parent is passed with attachToRoot set to false, so the inflater can build the root's
      // layout params from the parent while the attaching is done by the addView call below. When
      // attachToParent is true, parent must be non-null.
      android.view.View root = layoutInflater.inflate(2131558436, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      // bind runs after the optional addView, but its lookups search only the inflated tree, so
      // they give the same result whether or not the root is attached.
      return app.binding.HomeBottomNavBinding.bind(root);
   }

   @androidx.annotation.NonNull
   public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
