/*
 * Provides typed references into the refresh_list layout, whose CoordinatorLayout root contains
 * three LinearLayouts, a ProgressBar, a RecyclerView, a SwipeRefreshLayout and a TextView. Its
 * single inflate overload inflates without attaching, adds the root to the parent on request, and
 * hands it to bind. bind looks the seven children up in a fixed order, throws NullPointerException
 * naming the first one missing, and otherwise builds the instance with the root also stored as
 * container.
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

public final class RefreshListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  /**
   * Not a looked-up child: bind casts the root into this field, so it and getRoot() are the same
   * object.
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

  private RefreshListBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout emptyState,
      @NonNull CoordinatorLayout container, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout errorState,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView titleText,
      @NonNull LinearLayout footer) {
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
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below instead of by the inflater, so the layout root is returned
    // either way; a null parent with attachToParent true fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; a null result breaks to the code after this block, which
    // reports id, so later views are never checked.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.empty_state);
      if (emptyState == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-CoordinatorLayout root, but only after
      // empty_state was found.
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

      // Reached only when all seven lookups returned views.
      return new RefreshListBinding((CoordinatorLayout) rootView, emptyState, container, progressBar,
          recyclerView, errorState, refreshLayout, titleText, footer);
    }
    // Example: if only footer is missing, six lookups succeed and the seventh breaks with id at
    // R.id.footer, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
