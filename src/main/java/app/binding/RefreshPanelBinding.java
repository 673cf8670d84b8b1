/*
 * Binds a refreshable panel under a CoordinatorLayout root: three LinearLayouts, a
 * SwipeRefreshLayout, a RecyclerView, a message TextView and a thin ProgressBar. inflate, or
 * inflateAttached which forwards to it, builds the tree and calls bind. bind resolves children
 * with the same ID constants and order as the other refresh bindings and throws on the first
 * missing one. Here the middle and top containers are stored as linearLayout and toppLayout, with
 * middleLayout and topLayout as aliases, while coordinator has no second name.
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

public final class RefreshPanelBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout bottomLayout;

  public final RecyclerView recyclerView;

  /**
   * The same view as recyclerView.
   */
  public final RecyclerView recycler;

  public final LinearLayout toppLayout;

  /**
   * The same view as toppLayout.
   */
  public final LinearLayout topLayout;

  public final TextView messageText;

  /**
   * The same view as messageText.
   */
  public final TextView title;

  public final ProgressBar thinProgress;

  /**
   * The same view as thinProgress.
   */
  public final ProgressBar progress;

  public final CoordinatorLayout coordinator;

  public final SwipeRefreshLayout swipeLayout;

  /**
   * The same view as swipeLayout.
   */
  public final SwipeRefreshLayout refresh;

  public final LinearLayout linearLayout;

  /**
   * The same view as linearLayout.
   */
  public final LinearLayout middleLayout;

  /**
   * linearLayout and toppLayout arrive as parameters; the constructor derives middleLayout and
   * topLayout from them rather than taking them separately.
   */
  private RefreshPanelBinding(CoordinatorLayout rootView, LinearLayout bottomLayout,
      CoordinatorLayout coordinator, ProgressBar thinProgress, RecyclerView recyclerView,
      LinearLayout linearLayout, SwipeRefreshLayout swipeLayout, TextView messageText,
      LinearLayout toppLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.coordinator = coordinator;
    this.thinProgress = thinProgress;
    this.progress = this.thinProgress;
    this.recyclerView = recyclerView;
    this.recycler = this.recyclerView;
    this.linearLayout = linearLayout;
    // Each alias is assigned from the field set just before it, so the two names of a pair always
    // hold the same view.
    this.middleLayout = this.linearLayout;
    this.swipeLayout = swipeLayout;
    this.refresh = this.swipeLayout;
    this.messageText = messageText;
    this.title = this.messageText;
    this.toppLayout = toppLayout;
    this.topLayout = this.toppLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, parent, attachToParent).
   */
  public static RefreshPanelBinding inflateAttached(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent);
  }

  public static RefreshPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true the root is added to parent by addView, so parent must be
    // non-null in that case.
    View root = inflater.inflate(2131558576, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null from any lookup breaks out of the labelled block with id still set, and the code after
   * the block throws with that ID's resource name.
   */
  public static RefreshPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The coordinator is the root itself, not looked up; a root of another type fails this cast
      // with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362535;
      ProgressBar thinProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (thinProgress == null) {
        break missingId;
      }

      id = 2131362542;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362600;
      // This lookup uses the same ID constant as the middleLayout lookups in the other refresh
      // bindings; here its result is stored as linearLayout.
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131362661;
      SwipeRefreshLayout swipeLayout =
          (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = 2131362753;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362783;
      // This lookup uses the ID that fills topLayout in the other refresh bindings; here it is
      // stored as toppLayout and aliased to topLayout in the constructor.
      LinearLayout toppLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toppLayout == null) {
        break missingId;
      }

      // coordinator is passed both as the root and as its own field, so getRoot() and coordinator
      // return one object.
      return new RefreshPanelBinding(coordinator, bottomLayout, coordinator, thinProgress,
          recyclerView, linearLayout, swipeLayout, messageText, toppLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached after a break, so the named ID is always one whose view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
