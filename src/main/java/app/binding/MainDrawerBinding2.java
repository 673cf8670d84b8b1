/*
 * Binds a drawer screen rooted at a DrawerLayout: a CoordinatorLayout, a FloatingActionButton, a
 * NavigationView, a TabLayout, an included sub-layout and a ViewPager. inflate builds the tree and
 * passes its root to bind. bind finds the children in a fixed order, builds a nested
 * IncludedBinding for the included part, and uses the root itself as the drawerLayout field. The
 * first child that cannot be found ends binding with a NullPointerException naming its ID.
 */
package app.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public final class MainDrawerBinding2 {
   public final CoordinatorLayout coordinatorLayout;

   public final FloatingActionButton fab;

   /**
    * This is the same object as rootView; it is taken from the root, not found among the children.
    */
   public final DrawerLayout drawerLayout;

   public final NavigationView navigationView;

   public final TabLayout tabLayout;

   /**
    * A nested binding built from the included view; that layout's children are read through it.
    */
   public final IncludedBinding footerBinding;

   public final ViewPager viewPager;

   private final DrawerLayout rootView;

   private MainDrawerBinding2(DrawerLayout rootView, CoordinatorLayout coordinatorLayout, FloatingActionButton fab, DrawerLayout drawerLayout, NavigationView navigationView, TabLayout tabLayout, IncludedBinding footerBinding, ViewPager viewPager) {
      this.rootView = rootView;
      this.coordinatorLayout = coordinatorLayout;
      this.fab = fab;
      this.drawerLayout = drawerLayout;
      this.navigationView = navigationView;
      this.tabLayout = tabLayout;
      this.footerBinding = footerBinding;
      this.viewPager = viewPager;
   }

   @androidx.annotation.NonNull
   public static app.binding.MainDrawerBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
      int id = 2131362242;
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(coordinatorLayout != null) {
         id = 2131362303;
         com.google.android.material.floatingactionbutton.FloatingActionButton fab = (com.google.android.material.floatingactionbutton.FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(fab != null) {
            // The root is cast between the fab and navigationView lookups. A root that is not a
            // DrawerLayout therefore fails with ClassCastException here, even though the first two
            // lookups have already succeeded.
            androidx.drawerlayout.widget.DrawerLayout drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) rootView;
            id = 2131362476;
            com.google.android.material.navigation.NavigationView navigationView = (com.google.android.material.navigation.NavigationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(navigationView != null) {
               id = 2131362664;
               com.google.android.material.tabs.TabLayout tabLayout = (com.google.android.material.tabs.TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(tabLayout != null) {
                  id = 2131362702;
                  android.view.View footfooterViewer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(footfooterViewer != null) {
                     // The nested binding is built before the ViewPager lookup. If the ViewPager
                     // turns out to be missing, this nested object is dropped and the exception
                     // names the ViewPager's ID (2131362786).
                     app.binding.IncludedBinding footerBinding = app.binding.IncludedBinding.bind(footfooterViewer);
                     id = 2131362786;
                     androidx.viewpager.widget.ViewPager viewPager = (androidx.viewpager.widget.ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                     if(viewPager != null) {
                        return new app.binding.MainDrawerBinding2((androidx.drawerlayout.widget.DrawerLayout) rootView, coordinatorLayout, fab, drawerLayout, navigationView, tabLayout, footerBinding, viewPager);
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Inflates without a parent and without attaching, for callers that set the returned root as
    * the content of a screen themselves.
    */
   @androidx.annotation.NonNull
   public static app.binding.MainDrawerBinding2 inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater) {
      return app.binding.MainDrawerBinding2.inflate(layoutInflater, null, false);
   }

   @androidx.annotation.NonNull
   public static app.binding.MainDrawerBinding2 inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params only. It is added to through addView when attachToParent
      // is true, so it must then be non-null.
      android.view.View root = layoutInflater.inflate(2131558435, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return app.binding.MainDrawerBinding2.bind(root);
   }

   @androidx.annotation.NonNull
   public androidx.drawerlayout.widget.DrawerLayout getRoot() {
      return this.rootView;
   }
}
