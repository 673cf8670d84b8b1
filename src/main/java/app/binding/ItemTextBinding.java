/*
 * Binds a LinearLayout root with one required TextView. It has the same shape as ItemLabelBinding,
 * but it looks up a different view ID and inflates a different layout resource, so the two
 * bindings are not interchangeable.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemTextBinding {
   public final TextView textView;

   private final LinearLayout rootView;

   private ItemTextBinding(LinearLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @androidx.annotation.NonNull
   public static app.binding.ItemTextBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
      // A root that does not contain this ID makes bind throw, even if its structure otherwise
      // matches the label item.
      int id = 2131362201;
      android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(textView != null) {
         return new app.binding.ItemTextBinding((android.widget.LinearLayout) rootView, textView);
      } else {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   /**
    * The parent only supplies layout params during inflation; attaching happens through addView,
    * which needs a non-null parent.
    */
   @androidx.annotation.NonNull
   public static app.binding.ItemTextBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      android.view.View root = layoutInflater.inflate(2131558525, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return app.binding.ItemTextBinding.bind(root);
   }

   @androidx.annotation.NonNull
   public android.widget.LinearLayout getRoot() {
      return this.rootView;
   }
}
