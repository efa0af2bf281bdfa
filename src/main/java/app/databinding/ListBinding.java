/*
 * Wraps a LinearLayout root and a RecyclerView as public fields; getRoot and getListLayout both
 * return the same root, while the variant number passed in is only stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
   public final int variant;
   public final LinearLayout rootView;
   public final RecyclerView recyclerList;

   public ListBinding(LinearLayout rootView, RecyclerView recyclerList, int variant) {
      this.variant = variant;
      this.rootView = rootView;
      this.recyclerList = recyclerList;
   }

   public final LinearLayout getListLayout() {
      return this.rootView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
