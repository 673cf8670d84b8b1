/*
 * Binds a CoordinatorLayout-rooted layout to typed, final references to a button, two spinners, a
 * RecyclerView, three text views, two linear layouts and a nested binding for an included layout.
 * inflate creates the views and hands the root to bind. bind looks up each child by id in a fixed
 * order and throws at the first one missing, so an instance only exists with every view present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class CommentsBinding {
  /**
   * Exposed only through getRoot, and it must be a CoordinatorLayout or the casts in bind fail.
   */
  private final CoordinatorLayout rootView;

  public final AppCompatButton actionButton;

  public final LinearLayout bottomBar;

  /**
   * The same object as the root, taken by casting rootView rather than found by id.
   */
  public final CoordinatorLayout coordinator;

  public final LinearLayout contentContainer;

  public final AppCompatSpinner filterSpinner;

  public final TextView label1;

  public final TextView label2;

  public final RecyclerView recycler;

  public final AppCompatSpinner sortSpinner;

  public final TextView titleText;

  /**
   * A nested binding built from the view found under its id, not the raw view itself.
   */
  public final IncludedBinding included;

  /**
   * Private, reached only from bind once every lookup has succeeded.
   */
  private CommentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull LinearLayout bottomBar,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout contentContainer,
      @NonNull AppCompatSpinner filterSpinner, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull RecyclerView recycler, @NonNull AppCompatSpinner sortSpinner,
      @NonNull TextView titleText, @NonNull IncludedBinding included) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bottomBar = bottomBar;
    this.coordinator = coordinator;
    this.contentContainer = contentContainer;
    this.filterSpinner = filterSpinner;
    this.label1 = label1;
    this.label2 = label2;
    this.recycler = recycler;
    this.sortSpinner = sortSpinner;
    this.titleText = titleText;
    this.included = included;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root itself comes back; parent only shapes its layout
    // parameters, and attaching, when asked for, happens on the next lines before bind.
    View root = inflater.inflate(2131558457, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view in this order.
    missingId: {
      id = 2131362170;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362235;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // No lookup here, so id is unchanged; a root that is not a CoordinatorLayout throws
      // ClassCastException at this point.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362542;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131362601;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362620;
      AppCompatSpinner filterSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (filterSpinner == null) {
        break missingId;
      }

      id = 2131362621;
      AppCompatSpinner sortSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = 2131362702;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Runs before label1, label2 and contentContainer are checked, so it has already run if one
      // of those is then missing.
      IncludedBinding binding__included = IncludedBinding.bind(included);

      id = 2131362720;
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362721;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131362783;
      LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      return new CommentsBinding((CoordinatorLayout) rootView, actionButton, bottomBar, coordinator,
          contentContainer, filterSpinner, label1, label2, recycler, sortSpinner, titleText,
          binding__included);
    }
    // getResourceName turns the failing id into its full resource name, which the thrown message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
