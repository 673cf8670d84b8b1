/*
 * Binds a search screen rooted at a CoordinatorLayout: title, subtitle, status and counter text
 * views, an image, an EditText input, two AppCompat buttons, a RelativeLayout, two LinearLayouts
 * and an included sub-layout. inflate builds the tree from a layout resource and passes it to
 * bind. bind runs thirteen lookups in a fixed order, uses the root itself as the coordinator
 * field, and builds a nested IncludedBinding from the included view. The first lookup that returns
 * null ends binding with a NullPointerException naming that ID.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class SearchScreenBinding {
   public final RelativeLayout contentLayout;

   public final ImageView imageView;

   public final LinearLayout topLayout;

   /**
    * This is the root view itself, so it is the same instance as rootView and the one getRoot
    * returns.
    */
   public final CoordinatorLayout coordinator;

   public final TextView counterView;

   public final LinearLayout bottomLayout;

   /**
    * A nested binding for the included sub-layout; that layout's own views are reached through
    * this object.
    */
   public final IncludedBinding footerBinding;

   public final EditText searchInput;

   public final TextView subtitleView;

   public final TextView statusView;

   public final AppCompatButton primaryButton;

   public final AppCompatButton secondaryButton;

   public final TextView titleView;

   /**
    * This is the same object as coordinator; the constructor receives it twice.
    */
   private final CoordinatorLayout rootView;

   private SearchScreenBinding(CoordinatorLayout rootView, TextView titleView, ImageView imageView, EditText searchInput, TextView subtitleView, RelativeLayout contentLayout, AppCompatButton primaryButton, AppCompatButton secondaryButton, TextView statusView, LinearLayout topLayout, LinearLayout bottomLayout, CoordinatorLayout coordinator, IncludedBinding footerBinding, TextView counterView) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.imageView = imageView;
      this.searchInput = searchInput;
      this.subtitleView = subtitleView;
      this.contentLayout = contentLayout;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.statusView = statusView;
      this.topLayout = topLayout;
      this.bottomLayout = bottomLayout;
      this.coordinator = coordinator;
      this.footerBinding = footerBinding;
      this.counterView = counterView;
   }

   /**
    * Each lookup in the chain reassigns id first, so on failure id holds exactly the ID that was
    * missing. For example, if the eight views up to statusView are found but topLayout is not, id
    * is 2131362235 and the exception names it. A found view of the wrong widget type fails with
    * ClassCastException instead.
    */
   @androidx.annotation.NonNull
   public static SearchScreenBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
      int id = 2131361801;
      android.widget.TextView titleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(titleView != null) {
         id = 2131361803;
         android.widget.ImageView imageView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(imageView != null) {
            id = 2131361804;
            android.widget.EditText searchInput = (android.widget.EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(searchInput != null) {
               id = 2131361806;
               android.widget.TextView subtitleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(subtitleView != null) {
                  id = 2131361882;
                  android.widget.RelativeLayout contentLayout = (android.widget.RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(contentLayout != null) {
                     id = 2131362177;
                     androidx.appcompat.widget.AppCompatButton primaryButton = (androidx.appcompat.widget.AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                     if(primaryButton != null) {
                        id = 2131362182;
                        androidx.appcompat.widget.AppCompatButton secondaryButton = (androidx.appcompat.widget.AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if(secondaryButton != null) {
                           id = 2131362233;
                           android.widget.TextView statusView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                           if(statusView != null) {
                              id = 2131362235;
                              // The ID used here is the same one the list bindings use for
                              // contentLayout. In this binding, that ID fills the topLayout field.
                              android.widget.LinearLayout topLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                              if(topLayout != null) {
                                 id = 2131362236;
                                 android.widget.LinearLayout bottomLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                 if(bottomLayout != null) {
                                    // The root is cast only after ten lookups have succeeded, so a
                                    // root that is not a CoordinatorLayout fails with
                                    // ClassCastException at this point.
                                    androidx.coordinatorlayout.widget.CoordinatorLayout coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView;
                                    id = 2131362702;
                                    android.view.View footfooterViewer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if(footfooterViewer != null) {
                                       // The nested binding is built before counterView is
                                       // checked. If counterView is then missing, the nested
                                       // binding is dropped and the error names 2131362718.
                                       app.binding.IncludedBinding footerBinding = app.binding.IncludedBinding.bind(footfooterViewer);
                                       id = 2131362718;
                                       android.widget.TextView counterView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                       if(counterView != null) {
                                          return new app.binding.SearchScreenBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, titleView, imageView, searchInput, subtitleView, contentLayout, primaryButton, secondaryButton, statusView, topLayout, bottomLayout, coordinator, footerBinding, counterView);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The message uses getResourceName on the ID of the first view that could not be found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Passes a null parent and no attaching, leaving the caller to place the returned root.
    */
   @androidx.annotation.NonNull
   public static app.binding.SearchScreenBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater) {
      return app.binding.SearchScreenBinding.inflate(layoutInflater, null, false);
   }

   @androidx.annotation.NonNull
   public static app.binding.SearchScreenBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout params during inflation. When attachToParent is true,
      // parent must be non-null, because addView is called on it.
      android.view.View root = layoutInflater.inflate(2131558434, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      // bind receives the freshly inflated root, so its lookups search only this new tree, whether
      // or not it was attached above.
      return app.binding.SearchScreenBinding.bind(root);
   }

   @androidx.annotation.NonNull
   public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
