/*
 * Wraps a layout whose only bound view is its coordinator-layout root. bind checks for null and
 * casts the root, with no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class RootOnlyBinding {
  private final CoordinatorLayout rootView;

  /**
   * This is the same object that getRoot() returns, because both constructor arguments receive the
   * one cast root.
   */
  public final CoordinatorLayout coordinator;

  private RootOnlyBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.coordinator = coordinator;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static RootOnlyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558471, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RootOnlyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RootOnlyBinding bind(View rootView) {
    // Nothing else here touches rootView before the cast. Casting null succeeds in Java, so
    // without this check the result would be a binding that holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

    return new RootOnlyBinding(coordinator, coordinator);
  }
}
