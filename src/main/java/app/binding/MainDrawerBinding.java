/*
 * Binds a navigation drawer screen: a DrawerLayout root holding a CoordinatorLayout, a
 * NavigationView, a TabLayout, a ViewPager and an included toolbar. inflate creates the tree and
 * calls bind. bind looks up each child by ID, wraps the toolbar view in its own binding, and
 * returns an instance only when all children are present. Unlike the other bindings in this
 * package, the root here is a DrawerLayout, and coordinator is a looked-up child rather than the
 * root itself.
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

public final class MainDrawerBinding {
  private final DrawerLayout rootView;

  public final TabLayout tabs;

  public final IncludedBinding toolbar;

  public final NavigationView navigationView;

  public final DrawerLayout drawerLayout;

  public final ViewPager pager;

  public final CoordinatorLayout coordinator;

  /**
   * rootView and drawerLayout receive the same object from bind, so getRoot() and drawerLayout are
   * interchangeable.
   */
  private MainDrawerBinding(DrawerLayout rootView, CoordinatorLayout coordinator,
      DrawerLayout drawerLayout, NavigationView navigationView, TabLayout tabs,
      IncludedBinding toolbar, ViewPager pager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is attached to parent through addView below, and only when attachToParent is true;
    // parent must then be non-null.
    View root = inflater.inflate(2131558483, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainDrawerBinding bind(View rootView) {
    int id;
    missingId: {
      // The coordinator is a child here and is checked first, so a layout without it is reported
      // under this ID before any other lookup runs.
      id = 2131362242;
      CoordinatorLayout coordinator =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The DrawerLayout is the root itself; a root of another type fails this cast with
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = 2131362476;
      NavigationView navigationView =
          (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = 2131362664;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The toolbar uses the same ID constant as the app bar lookups in the other bindings here,
      // and it is wrapped with the same IncludedBinding type.
      id = 2131362702;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludedBinding binding_toolbar = IncludedBinding.bind(toolbar);

      // The pager is checked after the toolbar binding is created; if the pager is missing, that
      // toolbar binding is discarded and the throw reports the pager ID.
      id = 2131362786;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new MainDrawerBinding(drawerLayout, coordinator, drawerLayout, navigationView,
          tabs, binding_toolbar, pager);
    }
    // id holds the ID of the lookup that returned null, turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
