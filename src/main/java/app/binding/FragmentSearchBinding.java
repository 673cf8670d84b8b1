/*
 * Collects typed references to the children of an inflated layout whose CoordinatorLayout root is
 * also stored as coordinator. The children are a text field, a button, a recycler view, two text
 * views, two linear layouts and an included toolbar wrapped in IncludedBinding. bind looks them up
 * by id, breaks out at the first one missing and throws a NullPointerException naming it.
 * Otherwise it builds the instance through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentSearchBinding {

  private final CoordinatorLayout rootView;

  public final EditText editText;

  public final AppCompatButton actionButton;

  public final CoordinatorLayout coordinator;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * A nested binding rather than a view, built from the include's root during bind.
   */
  public final IncludedBinding toolbarInclude;

  public final TextView detailText;

  public final LinearLayout footerLayout;

  public final LinearLayout panel;

  private FragmentSearchBinding(CoordinatorLayout rootView,
      EditText editText, AppCompatButton actionButton,
      LinearLayout panel, CoordinatorLayout coordinator,
      RecyclerView recyclerView, TextView titleText,
      IncludedBinding toolbarInclude, TextView detailText,
      LinearLayout footerLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.actionButton = actionButton;
    this.panel = panel;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.toolbarInclude = toolbarInclude;
    this.detailText = detailText;
    this.footerLayout = footerLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so its result is the layout root that bind expects;
    // attachToParent true adds it afterward and needs a non-null parent.
    View root = inflater.inflate(2131558458, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchBinding bind(View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131361938;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131362171;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362235;
      // Looked up third and passed third to the constructor, though its field is declared last.
      LinearLayout panel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The cast is placed after three lookups, so a root of another type is reported, as a
      // ClassCastException, only once the edit text, button and panel have been found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362542;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362601;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362702;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs right after its null check and before the later lookups, so the nested binding is
      // built even when a later child is missing and bind then throws.
      IncludedBinding binding = IncludedBinding.bind(toolbarInclude);

      id = 2131362761;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362783;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new FragmentSearchBinding((CoordinatorLayout) rootView, editText, actionButton, panel,
          coordinator, recyclerView, titleText, binding, detailText, footerLayout);
    }
    // For example, with the recycler view present and the detail text missing, every lookup up to
    // the toolbar succeeds and the detail text's id is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
