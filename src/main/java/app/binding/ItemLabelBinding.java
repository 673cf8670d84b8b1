/*
 * Binds a small item layout: a LinearLayout root with one required TextView. inflate creates the
 * tree from a layout resource and passes it to bind, which throws a NullPointerException naming
 * the ID when the TextView is absent.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemLabelBinding {
   public final TextView textView;

   private final LinearLayout rootView;

   private ItemLabelBinding(LinearLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @androidx.annotation.NonNull
   public static app.binding.ItemLabelBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
      // There is a single lookup, so the only ID that can appear in the failure message is this
      // one.
      int id = 2131362200;
      android.widget.TextView textView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if(textView != null) {
         return new app.binding.ItemLabelBinding((android.widget.LinearLayout) rootView, textView);
      } else {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   /**
    * This class has no one-argument overload, so callers always choose the parent and whether to
    * attach. parent must be non-null when attachToParent is true.
    */
   @androidx.annotation.NonNull
   public static app.binding.ItemLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater layoutInflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
      android.view.View root = layoutInflater.inflate(2131558526, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return app.binding.ItemLabelBinding.bind(root);
   }

   @androidx.annotation.NonNull
   public android.widget.LinearLayout getRoot() {
      return this.rootView;
   }
}
