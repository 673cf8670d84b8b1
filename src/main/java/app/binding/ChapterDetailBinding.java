/*
 * Binds one inflated layout to typed, final references to its buttons, text inputs, switches,
 * spinners, labels, linear layouts, progress bar, scroll view, images and one nested binding for
 * an included layout. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an existing root view straight to bind. bind looks up every
 * required child by resource id in a fixed order, stops at the first one that is missing and
 * throws with that id's resource name, so an instance exists only when all lookups succeeded. The
 * root must be a CoordinatorLayout, and it is kept both as the private root and as the public
 * coordinator field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class ChapterDetailBinding {
  /**
   * The inflated or supplied root, typed as CoordinatorLayout because bind casts it; kept private
   * and handed out only through getRoot.
   */
  private final CoordinatorLayout rootView;

  public final AppCompatButton buttonA;

  public final AppCompatButton buttonB;

  public final AppCompatButton buttonC;

  public final AppCompatButton buttonD;

  public final EditText fontInput;

  public final SwitchCompat fontSwitch;

  public final TextView fontLabel;

  /**
   * Holds the very same object as the root, taken in bind by casting rootView rather than by an id
   * lookup, so it is not a child of the root.
   */
  public final CoordinatorLayout coordinator;

  /**
   * Declared as plain View, so bind accepts whatever view class carries this id without any cast.
   */
  public final View divider;

  public final TextView valueLabel;

  public final TextView infoLabel1;

  public final TextView infoLabel2;

  public final TextView infoLabel3;

  public final TextView infoLabel4;

  public final TextView infoLabel5;

  public final TextView infoLabel6;

  public final TextView infoLabel7;

  public final TextView infoLabel8;

  public final TextView infoLabel9;

  public final TextView infoLabel10;

  public final TextView infoLabel11;

  public final LinearLayout layoutA;

  public final LinearLayout layoutB;

  public final LinearLayout layoutC;

  public final LinearLayout layoutD;

  public final LinearLayout layoutE;

  public final LinearLayout layoutF;

  public final LinearLayout layoutG;

  public final LinearLayout layoutH;

  public final LinearLayout layoutI;

  public final LinearLayout layoutJ;

  public final ProgressBar progress;

  public final TextView modeLabel;

  public final EditText modeInput;

  public final SwitchCompat modeSwitch;

  public final TextView chapterLabel;

  public final AppCompatSpinner chapterSpinner;

  public final TextView pageNumber;

  public final TextView pageTitle;

  public final ImageView iconImage;

  public final TextView statusLabel;

  public final AppCompatSpinner sizeSpinner;

  public final TextView sizeLabel;

  public final ScrollView scrollView;

  public final TextView themeLabel;

  public final ImageView valueIcon;

  /**
   * A nested binding object rather than a raw view, built in bind by passing the view found under
   * its id to IncludedBinding.bind.
   */
  public final IncludedBinding included;

  /**
   * The same view as included.
   */
  public final IncludedBinding toolbar;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup returned non-null; it just stores each reference in its final field.
   */
  private ChapterDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppCompatButton buttonA,
      @NonNull AppCompatButton buttonB, @NonNull AppCompatButton buttonC,
      @NonNull AppCompatButton buttonD, @NonNull EditText fontInput,
      @NonNull SwitchCompat fontSwitch, @NonNull TextView fontLabel,
      @NonNull CoordinatorLayout coordinator, @NonNull View divider,
      @NonNull TextView valueLabel, @NonNull TextView infoLabel1, @NonNull TextView infoLabel2,
      @NonNull TextView infoLabel3, @NonNull TextView infoLabel4, @NonNull TextView infoLabel5,
      @NonNull TextView infoLabel6, @NonNull TextView infoLabel7, @NonNull TextView infoLabel8,
      @NonNull TextView infoLabel9, @NonNull TextView infoLabel10, @NonNull TextView infoLabel11,
      @NonNull LinearLayout layoutA, @NonNull LinearLayout layoutB, @NonNull LinearLayout layoutC,
      @NonNull LinearLayout layoutD, @NonNull LinearLayout layoutE, @NonNull LinearLayout layoutF,
      @NonNull LinearLayout layoutG, @NonNull LinearLayout layoutH, @NonNull LinearLayout layoutI,
      @NonNull LinearLayout layoutJ, @NonNull ProgressBar progress, @NonNull TextView modeLabel,
      @NonNull EditText modeInput, @NonNull SwitchCompat modeSwitch,
      @NonNull TextView chapterLabel, @NonNull AppCompatSpinner chapterSpinner,
      @NonNull TextView pageNumber, @NonNull TextView pageTitle, @NonNull ImageView iconImage,
      @NonNull TextView statusLabel, @NonNull AppCompatSpinner sizeSpinner,
      @NonNull TextView sizeLabel, @NonNull ScrollView scrollView, @NonNull TextView themeLabel,
      @NonNull ImageView valueIcon, @NonNull IncludedBinding included) {
    this.rootView = rootView;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.buttonD = buttonD;
    this.fontInput = fontInput;
    this.fontSwitch = fontSwitch;
    this.fontLabel = fontLabel;
    this.coordinator = coordinator;
    this.divider = divider;
    this.valueLabel = valueLabel;
    this.infoLabel1 = infoLabel1;
    this.infoLabel2 = infoLabel2;
    this.infoLabel3 = infoLabel3;
    this.infoLabel4 = infoLabel4;
    this.infoLabel5 = infoLabel5;
    this.infoLabel6 = infoLabel6;
    this.infoLabel7 = infoLabel7;
    this.infoLabel8 = infoLabel8;
    this.infoLabel9 = infoLabel9;
    this.infoLabel10 = infoLabel10;
    this.infoLabel11 = infoLabel11;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.layoutD = layoutD;
    this.layoutE = layoutE;
    this.layoutF = layoutF;
    this.layoutG = layoutG;
    this.layoutH = layoutH;
    this.layoutI = layoutI;
    this.layoutJ = layoutJ;
    this.progress = progress;
    this.modeLabel = modeLabel;
    this.modeInput = modeInput;
    this.modeSwitch = modeSwitch;
    this.chapterLabel = chapterLabel;
    this.chapterSpinner = chapterSpinner;
    this.pageNumber = pageNumber;
    this.pageTitle = pageTitle;
    this.iconImage = iconImage;
    this.statusLabel = statusLabel;
    this.sizeSpinner = sizeSpinner;
    this.sizeLabel = sizeLabel;
    this.scrollView = scrollView;
    this.themeLabel = themeLabel;
    this.valueIcon = valueIcon;
    this.included = included;
    // Assigned from the field set just above, not from a parameter, so toolbar and included always
    // refer to one and the same binding object.
    this.toolbar = this.included;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that every lookup in bind searched under; it is the same object as
    // coordinator.
    return rootView;
  }

  @NonNull
  public static ChapterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout parameters from a parent and
    // the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent, when one is given, only to build layout
    // parameters for the root and returns the root itself rather than the parent.
    View root = inflater.inflate(2131558455, parent, false);
    // Attaching happens here instead, before bind runs, so when attachToParent is true the root is
    // already inside parent even if bind then throws for a missing view.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and checks happen in bind; inflate adds nothing beyond creating the views and
    // optionally attaching them.
    return bind(root);
  }

  @NonNull
  public static ChapterDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that is missing.
    int id;
    // Labeled block: each lookup first stores its id and then breaks out on null, so the code
    // after the block knows exactly which id failed; reaching the return inside means every view
    // was found.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // order is reported, for example chapterLabel's id ahead of any later one.
      id = 2131361807;
      // The cast is checked only at run time: a view found under this id but of another class
      // throws ClassCastException here instead of the missing-view error at the end.
      TextView chapterLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chapterLabel == null) {
        break missingId;
      }

      id = 2131361823;
      TextView pageNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = 2131361825;
      TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = 2131361826;
      AppCompatSpinner chapterSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (chapterSpinner == null) {
        break missingId;
      }

      id = 2131361827;
      TextView fontLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontLabel == null) {
        break missingId;
      }

      id = 2131361831;
      SwitchCompat fontSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (fontSwitch == null) {
        break missingId;
      }

      id = 2131361832;
      EditText fontInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (fontInput == null) {
        break missingId;
      }

      id = 2131361838;
      TextView sizeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = 2131361839;
      AppCompatSpinner sizeSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (sizeSpinner == null) {
        break missingId;
      }

      id = 2131361840;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131361846;
      TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = 2131361848;
      TextView modeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = 2131361849;
      SwitchCompat modeSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (modeSwitch == null) {
        break missingId;
      }

      id = 2131361851;
      EditText modeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (modeInput == null) {
        break missingId;
      }

      // The ten LinearLayout fields are looked up interleaved with the other views in this
      // sequence; each is cast to LinearLayout, so another ViewGroup type under one of these ids
      // fails the cast.
      id = 2131361872;
      LinearLayout layoutA = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = 2131361873;
      LinearLayout layoutB = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = 2131361874;
      LinearLayout layoutC = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutC == null) {
        break missingId;
      }

      id = 2131361879;
      LinearLayout layoutD = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutD == null) {
        break missingId;
      }

      id = 2131361881;
      LinearLayout layoutE = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutE == null) {
        break missingId;
      }

      id = 2131361883;
      LinearLayout layoutF = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutF == null) {
        break missingId;
      }

      id = 2131361884;
      LinearLayout layoutG = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutG == null) {
        break missingId;
      }

      id = 2131361919;
      TextView valueLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = 2131361923;
      ImageView valueIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (valueIcon == null) {
        break missingId;
      }

      // The four buttons follow the same pattern and must be AppCompatButton instances for the
      // casts to succeed.
      id = 2131362167;
      AppCompatButton buttonA = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonA == null) {
        break missingId;
      }

      id = 2131362177;
      AppCompatButton buttonB = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = 2131362181;
      AppCompatButton buttonC = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonC == null) {
        break missingId;
      }

      id = 2131362190;
      AppCompatButton buttonD = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonD == null) {
        break missingId;
      }

      id = 2131362235;
      LinearLayout layoutH = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutH == null) {
        break missingId;
      }

      id = 2131362236;
      LinearLayout layoutI = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutI == null) {
        break missingId;
      }

      id = 2131362239;
      LinearLayout layoutJ = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutJ == null) {
        break missingId;
      }

      // Not a lookup: the root itself becomes coordinator, so id keeps its previous value, and a
      // root that is not a CoordinatorLayout fails here with ClassCastException rather than with
      // the missing-view message.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362276;
      // No cast here, matching the field's plain View type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362535;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131362565;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362702;
      // Found as a plain View first so the null check can report this id; only a found view is
      // handed to IncludedBinding.bind on the next line.
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Built before the remaining lookups, so this nested bind runs even when a later view turns
      // out to be missing and the whole call throws.
      IncludedBinding binding__included = IncludedBinding.bind(included);

      id = 2131362723;
      TextView themeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      // Eleven info labels are looked up one after another; each must exist, or the call throws
      // naming the first one missing.
      id = 2131362724;
      TextView infoLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel1 == null) {
        break missingId;
      }

      id = 2131362725;
      TextView infoLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel2 == null) {
        break missingId;
      }

      id = 2131362726;
      TextView infoLabel3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel3 == null) {
        break missingId;
      }

      id = 2131362727;
      TextView infoLabel4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel4 == null) {
        break missingId;
      }

      id = 2131362728;
      TextView infoLabel5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel5 == null) {
        break missingId;
      }

      id = 2131362729;
      TextView infoLabel6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel6 == null) {
        break missingId;
      }

      id = 2131362730;
      TextView infoLabel7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel7 == null) {
        break missingId;
      }

      id = 2131362733;
      TextView infoLabel8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel8 == null) {
        break missingId;
      }

      id = 2131362734;
      TextView infoLabel9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel9 == null) {
        break missingId;
      }

      id = 2131362735;
      TextView infoLabel10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel10 == null) {
        break missingId;
      }

      id = 2131362737;
      TextView infoLabel11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel11 == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter; it is the same object already held in
      // coordinator, so both fields end up equal.
      return new ChapterDetailBinding((CoordinatorLayout) rootView, buttonA, buttonB, buttonC,
          buttonD, fontInput, fontSwitch, fontLabel, coordinator, divider, valueLabel, infoLabel1,
          infoLabel2, infoLabel3, infoLabel4, infoLabel5, infoLabel6, infoLabel7, infoLabel8,
          infoLabel9, infoLabel10, infoLabel11, layoutA, layoutB, layoutC, layoutD, layoutE, layoutF,
          layoutG, layoutH, layoutI, layoutJ, progress, modeLabel, modeInput, modeSwitch,
          chapterLabel, chapterSpinner, pageNumber, pageTitle, iconImage, statusLabel, sizeSpinner,
          sizeLabel, scrollView, themeLabel, valueIcon, binding__included);
    }
    // Reached only through a break, with id holding the failing lookup's value; getResourceName
    // turns that integer into its full package, type and entry name for the message, and throws
    // Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so a missing pageNumber, for
    // example, yields the fixed prefix followed by that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
