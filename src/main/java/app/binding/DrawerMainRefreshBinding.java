/*
 * Collects typed references to ten required children of an inflated layout whose root is a
 * DrawerLayout. The only inflate overload takes a parent argument and hands the root to bind. bind
 * runs the lookups in a fixed order, breaks out at the first null and reports that view's resource
 * name in a NullPointerException. Only after every lookup succeeds is the root cast and the
 * instance built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class DrawerMainRefreshBinding {

  private final DrawerLayout rootView;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final RecyclerView recyclerView;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final SwipeRefreshLayout swipeRefresh;

  public final ImageView imageView;

  public final AppCompatButton actionButton;

  public final LinearLayout emptyLayout;

  /**
   * Found by id as a descendant, so it is a separate view from the DrawerLayout root.
   */
  public final CoordinatorLayout coordinator;

  private DrawerMainRefreshBinding(DrawerLayout rootView,
      ProgressBar progressBar, TextView titleText,
      RecyclerView recyclerView, LinearLayout contentLayout,
      LinearLayout footerLayout, SwipeRefreshLayout swipeRefresh,
      ImageView imageView, AppCompatButton actionButton,
      LinearLayout emptyLayout, CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.swipeRefresh = swipeRefresh;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.emptyLayout = emptyLayout;
    this.coordinator = coordinator;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static DrawerMainRefreshBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(2131558550, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMainRefreshBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in ascending id order, and this order decides which view a failure reports. If
      // both the progress bar and the image view are absent, bind breaks at the progress bar and
      // never reaches the image view.
      id = 2131362235;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362242;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362291;
      // A view with this id but of another class fails the cast with a ClassCastException rather
      // than the missing-view message.
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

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
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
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

      id = 2131362769;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362783;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a DrawerLayout passes every lookup and
      // then fails with a ClassCastException.
      return new DrawerMainRefreshBinding((DrawerLayout) rootView, progressBar, titleText,
          recyclerView, contentLayout, footerLayout, swipeRefresh, imageView, actionButton,
          emptyLayout, coordinator);
    }
    // Runs only after a break, so id is always the value whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
