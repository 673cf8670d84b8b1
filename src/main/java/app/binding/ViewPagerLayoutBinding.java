/*
 * Binds the root CoordinatorLayout of the view_pager_layout layout and its ViewPager. The
 * three-argument inflate builds the layout and calls bind. bind casts the root first, then looks
 * up pager and throws with that id's name if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerLayoutBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ViewPager pager;

  private ViewPagerLayoutBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout coordinator, @NonNull ViewPager pager) {
    this.root = root;
    this.coordinator = coordinator;
    this.pager = pager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params; attaching, if requested, happens next and needs
    // that parent to be non-null.
    View root = inflater.inflate(R.layout.view_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup here, so a root of the wrong type fails with
      // ClassCastException even if pager exists.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      return new ViewPagerLayoutBinding((CoordinatorLayout) rootView, coordinator, pager);
    }
    // pager is the only lookup, so when this line is reached id is always R.id.pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
