/*
 * Binds the views of the list_status layout, which holds a RecyclerView, a SwipeRefreshLayout, a
 * ProgressBar, two TextViews and three LinearLayout sections. Only the three-argument inflate is
 * offered, so callers always choose the parent and whether to attach. bind finds each required
 * view by id in a fixed order, and the constructor stores them, adding a second public name for
 * five of them. Any missing view ends binding with an exception that names its id.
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

public final class ListStatusBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Also published as retryButton. Both fields are typed TextView and hold this same object.
   */
  @NonNull
  public final TextView statusText;

  /**
   * The same view as statusText.
   */
  public final TextView retryButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * The same view as coordinator.
   */
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Also reachable as errorLayout, which is assigned from this field and so always matches it.
   */
  @NonNull
  public final LinearLayout footerLayout;

  /**
   * The same view as footerLayout.
   */
  public final LinearLayout errorLayout;

  /**
   * swipeRefreshLayout is set from this field, so both names control one refresh view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The same view as refreshLayout.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The same view as headerLayout.
   */
  public final LinearLayout listLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional. emptyLayout, footerLayout and headerLayout share a type, so swapping
   * them in the call from bind would compile and silently cross the sections.
   */
  private ListStatusBinding(@NonNull CoordinatorLayout root, @NonNull TextView statusText,
      @NonNull TextView emptyText, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout footerLayout,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout headerLayout, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.statusText = statusText;
    this.retryButton = this.statusText;
    this.emptyText = emptyText;
    this.coordinator = coordinator;
    this.coordinatorLayout = this.coordinator;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.errorLayout = this.footerLayout;
    this.refreshLayout = refreshLayout;
    this.swipeRefreshLayout = this.refreshLayout;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.listLayout = this.headerLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params; the attach step follows separately, so
    // the returned view is the layout root.
    View root = inflater.inflate(R.layout.list_status, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in order, and the first one to return null is the one reported; for example,
    // with both progressBar and statusText absent, only progressBar is named.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
      if (emptyLayout == null) {
        break missingId;
      }

      // The cast comes after only the emptyLayout lookup, so a root of another type that has that
      // child fails here with ClassCastException.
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

      // This lookup uses the id empty_text, so a missing view is reported under that name rather
      // than emptyText.
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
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

      // rootView is cast again for root, so root, coordinator and coordinatorLayout all refer to
      // one object.
      return new ListStatusBinding((CoordinatorLayout) rootView, statusText, emptyText, coordinator,
          emptyLayout, footerLayout, refreshLayout, recyclerView, headerLayout, progressBar);
    }
    // Runs only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
