/*
 * Collects typed references to five required children of an inflated layout whose root is a
 * CoordinatorLayout, which also serves as the coordinator field. bind looks each child up by id
 * and exits the labelled block at the first null, throwing a NullPointerException that names the
 * missing id. When all are found, it passes every view to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentEmptyBinding {

  private final CoordinatorLayout rootView;

  /**
   * Same object as getRoot(), since bind assigns it from the root.
   */
  public final CoordinatorLayout coordinator;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final ProgressBar progressBar;

  private FragmentEmptyBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinator, RecyclerView recyclerView,
      TextView titleText, LinearLayout contentLayout,
      LinearLayout footerLayout, ProgressBar progressBar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; adding to it is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(2131558552, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEmptyBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast comes after the content layout lookup, so a wrong root type is detected only once
      // that child has been found, and then as a ClassCastException.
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

      id = 2131362600;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362753;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentEmptyBinding((CoordinatorLayout) rootView, coordinator, recyclerView,
          titleText, contentLayout, footerLayout, progressBar);
    }
    // For example, if the recycler view is missing but the footer layout exists, id still holds
    // the recycler view's id here, because the footer lookup never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
