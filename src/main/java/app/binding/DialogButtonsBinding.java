/*
 * Wraps one inflated dialog layout whose root is a CoordinatorLayout, and exposes its title,
 * subtitle, button row, negative and positive buttons and an included app bar as final fields. The
 * inflate overloads build the view tree from a layout resource and hand the root to bind. bind
 * looks up every child by ID and either returns a fully populated instance or throws. Callers keep
 * the instance and reach views through its fields; getRoot returns the same CoordinatorLayout that
 * the coordinator field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogButtonsBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout dialogButtons;

  public final CoordinatorLayout coordinator;

  public final IncludedBinding appBar;

  public final TextView dialogTitle;

  public final TextView dialogSubtitle;

  public final AppCompatButton buttonNegative;

  public final AppCompatButton buttonPositive;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a constructed
   * instance is null.
   */
  private DialogButtonsBinding(CoordinatorLayout rootView, TextView dialogTitle,
      LinearLayout dialogButtons, TextView dialogSubtitle, AppCompatButton buttonNegative,
      AppCompatButton buttonPositive, CoordinatorLayout coordinator, IncludedBinding appBar) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogButtons = dialogButtons;
    this.dialogSubtitle = dialogSubtitle;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.coordinator = coordinator;
    this.appBar = appBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static DialogButtonsBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view; the addView below attaches it only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(2131558432, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogButtonsBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order and id always holds the one last tried, so a break out of this
    // labelled block leaves id naming the first missing view, which the throw after the block
    // reports by resource name.
    missingId: {
      id = 2131361797;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = 2131361798;
      LinearLayout dialogButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtons == null) {
        break missingId;
      }

      id = 2131361799;
      TextView dialogSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = 2131362172;
      AppCompatButton buttonNegative =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = 2131362179;
      AppCompatButton buttonPositive =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      // The root itself serves as the coordinator, so no lookup is needed; a root of any other
      // type fails this cast with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362702;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The included app bar is wrapped in its own binding instead of being stored as a plain
      // View.
      IncludedBinding binding_appBar = IncludedBinding.bind(appBar);

      // coordinator is passed twice, once as the root and once for the public field, so getRoot()
      // and coordinator return the same object.
      return new DialogButtonsBinding(coordinator, dialogTitle, dialogButtons, dialogSubtitle,
          buttonNegative, buttonPositive, coordinator, binding_appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
