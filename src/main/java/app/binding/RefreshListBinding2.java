/*
 * Binds a refreshable list layout under a CoordinatorLayout root: top, middle and bottom
 * LinearLayouts, a SwipeRefreshLayout, a RecyclerView, a message TextView and a thin ProgressBar.
 * inflate, or inflateAttached which forwards to it, builds the tree and passes it to bind. bind
 * uses the same ID constants in the same order as RefreshGridBinding and differs from it in the
 * layout resource inflated and in the field name coordinateLayout. Paired fields are filled from
 * each other in the constructor, so either name of a pair gives the same view.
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

public final class RefreshListBinding2 {
  private final CoordinatorLayout rootView;

  public final LinearLayout bottomLayout;

  public final LinearLayout topLayout;

  public final ProgressBar thinProgress;

  /**
   * The same view as thinProgress.
   */
  public final ProgressBar progress;

  public final LinearLayout middleLayout;

  public final CoordinatorLayout coordinateLayout;

  /**
   * The same view as coordinateLayout.
   */
  public final CoordinatorLayout coordinator;

  public final TextView messageText;

  /**
   * The same view as messageText.
   */
  public final TextView title;

  public final SwipeRefreshLayout swipeLayout;

  /**
   * The same view as swipeLayout.
   */
  public final SwipeRefreshLayout refresh;

  public final RecyclerView recyclerView;

  /**
   * The same view as recyclerView.
   */
  public final RecyclerView recycler;

  /**
   * bind passes arguments in lookup order; the body stores each one and then copies it into its
   * alias field.
   */
  private RefreshListBinding2(CoordinatorLayout rootView, LinearLayout bottomLayout,
      CoordinatorLayout coordinateLayout, ProgressBar thinProgress, RecyclerView recyclerView,
      LinearLayout middleLayout, SwipeRefreshLayout swipeLayout, TextView messageText,
      LinearLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.coordinateLayout = coordinateLayout;
    // Setting each alias from the field just assigned keeps the two names of a pair bound to one
    // object for the life of the instance.
    this.coordinator = this.coordinateLayout;
    this.thinProgress = thinProgress;
    this.progress = this.thinProgress;
    this.recyclerView = recyclerView;
    this.recycler = this.recyclerView;
    this.middleLayout = middleLayout;
    this.swipeLayout = swipeLayout;
    this.refresh = this.swipeLayout;
    this.messageText = messageText;
    this.title = this.messageText;
    this.topLayout = topLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, parent, attachToParent).
   */
  public static RefreshListBinding2 inflateAttached(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent);
  }

  public static RefreshListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is attached through addView only when attachToParent is true; with false it stays
    // detached, and parent serves only for layout params.
    View root = inflater.inflate(2131558574, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any null lookup breaks out of the labelled block; since id is updated before each lookup, the
   * throw reports the first view the layout lacks.
   */
  public static RefreshListBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root is the coordinator layout, taken by cast rather than lookup; any other root type
      // fails with ClassCastException.
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) rootView;

      id = 2131362535;
      ProgressBar thinProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (thinProgress == null) {
        break missingId;
      }

      // The RecyclerView is stored as found; this binding does not attach an adapter or layout
      // manager to it.
      id = 2131362542;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362600;
      LinearLayout middleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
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
      LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // coordinateLayout fills both rootView and its own field, so getRoot(), coordinateLayout and
      // coordinator agree.
      return new RefreshListBinding2(coordinateLayout, bottomLayout, coordinateLayout,
          thinProgress, recyclerView, middleLayout, swipeLayout, messageText, topLayout);
    }
    // The exception message carries the resource name of the ID held in id at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
