/*
 * Gathers the views of the edit_form layout into one object, built either by inflating the layout
 * or by calling bind on an existing root. bind looks up the required views in a fixed order, wraps
 * the included bar in an IncludedBinding, and passes the results to the private constructor.
 * Several public fields are second names for the object held by another field, so a change made
 * through either name reaches the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class EditFormBinding2 {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView headerText;

  /**
   * Same object as root, because bind casts rootView for both.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * The same view as container.
   */
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView messageText;

  /**
   * The same view as messageText.
   */
  public final TextView titleText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final IncludedBinding includedBar;

  /**
   * The same view as includedBar.
   */
  public final IncludedBinding toolbarLayout;

  @NonNull
  public final TextView captionText;

  /**
   * The same view as captionText.
   */
  public final TextView subtitleText;

  /**
   * Takes ten references and fills fourteen fields. coordinator, titleText, toolbarLayout and
   * subtitleText are each copied from the field assigned just before them, so they never hold a
   * different view.
   */
  private EditFormBinding2(@NonNull CoordinatorLayout root, @NonNull EditText emailInput,
      @NonNull EditText passwordInput, @NonNull TextView headerText,
      @NonNull CoordinatorLayout container, @NonNull AppCompatButton submitButton,
      @NonNull TextView messageText, @NonNull TextView footerText,
      @NonNull IncludedBinding includedBar, @NonNull TextView captionText) {
    this.root = root;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.headerText = headerText;
    this.container = container;
    this.coordinator = this.container;
    this.submitButton = submitButton;
    this.messageText = messageText;
    this.titleText = this.messageText;
    this.footerText = footerText;
    this.includedBar = includedBar;
    this.toolbarLayout = this.includedBar;
    this.captionText = captionText;
    this.subtitleText = this.captionText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attaching is left to the next step, so
    // the returned view is the layout root.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    // attachToParent true with a null parent throws a NullPointerException on addView, so a parent
    // is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written, and the first absent view is the one reported, even when
    // later views are also absent.
    missingId: {
      // headerText is found under R.id.password, so if that view is missing the message names
      // password, not headerText.
      id = R.id.password;
      TextView headerText = ViewBindings.findChildViewById(rootView, R.id.password);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, R.id.emailInput);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.passwordInput);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
      if (submitButton == null) {
        break missingId;
      }

      // The cast comes after four successful lookups, so a root of another type throws
      // ClassCastException only when those four views exist.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.included_bar);
      if (includedBar == null) {
        break missingId;
      }
      // The found view goes through IncludedBinding.bind, and only the resulting binding is kept.
      IncludedBinding binding_includedBar = IncludedBinding.bind(includedBar);

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, R.id.captionText);
      if (captionText == null) {
        break missingId;
      }

      // rootView is cast again for root, which gives root, container and coordinator the same
      // object.
      return new EditFormBinding2((CoordinatorLayout) rootView, emailInput, passwordInput,
          headerText, container, submitButton, messageText, footerText,
          binding_includedBar, captionText);
    }
    // Reached only by a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
