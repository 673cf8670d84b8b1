/*
 * Binds the refresh_list_alt layout: a CoordinatorLayout root with three LinearLayouts, a
 * ProgressBar, a RecyclerView, a SwipeRefreshLayout and a TextView. The only inflate overload
 * inflates detached, attaches to the parent when asked, and passes the root to bind. bind resolves
 * seven children in a fixed order and throws on the first absent one; otherwise it passes them,
 * plus the root twice, to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class RefreshListAltBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  /**
   * Holds the root itself rather than a child, so it is identical to what getRoot() returns.
   */
  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final CoordinatorLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footer;

  private RefreshListAltBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull CoordinatorLayout container,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout errorState, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView titleText, @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.container = container;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.errorState = errorState;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.footer = footer;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root; attaching by hand with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.refresh_list_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static RefreshListAltBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to that view's id, so breaking out of this block on a null
    // leaves it pointing at the first missing view; views later in the order are not checked.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.empty_state);
      if (emptyState == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, once empty_state
      // has been found.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.error_state;
      LinearLayout errorState = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.error_state);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        break missingId;
      }

      return new RefreshListAltBinding((CoordinatorLayout) rootView, emptyState, container,
          progressBar, recyclerView, errorState, refreshLayout, titleText, footer);
    }
    // Example: with empty_state and progressBar present but recyclerView absent, id stays
    // R.id.recyclerView and the exception message ends with its resource name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
