/*
 * One class stands for five layouts. Each constructor sets variant to a fixed value from 0 to 4
 * and stores that layout's views in the same generic fields, so a field's real widget type depends
 * on variant. getRoot switches on variant to pick the root: it returns layout for variants 0, 2, 3
 * and 4, but inputView for variant 1, whose constructor passes its ConstraintLayout root there.
 * Callers must check variant before casting any field back to a concrete widget.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.ui.SearchableSpinner;

import androidx.viewbinding.ViewBinding;

/**
 * Shared binding for several layouts; {@code variant} tells which layout this instance holds.
 */
public final class MultiLayoutBinding2 implements ViewBinding {
   /**
    * Set once by whichever constructor runs. Each of the five constructors uses a different value.
    */
   public final int variant;
   /**
    * This is the root for variants 0, 2, 3 and 4; for variant 1 it holds an inner LinearLayout
    * instead.
    */
   public final ViewGroup layout;
   /**
    * Holds an EditText, a ProgressBar or, for variant 1, the ConstraintLayout root.
    */
   public final View inputView;
   public final View selectorView;
   public final TextView textView;
   public final View titleView;
   public final View trailingView;
   public final View subtitleView;

   /**
    * Variant 3 is a ScrollView form with two EditTexts and two Spinners. The parameter order
    * differs from the field order, so match arguments by name.
    */
   public MultiLayoutBinding2(ScrollView layout, TextView titleView, EditText inputView, Spinner selectorView, TextView subtitleView, EditText textView, Spinner trailingView) {
      this.variant = 3;
      this.layout = layout;
      this.titleView = titleView;
      this.inputView = inputView;
      this.selectorView = selectorView;
      this.subtitleView = subtitleView;
      this.textView = textView;
      this.trailingView = trailingView;
   }

   /**
    * The cast works only for variants 2, 3 and 4. For variants 0 and 1, layout is a LinearLayout
    * and the cast throws ClassCastException.
    */
   public final ScrollView getScrollRoot() {
      return (ScrollView) this.layout;
   }

   @Override
   public final View getRoot() {
      switch (this.variant) {
         case 0:
            return (LinearLayout) this.layout;
         case 1:
            // Variant 1 keeps its root in inputView, so layout is not used here.
            return (ConstraintLayout) this.inputView;
         case 2:
            return getScrollRoot();
         case 3:
            return getScrollRoot();
         // Variant 4 has no case of its own and lands here, which returns the ScrollView as well.
         default:
            return getScrollRoot();
      }
   }

   /**
    * Variant 2 is a ScrollView form whose selector is a TextView and whose trailing view is an
    * ImageView.
    */
   public MultiLayoutBinding2(ScrollView layout, TextView titleView, EditText inputView, TextView subtitleView, TextView selectorView, TextView textView, ImageView trailingView) {
      this.variant = 2;
      this.layout = layout;
      this.titleView = titleView;
      this.inputView = inputView;
      this.subtitleView = subtitleView;
      this.selectorView = selectorView;
      this.textView = textView;
      this.trailingView = trailingView;
   }

   /**
    * Variant 4 stores a CardView in selectorView and a Button in textView.
    */
   public MultiLayoutBinding2(ScrollView layout, TextView titleView, TextView subtitleView, Button textView, EditText inputView, CardView selectorView, TextView trailingView) {
      this.variant = 4;
      this.layout = layout;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.textView = textView;
      this.inputView = inputView;
      this.selectorView = selectorView;
      this.trailingView = trailingView;
   }

   /**
    * Variant 0 has a LinearLayout root; inputView holds a ProgressBar and selectorView a
    * SearchableSpinner.
    */
   public MultiLayoutBinding2(LinearLayout layout, ProgressBar inputView, SearchableSpinner selectorView, Button textView, TextView titleView, ImageView trailingView, TextView subtitleView) {
      this.variant = 0;
      this.layout = layout;
      this.inputView = inputView;
      this.selectorView = selectorView;
      this.textView = textView;
      this.titleView = titleView;
      this.trailingView = trailingView;
      this.subtitleView = subtitleView;
   }

   /**
    * In variant 1 the first argument, a ConstraintLayout, is the root that getRoot returns.
    * titleView holds a LinearLayout and subtitleView a RecyclerView.
    */
   public MultiLayoutBinding2(ConstraintLayout inputView, LottieAnimationView selectorView, LinearLayout layout, LinearLayout titleView, RecyclerView subtitleView, Button textView, ImageView trailingView) {
      this.variant = 1;
      this.inputView = inputView;
      this.selectorView = selectorView;
      this.layout = layout;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.textView = textView;
      this.trailingView = trailingView;
   }
}
