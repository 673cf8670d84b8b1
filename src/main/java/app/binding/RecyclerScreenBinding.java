/*
 * Binds a CoordinatorLayout-rooted layout holding a RecyclerView, a SwipeRefreshLayout, a progress
 * bar, an empty-state text view and three linear layouts to typed, final references. inflate
 * creates the views and passes the root to bind, which finds each child by id in a fixed order and
 * throws naming the first missing one.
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

public final class RecyclerScreenBinding {
  /**
   * Only reachable through getRoot; bind casts it, so it must be a CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final LinearLayout bottomBar;

  /**
   * Holds the same object as the root, not a separate child view.
   */
  public final CoordinatorLayout coordinator;

  public final TextView emptyText;

  public final LinearLayout footerContainer;

  public final RecyclerView recycler;

  public final LinearLayout toolbarContainer;

  public final ProgressBar progress;

  public final SwipeRefreshLayout swipeRefresh;

  private RecyclerScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView emptyText, @NonNull LinearLayout footerContainer,
      @NonNull RecyclerView recycler, @NonNull LinearLayout toolbarContainer,
      @NonNull ProgressBar progress, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.coordinator = coordinator;
    this.emptyText = emptyText;
    this.footerContainer = footerContainer;
    this.recycler = recycler;
    this.toolbarContainer = toolbarContainer;
    this.progress = progress;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root, with parent used only for layout parameters;
    // attaching is done explicitly before bind, so an attached root stays in parent even if bind
    // throws.
    View root = inflater.inflate(2131558547, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that is missing.
    int id;
    // A break leaves id at the value of the first lookup that returned null, in the order written
    // below.
    missingId: {
      id = 2131362235;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Not a lookup, so id is unchanged; a root of another type fails here with
      // ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362535;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131362542;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131362600;
      LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131362661;
      // The cast needs the view under this id to be a SwipeRefreshLayout, otherwise
      // ClassCastException replaces the missing-view error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131362753;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362783;
      LinearLayout toolbarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((CoordinatorLayout) rootView, bottomBar, coordinator,
          emptyText, footerContainer, recycler, toolbarContainer, progress, swipeRefresh);
    }
    // Converts the failing id to its resource name for the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
