/*
 * Binds the spinner_form_alt layout: a CoordinatorLayout root with a spinner, a label, a
 * TextInputLayout, the submit_button_alt button, an included header and an EditText. Both inflate
 * overloads inflate detached, attach to the parent on request, and call bind. bind checks the six
 * children in that order, throwing for the first one absent, and builds the header's
 * IncludedBinding as soon as the header is found.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class SpinnerFormAltBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind fills this with the root itself, so it equals getRoot().
   */
  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final CoordinatorLayout container;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final IncludedBinding header;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText input;

  private SpinnerFormAltBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatSpinner spinner, @NonNull TextView label,
      @NonNull TextInputLayout inputLayout, @NonNull AppCompatButton submitButton,
      @NonNull CoordinatorLayout container, @NonNull IncludedBinding header,
      @NonNull EditText input) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.label = label;
    this.inputLayout = inputLayout;
    this.submitButton = submitButton;
    this.container = container;
    this.header = header;
    this.input = input;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerFormAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerFormAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout root comes back; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_form_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static SpinnerFormAltBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id, so a null result breaking out of this block leaves id naming the
    // view that was missing.
    missingId: {
      id = R.id.spinner;
      AppCompatSpinner spinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.input_layout);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.submit_button_alt;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.submit_button_alt);
      if (submitButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after the first
      // four lookups have succeeded.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // IncludedBinding.bind runs before input is checked, so when input is absent the header
      // binding is built and then dropped by the throw.
      IncludedBinding headerBinding = IncludedBinding.bind(header);

      id = R.id.input;
      EditText input = (EditText) ViewBindings.findChildViewById(rootView, R.id.input);
      if (input == null) {
        break missingId;
      }

      return new SpinnerFormAltBinding((CoordinatorLayout) rootView, spinner, label, inputLayout,
          submitButton, container, headerBinding, input);
    }
    // Example: with everything present except input, id holds R.id.input and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
