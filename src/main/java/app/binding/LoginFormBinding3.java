/*
 * Binds the views of the login_form layout: one EditText, one button, the root CoordinatorLayout
 * and an included bar wrapped in IncludedBinding. bind finds them by id, fails on the first one
 * absent, and passes them to the private constructor. The constructor stores them and also
 * publishes each of three under a second field name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class LoginFormBinding3 {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Found under R.id.password. emailInput is assigned from this field, so both names refer to the
   * same EditText.
   */
  @NonNull
  public final EditText passwordInput;

  /**
   * The same view as passwordInput.
   */
  public final EditText emailInput;

  @NonNull
  public final AppCompatButton loginButton;

  /**
   * The same view as loginButton.
   */
  public final AppCompatButton submitButton;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final IncludedBinding includedBar;

  /**
   * The same view as includedBar.
   */
  public final IncludedBinding toolbarLayout;

  /**
   * Five references fill eight fields; each of the three second names copies the field set just
   * before it.
   */
  private LoginFormBinding3(@NonNull CoordinatorLayout root, @NonNull EditText passwordInput,
      @NonNull AppCompatButton loginButton, @NonNull CoordinatorLayout container,
      @NonNull IncludedBinding includedBar) {
    this.root = root;
    this.passwordInput = passwordInput;
    this.emailInput = this.passwordInput;
    this.loginButton = loginButton;
    this.submitButton = this.loginButton;
    this.container = container;
    this.includedBar = includedBar;
    this.toolbarLayout = this.includedBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginFormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. The attach happens just below, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.login_form, parent, false);
    // Asking to attach with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding3 bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The three lookups run in order, and the first that returns null decides the id in the
    // message.
    missingId: {
      id = R.id.password;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.password);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, R.id.loginButton);
      if (loginButton == null) {
        break missingId;
      }

      // The cast follows two successful lookups, so a root of another type fails with
      // ClassCastException only when password and loginButton are both present.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, R.id.included_bar);
      if (includedBar == null) {
        break missingId;
      }
      IncludedBinding binding_includedBar = IncludedBinding.bind(includedBar);

      // rootView is cast again here, making root and container the same object.
      return new LoginFormBinding3((CoordinatorLayout) rootView, passwordInput, loginButton,
          container, binding_includedBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
