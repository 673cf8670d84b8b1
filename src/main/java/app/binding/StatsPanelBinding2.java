/*
 * Binds the stats_panel_2 layout, whose CoordinatorLayout root holds a top LinearLayout, a button,
 * four row LinearLayouts, a ProgressBar, an included header and eight TextViews. Both inflate
 * overloads inflate detached, attach the root to the parent only on request, and delegate to bind.
 * bind performs sixteen lookups in a fixed order, wraps the header in an IncludedBinding as soon
 * as it is found, and throws for the first missing view; only when all succeed does it call the
 * eighteen-argument constructor with the root doubling as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class StatsPanelBinding2 {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public final LinearLayout topPanel;

  @NonNull
  public final AppCompatButton actionButton;

  /**
   * Not a child lookup: bind stores the root itself here, so it and getRoot() are one object.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final IncludedBinding header;

  @NonNull
  public final TextView statLabel1;

  @NonNull
  public final TextView statLabel2;

  @NonNull
  public final TextView statLabel3;

  @NonNull
  public final TextView statLabel4;

  @NonNull
  public final TextView statLabel5;

  @NonNull
  public final TextView statLabel6;

  @NonNull
  public final TextView statLabel7;

  @NonNull
  public final TextView statLabel8;

  /**
   * Because the four rows and eight labels share types, swapping two arguments in bind would still
   * compile yet bind the wrong views; argument order must match this list.
   */
  private StatsPanelBinding2(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout topPanel,
      @NonNull AppCompatButton actionButton, @NonNull CoordinatorLayout container,
      @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull LinearLayout row3,
      @NonNull LinearLayout row4, @NonNull ProgressBar progressBar,
      @NonNull IncludedBinding header, @NonNull TextView statLabel1, @NonNull TextView statLabel2,
      @NonNull TextView statLabel3, @NonNull TextView statLabel4, @NonNull TextView statLabel5,
      @NonNull TextView statLabel6, @NonNull TextView statLabel7, @NonNull TextView statLabel8) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.actionButton = actionButton;
    this.container = container;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.progressBar = progressBar;
    this.header = header;
    this.statLabel1 = statLabel1;
    this.statLabel2 = statLabel2;
    this.statLabel3 = statLabel3;
    this.statLabel4 = statLabel4;
    this.statLabel5 = statLabel5;
    this.statLabel6 = statLabel6;
    this.statLabel7 = statLabel7;
    this.statLabel8 = statLabel8;
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent; the caller adds getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it is never asked to attach; attaching happens
    // below and throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.stats_panel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings({"UnusedVariable", "Unused"})
  public static StatsPanelBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a null result breaking out of this block leaves id
    // naming the first missing view; later lookups are skipped.
    missingId: {
      id = R.id.top_panel;
      LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_panel);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.actionButton;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after top_panel and
      // actionButton were found.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.row1;
      LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row1);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row2);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row3);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.row4);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View and null-checked before IncludedBinding.bind wraps it, so that
      // call never receives null.
      View header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }
      // Built before the eight labels are checked, so a missing label discards this
      // IncludedBinding when the throw follows.
      IncludedBinding headerBinding = IncludedBinding.bind(header);

      id = R.id.stat_label1;
      TextView statLabel1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label1);
      if (statLabel1 == null) {
        break missingId;
      }

      id = R.id.stat_label2;
      TextView statLabel2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label2);
      if (statLabel2 == null) {
        break missingId;
      }

      id = R.id.stat_label3;
      TextView statLabel3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label3);
      if (statLabel3 == null) {
        break missingId;
      }

      id = R.id.stat_label4;
      TextView statLabel4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label4);
      if (statLabel4 == null) {
        break missingId;
      }

      id = R.id.stat_label5;
      TextView statLabel5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label5);
      if (statLabel5 == null) {
        break missingId;
      }

      id = R.id.stat_label6;
      TextView statLabel6 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label6);
      if (statLabel6 == null) {
        break missingId;
      }

      id = R.id.stat_label7;
      TextView statLabel7 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label7);
      if (statLabel7 == null) {
        break missingId;
      }

      id = R.id.stat_label8;
      TextView statLabel8 = (TextView) ViewBindings.findChildViewById(rootView, R.id.stat_label8);
      if (statLabel8 == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned views.
      return new StatsPanelBinding2((CoordinatorLayout) rootView, topPanel, actionButton, container,
          row1, row2, row3, row4, progressBar, headerBinding, statLabel1, statLabel2, statLabel3,
          statLabel4, statLabel5, statLabel6, statLabel7, statLabel8);
    }
    // Example: if only stat_label5 is missing, twelve lookups succeed, the thirteenth breaks with
    // id at R.id.stat_label5, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
