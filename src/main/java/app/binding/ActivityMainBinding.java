/*
 * Gives typed access to the views of an inflated layout whose root is a DrawerLayout. inflate
 * builds the tree and passes its root to bind. bind looks up each required child by resource id
 * and wraps the toolbar child in an IncludedBinding. At the first lookup that finds nothing, it
 * throws a NullPointerException naming that id. All fields are final, so each instance is fixed to
 * one tree.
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

public final class ActivityMainBinding {

  private final DrawerLayout rootView;

  public final CoordinatorLayout coordinator;

  /**
   * Holds the root view itself, so drawer and getRoot() return one object.
   */
  public final DrawerLayout drawer;

  public final NavigationView navigationView;

  public final TabLayout tabLayout;

  public final IncludedBinding toolbarInclude;

  public final ViewPager viewPager;

  private ActivityMainBinding(DrawerLayout rootView,
      CoordinatorLayout coordinator, DrawerLayout drawer,
      NavigationView navigationView, TabLayout tabLayout,
      IncludedBinding toolbarInclude, ViewPager viewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.drawer = drawer;
    this.navigationView = navigationView;
    this.tabLayout = tabLayout;
    this.toolbarInclude = toolbarInclude;
    this.viewPager = viewPager;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater give the root its layout params, but the inflater never
    // attaches. Attaching is done by hand below, so bind sees the layout root either way, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558461, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362242;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // This cast runs only after the coordinator lookup has succeeded. A root that is not a
      // DrawerLayout fails here with a ClassCastException, not the missing-view message.
      DrawerLayout drawer = (DrawerLayout) rootView;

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
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      IncludedBinding binding = IncludedBinding.bind(toolbarInclude);

      id = 2131362786;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, coordinator, drawer, navigationView,
          tabLayout, binding, viewPager);
    }
    // Reached only through break, while id still holds the lookup that returned null. For example,
    // if the tab layout and view pager are both absent, the tab layout is checked first and is the
    // one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
