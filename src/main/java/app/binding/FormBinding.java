/*
 * Gathers the views of the ui_form layout into one object: three EditText inputs with their
 * TextView labels, two buttons, two LinearLayout rows and the included header. inflate produces
 * the view tree and hands it to bind. bind validates each required child in turn and passes them
 * to the private constructor. root and container both hold the root view cast to
 * CoordinatorLayout, so getRoot() and container return the same view.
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

import androidx.viewbinding.ViewBindings;

/**
 * Binding for ui_form.xml.
 */
public final class FormBinding {
    /**
     * Same view as root, since bind casts the root itself.
     */
    public final CoordinatorLayout container;
    public final HeaderBinding includedLayout;
    /**
     * label1, label2 and label3 come from label_1, label_2 and label_3. They are checked last,
     * after the header has been bound.
     */
    public final TextView label1;
    public final EditText firstInput;
    /**
     * Looked up by the id top_bar. secondRow comes from second_row.
     */
    public final LinearLayout firstRow;
    public final TextView label2;
    public final EditText secondInput;
    public final LinearLayout secondRow;
    public final TextView label3;
    public final EditText thirdInput;
    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;

    private final CoordinatorLayout root;

    /**
     * The parameter order differs from the field order, and neighbours often share a type: three
     * EditText, two AppCompatButton, two LinearLayout and three TextView. A swapped argument in
     * bind therefore still compiles and binds the wrong view.
     */
    private FormBinding(CoordinatorLayout root, EditText firstInput, EditText secondInput,
            EditText thirdInput, AppCompatButton confirmButton, AppCompatButton cancelButton,
            LinearLayout firstRow, LinearLayout secondRow, CoordinatorLayout container,
            HeaderBinding includedLayout, TextView label1, TextView label2,
            TextView label3) {
        this.root = root;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.container = container;
        this.includedLayout = includedLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent with attachToParent false, so nothing is attached and inflation takes
     * no layout params from a parent.
     */
    public static FormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the layout's own root instead of parent,
        // and that root is what bind expects. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.ui_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and the first absent view throws, so views after it are never
     * checked. A null from ViewBindings.findChildViewById counts as absent. A view of another type fails its cast
     * with ClassCastException instead.
     */
    public static FormBinding bind(View root) {
        EditText firstInput = (EditText) ViewBindings.findChildViewById(root, R.id.first_input);
        if (firstInput == null) {
            throw missingView(root, R.id.first_input);
        }
        EditText secondInput = (EditText) ViewBindings.findChildViewById(root, R.id.second_input);
        if (secondInput == null) {
            throw missingView(root, R.id.second_input);
        }
        EditText thirdInput = (EditText) ViewBindings.findChildViewById(root, R.id.third_input);
        if (thirdInput == null) {
            throw missingView(root, R.id.third_input);
        }
        AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.confirm_button);
        if (confirmButton == null) {
            throw missingView(root, R.id.confirm_button);
        }
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.cancel_button);
        if (cancelButton == null) {
            throw missingView(root, R.id.cancel_button);
        }
        LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_bar);
        if (firstRow == null) {
            throw missingView(root, R.id.top_bar);
        }
        LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(root, R.id.second_row);
        if (secondRow == null) {
            throw missingView(root, R.id.second_row);
        }
        // The cast comes after seven successful lookups. A root that is not a CoordinatorLayout
        // therefore fails here only when all of those children exist.
        CoordinatorLayout container = (CoordinatorLayout) root;
        View headerView = ViewBindings.findChildViewById(root, R.id.layout_header);
        if (headerView == null) {
            throw missingView(root, R.id.layout_header);
        }
        // Any exception from HeaderBinding.bind stops binding before the three labels are checked.
        HeaderBinding includedLayout = HeaderBinding.bind(headerView);
        TextView label1 = (TextView) ViewBindings.findChildViewById(root, R.id.label_1);
        if (label1 == null) {
            throw missingView(root, R.id.label_1);
        }
        TextView label2 = (TextView) ViewBindings.findChildViewById(root, R.id.label_2);
        if (label2 == null) {
            throw missingView(root, R.id.label_2);
        }
        TextView label3 = (TextView) ViewBindings.findChildViewById(root, R.id.label_3);
        if (label3 == null) {
            throw missingView(root, R.id.label_3);
        }

        // Arguments follow the constructor's parameter order, not the field order. The first
        // argument and container are the same object.
        return new FormBinding(
            (CoordinatorLayout) root, firstInput, secondInput, thirdInput,
            confirmButton, cancelButton, firstRow, secondRow, container,
            includedLayout, label1, label2, label3
        );
    }

    /** Builds the exception thrown when a required child view is absent. */
    private static NullPointerException missingView(View root, int id) {
        // For an id missing from the app's resources, getResourceName throws
        // Resources.NotFoundException, and that exception escapes instead.
        String resourceName = root.getResources().getResourceName(id);
        // The message ends with the package:type/entry name, for example ":id/label_2" when
        // label_2 is absent. The exception is returned, not thrown, so each call site can write
        // throw.
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
