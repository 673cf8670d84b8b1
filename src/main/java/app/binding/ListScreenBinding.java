/*
 * Binds the list_screen layout: a CoordinatorLayout root holding LinearLayouts, a floating action
 * button, a progress bar, a RecyclerView, a SwipeRefreshLayout and a title TextView. The single
 * inflate overload inflates detached, adds the root to the parent on request and delegates to
 * bind, which resolves eight children in a fixed order and throws on the first absent one. The
 * constructor then derives three alias fields from bound ones, so each alias shares its view
 * object with its source and needs no lookup of its own.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  /**
   * The same view as emptyState.
   */
  public final LinearLayout emptyView;

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final CoordinatorLayout container;

  @NonNull
  public final FloatingActionButton fab;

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

  /**
   * The same view as titleText.
   */
  public final TextView retryView;

  @NonNull
  public final LinearLayout footer;

  /**
   * The same view as footer.
   */
  public final LinearLayout contentLayout;

  /**
   * Takes only the ten bound views; emptyView, retryView and contentLayout are filled in the body
   * from the matching fields.
   */
  private ListScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout emptyState,
      @NonNull CoordinatorLayout container, @NonNull FloatingActionButton fab,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout errorState, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView titleText, @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    // Reads the field assigned on the line above, so it must stay after that assignment; both are
    // final, so the pair cannot later diverge.
    this.emptyView = this.emptyState;
    this.container = container;
    this.fab = fab;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.errorState = errorState;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.retryView = this.titleText;
    this.footer = footer;
    this.contentLayout = this.footer;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload; the layout is inflated unattached and, if attachToParent
    // is true, added by hand, which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is empty_state, fab, progressBar, recyclerView, error_state, refresh_layout,
    // title_text, footer; when several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.empty_state);
      if (emptyState == null) {
        break missingId;
      }

      // container is the root itself; a root of another type throws ClassCastException here once
      // empty_state has been found.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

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

      // Reached only after all eight lookups succeed.
      return new ListScreenBinding((CoordinatorLayout) rootView, emptyState, container, fab,
          progressBar, recyclerView, errorState, refreshLayout, titleText, footer);
    }
    // Example: a layout lacking only title_text runs six successful lookups, breaks on the seventh
    // with id at R.id.title_text, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
