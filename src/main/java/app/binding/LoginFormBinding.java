/*
 * Builds a login form from a layout resource and binds its views. The root is a coordinator layout
 * that holds two text inputs, three buttons and two text views. bind looks these up by resource id
 * from top to bottom, and the first one missing stops binding with an exception naming its
 * resource entry. All fields are final, so a binding always refers to the views it was built from,
 * and a new binding is needed for each new inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class LoginFormBinding {
  private final CoordinatorLayout rootView;

  public final EditText passwordInput;

  public final EditText usernameInput;

  public final AppCompatButton submitButton;

  public final MaterialButton signupButton;

  public final MaterialButton cancelButton;

  /**
   * This is the same object as getRoot(): bind reuses the cast root and does not look it up as a
   * child.
   */
  public final CoordinatorLayout coordinator;

  public final TextView footerText;

  public final TextView titleText;

  private LoginFormBinding(CoordinatorLayout rootView, EditText passwordInput,
      EditText usernameInput, AppCompatButton submitButton, MaterialButton signupButton,
      MaterialButton cancelButton, CoordinatorLayout coordinator, TextView footerText,
      TextView titleText) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.usernameInput = usernameInput;
    this.submitButton = submitButton;
    this.signupButton = signupButton;
    this.cancelButton = cancelButton;
    this.coordinator = coordinator;
    this.footerText = footerText;
    this.titleText = titleText;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static LoginFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; addView does the attaching. If attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(2131558470, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginFormBinding inflate(LayoutInflater inflater) {
    // No parent means no container layout params, and the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  public static LoginFormBinding bind(View rootView) {
    int id;
    // The order of lookups decides which error is reported. If both the signup and cancel buttons
    // are missing, the exception names the signup button, because its id is the one held when the
    // break runs.
    missingId: {
      id = 2131361933;
      EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131361937;
      EditText usernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = 2131362185;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131362186;
      MaterialButton signupButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = 2131362187;
      MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException only after both inputs and all three buttons have been found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362719;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362744;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LoginFormBinding((CoordinatorLayout) rootView, passwordInput, usernameInput,
          submitButton, signupButton, cancelButton, coordinator, footerText, titleText);
    }
    // The numeric id held in id is mapped back to its resource name so the message says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
