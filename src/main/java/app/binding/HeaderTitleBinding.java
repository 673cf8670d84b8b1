/*
 * Binds a layout whose CoordinatorLayout root holds a header TextView and an included app bar, and
 * exposes them as final fields. inflate creates the tree and delegates to bind. bind finds the
 * header first, then the app bar, and throws if either ID is absent, so a returned instance has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class HeaderTitleBinding {
  private final CoordinatorLayout rootView;

  public final IncludedBinding appBar;

  public final CoordinatorLayout coordinador;

  public final TextView toolbarHeader;

  private HeaderTitleBinding(CoordinatorLayout rootView, TextView toolbarHeader,
      CoordinatorLayout coordinador, IncludedBinding appBar) {
    this.rootView = rootView;
    this.toolbarHeader = toolbarHeader;
    this.coordinador = coordinador;
    this.appBar = appBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static HeaderTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent by hand below, and only when attachToParent is true.
    View root = inflater.inflate(2131558484, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362235;
      TextView toolbarHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      // coordinador is the root itself; this one object fills both rootView and the coordinador
      // field.
      CoordinatorLayout coordinador = (CoordinatorLayout) rootView;

      id = 2131362702;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      IncludedBinding binding_appBar = IncludedBinding.bind(appBar);

      return new HeaderTitleBinding(coordinador, toolbarHeader, coordinador, binding_appBar);
    }
    // getResourceName turns the missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
