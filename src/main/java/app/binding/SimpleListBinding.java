/*
 * Binds the views of the simple_list layout: a RecyclerView, a SwipeRefreshLayout, a ProgressBar,
 * a status TextView and three LinearLayout sections. The three-argument inflate builds the
 * hierarchy and hands its root to bind. bind searches for each required id in order and throws on
 * the first one that is missing, so the constructor is reached only with every view found. root
 * and coordinator come from the same cast of rootView.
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

public final class SimpleListBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Same object as root, since bind casts rootView for both.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional. emptyLayout, footerLayout and headerLayout share a type, so a
   * reordered call from bind would compile and cross the sections.
   */
  private SimpleListBinding(@NonNull CoordinatorLayout root, @NonNull CoordinatorLayout coordinator,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView statusText,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout headerLayout,
      @NonNull ProgressBar progressBar) {
    this.root = root;
    this.coordinator = coordinator;
    this.refreshLayout = refreshLayout;
    this.statusText = statusText;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params, and attaching follows separately, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.simple_list, parent, false);
    // Asking to attach with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written, and only the first absent id is reported; for example,
    // with both progressBar and headerLayout missing, the message names progressBar.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
      if (emptyLayout == null) {
        break missingId;
      }

      // The cast comes after the emptyLayout lookup, so a root that is not a CoordinatorLayout
      // fails here with ClassCastException once that child is found.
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

      // rootView is cast again for root, giving root and coordinator one object.
      return new SimpleListBinding((CoordinatorLayout) rootView, coordinator, refreshLayout,
          statusText, recyclerView, emptyLayout, footerLayout, headerLayout, progressBar);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
