/*
 * Binds a CoordinatorLayout-rooted layout containing a WebView, a title text view, a progress bar,
 * a footer layout and a TapAwareLinearLayout to typed, final references. inflate creates the views
 * and passes the root to bind, which finds each child by id and throws naming the first missing
 * one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belnoza.android.view.TapAwareLinearLayout;

import androidx.viewbinding.ViewBindings;

public final class WebReaderBinding {
  private final CoordinatorLayout rootView;

  /**
   * Typed as TapAwareLinearLayout, so bind's cast needs the view under its id to be that class.
   */
  public final TapAwareLinearLayout tapLayout;

  public final ProgressBar progress;

  public final AppCompatTextView titleText;

  public final CoordinatorLayout coordinator;

  public final LinearLayout footerContainer;

  public final WebView webView;

  private WebReaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TapAwareLinearLayout tapLayout, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView titleText, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout footerContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tapLayout = tapLayout;
    this.progress = progress;
    this.titleText = titleText;
    this.coordinator = coordinator;
    this.footerContainer = footerContainer;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent because false is passed; attaching, if
    // requested, happens before bind runs.
    View root = inflater.inflate(2131558548, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebReaderBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view in
    // this order.
    missingId: {
      id = 2131361813;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361941;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = 2131362235;
      TapAwareLinearLayout tapLayout = (TapAwareLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tapLayout == null) {
        break missingId;
      }

      // The root is reused as coordinator without a lookup; a root that is not a CoordinatorLayout
      // throws ClassCastException here.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362399;
      LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131362535;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new WebReaderBinding((CoordinatorLayout) rootView, tapLayout, progress, titleText,
          coordinator, footerContainer, webView);
    }
    // Reached only through a break; getResourceName turns the failing id into the name carried by
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
