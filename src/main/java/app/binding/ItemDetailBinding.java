/*
 * Holds the views of a detail screen under a CoordinatorLayout root: contact texts and icons,
 * header and footer containers, a progress bar, a content layout and an included app bar. inflate
 * builds the tree from a layout resource and passes it to bind. bind resolves sixteen children by
 * ID one after another and stops at the first that is missing. Only a complete set reaches the
 * private constructor, so callers can use every field without null checks; getRoot and coordinador
 * return the same root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemDetailBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout contextEditing;

  public final CoordinatorLayout coordinador;

  public final ImageView iconCall;

  public final ImageView iconEmail;

  public final TextView textEmail;

  public final IncludedBinding appBar;

  public final TextView textPhoneCB;

  public final TextView textInstall;

  public final TextView textCall;

  public final ProgressBar thinProgress;

  public final RelativeLayout headerProfileEnterprise;

  public final RelativeLayout footerInstall;

  public final TextView textEmailCB;

  public final ImageView iconSlack;

  public final ImageView iconPhone;

  public final TextView textEmailEnterprise;

  public final LinearLayout detailLayout;

  /**
   * The parameter order follows the lookup order in bind, not the field declaration order, so
   * adding a view needs matching edits in this parameter list, the assignments below and the
   * constructor call in bind.
   */
  private ItemDetailBinding(CoordinatorLayout rootView, TextView textEmail,
      TextView textPhoneCB, ImageView iconCall, TextView textInstall, TextView textCall,
      TextView textEmailCB, RelativeLayout headerProfileEnterprise, LinearLayout contextEditing,
      ImageView iconEmail, ImageView iconSlack, TextView textEmailEnterprise, ImageView iconPhone,
      RelativeLayout footerInstall, CoordinatorLayout coordinador, LinearLayout detailLayout,
      ProgressBar thinProgress, IncludedBinding appBar) {
    this.rootView = rootView;
    this.textEmail = textEmail;
    this.textPhoneCB = textPhoneCB;
    this.iconCall = iconCall;
    this.textInstall = textInstall;
    this.textCall = textCall;
    this.textEmailCB = textEmailCB;
    this.headerProfileEnterprise = headerProfileEnterprise;
    this.contextEditing = contextEditing;
    this.iconEmail = iconEmail;
    this.iconSlack = iconSlack;
    this.textEmailEnterprise = textEmailEnterprise;
    this.iconPhone = iconPhone;
    this.footerInstall = footerInstall;
    this.coordinador = coordinador;
    this.detailLayout = detailLayout;
    this.thinProgress = thinProgress;
    this.appBar = appBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ItemDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; the root joins parent through addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(2131558433, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById under rootView. The cast on its result assumes
   * the layout declares that ID on a view of the matching class; a null result instead breaks to
   * the throw.
   */
  public static ItemDetailBinding bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so when the block is left early it names exactly the
      // view that was not found.
      id = 2131361800;
      TextView textEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = 2131361801;
      TextView textPhoneCB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPhoneCB == null) {
        break missingId;
      }

      id = 2131361803;
      ImageView iconCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCall == null) {
        break missingId;
      }

      id = 2131361804;
      TextView textInstall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textInstall == null) {
        break missingId;
      }

      id = 2131361805;
      TextView textCall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCall == null) {
        break missingId;
      }

      id = 2131361806;
      TextView textEmailCB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEmailCB == null) {
        break missingId;
      }

      // Both container lookups, the header here and the footer further down, use RelativeLayout
      // casts; a layout that declares either ID on another view type fails with ClassCastException
      // rather than the missing-view exception.
      id = 2131361882;
      RelativeLayout headerProfileEnterprise =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerProfileEnterprise == null) {
        break missingId;
      }

      id = 2131361886;
      LinearLayout contextEditing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contextEditing == null) {
        break missingId;
      }

      id = 2131361926;
      ImageView iconEmail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = 2131361936;
      ImageView iconSlack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSlack == null) {
        break missingId;
      }

      id = 2131361938;
      TextView textEmailEnterprise = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEmailEnterprise == null) {
        break missingId;
      }

      id = 2131361939;
      ImageView iconPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = 2131362143;
      RelativeLayout footerInstall = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerInstall == null) {
        break missingId;
      }

      // The root is taken as the coordinador without a lookup; a root of another type fails this
      // cast with ClassCastException.
      CoordinatorLayout coordinador = (CoordinatorLayout) rootView;

      id = 2131362399;
      LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = 2131362535;
      ProgressBar thinProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (thinProgress == null) {
        break missingId;
      }

      id = 2131362702;
      // The app bar is found as a plain View, and IncludedBinding.bind is applied to it only after
      // the null check.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      IncludedBinding binding_appBar = IncludedBinding.bind(appBar);

      // coordinador appears twice, once as the root and once for its public field, so both refer
      // to one object.
      return new ItemDetailBinding(coordinador, textEmail, textPhoneCB, iconCall, textInstall,
          textCall, textEmailCB, headerProfileEnterprise, contextEditing, iconEmail, iconSlack,
          textEmailEnterprise, iconPhone, footerInstall, coordinador, detailLayout, thinProgress,
          binding_appBar);
    }
    // Only a break reaches this point, so the exception always names a view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
