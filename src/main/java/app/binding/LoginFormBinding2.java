/*
 * Gives typed access to the login_form layout: two text inputs, a spinner, a submit button, three
 * text labels and an included toolbar under a CoordinatorLayout root. inflate builds the tree,
 * with or without a parent, and then calls bind. bind checks each required id in turn and keeps
 * the id being tried, so the first missing view is named in the thrown NullPointerException. A
 * returned instance therefore has every field non-null.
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

import androidx.viewbinding.ViewBindings;

public final class LoginFormBinding2 {
    private final CoordinatorLayout rootLayout;
    public final EditText emailField;
    public final EditText passwordField;
    public final AppCompatSpinner spinner;
    public final AppCompatButton submitButton;
    /**
     * Not a child lookup: bind assigns the root view itself, so this is the same object getRoot
     * returns.
     */
    public final CoordinatorLayout contentLayout;
    public final IncludedBinding toolbarInclude;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    private LoginFormBinding2(
            @NonNull CoordinatorLayout rootLayout, @NonNull EditText emailField,
            @NonNull EditText passwordField,
            @NonNull AppCompatSpinner spinner,
            @NonNull AppCompatButton submitButton, @NonNull CoordinatorLayout contentLayout,
            @NonNull IncludedBinding toolbarInclude, @NonNull TextView labelOne,
            @NonNull TextView labelTwo, @NonNull TextView labelThree) {
        this.rootLayout = rootLayout;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.spinner = spinner;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.toolbarInclude = toolbarInclude;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
    @NonNull
    public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving the caller to add the root to a
        // hierarchy.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater is told not to attach; with attachToRoot true, parent.addView is called
        // directly and parent must not be null.
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @SuppressWarnings("ResourceType")
    public static LoginFormBinding2 bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.email_field;
            EditText emailField = ViewBindings.findChildViewById(rootView, id);
            if (emailField == null) {
                break missingId;
            }
            id = R.id.password_field;
            EditText passwordField = ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missingId;
            }
            id = R.id.spinner;
            AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            // The field submitButton is filled from the id login_button, so the layout must
            // declare the button under that id.
            id = R.id.login_button;
            AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // The root cast sits between lookups. A wrong root type is detected only if the four
            // views above were found; otherwise the missing-view error is thrown first.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;
            id = R.id.toolbar_include;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // The toolbar include is bound as soon as it is found, before the three labels are
            // checked, so any error from IncludedBinding.bind is raised ahead of a missing label.
            IncludedBinding toolbarInclude = IncludedBinding.bind(toolbarView);
            id = R.id.label_one;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }
            id = R.id.label_two;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }
            id = R.id.label_three;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }
            // The root is cast again for the private root field; it is the same object as
            // contentLayout.
            return new LoginFormBinding2((CoordinatorLayout) rootView, emailField, passwordField,
                spinner, submitButton, contentLayout, toolbarInclude, labelOne, labelTwo,
                labelThree);
        }
        // getResourceName turns the numeric id left by the failing step into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
