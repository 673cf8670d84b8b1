/*
 * Gives typed access to the spinner_form layout, whose CoordinatorLayout root contains a spinner,
 * a label, a TextInputLayout, the submit_button button, an included header and an EditText.
 * Inflation is always detached; the root is added to the parent only when asked and then passed to
 * bind. bind resolves the six children in that order, reports the first missing one by throwing,
 * and otherwise returns an instance holding every view.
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

public final class SpinnerFormBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled with the root by a cast in bind rather than a child lookup, so it is the same object
   * getRoot() returns.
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

  private SpinnerFormBinding(@NonNull CoordinatorLayout rootView,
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
  public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root relies on false here; attaching is done below by hand and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.spinner_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static SpinnerFormBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the throw after this block can name whichever view
    // broke out first.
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

      id = R.id.submit_button;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.submit_button);
      if (submitButton == null) {
        break missingId;
      }

      // Throws ClassCastException for a root of another type, but only once spinner, label,
      // input_layout and submit_button were found.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped before input is looked up, so a missing input discards an already
      // built IncludedBinding.
      IncludedBinding headerBinding = IncludedBinding.bind(header);

      id = R.id.input;
      EditText input = (EditText) ViewBindings.findChildViewById(rootView, R.id.input);
      if (input == null) {
        break missingId;
      }

      return new SpinnerFormBinding((CoordinatorLayout) rootView, spinner, label, inputLayout,
          submitButton, container, headerBinding, input);
    }
    // Example: if submit_button is absent, id stays R.id.submit_button, header and input are never
    // checked, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
