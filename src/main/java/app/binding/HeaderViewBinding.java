/*
 * Gives typed access to the child views of a layout whose root is a RelativeLayout. The static
 * bind method looks up six required views by resource ID in a fixed order, casts each to its
 * widget type, and hands them with the root to the private constructor, so bind is the only way to
 * get an instance. There is no inflate helper here, so the caller must pass a view tree it has
 * already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HeaderViewBinding {
   public final ImageView arrowView;

   public final ImageView avatarView;

   public final ImageView badgeView;

   public final View headerView;

   public final ImageView iconView;

   public final TextView labelView;

   /**
    * Kept private and typed as RelativeLayout so that getRoot returns the exact root type without
    * a cast at the call site.
    */
   private final RelativeLayout rootView;

   private HeaderViewBinding(RelativeLayout rootView, View headerView, ImageView avatarView, ImageView iconView, ImageView badgeView, TextView labelView, ImageView arrowView) {
      this.rootView = rootView;
      this.headerView = headerView;
      this.avatarView = avatarView;
      this.iconView = iconView;
      this.badgeView = badgeView;
      this.labelView = labelView;
      this.arrowView = arrowView;
   }

   /**
    * Each step sets id before its lookup, so when a lookup returns null, id still holds the ID
    * that failed. For example, if the header view is found but the avatar lookup returns null, id
    * is 2131362774 and the exception names that resource. Lookups search only the descendants of
    * rootView, never rootView itself.
    */
   @androidx.annotation.NonNull
   public static app.binding.HeaderViewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
      int id = 2131362276;
      android.view.View headerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(headerView != null) {
         id = 2131362774;
         android.widget.ImageView avatarView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if(avatarView != null) {
            id = 2131362775;
            android.widget.ImageView iconView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if(iconView != null) {
               id = 2131362779;
               android.widget.ImageView badgeView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if(badgeView != null) {
                  id = 2131362781;
                  android.widget.TextView labelView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if(labelView != null) {
                     id = 2131362782;
                     android.widget.ImageView arrowView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                     if(arrowView != null) {
                        // The root cast requires rootView to be a RelativeLayout; any other root
                        // type raises ClassCastException here, after all six lookups have
                        // succeeded.
                        return new app.binding.HeaderViewBinding((android.widget.RelativeLayout) rootView, headerView, avatarView, iconView, badgeView, labelView, arrowView);
                     }
                  }
               }
            }
         }
      }

      // Reached only when one lookup returned null. getResourceName turns the failing ID into its
      // resource name so the message says which view is missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @androidx.annotation.NonNull
   public android.widget.RelativeLayout getRoot() {
      return this.rootView;
   }
}
