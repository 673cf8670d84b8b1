/*
 * Builds the main screen layout from a resource and binds its views. The layout has a coordinator,
 * a content frame, bottom navigation, a search view, tabs and an included sub-layout under a
 * coordinator-layout root. bind finds each child by resource id in a fixed order, hands the
 * included view to IncludedBinding.bind, and throws with the resource name of the first view that
 * is missing. The resulting holder only keeps references and does not change any view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding {
  private final CoordinatorLayout rootView;

  /**
   * Unlike in some sibling layouts, this coordinator is found by id as a child, so it is a
   * separate view nested under the root coordinator.
   */
  public final CoordinatorLayout coordinator;

  public final FrameLayout contentFrame;

  public final BottomNavigationView bottomNavigation;

  public final MaterialSearchView searchView;

  public final TabLayout tabLayout;

  public final IncludedBinding includedBinding;

  private MainActivityBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator,
      FrameLayout contentFrame, BottomNavigationView bottomNavigation,
      MaterialSearchView searchView, TabLayout tabLayout, IncludedBinding includedBinding) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.bottomNavigation = bottomNavigation;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.includedBinding = includedBinding;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static MainActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false takes its layout params, and addView attaches
    // explicitly when attachToParent is set; parent must then be non-null.
    View root = inflater.inflate(2131558467, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainActivityBinding bind(View rootView) {
    int id;
    // A break exits with id set to the failing lookup's id. For example, if the content frame is
    // found but the bottom navigation is not, the message names the bottom navigation resource.
    missingId: {
      id = 2131362242;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362327;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131362477;
      BottomNavigationView bottomNavigation =
          (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = 2131362580;
      // The cast to the search view type fails with ClassCastException if the view at this id has
      // a different class.
      MaterialSearchView searchView = (MaterialSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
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
      // Binding the included view can throw on its own for children missing from the included
      // layout.
      IncludedBinding binding_includedBinding = IncludedBinding.bind(includedBinding);

      // The root is cast only here, after every lookup has passed, so a wrong root type is
      // reported last.
      return new MainActivityBinding((CoordinatorLayout) rootView, coordinator, contentFrame,
          bottomNavigation, searchView, tabLayout, binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
