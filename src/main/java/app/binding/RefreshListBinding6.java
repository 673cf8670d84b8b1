/*
 * Binds the views of the refresh_list layout, which holds a RecyclerView, a SwipeRefreshLayout, a
 * ProgressBar, three LinearLayout sections and three TextViews. Only the three-argument inflate
 * exists, and it ends in bind. bind searches for each required id in a fixed order and passes the
 * results to the private constructor, which stores them without further checks. root and
 * coordinator are the same object.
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

import app.R;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding6 {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Set from the same cast of rootView as root.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional. titleText, subtitleText and statusText share a type, so reordering
   * them in the call from bind would compile and swap which TextView each field holds.
   */
  private RefreshListBinding6(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout emptyLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull LinearLayout footerLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout headerLayout, @NonNull TextView statusText,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.coordinator = coordinator;
    this.emptyLayout = emptyLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.statusText = statusText;
    this.refreshLayout = refreshLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshListBinding6 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false a non-null parent only lends layout params, so the inflater returns
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding6 bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The first lookup that returns null ends the search. For example, if both recyclerView and
    // statusText are absent, only recyclerView, the earlier of the two, is reported.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
      if (emptyLayout == null) {
        break missingId;
      }

      // The cast follows only the emptyLayout lookup, so a root of another type that still has
      // that child fails here with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.footerLayout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.statusText);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
      if (headerLayout == null) {
        break missingId;
      }

      // rootView is cast once more for root, matching coordinator.
      return new RefreshListBinding6((CoordinatorLayout) rootView, coordinator, emptyLayout,
          subtitleText, titleText, footerLayout, recyclerView, headerLayout, statusText,
          refreshLayout, progressBar);
    }
    // Runs only after a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
