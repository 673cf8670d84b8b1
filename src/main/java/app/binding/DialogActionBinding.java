/*
 * Wraps the dialog_action layout, a CoordinatorLayout root containing a label TextView, the
 * action_button button and an included header. Inflation always happens detached; the root is
 * added to the parent only on request and then passed to bind. bind resolves the three children in
 * that order and throws for the first missing one, so the constructor only ever receives non-null
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogActionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * Filled with the root itself by a cast in bind, not by a child lookup, so it is the object
   * getRoot() returns.
   */
  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final CoordinatorLayout container;

  @NonNull
  public final IncludedBinding header;

  @NonNull
  public final TextView title;

  private DialogActionBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView title,
      @NonNull AppCompatButton actionButton, @NonNull CoordinatorLayout container,
      @NonNull IncludedBinding header) {
    this.rootView = rootView;
    this.title = title;
    this.actionButton = actionButton;
    this.container = container;
    this.header = header;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root; attachment happens below and requires
    // a non-null parent, else addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static DialogActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
      if (title == null) {
        break missingId;
      }

      id = R.id.action_button;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        break missingId;
      }

      // A non-CoordinatorLayout root throws ClassCastException here, after label and action_button
      // were already found.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      IncludedBinding headerBinding = IncludedBinding.bind(header);

      return new DialogActionBinding((CoordinatorLayout) rootView, title, actionButton, container,
          headerBinding);
    }
    // id holds the last id tried, for example R.id.header when label and action_button exist but
    // the header does not, so that id's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
