/*
 * Collects typed references to an inflated layout with a CoordinatorLayout root: a content layout,
 * a progress bar and a recycler view. A toolbar child is also found, and bind wraps it in its own
 * IncludedBinding. A missing child ends bind with a NullPointerException naming its id, and
 * nothing is built unless all four are found.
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

public final class FragmentListBinding {

  private final CoordinatorLayout rootView;

  public final LinearLayout contentLayout;

  public final CoordinatorLayout coordinator;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a view; the toolbar's own views are reached through it.
   */
  public final IncludedBinding toolbarInclude;

  private FragmentListBinding(CoordinatorLayout rootView,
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

  public static FragmentListBinding inflate(LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  public static FragmentListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558459, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This cast is placed after the first lookup, so the root type is checked only once the
      // content layout exists.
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
      // The include's root reaches IncludedBinding.bind only after its null check, so that call
      // never receives null here.
      IncludedBinding binding = IncludedBinding.bind(toolbarInclude);

      return new FragmentListBinding((CoordinatorLayout) rootView, contentLayout, coordinator,
          progressBar, recyclerView, binding);
    }
    // id names the first absent child in lookup order: content layout, progress bar, recycler
    // view, toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
