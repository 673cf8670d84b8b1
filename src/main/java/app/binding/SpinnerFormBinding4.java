/*
 * Binds the spinner_form layout, whose root must be a LinearLayout, to typed fields for a submit
 * button, a status text and six spinners. Callers use the three-argument inflate, which inflates
 * with attachment off, adds the root to the parent if asked, and passes it to bind. bind tries the
 * ids one by one and either constructs the object with all eight views or throws a
 * NullPointerException naming the first id whose lookup returned null.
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

import androidx.viewbinding.ViewBindings;

public final class SpinnerFormBinding4 {
    /**
     * Private root returned by getRoot; unlike the coordinator-based bindings, no public field
     * refers to the same view.
     */
    private final LinearLayout rootLayout;
    public final AppCompatButton submitButton;
    public final TextView statusText;
    public final AppCompatSpinner spinnerOne;
    public final AppCompatSpinner spinnerTwo;
    public final AppCompatSpinner spinnerThree;
    public final AppCompatSpinner spinnerFour;
    public final AppCompatSpinner spinnerFive;
    public final AppCompatSpinner spinnerSix;
    private SpinnerFormBinding4(
            @NonNull LinearLayout rootLayout,
            @NonNull AppCompatButton submitButton, @NonNull TextView statusText,
            @NonNull AppCompatSpinner spinnerOne,
            @NonNull AppCompatSpinner spinnerTwo,
            @NonNull AppCompatSpinner spinnerThree,
            @NonNull AppCompatSpinner spinnerFour,
            @NonNull AppCompatSpinner spinnerFive,
            @NonNull AppCompatSpinner spinnerSix) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.statusText = statusText;
        this.spinnerOne = spinnerOne;
        this.spinnerTwo = spinnerTwo;
        this.spinnerThree = spinnerThree;
        this.spinnerFour = spinnerFour;
        this.spinnerFive = spinnerFive;
        this.spinnerSix = spinnerSix;
    }
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static SpinnerFormBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is applied by the explicit addView below, never by the inflater, so true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.spinner_form, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static SpinnerFormBinding4 bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // The button is checked first, then the status text, then spinners one to six; this
            // order decides which id is named when several are absent.
            id = R.id.submit_button;
            AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.spinner_one;
            // ViewBindings.findChildViewById is generic, so a view of the wrong class under this
            // id throws ClassCastException here rather than yielding null.
            AppCompatSpinner spinnerOne = ViewBindings.findChildViewById(rootView, id);
            if (spinnerOne == null) {
                break missingId;
            }
            id = R.id.spinner_two;
            AppCompatSpinner spinnerTwo = ViewBindings.findChildViewById(rootView, id);
            if (spinnerTwo == null) {
                break missingId;
            }
            id = R.id.spinner_three;
            AppCompatSpinner spinnerThree = ViewBindings.findChildViewById(rootView, id);
            if (spinnerThree == null) {
                break missingId;
            }
            id = R.id.spinner_four;
            AppCompatSpinner spinnerFour = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFour == null) {
                break missingId;
            }
            id = R.id.spinner_five;
            AppCompatSpinner spinnerFive = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFive == null) {
                break missingId;
            }
            id = R.id.spinner_six;
            // Last lookup: once it succeeds, no id is checked again and the object is built.
            AppCompatSpinner spinnerSix = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSix == null) {
                break missingId;
            }
            // Casting rootView to LinearLayout happens only here, after every child lookup, so a
            // wrong root type is reported only when all children exist.
            return new SpinnerFormBinding4((LinearLayout) rootView, submitButton, statusText,
                spinnerOne, spinnerTwo, spinnerThree, spinnerFour, spinnerFive, spinnerSix);
        }
        // Reached only through a break, so id is always the id of the view that failed;
        // getResourceName supplies its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
