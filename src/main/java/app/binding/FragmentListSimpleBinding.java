/*
 * Collects typed references to an inflated layout whose CoordinatorLayout root doubles as the
 * coordinator field. The children are a content layout, a progress bar, a recycler view and an
 * included toolbar wrapped in IncludedBinding. bind checks each by id and stops at the first
 * missing one, throwing a NullPointerException that names it.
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

public final class FragmentListSimpleBinding {

  private final CoordinatorLayout rootView;

  public final LinearLayout contentLayout;

  public final CoordinatorLayout coordinator;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * A nested binding over the included toolbar's root, built in bind before the outer instance.
   */
  public final IncludedBinding toolbarInclude;

  private FragmentListSimpleBinding(CoordinatorLayout rootView,
      LinearLayout contentLayout, CoordinatorLayout coordinator,
      ProgressBar progressBar, RecyclerView recyclerView,
      IncludedBinding toolbarInclude) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarInclude = toolbarInclude;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentListSimpleBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static FragmentListSimpleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is always false to the inflater, so its return value is the layout root that bind
    // needs. attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(2131558460, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListSimpleBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Coordinator and root are one view, cast only after the content layout lookup succeeds.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362535;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362542;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362702;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      IncludedBinding binding = IncludedBinding.bind(toolbarInclude);

      return new FragmentListSimpleBinding((CoordinatorLayout) rootView, contentLayout, coordinator,
          progressBar, recyclerView, binding);
    }
    // Runs only after a break, so the reported id is the first of content layout, progress bar,
    // recycler view or toolbar that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
