/*
 * Collects typed references to the views of the detail_form layout so callers can reach them
 * without repeated id lookups. A caller either uses one of the inflate overloads, which both end
 * in bind, or passes an existing root to bind directly. bind searches for each required view in a
 * fixed order, wraps the included bar in an IncludedBinding, and hands everything to the private
 * constructor, which only stores the references. A missing view stops the search with an exception
 * naming its id, so every field of a returned binding has been checked as non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.R;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private. The fields are final, so a
 * binding keeps the views it was built with even if the hierarchy changes later.
 */
public final class DetailFormBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as coordinator, since bind
   * casts rootView for both.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final EditText fieldFour;

  @NonNull
  public final EditText fieldOne;

  @NonNull
  public final TextView detailTwo;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final EditText fieldTwo;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText fieldThree;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView detailFour;

  @NonNull
  public final TextView detailOne;

  /**
   * Holds the IncludedBinding built from the view under included_bar, not the raw view, so that
   * layout's own views are reached through this object.
   */
  @NonNull
  public final IncludedBinding includedBar;

  /**
   * The same view as includedBar.
   */
  public final IncludedBinding toolbarLayout;

  @NonNull
  public final TextView detailThree;

  /**
   * Arguments are matched by position. Swapping two of the same type in the call from bind, such
   * as fieldOne and fieldFour, would still compile and silently cross the fields.
   */
  private DetailFormBinding(@NonNull CoordinatorLayout root, @NonNull ImageView imageFour,
      @NonNull ImageView imageThree, @NonNull EditText fieldFour, @NonNull EditText fieldOne,
      @NonNull TextView detailTwo, @NonNull ImageView imageTwo, @NonNull EditText fieldTwo,
      @NonNull TextView labelText, @NonNull CoordinatorLayout coordinator,
      @NonNull EditText fieldThree, @NonNull View divider, @NonNull ImageView imageOne,
      @NonNull TextView detailFour, @NonNull TextView detailOne,
      @NonNull IncludedBinding includedBar, @NonNull TextView detailThree) {
    this.root = root;
    this.imageFour = imageFour;
    this.imageThree = imageThree;
    this.fieldFour = fieldFour;
    this.fieldOne = fieldOne;
    this.detailTwo = detailTwo;
    this.imageTwo = imageTwo;
    this.fieldTwo = fieldTwo;
    this.labelText = labelText;
    this.coordinator = coordinator;
    this.fieldThree = fieldThree;
    this.divider = divider;
    this.imageOne = imageOne;
    this.detailFour = detailFour;
    this.detailOne = detailOne;
    this.includedBar = includedBar;
    // Copied from the field already set, so toolbarLayout and includedBar always share one
    // IncludedBinding.
    this.toolbarLayout = this.includedBar;
    this.detailThree = detailThree;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to be resolved
    // against and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params. The
    // attach is done by hand just below, so the inflater returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.detail_form, parent, false);
    // With attachToParent true and a null parent this fails with a NullPointerException, so
    // callers must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFormBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the resource being sought;
    // only a full pass reaches the return. For example, if both imageOne and fieldTwo are absent,
    // the search stops at imageOne and only that name is reported.
    missingId: {
      id = R.id.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.imageOne);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.imageTwo);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.imageThree);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, R.id.imageFour);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.fieldOne;
      EditText fieldOne = ViewBindings.findChildViewById(rootView, R.id.fieldOne);
      if (fieldOne == null) {
        break missingId;
      }

      id = R.id.fieldTwo;
      EditText fieldTwo = ViewBindings.findChildViewById(rootView, R.id.fieldTwo);
      if (fieldTwo == null) {
        break missingId;
      }

      id = R.id.fieldThree;
      EditText fieldThree = ViewBindings.findChildViewById(rootView, R.id.fieldThree);
      if (fieldThree == null) {
        break missingId;
      }

      id = R.id.fieldFour;
      EditText fieldFour = ViewBindings.findChildViewById(rootView, R.id.fieldFour);
      if (fieldFour == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, R.id.labelText);
      if (labelText == null) {
        break missingId;
      }

      // The cast comes after nine lookups. A root that is not a CoordinatorLayout raises
      // ClassCastException only once those nine views are found; if one of them is missing, the
      // missing-view error comes first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.included_bar);
      if (includedBar == null) {
        break missingId;
      }
      // IncludedBinding.bind runs here, so an exception from it propagates before the four detail
      // views are checked.
      IncludedBinding binding_includedBar = IncludedBinding.bind(includedBar);

      id = R.id.detailOne;
      TextView detailOne = ViewBindings.findChildViewById(rootView, R.id.detailOne);
      if (detailOne == null) {
        break missingId;
      }

      id = R.id.detailTwo;
      TextView detailTwo = ViewBindings.findChildViewById(rootView, R.id.detailTwo);
      if (detailTwo == null) {
        break missingId;
      }

      id = R.id.detailThree;
      TextView detailThree = ViewBindings.findChildViewById(rootView, R.id.detailThree);
      if (detailThree == null) {
        break missingId;
      }

      id = R.id.detailFour;
      TextView detailFour = ViewBindings.findChildViewById(rootView, R.id.detailFour);
      if (detailFour == null) {
        break missingId;
      }

      return new DetailFormBinding((CoordinatorLayout) rootView, imageFour, imageThree, fieldFour,
          fieldOne, detailTwo, imageTwo, fieldTwo, labelText, coordinator, fieldThree, divider,
          imageOne, detailFour, detailOne, binding_includedBar, detailThree);
    }
    // Turns the numeric id into its full resource name for the message. This line runs only after
    // a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
