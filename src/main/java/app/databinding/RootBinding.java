/*
 * Holds the root of one of six layouts. getRoot casts group, or view for variant 3, to that
 * variant's widget type, so the call throws if the stored view does not match. The general
 * constructor accepts any variant, while the GridView constructor fixes it to 3.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;

/**
 * Shared binding for several layouts; {@code variant} tells which layout this instance holds.
 */
public final class RootBinding implements ViewBinding {
   public final int variant;
   public final ViewGroup group;
   public final View view;

   /**
    * variant is not checked. Any value other than 0 to 4 makes getRoot cast group to CardView.
    */
   public RootBinding(int variant, View view, ViewGroup group) {
      this.variant = variant;
      this.group = group;
      this.view = view;
   }

   @Override
   public final View getRoot() {
      switch (this.variant) {
         case 0:
            return (ConstraintLayout) this.group;
         case 1:
            return (ViewPager) this.group;
         case 2:
            return (LinearLayout) this.group;
         case 3:
            // Variant 3 returns view rather than group. Its dedicated constructor fills both.
            return (GridView) this.view;
         case 4:
            return (LinearLayout) this.group;
         default:
            return (CardView) this.group;
      }
   }

   public RootBinding(GridView view, GridView group) {
      this.variant = 3;
      this.view = view;
      this.group = group;
   }
}
