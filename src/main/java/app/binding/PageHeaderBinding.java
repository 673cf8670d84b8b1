/*
 * Binds the page_header layout, a CoordinatorLayout root with one TextView and an included header.
 * Both inflate overloads inflate detached, add the root to the parent only when asked, and
 * delegate to bind, which checks the text view before the header and throws for the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class PageHeaderBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final CoordinatorLayout container;

  @NonNull
  public final IncludedBinding header;

  @NonNull
  public final TextView title;

  private PageHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView title,
      @NonNull CoordinatorLayout container, @NonNull IncludedBinding header) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.header = header;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static PageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The TextView stored as title is looked up under the empty_state id, so its absence is
      // reported under that name.
      id = R.id.empty_state;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.empty_state);
      if (title == null) {
        break missingId;
      }

      // The root itself becomes container; a root of another type throws ClassCastException here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // Only reached with a non-null header, which is then wrapped by IncludedBinding.bind.
      IncludedBinding headerBinding = IncludedBinding.bind(header);

      return new PageHeaderBinding((CoordinatorLayout) rootView, title, container, headerBinding);
    }
    // Example: a found text view but absent header leaves id at R.id.header for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
