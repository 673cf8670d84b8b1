/*
 * Binds the views of the main_activity layout: a content FrameLayout, a BottomNavigationView, an
 * included bar wrapped in IncludedBinding, and a CoordinatorLayout found by id. Instances come
 * from inflate or bind. bind checks each id in turn and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding2 {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Unlike root, this is obtained by an id lookup rather than by casting rootView, so the layout
   * must contain a view with the id coordinator.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final IncludedBinding includedBar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  private MainActivityBinding2(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout coordinator, @NonNull FrameLayout contentFrame,
      @NonNull BottomNavigationView bottomNavigation, @NonNull IncludedBinding includedBar) {
    this.root = root;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.bottomNavigation = bottomNavigation;
    this.includedBar = includedBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is a separate step, so the layout
    // root is what gets bound.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding2 bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If this first lookup fails, the message names coordinator and none of the later ids are
      // checked.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, R.id.coordinator);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.contentFrame);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.included_bar);
      if (includedBar == null) {
        break missingId;
      }
      IncludedBinding binding_includedBar = IncludedBinding.bind(includedBar);

      // rootView is cast only here, after all four lookups succeed, so a root of the wrong type is
      // detected last, as a ClassCastException.
      return new MainActivityBinding2((CoordinatorLayout) rootView, coordinator, contentFrame,
          bottomNavigation, binding_includedBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
