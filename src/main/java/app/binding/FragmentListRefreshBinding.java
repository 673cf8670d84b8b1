/*
 * Collects typed references to seven required children of an inflated layout whose root is a
 * CoordinatorLayout, which bind also stores as coordinator. bind checks each child by id in a
 * fixed order and leaves the labelled block at the first null, throwing a NullPointerException
 * with that id's resource name. Only when all are present does it call the private constructor.
 * The only inflate overload takes a parent argument, which may be null when attachToParent is
 * false.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentListRefreshBinding {

  private final CoordinatorLayout rootView;

  /**
   * The same object as getRoot().
   */
  public final CoordinatorLayout coordinator;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final LinearLayout contentLayout;

  public final ProgressBar progressBar;

  public final SwipeRefreshLayout swipeRefresh;

  public final LinearLayout emptyLayout;

  public final LinearLayout footerLayout;

  private FragmentListRefreshBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinator, RecyclerView recyclerView,
      TextView titleText, LinearLayout contentLayout,
      ProgressBar progressBar, SwipeRefreshLayout swipeRefresh,
      LinearLayout emptyLayout, LinearLayout footerLayout) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentListRefreshBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means bind always receives the layout's
    // own root, whether or not it was attached.
    View root = inflater.inflate(2131558549, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListRefreshBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // A root of another type fails this cast with a ClassCastException, and only after the
      // content layout was found.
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

      id = 2131362661;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131362753;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362783;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Constructor arguments follow field order, not lookup order, so footerLayout is passed last
      // though it is looked up fourth.
      return new FragmentListRefreshBinding((CoordinatorLayout) rootView, coordinator, recyclerView,
          titleText, contentLayout, progressBar, swipeRefresh, emptyLayout, footerLayout);
    }
    // id is the first child found missing. With the empty layout absent and all else present,
    // every earlier lookup succeeds and the empty layout's id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
