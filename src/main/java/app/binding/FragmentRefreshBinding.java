/*
 * Collects typed references to seven required children of an inflated layout with a
 * CoordinatorLayout root, and exposes four views under two field names each. bind finds each child
 * by id and exits at the first null with a NullPointerException naming that id. Otherwise it hands
 * nine arguments to the constructor, which fills each alias field from the field it has just set.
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

public final class FragmentRefreshBinding {

  private final CoordinatorLayout rootView;

  /**
   * Assigned the root in bind, so this field, coordinatorLayout and getRoot() are all one object.
   */
  public final CoordinatorLayout coordinator;

  /**
   * The same view as coordinator.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * The same view as titleText.
   */
  public final TextView retryButton;

  public final LinearLayout contentLayout;

  public final ProgressBar progressBar;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The same view as swipeRefresh.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final LinearLayout footerLayout;

  /**
   * The same view as footerLayout.
   */
  public final LinearLayout errorLayout;

  public final LinearLayout emptyLayout;

  private FragmentRefreshBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinator, RecyclerView recyclerView,
      TextView titleText, LinearLayout contentLayout,
      ProgressBar progressBar, SwipeRefreshLayout swipeRefresh,
      LinearLayout footerLayout, LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    // Each alias must follow the assignment it copies, because Java rejects reading a blank final
    // field through this before it is definitely assigned.
    this.coordinatorLayout = this.coordinator;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    // retryButton is typed TextView like titleText, so both names reach the same widget with the
    // same members.
    this.retryButton = this.titleText;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.swipeRefreshLayout = this.swipeRefresh;
    this.footerLayout = footerLayout;
    this.errorLayout = this.footerLayout;
    this.emptyLayout = emptyLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentRefreshBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; bind gets the layout root directly because the inflater
    // is never asked to attach.
    View root = inflater.inflate(2131558551, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRefreshBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast happens after the content layout lookup, so a root of another type is caught only
      // if that child exists.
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

      // Root and coordinator arrive as the same object, and the four aliases are derived inside
      // the constructor, so no alias can differ from its source field.
      return new FragmentRefreshBinding((CoordinatorLayout) rootView, coordinator, recyclerView,
          titleText, contentLayout, progressBar, swipeRefresh, footerLayout, emptyLayout);
    }
    // For example, with the swipe layout and title text both absent, bind breaks at the swipe
    // layout, so its id is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
