/*
 * Builds a layout that shows a web view inside a coordinator-layout root along with an included
 * sub-layout. bind finds the web view and the included view by resource id, passes the included
 * view to IncludedBinding.bind, and returns a holder of all of them. A missing view stops binding
 * with an exception naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

public final class WebViewBinding {
  private final CoordinatorLayout rootView;

  public final WebView webView;

  /**
   * This is the cast root, the same object as getRoot().
   */
  public final CoordinatorLayout coordinator;

  public final IncludedBinding includedBinding;

  private WebViewBinding(CoordinatorLayout rootView, WebView webView,
      CoordinatorLayout coordinator, IncludedBinding includedBinding) {
    this.rootView = rootView;
    this.webView = webView;
    this.coordinator = coordinator;
    this.includedBinding = includedBinding;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, adds it to {@code parent} when {@code attachToParent} is set, and binds it.
   */
  public static WebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here; addView attaches it on request and then
    // needs parent to be non-null.
    View root = inflater.inflate(2131558468, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewBinding bind(View rootView) {
    int id;
    // If the web view is found but the included view is not, id already holds the included view's
    // id when the break runs, and the message names that resource.
    missingId: {
      id = 2131362235;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root of the wrong type throws ClassCastException only after the web view lookup has
      // succeeded.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362702;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The included layout is bound separately and can throw for its own missing children.
      IncludedBinding binding_includedBinding = IncludedBinding.bind(includedBinding);

      return new WebViewBinding((CoordinatorLayout) rootView, webView, coordinator,
          binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
