/*
 * Binds a layout made of a CoordinatorLayout root, a FrameLayout container and an included app
 * bar. inflate builds the view tree and passes it to bind, which resolves the two children by ID
 * and throws NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding2 {
  private final CoordinatorLayout rootView;

  public final FrameLayout frameContainer;

  public final IncludedBinding appBar;

  public final CoordinatorLayout coordinator;

  private FrameContainerBinding2(CoordinatorLayout rootView, CoordinatorLayout coordinator,
      FrameLayout frameContainer, IncludedBinding appBar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.frameContainer = frameContainer;
    this.appBar = appBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FrameContainerBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameContainerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params; attachment happens through addView, so a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(2131558485, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameContainerBinding2 bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before any ID is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362327;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131362702;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      IncludedBinding binding_appBar = IncludedBinding.bind(appBar);

      // The same root fills both rootView and coordinator.
      return new FrameContainerBinding2(coordinator, coordinator, frameContainer,
          binding_appBar);
    }
    // Reached only through a break, when id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
