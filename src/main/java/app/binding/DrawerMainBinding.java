/*
 * Builds a drawer-based screen from a layout resource and gathers its views into one holder.
 * inflate creates the view tree, and bind looks up each required child by resource id and stores
 * it with the root. The lookups run in a fixed order and stop at the first one that is missing,
 * which throws an exception naming that view's resource entry. The included sub-layout is passed
 * to IncludedBinding.bind, so its own children are bound as part of the same call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class DrawerMainBinding {
  private final DrawerLayout rootView;

  public final CoordinatorLayout coordinator;

  /**
   * This is the same object as the root that getRoot() returns; bind casts the root to get it
   * rather than searching for a child.
   */
  public final DrawerLayout drawerLayout;

  public final NavigationView navigationView;

  public final TabLayout tabLayout;

  public final IncludedBinding includedBinding;

  public final ViewPager viewPager;

  private DrawerMainBinding(DrawerLayout rootView, CoordinatorLayout coordinator,
      DrawerLayout drawerLayout, NavigationView navigationView, TabLayout tabLayout,
      IncludedBinding includedBinding, ViewPager viewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.tabLayout = tabLayout;
    this.includedBinding = includedBinding;
    this.viewPager = viewPager;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static DrawerMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without
    // attaching the view, and addView below then attaches it. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(2131558469, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMainBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached, so
    // the caller must place it.
    return inflate(inflater, null, false);
  }

  public static DrawerMainBinding bind(View rootView) {
    int id;
    // Each break jumps past the constructor call to the throw below, and id still holds the id
    // whose lookup failed. For example, if the coordinator and navigation view are found but the
    // tab layout lookup returns null, the message names the tab layout's resource.
    missingId: {
      id = 2131362242;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root of another type throws ClassCastException here,
      // but only after the coordinator lookup has succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = 2131362476;
      NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131362664;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131362702;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The included view gets its own binding, which can throw for children missing inside the
      // included layout.
      IncludedBinding binding_includedBinding = IncludedBinding.bind(includedBinding);

      id = 2131362786;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DrawerMainBinding((DrawerLayout) rootView, coordinator, drawerLayout,
          navigationView, tabLayout, binding_includedBinding, viewPager);
    }
    // getResourceName turns the numeric id back into its resource name, so the message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
