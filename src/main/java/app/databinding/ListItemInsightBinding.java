/*
 * Inflates the insight list item layout and keeps direct references to its image row and its two
 * text views. inflate looks each required child up in turn and records the id it is seeking, so a
 * missing view is reported by its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.filogic.drivers.R;

public final class ListItemInsightBinding implements androidx.viewbinding.ViewBinding {
   public final LinearLayout rootView;
   public final LinearLayout imagesLayout;
   public final TextView descriptionText;
   public final TextView valueText;

   public ListItemInsightBinding(LinearLayout rootView, LinearLayout imagesLayout, TextView descriptionText, TextView valueText) {
      this.rootView = rootView;
      this.imagesLayout = imagesLayout;
      this.descriptionText = descriptionText;
      this.valueText = valueText;
   }

   @Override
   public final View getRoot() {
      return rootView;
   }

   public static ListItemInsightBinding inflate(LayoutInflater layoutInflater, RecyclerView parent) {

      // attachToRoot is false, so the parent only supplies layout params, and the caller adds the
      // returned view to a parent itself.
      final View vStub = layoutInflater.inflate(
              R.layout.list_item_insight, parent, false);
      // missingId is set to each id before that id is looked up, so when a lookup returns null the
      // exception names the view that failed.
      int missingId = R.id.ll_images;
      LinearLayout imagesLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(vStub, R.id.ll_images);
      if (imagesLayout != null) {
         missingId = R.id.txt_description;
         TextView descriptionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(vStub, R.id.txt_description);
         if (descriptionText != null) {
            missingId = R.id.txt_value;
            TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(vStub, R.id.txt_value);
            if (valueText != null) {
               // The inflated root is cast to LinearLayout, so the layout's top element must stay
               // a LinearLayout or this line throws ClassCastException.
               return new ListItemInsightBinding((LinearLayout) vStub, imagesLayout, descriptionText, valueText);
            }
         }
      }
      // For example, if txt_value is absent, the message ends with the full resource name of
      // txt_value.
      String message = vStub.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(message));
   }
}
