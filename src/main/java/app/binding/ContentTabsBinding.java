/*
 * Gives typed access to the views of an inflated layout whose root is a CoordinatorLayout. bind
 * checks three required children by id and wraps the toolbar child in an IncludedBinding. A
 * missing child stops bind at once with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class ContentTabsBinding {

  private final CoordinatorLayout rootView;

  /**
   * The same object as the root returned by getRoot().
   */
  public final CoordinatorLayout coordinator;

  public final TabLayout tabLayout;

  public final IncludedBinding toolbarInclude;

  public final ViewPager viewPager;

  private ContentTabsBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinator, TabLayout tabLayout,
      IncludedBinding toolbarInclude, ViewPager viewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.tabLayout = tabLayout;
    this.toolbarInclude = toolbarInclude;
    this.viewPager = viewPager;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ContentTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentTabsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it never attaches; attachToParent true then
    // adds it here and requires a non-null parent.
    View root = inflater.inflate(2131558462, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentTabsBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with a
      // ClassCastException before a missing child can be reported.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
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

      return new ContentTabsBinding((CoordinatorLayout) rootView, coordinator, tabLayout, binding,
          viewPager);
    }
    // id is the lookup that found nothing, in the order tab layout, toolbar, view pager, so only
    // the first missing one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
