/*
 * Binds a refreshable list screen: a CoordinatorLayout root with top, middle and bottom
 * LinearLayouts, a SwipeRefreshLayout, a RecyclerView, a TextView and a ProgressBar. inflate and
 * inflateAttached build the tree and call bind. bind resolves each child by ID in a fixed order
 * and throws on the first missing one. Several views are exposed under two field names each; the
 * constructor sets the second name from the first, so both names point to one object and code may
 * use either.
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

public final class RefreshGridBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout middleLayout;

  public final LinearLayout bottomLayout;

  public final CoordinatorLayout coordinatorLayout;

  /**
   * The same view as coordinatorLayout.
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

  public final ProgressBar thinProgress;

  /**
   * The same view as thinProgress.
   */
  public final ProgressBar progress;

  public final LinearLayout topLayout;

  /**
   * Parameters arrive in bind's lookup order, which differs from the field declaration order; keep
   * the call in bind in step when editing.
   */
  private RefreshGridBinding(CoordinatorLayout rootView, LinearLayout bottomLayout,
      CoordinatorLayout coordinatorLayout, ProgressBar thinProgress, RecyclerView recyclerView,
      LinearLayout middleLayout, SwipeRefreshLayout swipeLayout, TextView messageText,
      LinearLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.coordinatorLayout = coordinatorLayout;
    // Each alias is assigned from the field set on the line just above it, so a pair can never
    // refer to different views.
    this.coordinator = this.coordinatorLayout;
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
  public static RefreshGridBinding inflateAttached(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent);
  }

  public static RefreshGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent lends only layout params during inflation; attachment is done by the addView below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(2131558575, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven children are looked up in a fixed order, each recording its ID in id first, so a break
   * leaves id naming the first absent view for the throw at the end.
   */
  public static RefreshGridBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362235;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root doubles as coordinatorLayout without a lookup; a root of another type fails this
      // cast with ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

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
      LinearLayout middleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is looked up after the RecyclerView and middle layout, so when
      // several views are missing the reported ID follows this order, not the layout's nesting.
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

      // coordinatorLayout is passed twice, once as rootView and once for the field, so getRoot(),
      // coordinatorLayout and coordinator all return the same view.
      return new RefreshGridBinding(coordinatorLayout, bottomLayout, coordinatorLayout,
          thinProgress, recyclerView, middleLayout, swipeLayout, messageText, topLayout);
    }
    // Reached only through a break; getResourceName gives the message a readable name for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
