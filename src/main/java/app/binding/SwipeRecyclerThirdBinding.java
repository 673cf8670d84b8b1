/*
 * Builds a refreshable list layout with a header, progress bar, recycler view, footer,
 * swipe-refresh container, title text and extra panel under a coordinator-layout root. inflate
 * creates the tree and optionally attaches it, and bind resolves the children by resource id in
 * order, throwing with the resource name of the first missing one. The constructor also exposes
 * the header under a second field, so both names refer to one view and a change made through
 * either one shows through the other.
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

public final class SwipeRecyclerThirdBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout header;

  /**
   * The same view as header.
   */
  public final LinearLayout emptyState;

  /**
   * This is the cast root, the same object getRoot() returns.
   */
  public final CoordinatorLayout coordinator;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final LinearLayout footer;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView titleText;

  /**
   * The extra panel is found last, so it is reported missing only after every earlier lookup has
   * succeeded.
   */
  public final LinearLayout extraPanel;

  private SwipeRecyclerThirdBinding(CoordinatorLayout rootView, LinearLayout header,
      CoordinatorLayout coordinator, ProgressBar progressBar, RecyclerView recyclerView,
      LinearLayout footer, SwipeRefreshLayout swipeRefresh, TextView titleText,
      LinearLayout extraPanel) {
    this.rootView = rootView;
    this.header = header;
    // This must come after the header assignment. Reading this.header before it is assigned yields
    // null, which would leave emptyState null.
    this.emptyState = this.header;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.footer = footer;
    this.swipeRefresh = swipeRefresh;
    this.titleText = titleText;
    this.extraPanel = extraPanel;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static SwipeRecyclerThirdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays off, and addView attaches only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(2131558562, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwipeRecyclerThirdBinding bind(View rootView) {
    int id;
    // bind does no separate lookup for emptyState; it comes entirely from the header found first
    // here. A break leaves id at the failed lookup, for example the swipe-refresh id if only that
    // container is missing.
    missingId: {
      id = 2131362235;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after the header lookup.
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
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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
      LinearLayout extraPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (extraPanel == null) {
        break missingId;
      }

      // The constructor is reached only when all seven lookups return views.
      return new SwipeRecyclerThirdBinding((CoordinatorLayout) rootView, header, coordinator,
          progressBar, recyclerView, footer, swipeRefresh, titleText, extraPanel);
    }
    // The failing id is converted to a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
